package unnamed;

import main.GameMidlet;
import main.Main;

final class ReturnToTitleAction implements Action {

    public final void execute() {
		// The placement is sent before Main.closeScreen runs.
		PacketSender.getInstance().sendPlacement(GameMidlet.localPlayer.target);
		Main.closeScreen();
    }
	
}
