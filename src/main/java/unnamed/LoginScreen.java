/*
 * The login flow's screen. Once the server moves the client there, every packet the main
 * handler passes on comes here: the screen shows and lists them, text first where they carry
 * some. Back leaves the flow and gives the packets to the shop again.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.Main;

final class LoginScreen extends BaseScene implements MessageHandler {
    static LoginScreen instance;
    private final Vector lines = new Vector();

    LoginScreen() {
        rightButton = new MenuItem(Texts.BACK, 1);
    }

    public void handle(PacketBuffer packet) {
        String line = Texts.PACKET + packet.type;
        try {
            line = packet.getInput().readUTF() + " (" + packet.type + ")";
        } catch (Exception ignored) {
        }
        lines.addElement(line);
        if (Main.currentScene != this) {
            Main.pendingScreen = this;
        }
    }

    public void handleCommand(int id) {
        ServerMessageHandler.instance.next = ShopScreen.getInstance();
        GameEngine.state = GameEngine.idleState;
        Scenes.homeScene.onEnter();
    }

    public void paint(Graphics g) {
        g.setColor(0x102818);
        g.fillRect(0, 0, Main.screenWidth, Main.screenHeight);
        Main.font.drawText(g, Texts.LOGIN_TITLE, Main.centerX, Main.font.height + 4, 2);
        for (int i = 0; i < lines.size(); i++) {
            Main.font.drawText(g, (String) lines.elementAt(i), 4, (i + 3) * Main.font.height, 0);
        }
        super.paint(g);
    }
}
