package ralberix.MarineZoo.libs.gree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.gree.asdk.api.GreePlatform;

import ralberix.MarineZoo.Host;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.Play.Win.WinMgr;
import ralberix.MarineZoo.Play.Win.wGachaTopAct;
import ralberix.MarineZoo.Play.Win.wYesNoAct;

@RunWith(RobolectricTestRunner.class)
public class GreeTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void titleLogsInTheSetUserAndAWalletPurchaseIsCancelled() throws Exception {
		Host host = new Host(tmp.newFolder()).enterPark();
		try {
			assertTrue(host.status(), host.inPark());
			assertEquals(AlibGreePlatform.LOGIN_STATUS_LOGIN, AlibGreePlatform.getLoginStatus());
			// Host.USER has the "id,nickname" form of gree.user, so its first field is the id.
			assertEquals(Host.USER.split(",")[0], GreePlatform.getLocalUser().getId());

			// the roulette's paid spin goes through the wallet
			host.settle();
			final wGachaTopAct top = Play.win_mgr.gacha_top;
			// The field's gacha object is tapped until the roulette's top window reaches status 2.
			host.tapUntil(() -> Play.win_mgr.field.obj_gacha, () -> top.status == 2);
			assertTrue(host.status() + " roulette=" + top.status, top.obj_item_gacha[1] != 0);
			int gem = Play.play_mgr.getGem();
			// The +10 offset taps inside the paid spin's button, obj_item_gacha[1].
			host.tap(Obj.getDx(top.obj_item_gacha[1]) + 10, Obj.getDy(top.obj_item_gacha[1]) + 10);

			final wYesNoAct yesno = Play.win_mgr.yesno;
			assertTrue(host.run(5000, () -> yesno.result != 0));
			// Once the payment answer arrives, the dialog's result becomes 2 and it shows text 59.
			assertEquals(2, yesno.result);
			assertEquals(Table.GetTextTable(59), yesno.sel_text2);
			assertTrue(host.run(5000, () -> Play.win_mgr.getStat(WinMgr.WINMGR_WIN_YESNO) <= 0));
			host.run(1000);
			// nothing drawn
			assertTrue(Play.win_mgr.getStat(WinMgr.WINMGR_WIN_GACHA_RESULT) <= 0);
			assertEquals(2, top.status);
			// No gems move, because the payment was cancelled.
			assertEquals(gem, Play.play_mgr.getGem());
		} finally {
			// Quitting and stopping the server run even when an assertion fails, so the next test
			// starts without a running game or server.
			host.quit();
			host.stopServer();
		}
	}
}
