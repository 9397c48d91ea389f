package ralberix.MarineZoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ralberix.MarineZoo.Play.Play;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PlayTitleTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void newGameHasTheStarterParkAndTheNextLaunchLoadsTheSavedOne() throws Exception {
		Host host = new Host(tmp.newFolder()).enterPark();
		assertEquals(65, Play.play_mgr.getValidObjectCtr(1, 0));
		assertEquals(1, Play.play_mgr.getValidFishCtr(1, 0));
		// The reload must read back 7, so the GP added here has to survive the quit.
		Play.play_mgr.addGp(7);
		host.quit();

		host.enterPark();
		assertEquals(65, Play.play_mgr.getValidObjectCtr(1, 0));
		assertEquals(7, Play.play_mgr.getGp());
		host.quit();
		host.stopServer();
	}

	@Test
	public void aNetworkErrorInTheParkGoesBackToTheTitle() throws Exception {
		File state = tmp.newFolder();
		Host host = new Host(state).enterPark();
		Files.write(new File(state, "server/error.txt").toPath(), "E9".getBytes());
		// The tutorial intro closes with its OK button; the field's constant download then fails
		// and a tap on the error dialog ends the game.
		for (int i = 0; i < 20 && Proc.getScene() == Game_h.GAME_SCENE.PLAY; i++) {
			// The game gets up to 20 taps on the OK position (240,290), each followed by up to 500
			// ms of waiting for the title.
			host.tap(240, 290);
			host.run(500, () -> Proc.getScene() == Game_h.GAME_SCENE.TITLE);
		}
		assertEquals(Game_h.GAME_SCENE.TITLE, Proc.getScene());
		host.quit();
		host.stopServer();
	}
}
