/*
 * The chat's row of tabs with the shown tab's title, and the panel under it; contentTop is the
 * panel's height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.Main;

public final class TabBar {
    public static int tabBarHeight = 18;
    private static TabBar instance;

    public int contentTop;
    public int selectedTab;
    public int tabPadding = 4;
    public int topOffset;
    private String title = "";
    private int width;
    private int[] icons = new int[0];

    public static TabBar getInstance() {
        if (instance == null) {
            instance = new TabBar();
        }
        return instance;
    }

    public void setup(String title, int width, int height, int count) {
        this.title = title;
        this.width = width;
        contentTop = height;
        setTabCount(count);
    }

    public void setTabCount(int count) {
        int[] old = icons;
        icons = new int[count];
        System.arraycopy(old, 0, icons, 0, Math.min(old.length, count));
    }

    /** Grows the row when a tab was added while the chat was hidden. */
    public void setTabIcon(int icon, int index) {
        if (index >= icons.length) {
            setTabCount(index + 1);
        }
        icons[index] = icon;
    }

    /** The tab shown is read, so its unread icon goes. */
    public void setTitle(String title, int index) {
        this.title = title;
        selectedTab = index;
        if (index < icons.length) {
            icons[index] = 0;
        }
    }

    private int tabWidth() {
        return Math.min(24, width / Math.max(1, icons.length));
    }

    /** For a press on the row of tabs, how far the tab pressed lies from the shown one; else 0. */
    public int getTabStep() {
        int x = Main.pointerX - ChatScreen.paddingX;
        int y = Main.pointerY - topOffset;
        if (y < 0 || y >= tabBarHeight || x < 0 || x >= tabWidth() * icons.length) {
            return 0;
        }
        return x / tabWidth() - selectedTab;
    }

    public void paint(Graphics g) {
        int left = ChatScreen.paddingX;
        Header.drawPanel(left, topOffset + tabBarHeight, width, contentTop - tabBarHeight, 0x141C30, g);
        // The row is filled so that the scene under the chat does not show between the tabs.
        g.setColor(0x141C30);
        g.fillRect(left, topOffset, width, tabBarHeight);
        for (int i = 0; i < icons.length; i++) {
            int x = left + i * tabWidth();
            if (i == selectedTab) {
                drawHighlight(g, x, topOffset, tabWidth(), tabBarHeight);
            }
            g.setColor(0x8090B0);
            g.drawRect(x, topOffset, tabWidth() - 1, tabBarHeight - 1);
            Painter.icons.draw(icons[i], x + tabWidth() / 2, topOffset + tabBarHeight / 2, 3, g);
        }
        Main.font.drawText(g, title, left + width - tabPadding, topOffset + (tabBarHeight - Main.font.height) / 2, 1);
    }

    public static void drawHighlight(Graphics g, int x, int y, int w, int h) {
        g.setColor(0x4070B0);
        g.fillRect(x, y, w, h);
    }
}
