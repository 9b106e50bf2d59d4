/*
 * The start: creates the canvas, connects to the game server named by the "Server-URL" MIDlet
 * property (or the server.url system property), registers the server message handler with its
 * game core, loads the world map and shows it.
 */
package main;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Action;
import unnamed.Cart;
import unnamed.GameEngine;
import unnamed.LocalPlayer;
import unnamed.MapScene;
import unnamed.Painter;
import unnamed.Scenes;
import unnamed.ServerConnection;
import unnamed.ServerMessageHandler;
import unnamed.Settings;
import unnamed.ShopScreen;
import unnamed.SoundPlayer;
import unnamed.Stage;
import unnamed.Texts;

/**
 * Most of the work happens on the first startApp. That call builds the game core, the player's
 * cart and the handler chain, then enters the map scene and starts the frame thread. Later
 * startApp calls only put the canvas back on the display. The public static fields are the objects
 * the rest of the program reaches without a reference. readTable and split turn a text resource
 * into rows of space-separated words.
 */
public final class GameMidlet extends MIDlet {
    public static GameMidlet midlet;
    public static GameEngine game;
    /** The player's cart. */
    public static Cart playerCart;
    /** The action that waits for the server's or the user's confirmation. */
    public static Action pendingAction;
    public static LocalPlayer localPlayer = new LocalPlayer();
    public static int screenId;

    private Main canvas;

    protected final void startApp() {
        // A null canvas marks the first start; startApp runs again after a pause, and without this
        // check the engine, connection and frame thread would be made a second time.
        if (canvas == null) {
            midlet = this;
            canvas = new Main();
            // Runs before anything reads startFlag, so the saved value is in place from the start.
            Main.loadSavedState();
            game = new GameEngine();
            playerCart = new Cart();
            ServerMessageHandler.register();
            ServerMessageHandler.gameCore = game;
            ServerMessageHandler.instance.next = ShopScreen.getInstance();
            // The application property wins over the system property; with neither, no connection
            // is made and the offline message is queued instead.
            String url = getAppProperty("Server-URL");
            if (url == null) {
                url = System.getProperty("server.url");
            }
            if (url != null) {
                ServerConnection.getInstance().connect(url);
            } else {
                Main.showMessage(Texts.OFFLINE);
            }
            SoundPlayer.instance.setVolume(Settings.volume);
            Main.stageId = Stage.MAP_STAGE;
            Painter.loadWorldMap();
            Scenes.homeScene = MapScene.getInstance();
            Scenes.homeScene.onEnter();
            // The frame thread starts only after the home scene is entered, so the first tick
            // already has a current scene.
            canvas.start();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.stop();
        }
        ServerConnection.getInstance().close();
    }

    /** Leaves the program. */
    public static void exit() {
        // destroyApp stops the frame loop and closes the connection before the host is told the
        // MIDlet is gone.
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }

    public static void openUrl(String url) {
        try {
            // platformRequest returns true when the MIDlet must exit before the request can be
            // served, so the program leaves in that case.
            if (midlet.platformRequest(url)) {
                exit();
            }
        } catch (ConnectionNotFoundException e) {
            Main.showMessage(Texts.NO_URL);
        }
    }

    /** The words of each line of a text resource, leaving out empty lines and "#" comments. */
    public static Vector readTable(String path) {
        StringBuffer text = new StringBuffer();
        try {
            // A missing resource gives a null stream whose read throws; the catch below swallows
            // it and the table comes back empty.
            InputStream in = GameMidlet.class.getResourceAsStream(path);
            int c;
            while ((c = in.read()) != -1) {
                // Dropping carriage returns lets CRLF files split on LF like plain ones; each byte
                // becomes one char, so the text is read byte by byte, not as UTF-8.
                if (c != '\r') {
                    text.append((char) c);
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Vector rows = new Vector();
        int start = 0;
        while (start < text.length()) {
            int end = text.toString().indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            // A blank line trims to "" and split gives {""}, so the check below skips it along
            // with lines starting with "#".
            String[] words = split(text.toString().substring(start, end).trim());
            start = end + 1;
            if (words[0].length() > 0 && !words[0].startsWith("#")) {
                rows.addElement(words);
            }
        }
        return rows;
    }

    /**
     * Splits on single spaces and skips the empty pieces a run of spaces leaves, so "hp 10  20"
     * gives {"hp", "10", "20"}; the result is never empty, since a blank line gives {""}.
     */
    static String[] split(String line) {
        Vector words = new Vector();
        int start = 0;
        while (start <= line.length()) {
            int end = line.indexOf(' ', start);
            if (end < 0) {
                end = line.length();
            }
            if (end > start) {
                words.addElement(line.substring(start, end));
            }
            start = end + 1;
        }
        if (words.isEmpty()) {
            words.addElement("");
        }
        String[] result = new String[words.size()];
        words.copyInto(result);
        return result;
    }
}
