/*
 * One tab of the chat: a player's conversation (id -1 for the system tab), its send item, and the
 * draft kept while another tab is shown. Up and down scroll the lines.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Main;

public final class ChatTab {
    public static int initialScrollOffset = 0;
    /** Lines scrolled back from the newest. */
    public static int scrollOffset;

    public String title;
    public int id;
    public MenuItem command;
    public MenuItem rightCommand;
    private final Action listener;
    public boolean showsInput;
    public boolean hasUnread;
    /** Pixels kept free above the lines. */
    public int contentOffset;
    public String draftText = "";
    public Vector messages = new Vector();
    private int visibleLines = 1;

    public ChatTab(String title, int id, MenuItem command, Action listener, boolean showsInput) {
        this.title = title;
        this.id = id;
        this.command = command;
        this.rightCommand = command;
        this.listener = listener;
        this.showsInput = showsInput;
    }

    public void addMessage(String line) {
        messages.addElement(line);
    }

    /** The input confirms into this tab's listener; without one, into the field's own. */
    public void onSelected() {
        ChatScreen.inputField.listener = listener != null ? listener : ChatScreen.inputField;
    }

    /** Works out how many lines fit above the input field. */
    public void refresh() {
        int top = TabBar.getInstance().topOffset + TabBar.tabBarHeight + Scale.padding + contentOffset;
        int bottom = showsInput ? ChatScreen.inputField.y - 2 : Main.screenHeight - Main.bottomBarHeight;
        visibleLines = Math.max(1, (bottom - top) / Main.font.height);
    }

    public void update() {
        if (Main.isKeyDown(-1) && scrollOffset < messages.size() - visibleLines) {
            scrollOffset++;
        } else if (Main.isKeyDown(-2) && scrollOffset > 0) {
            scrollOffset--;
        }
    }

    /** The newest lines that fit, scrolled back by scrollOffset. */
    public void paint(Graphics g) {
        int last = Math.max(0, messages.size() - scrollOffset);
        int first = Math.max(0, last - visibleLines);
        for (int i = first; i < last; i++) {
            Main.font.drawText(g, (String) messages.elementAt(i), 0, contentOffset + (i - first) * Main.font.height, 0);
        }
    }
}
