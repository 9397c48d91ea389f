package ralberix.MarineZoo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Starts the game with Robolectric as its host (not part of the plain test run):
 * mvn -q test -Dtest=Launcher -Dlaunch.seconds=40 -Dlaunch.taps="10:240,160;14:240,160;22:240,290;26:440,284"
 * Taps are second:x,y in the 480x320 game space. The app's files and the server stand-in's data
 * stay in -Dlaunch.state (default "state"), so the next launch finds the saved park.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void run() {
		int seconds = Integer.getInteger("launch.seconds", 30);
		String[] taps = System.getProperty("launch.taps", "").split(";");
		Host host = new Host(new File(System.getProperty("launch.state", "state")).getAbsoluteFile()).launch();
		int next = 0;
		for (int sec = 0; sec < seconds; sec++) {
			host.run(1000);
			System.out.println(sec + 1 + "s " + host.status());
			while (next < taps.length && taps[next].contains(":") && Integer.parseInt(taps[next].split(":")[0]) <= sec + 1) {
				String[] xy = taps[next++].split(":")[1].split(",");
				System.out.println("tap " + xy[0] + "," + xy[1]);
				host.tap(Integer.parseInt(xy[0].trim()), Integer.parseInt(xy[1].trim()));
			}
		}
		host.quit();
		host.stopServer();
	}
}
