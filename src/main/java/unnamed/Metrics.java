/*
 * Measures of the shop's layout.
 */
package unnamed;

import main.Main;

final class Metrics {
    /** Width kept free beside the product strip: the widest count label and its margins. */
    static int measureWidth() {
        int widest = 0;
        for (int i = 0; i < Texts.COUNT_LABELS.length; i++) {
            widest = Math.max(widest, Main.font.stringWidth(Texts.COUNT_LABELS[i]));
        }
        return widest + 4 * Scale.margin;
    }
}
