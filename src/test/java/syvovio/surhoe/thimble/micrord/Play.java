/*
 * Reads a command file line by line and turns each line into a call on a started Phone, printing
 * each command as it runs.
 */
package syvovio.surhoe.thimble.micrord;

import java.io.BufferedReader;
import java.io.FileReader;

import javax.microedition.J2meTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the game here, with Robolectric as the phone, and plays the command file named by
 * -Dplay: tap X Y [HOLD_MS, 200 if not given], key CODE, wait MS, pause, resume, shot FILE.png.
 * Run: mvn -q test -Dtest=Play -Dplay=FILE
 */
@RunWith(J2meTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		Phone phone = new Phone().start();
		try (BufferedReader in = new BufferedReader(new FileReader(System.getProperty("play")))) {
			for (String line; (line = in.readLine()) != null;) {
				// Splitting the trimmed line on whitespace leaves one empty word for a blank line;
				// blank lines are skipped along with lines starting with #.
				String[] word = line.trim().split("\\s+");
				if (word[0].isEmpty() || word[0].startsWith("#")) {
					continue;
				}
				System.out.println("play: " + line.trim());
				switch (word[0]) {
				case "tap":
					phone.tap(Integer.parseInt(word[1]), Integer.parseInt(word[2]),
							word.length > 3 ? Long.parseLong(word[3]) : 200);
					break;
				case "key":
					phone.key(Integer.parseInt(word[1]));
					break;
				case "wait":
					phone.waitFor(Long.parseLong(word[1]));
					break;
				case "pause":
					// pause and resume move the Activity through its lifecycle by the controller.
					phone.controller.pause();
					break;
				case "resume":
					phone.controller.resume();
					break;
				case "shot":
					phone.shot(word[1]);
					break;
				default:
					// An unknown command is reported and skipped, so the rest of the file still
					// runs.
					System.out.println("play: unknown command " + word[0]);
				}
			}
		}
	}
}
