/*
 * Runs the login-bonus window once per frame while order is positive. When sel_modify is set in
 * get mode, it compares the current and last bonus dates, picks the month's next reward from the
 * gacha list table, grants it, stores the time and saves. It then advances status. A tap on OK or
 * close sets status 5 and queues the bonus list window, which opens once status is 6 and this
 * window closes.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.FishAct;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

import java.util.Calendar;
import java.util.Date;

public class wBonus {
	public int obj_bg, obj_scr, obj_title, obj_name, obj_desc, obj_info, obj_frame, obj_frame1, obj_frame2;
	public int[] obj_elem;
	public int obj_new, obj_badge;
	public FishAct object_fview;
	public ObjectAct object_oview;
	public int obj_ok, obj_close;
	public int anm_fx1, anm_fx2;
	
	/**
	 * exec sets 1 on a first modify pass from 0, 3 on later passes and 5 after a tap, and closes
	 * the window at 6.
	 */
	public int status;
	public int objfx_req;
	public int win_open;
	
	public int sel_from;
	public int sel_type;	//1:ログインボーナス
	public int sel_item_type;	//0:null 1:AP 2:GP 3:エサ 4:魚 5:置物
	public int sel_item_value;
	public boolean sel_modify;
	
	protected static final int BONUS_TYPE_NONE = 0;
	protected static final int BONUS_TYPE_GET = 1;
	protected static final int BONUS_TYPE_VIEW = 2;
	
	public wBonus() {
		init();
	}
	
	public void init() {
		sel_modify = false;
		sel_from = 0;
		sel_type = BONUS_TYPE_NONE;
		sel_item_type = 0;
		sel_item_value = 0;
		
		status = 0;
		objfx_req = 0;
		win_open = 0;
		
		obj_bg = 0;
		obj_scr = 0;
		obj_title = 0;
		obj_elem = new int[4];
		for(int i = 0; i < 4; i++) {
			obj_elem[i] = 0;
		}
		
		obj_name = 0;
		obj_desc = 0;
		obj_info = 0;
		obj_frame = 0;
		obj_frame1 = 0;
		obj_frame2 = 0;
		obj_badge = 0;
		obj_new = 0;
		
		object_fview = null;
		object_oview = null;
		
		obj_ok = 0;
		obj_close = 0;
		
		anm_fx1 = 0;
		anm_fx2 = 0;
	}
	
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
		Table.GachaListTable gachaListTable;
		
		// While the window manager reports this status as pending, taps are dropped.
		if(Play.win_mgr.win_fnc.isReqStatus(status))	obj_tap = 0;
		
		if(order > 0) {
			pd.field_hold = true;
			
			// 表示する項目の情報を取得
			if (sel_item_type == 4) {
				Table.GetFishTable(sel_item_value);
			} else if (sel_item_type == 5) {
				Table.GetObjectTable(sel_item_value);
			}
			
			
			if(sel_modify) {
				if(sel_type == BONUS_TYPE_GET){
					
					// ログインボーナス取得済みにする
					sel_item_type = 0;
					sel_item_value = 0;
					
					double now = Play.play_mgr.getAbsoluteTime();
					double last = Play.play_mgr.getLoginBonusTime();
					
					int ny, ly, nm, lm, nd, ld;
					
					Date ndate = Table.alib_get_ymd(now);
					Date ldate = Table.alib_get_ymd(last);
					
					Calendar nCal = Calendar.getInstance();
					Calendar lCal = Calendar.getInstance();
					
					nCal.setTime(ndate);
					lCal.setTime(ldate);
					
					ny = nCal.get(Calendar.YEAR);
					ly = lCal.get(Calendar.YEAR);
					// Calendar months are 0-based, so adding 1 gives 1 to 12, later used as nm-1
					// to index the month row.
					nm = nCal.get(Calendar.MONTH) + 1;
					lm = lCal.get(Calendar.MONTH) + 1;
					nd = nCal.get(Calendar.DAY_OF_MONTH);
					ld = lCal.get(Calendar.DAY_OF_MONTH);
					
					// 1日1回、1ヶ月最大28回
					if (ly < ny || lm < nm || ld < nd) { 
						
						gachaListTable = Table.GetGachaListTable();
						if (gachaListTable != null) {
							// Same year and month: take the slot at the current count (0 to 27),
							// e.g. count 5 reads slot 5 and becomes 6; after 28 nothing is given
							// that month.
							if (ly >= ny && lm >= nm) {
								if(Play.play_mgr.getLoginBonusCount() < 28) {
									sel_item_type = gachaListTable.loginbonus_type[nm-1][Play.play_mgr.getLoginBonusCount()];
									sel_item_value = gachaListTable.loginbonus_value[nm-1][Play.play_mgr.getLoginBonusCount()];
									Play.play_mgr.setLoginBonusCount(Play.play_mgr.getLoginBonusCount() + 1);
								}
							} else { //月が変わったら1回目から
								sel_item_type = gachaListTable.loginbonus_type[nm-1][0];
								sel_item_value = gachaListTable.loginbonus_value[nm-1][0];
								Play.play_mgr.setLoginBonusCount(1);
							}
							
							

							// Type codes outside 1 to 5 grant nothing.
							if(sel_item_type == 1)	Play.play_mgr.addAp(sel_item_value);
							if(sel_item_type == 2)	Play.play_mgr.addGp(sel_item_value);
							if(sel_item_type == 3)	Play.play_mgr.addFood(sel_item_value);
							if(sel_item_type == 4)	Play.play_mgr.storage.itemIn(23, sel_item_value, 1);
							if(sel_item_type == 5)	Play.play_mgr.storage.itemIn(22, sel_item_value, 1);
							
							// Stored only when the table was found, so a missing table leaves the
							// bonus due for a later pass.
							Play.play_mgr.setLoginBonusTime(now);

							
							Play.play_mgr.save(false);
						}
					}
				}
				
				sel_modify = false;
				if(status == 0) {
					status = 1;
					objfx_req = 0;
				}
				else	status = 3;
			}
			else {
				// OK and close behave the same: record the tapped object for effects and flag the
				// bonus list to refresh.
				if(obj_close != 0 && obj_tap == obj_close) {
					status = 5;
					objfx_req = obj_close;
					win_open = WinMgr.WINMGR_WIN_BONUS_LIST;
					Play.win_mgr.bonus_list.sel_modify = true;
				}
				if(obj_ok != 0 && obj_tap == obj_ok) {
					status = 5;
					objfx_req = obj_ok;
					win_open = WinMgr.WINMGR_WIN_BONUS_LIST;
					Play.win_mgr.bonus_list.sel_modify = true;
				}
				
				if(status == 6) {
					Play.win_mgr.close(WinMgr.WINMGR_WIN_BONUS);
					status = 0;
					objfx_req = 0;
					sel_from = 0;
					
					// Cleared after opening so the queued window opens only once.
					if(win_open > 0) {
						Play.win_mgr.open(win_open);
						win_open = 0;
					}
				}
			}
		}
	}
}
