/*
 * Draws a 24-hour clock at the configured clock position, but only while no messages are queued;
 * before that, it tops up the local player's energy and vibrates once it falls to 10 or below.
 */
package unnamed;

import java.util.Calendar;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;
import main.Main;

public final class Clock {
	private static Clock instance = null;

	public Clock() {
	}

	public static Clock getInstance() {
		if (instance == null) {
			instance = new Clock();
		}
		return instance;
	}

	public static void drawClock(Graphics g) {
		// For example, energy 8 becomes 33.
		if (GameMidlet.localPlayer.energy <= 10) {
			GameMidlet.localPlayer.energy = (byte)(GameMidlet.localPlayer.energy + 25);
			Vibrator.getInstance().vibrate(1);
		}

		if (Main.messages.isEmpty()) {
			getInstance();
			Calendar now = Calendar.getInstance();
			// Hour 7, minute 5 renders " 07:05" on even seconds and " 07 05" on odd ones, so the
			// colon blinks.
			Main.font.drawText(
					g,
					(now.get(Calendar.HOUR_OF_DAY) < 10 ? " 0"
							: " ")
							+ now.get(Calendar.HOUR_OF_DAY)
							+ (now.get(Calendar.SECOND) % 2 == 0 ? ":"
									: " ")
							+ (now.get(Calendar.MINUTE) < 10 ? "0"
									: "")
							+ now.get(Calendar.MINUTE),
					Main.clockPosition.x, Main.clockPosition.y,
					Main.clockPosition.anchor);
		}
	}
}
