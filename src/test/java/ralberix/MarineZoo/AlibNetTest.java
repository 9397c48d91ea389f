package ralberix.MarineZoo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ralberix.MarineZoo.Play.Table;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubs.GameServer;

/** AlibNet against the game-server stand-in, through Table as the game uses it. */
@RunWith(RobolectricTestRunner.class)
public class AlibNetTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private GameServer server;
	private File dir;

	@Before
	public void start() throws Exception {
		dir = tmp.newFolder();
		server = GameServer.start(dir);
		Global.APP_DB_URL = server.baseUrl() + "db/";
		Table.is_lang_ja = 2;			// English tables
		Table.fish_uts = "";
		Table.alib_is_net_error(null);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void downloadsTheFishTableIntoTheGame() {
		assertTrue(Table.UpdateFishTable());
		assertEquals("Clownfish", Table.GetFishTable(1).name);
		assertNull(Table.GetFishTable(14));
		assertEquals(5, Table.GetFishTable(28).rare);
		assertFalse(Table.fish_uts.isEmpty());
		assertFalse(Table.alib_is_net_error(null));
	}

	@Test
	public void dataNotFoundKeepsTheTableWithoutAnError() {
		Table.UpdateFishTable();
		String uts = Table.fish_uts;
		// A local edit shows whether the second update rewrote the row.
		Table.GetFishTable(1).name = "kept";
		assertTrue(Table.UpdateFishTable());
		assertEquals("kept", Table.GetFishTable(1).name);
		assertEquals(uts, Table.fish_uts);
		assertFalse(Table.alib_is_net_error(null));
	}

	@Test
	public void aServerErrorRaisesTheErrorFlag() throws Exception {
		Table.UpdateFishTable();
		Files.write(new File(dir, "error.txt").toPath(), "E7".getBytes());
		// Clearing the stamp makes this a full download request again, as in the first test.
		Table.fish_uts = "";
		Table.UpdateFishTable();
		String[] buf = new String[1];
		assertTrue(Table.alib_is_net_error(buf));
		assertEquals("info,E7", buf[0]);
		assertEquals("Clownfish", Table.GetFishTable(1).name);
	}
}
