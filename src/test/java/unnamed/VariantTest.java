/*
 * Writes a temporary JAD that sets is_501 and starts the game with it. It then checks that this
 * variant ignores the on-screen pause touch and pauses only through its BACK command.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sensiblemobiles.AdventureWithTed.AdventureWithTed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.microedition.lcdui.Command;

import org.junit.Test;

public class VariantTest {

	@Test
	public void theIs501VariantPausesWithItsBackCommand() throws IOException {
		File jad = File.createTempFile("is_501", ".jad");
		jad.deleteOnExit();
		try (FileWriter out = new FileWriter(jad)) {
			out.write("is_501: true\n");
		}
		AdventureCanvas canvas = Phone.play("--propertiesjad", jad.getPath());
		assertTrue(AdventureWithTed.is_501);
		Phone.startLevel(1);
		Phone.press(-5);

		// The pause image is not drawn, and a touch there does nothing.
		Phone.touch(230, 310);
		// A condition that is always true waits for one paint, so the touch has been handled
		// before the screen is checked.
		Phone.paintUntil("a paint", () -> true);
		assertEquals(1, AdventureCanvas.currentScreen);

		Command back = (Command) Phone.get(null, "backCommand");
		assertEquals(Command.BACK, back.getCommandType());
		// Sends the command to the display's commandAction with the canvas as its source, as if
		// the command had been chosen.
		Phone.display().commandAction(back, canvas);
		Phone.paintUntil("the pause screen", () -> AdventureCanvas.currentScreen == 6);
	}
}
