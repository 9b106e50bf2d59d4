package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

/**
 * An icon item.
 */
final class ButtonItem extends MenuItem {

  // Instances
  
  /** The icon index. */
  private final int index;
  /** The status labels. */
  private final String[] labels;
  
  /**
   * Creates a new icon item.
   * 
   * @param name the item name.
   * @param action the item action.
   * @param index the icon index.
   * @param labels the status labels.
   */
  ButtonItem(final String name, final Action action, final int index, final String[] labels) {
    super(name, action);
    this.index = index;
    this.labels = labels;
  }
  
  /**
   * Paints the item.
   * 
   * @see MenuItem#paint(Graphics, int, int)
   */
  public final void paint(final Graphics g, final int x, final int y) {
    // Draws the icon at the centre of one console cell.
    Painter.icons.draw(index, x + Console.cell/2, y + Console.cell/2, 0, 3, g);
  }
  
  /**
   * Selects the item.
   * 
   * @see MenuItem#activate()
   */
  public final void activate() {
    // Only the item under the cursor reacts; the cursor counts units first, so the local position
    // is the cursor minus the unit count, e.g. cursor 5 with 3 units selects index 2.
    if (Console.selecting && Console.cursor - Roster.units.size() == index) {
      Console.clear();
      Console.print(Texts.titleLabel + Texts.titles[index]);
      // The same index picks the title and the status label, so labels needs an entry at this
      // index.
      Console.print(Texts.detailLabel + labels[index] + Texts.suffix);
      Console.print(Texts.scoreLabel + GameMidlet.localPlayer.score);
    }
  }

}
