/*
 * The canvas, its frame loop and the screen, input and UI state that every scene shares. Keys and
 * pointer events arrive on the host's event thread and are latched here; each frame then hands
 * them to the popup list, the open dialog or the current scene, updates the widgets and repaints.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import unnamed.BaseScene;
import unnamed.BuyCallback;
import unnamed.CancelCallback;
import unnamed.DialogManager;
import unnamed.Header;
import unnamed.HudManager;
import unnamed.ItemPopupList;
import unnamed.Layout;
import unnamed.MenuItem;
import unnamed.Placement;
import unnamed.ProgressBar;
import unnamed.SettingsScreen;
import unnamed.Texts;
import unnamed.UiDraw;
import unnamed.Widget;

/**
 * Runs about 20 frames a second on its own thread. Each frame takes lock, runs tick, then repaints
 * and waits out the rest of 50 ms. Key and pointer events are queued under the keys monitor and
 * copied into per-frame fields at the start of tick, so every reader sees the same input for the
 * whole frame. Screen geometry comes from layout and is shared through static fields. Static
 * helpers format prices, open the buy dialog and keep a one-record saved state.
 */
public final class Main extends Canvas implements Runnable {
    /**
     * Key codes of the left and right soft keys; isKeyDown keeps them out of the game-action
     * mapping so they never read as a direction.
     */
    public static final int SOFT_LEFT = -6;
    public static final int SOFT_RIGHT = -7;
    /** Frames a status message stays up. */
    private static final int MESSAGE_FRAMES = 60;

    /**
     * Set by the constructor and null before it, which is why refresh and isKeyDown check it.
     */
    public static Main instance;
    /** Held while a frame or a received packet changes the shared state. */
    public static final Object lock = new Object();

    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    public static int viewHeight;
    public static int bottomBarHeight;
    public static int yOffset = 0;
    /**
     * 1 when the screen is wider than tall, else 0; set by layout.
     */
    public static int layoutMode = 0;
    public static int mirrored = 0;
    public static boolean largeLayout = false;

    /**
     * Counts ticks since the loop started.
     */
    public static int frame;
    /**
     * Saved as the first byte of the "state" record and read back by loadSavedState.
     */
    public static int startFlag;
    public static int stageId;
    /** 0 while the room loads, 1 once it is done. */
    public static int loadState = 1;

    /**
     * pointerX and pointerY follow the pointer, pressX and pressY keep where it last went down,
     * and the three booleans are the per-frame view that tick builds.
     */
    public static int pointerX;
    public static int pointerY;
    public static int pressX;
    public static int pressY;
    public static boolean pointerPressed;
    public static boolean pointerReleased;
    public static boolean pointerHeld;

    public static BaseScene currentScene;
    /** A screen to show at the start of the next frame. */
    public static BaseScene pendingScreen;
    public static ItemPopupList popupList;
    public static Vector widgets = new Vector();
    public static Vector messages = new Vector();
    private static int messageFrames;

    public static UiDraw font;
    public static Header panel;
    public static HudManager overlay;
    public static ProgressBar scroller;
    public static Layout grid;
    public static Placement clockPosition;
    public static boolean hasOverlay;

    /**
     * keys and keyCount are the current frame's keys; the event thread fills queuedKeys, and down
     * tracks whether the host reports the pointer as down.
     */
    private static int[] keys = new int[16];
    private static int keyCount;
    private static int[] queuedKeys = new int[16];
    private static int queuedCount;
    private static boolean queuedPress;
    private static boolean queuedRelease;
    private static boolean down;

    /**
     * Volatile, so a stop from another thread ends the loop after the current frame.
     */
    private volatile boolean running;

    public Main() {
        instance = this;
        setFullScreenMode(true);
        font = new UiDraw(0xFFFFFF);
        // Set before layout, which subtracts it to get viewHeight.
        bottomBarHeight = font.height + 4;
        clockPosition = new Placement();
        layout(getWidth(), getHeight());
        panel = Header.getInstance();
        overlay = HudManager.getInstance();
        scroller = new ProgressBar(0, null, (byte) 1);
        grid = new Layout();
        popupList = new ItemPopupList();
    }

    private static void layout(int w, int h) {
        screenWidth = w;
        screenHeight = h;
        centerX = w / 2;
        centerY = h / 2;
        viewHeight = h - bottomBarHeight;
        largeLayout = w >= 240;
        layoutMode = w > h ? 1 : 0;
        if (clockPosition != null) {
            clockPosition.x = w - 2;
            clockPosition.y = 1;
            clockPosition.anchor = 1;
        }
    }

    public final void start() {
        running = true;
        new Thread(this).start();
    }

    public final void stop() {
        running = false;
    }

