package ralberix.MarineZoo.Play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ralberix.MarineZoo.Host;

@RunWith(RobolectricTestRunner.class)
public class FishStorageTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** The fish dialog's rule (wFishDlg): pay food[display level], then feed(), until it reports a level-up. */
	@Test
	public void feedingRaisesTheDisplayLevel() {
		Fish f = new Fish();
		Fish.FishEntry fe = new Fish.FishEntry();
		fe.fid = 1; fe.ftidx = 1; fe.in_pid = 1; fe.in_oid = 1;
		assertTrue(f.entry(fe));
		FeedTable feed = FeedTable.GetFeedTable(2);
		int food = 1000, feedings = 0, lvup = 0;
		while (lvup == 0 && feedings < 100) {
			int displv = f.getDispLevel();
			assertTrue(displv < 10 && food >= feed.food[displv]);
			food -= feed.food[displv];
			lvup = f.feed();
			feedings++;
		}
		assertEquals(1, lvup);
		assertTrue(feedings > 1);
		assertEquals(2, f.getDispLevel());
		assertEquals(0, f.level % 100);
		assertEquals(1000 - feedings * feed.food[1], food);
	}

	/** The shops refuse at 99 (wShopF/wShopO); the box itself holds no more than that. */
	@Test
	public void fullItemBoxRefusesAnotherItem() {
		Storage s = new Storage();
		s.itemIn(1, 5, 99);
		s.itemIn(1, 5, 1);
		assertEquals(99, s.getItemCtr(1, 5));
	}

	@Test
	public void parkWithFishAndStoredItemSurvivesSaveAndLoad() {
		Host host = new Host(tmp.getRoot());
		assertTrue(host.status(), host.enterPark().inPark());
		FishAct fa = Play.play_mgr.getFish(1);
		assertNotNull(fa);
		fa.level = 250;
		Play.play_mgr.storage.itemIn(10, 2, 3);
		final int ftidx = fa.ftidx, oid = fa.in_oid, stored = Play.play_mgr.storage.getItemCtr(10, 2);
		host.quit();
		// only the reload may bring them back, and enterPark must not see the old run as the park
		Play.play_mgr = null;
		Play.win_mgr = null;

		assertTrue(host.status(), host.enterPark().inPark());
		fa = Play.play_mgr.getFish(1);
		assertNotNull(fa);
		assertEquals(ftidx, fa.ftidx);
		assertEquals(oid, fa.in_oid);
		assertEquals(250, fa.level);
		assertEquals(3, fa.getDispLevel());
		assertEquals(stored, Play.play_mgr.storage.getItemCtr(10, 2));
		host.quit();
		host.stopServer();
	}
}
