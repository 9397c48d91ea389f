/*
 * Holds the state of the quest-end window and advances it in exec, which does nothing unless order
 * is positive. When sel_modify is set, it sends each open habi, plant, deco or deblis window to
 * status 5 and moves this window to status 1 or 3. Otherwise a tap on the close object sets status
 * 5 and calls RewardQuest for sel_quest. At status 6 the window closes, resets, and opens any
 * window queued in win_open.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.Play;

public class wQuestEnd {
	public boolean sel_modify = false;
	public int sel_from = 0;
	public int sel_quest = 0;
	public int sel_flag = 0;
	public int status = 0;
	public int objfx_req = 0;
	public int win_open = 0;
	public int obj_bg = 0;
	public int obj_scr = 0;
	public int obj_icon = 0;
	public int obj_icon_bg = 0;
	public int obj_close = 0;
	public int obj_pict = 0;
	public int obj_pict_tx = 0;
	public int obj_item = 0;
	public int obj_item_icon = 0;
	public int obj_item_text = 0;
	public int obj_item_link = 0;
	public int obj_item_reward_ic = 0;
	public int obj_item_reward1_ic = 0;
	public int obj_item_reward1_tx = 0;
	public int obj_item_reward2_ic = 0;
	public int obj_item_reward2_tx = 0;
	public wQuestEnd() {
		init();
	}
	/**
	 * The constructor calls this too, so a new instance and a reset one start out the same.
	 */
	public void init() {
		sel_modify = false;
		sel_from = 0;
		sel_quest = 0;
		sel_flag = 0;
		status = 0;
		objfx_req = 0;
		win_open = 0;
		obj_bg = 0;
		obj_scr = 0;
		obj_icon = 0;
		obj_icon_bg = 0;
		obj_close = 0;
		obj_pict = 0;
		obj_pict_tx = 0;
		obj_item = 0;
		obj_item_icon = 0;
		obj_item_text = 0;
		obj_item_link = 0;
		obj_item_reward_ic = 0;
		obj_item_reward1_ic = 0;
		obj_item_reward1_tx = 0;
		obj_item_reward2_ic = 0;
		obj_item_reward2_tx = 0;
	}
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		// Taps are dropped while isReqStatus accepts the current status.
		if(Play.win_mgr.win_fnc.isReqStatus(status)) obj_tap = 0;
		if(order > 0) {
			pd.field_hold = true;
			if(sel_modify) {
				if(Play.win_mgr.getStat(WinMgr.WINMGR_WIN_HABI) > 0) { Play.win_mgr.habi.status = 5; Play.win_mgr.habi.objfx_req = 0; }
				if(Play.win_mgr.getStat(WinMgr.WINMGR_WIN_PLANT) > 0) { Play.win_mgr.plant.status = 5; Play.win_mgr.plant.objfx_req = 0; }
				if(Play.win_mgr.getStat(WinMgr.WINMGR_WIN_DECO) > 0) { Play.win_mgr.deco.status = 5; Play.win_mgr.deco.objfx_req = 0; }
				if(Play.win_mgr.getStat(WinMgr.WINMGR_WIN_DEBLIS) > 0) { Play.win_mgr.deblis.status = 5; Play.win_mgr.deblis.objfx_req = 0; }
				sel_modify = false;
				// At status 0 the window starts at 1 with no effect target; any other status goes
				// straight to 3.
				if(status == 0) { status = 1; objfx_req = 0; } else status = 3;
			} else {
				// A zero obj_close means no close object exists, so no tap can match it.
				if(obj_close != 0 && obj_tap == obj_close) {
					status = 5; objfx_req = obj_close;
					Play.play_mgr.RewardQuest(sel_quest);
				}
				if(status == 6) {
					Play.win_mgr.close(WinMgr.WINMGR_WIN_QUEST_END);
					status = 0; objfx_req = 0;
					sel_from = 0;
					// win_open is cleared after use, so the queued window opens only once.
					if(win_open > 0) {
						Play.win_mgr.open(win_open);
						win_open = 0;
					}
				}
			}
		}
	}
}