    public final void run() {
        while (running) {
            long began = System.currentTimeMillis();
            // Holding lock keeps packet handling and sizeChanged from changing state mid-frame;
            // the catch keeps one failing frame from ending the loop.
            synchronized (lock) {
                try {
                    tick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            repaint();
            // Blocks until paint has run, so painting counts toward the frame's 50 ms.
            serviceRepaints();
            // A frame that took 30 ms sleeps 20 ms; one that took 48 ms would sleep 2, but the 5
            // ms floor still gives the event thread time.
            long rest = 50 - (System.currentTimeMillis() - began);
            try {
                Thread.sleep(rest > 5 ? rest : 5);
            } catch (InterruptedException e) {
            }
        }
    }

    /** One frame: latches input, runs whatever has it, and ages the widgets and messages. */
    static void tick() {
        frame++;
        synchronized (keys) {
            System.arraycopy(queuedKeys, 0, keys, 0, queuedCount);
            keyCount = queuedCount;
            queuedCount = 0;
            // A press and a release that came between two frames reach the scenes one frame apart.
            pointerPressed = queuedPress;
            pointerReleased = queuedRelease && !queuedPress;
            // Held stays false on the frame of the press itself and turns false once a release has
            // cleared down.
            pointerHeld = down && !queuedPress;
            // A release is kept for the next frame only when it arrived together with a press; a
            // tap between two frames gives pressed on one frame and released on the next.
            queuedRelease = queuedRelease && queuedPress;
            queuedPress = false;
        }
        // BaseScene.onEnter calls resetInput, so input latched for this frame is dropped when a
        // screen opens.
        if (pendingScreen != null) {
            BaseScene screen = pendingScreen;
            pendingScreen = null;
            screen.onEnter();
        }
        // Only one target gets input each frame: the dialog, else the popup list, else the scene,
        // which alone receives the keys.
        if (hasOverlay) {
            DialogManager.getInstance().dialog.update();
        } else if (popupList.visible) {
            popupList.animate();
            popupList.handleInput();
        } else if (currentScene != null) {
            for (int i = 0; i < keyCount; i++) {
                currentScene.keyPressed(keys[i]);
            }
            currentScene.handleInput();
        }
        overlay.update();
        // Walks from the end, so a widget removed from the vector during its own update does not
        // make the loop skip the one after it.
        for (int i = widgets.size() - 1; i >= 0; i--) {
            ((Widget) widgets.elementAt(i)).update();
        }
        // Only the first message ages; after 60 frames it is dropped and the counter starts again
        // for the next.
        if (!messages.isEmpty() && ++messageFrames > MESSAGE_FRAMES) {
            messages.removeElementAt(0);
            messageFrames = 0;
        }
    }

    protected final void paint(Graphics g) {
        synchronized (lock) {
            g.setClip(0, 0, screenWidth, screenHeight);
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            if (currentScene != null) {
                currentScene.paint(g);
            }
            // Scenes may leave the graphics translated; this undoes it and restores the
            // full-screen clip before widgets and the popup draw.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            drawFrame(g);
            for (int i = 0; i < widgets.size(); i++) {
                ((Widget) widgets.elementAt(i)).paint(g);
            }
            if (popupList.visible) {
                popupList.draw(g);
            }
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            drawFrame(g);
            if (hasOverlay) {
                DialogManager.getInstance().dialog.paint(g);
            }
            overlay.drawTop(g);
        }
    }

    /**
     * Under lock, so tick and paint never see half-updated geometry.
     */
    protected final void sizeChanged(int w, int h) {
        synchronized (lock) {
            layout(w, h);
            if (currentScene != null) {
                currentScene.onLayoutChanged();
            }
        }
    }

    protected final void keyPressed(int keyCode) {
        synchronized (keys) {
            // At most 16 keys are kept per frame; extra presses before the next tick are dropped.
            if (queuedCount < queuedKeys.length) {
                queuedKeys[queuedCount++] = keyCode;
            }
        }
    }

    /**
     * A repeat counts as a fresh press, so a held key keeps moving cursors.
     */
    protected final void keyRepeated(int keyCode) {
        keyPressed(keyCode);
    }

    protected final void pointerPressed(int x, int y) {
        synchronized (keys) {
            pointerX = pressX = x;
            pointerY = pressY = y;
            queuedPress = true;
            down = true;
        }
    }

    protected final void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
    }

    protected final void pointerReleased(int x, int y) {
        synchronized (keys) {
            pointerX = x;
            pointerY = y;
            queuedRelease = true;
            down = false;
        }
    }

    /**
     * Whether the key went down this frame. 0 to 9 are the number keys, with the arrows read as
     * 2, 4, 6 and 8 and fire as 5; any other value is matched as a raw key code.
     */
    public static boolean isKeyDown(int key) {
        for (int i = 0; i < keyCount; i++) {
            int code = keys[i];
            // && binds tighter than ||, so any raw code equal to key matches, while the KEY_NUM0 +
            // key form applies only for 0 to 9: isKeyDown(5) matches KEY_NUM5 as well as raw code
            // 5.
            if (code == key || code == Canvas.KEY_NUM0 + key && key >= 0 && key <= 9) {
                return true;
            }
            // Only negative codes go through getGameAction; soft keys are kept out so they never
            // count as arrows or fire.
            if (key >= 0 && key <= 9 && code < 0 && code != SOFT_LEFT && code != SOFT_RIGHT && instance != null) {
                int action = instance.getGameAction(code);
                if (action == Canvas.UP && key == 2 || action == Canvas.LEFT && key == 4
                        || action == Canvas.RIGHT && key == 6 || action == Canvas.DOWN && key == 8
                        || action == Canvas.FIRE && key == 5) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether the pointer is inside the rectangle. */
    public static boolean tapped(int x, int y, int w, int h) {
        // Half-open: the left and top edges are inside, x + w and y + h are not.
        return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    /** How far the pointer has moved back from where it was pressed; positive when moved left. */
    public static int pointerDeltaX() {
        // Pressed at x 100 and now at 70 gives 30.
        return pressX - pointerX;
    }

    public static int pointerDeltaY() {
        return pressY - pointerY;
    }

    /**
     * Clears both the queue and the current frame's view so earlier input does not reach a newly
     * entered scene; down is kept, so a pointer still held is seen as held again from the next
     * tick.
     */
    public static void resetInput() {
        synchronized (keys) {
            queuedCount = 0;
            keyCount = 0;
            queuedPress = queuedRelease = false;
            pointerPressed = pointerReleased = pointerHeld = false;
        }
    }

    /** Resets the clip to the whole screen, whatever the translation. */
    public static void drawFrame(Graphics g) {
        // The clip is given in translated coordinates, so it starts at minus the translation to
        // cover the physical screen.
        g.setClip(-g.getTranslateX(), -g.getTranslateY(), screenWidth, screenHeight);
    }

    public static void showMessage(String text) {
        // A message added to an empty queue starts a fresh timer; one added behind others waits
        // its turn.
        if (messages.isEmpty()) {
            messageFrames = 0;
        }
        messages.addElement(text);
    }

    public static void refresh() {
        overlay.dirty = true;
        // Before the canvas exists there is nothing to repaint.
        if (instance != null) {
            instance.repaint();
        }
    }

    public static void closeOverlay() {
        hasOverlay = false;
        DialogManager.getInstance().dialog = null;
    }

    /** Closes whatever lies over the scenes and clears the action that waited on it. */
    public static void closeScreen() {
        popupList.visible = false;
        closeOverlay();
        // Also clears the action BuyCallback leaves waiting for the server's answer.
        GameMidlet.pendingAction = null;
    }

    public static void showScreen(String title, SettingsScreen screen) {
        screen.title = title;
        pendingScreen = screen;
    }

    /** The two prices as text, e.g. "120g 5c"; a zero price is left out unless both are zero. */
    public static String describe(int gold, int coins, boolean brief) {
        StringBuffer text = new StringBuffer();
        // Gold is written when positive or when there are no coins: (0, 5) gives coins only, (0,
        // 0) gives "0" with the currency suffix, and brief drops the coin suffix.
        if (gold > 0 || coins <= 0) {
            text.append(formatPrice(gold)).append(Texts.CURRENCY_SUFFIX);
        }
        if (coins > 0) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(formatPrice(coins)).append(brief ? "" : Texts.COIN_SUFFIX);
        }
        return text.toString();
    }

    /** Groups thousands with commas: 1234567 gives "1,234,567". */
    public static String formatPrice(int price) {
        String digits = String.valueOf(Math.abs(price));
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < digits.length(); i++) {
            // A comma goes before a digit whenever the count of digits from it to the end is a
            // multiple of 3; "1234567" gets one before its 2nd and 5th digits.
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                text.append(',');
            }
            text.append(digits.charAt(i));
        }
        return price < 0 ? "-" + text : text.toString();
    }

    /** Offers the two prices; the first entry buys, the second and Back cancel. */
    public static void openDialog(int gold, int coins, BuyCallback buy, CancelCallback cancel, short[] icons) {
        Vector items = new Vector();
        items.addElement(new MenuItem(Texts.BUY + describe(gold, coins, false), buy));
        items.addElement(new MenuItem(Texts.BACK, cancel));
        if (icons != null) {
            popupList.showWithIcons(items, icons);
        } else {
            popupList.showList(items, 2);
        }
        // The cancel callback is also kept as the list's closeAction.
        ItemPopupList.closeAction = cancel;
    }

    /** Remembers that the game has been started once. */
    public static void saveState() {
        try {
            RecordStore store = RecordStore.openRecordStore("state", true);
            // The casts keep only the low 8 bits of each value; loadSavedState restores only the
            // first byte, so stageId is written but never read back.
            byte[] data = { (byte) startFlag, (byte) stageId };
            // The first record added to an empty store gets id 1, which setRecord then overwrites
            // on later saves.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void loadSavedState() {
        try {
            // Created if missing; on a first run it has no records and startFlag stays 0.
            RecordStore store = RecordStore.openRecordStore("state", true);
            if (store.getNumRecords() > 0) {
                startFlag = store.getRecord(1)[0];
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
