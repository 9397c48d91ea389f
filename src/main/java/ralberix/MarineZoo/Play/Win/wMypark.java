/*
 * Keeps the state of a park-summary window with three park tabs: the selected tab, the on-screen
 * object ids and the counts and rarity percentages shown for that park. exec runs on each call
 * with a positive order. A tab touch sets sel_modify, and the next call recomputes the figures
 * from the play manager and moves status to 1 or 3. Otherwise the call handles close and tab
 * touches, and at status 6 it closes the window and opens the window queued in win_open.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.LevelTable;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

public class wMypark {
	public static class SelectMyPark {
		protected int[] rare_pct = new int[5];
		protected int habi_cnt, habi_max, fish_cnt, fish_max, plant_cnt, plant_max, deco_cnt, deco_max;
		protected SelectMyPark() {
		}
		protected void clear() {
			habi_cnt = habi_max = fish_cnt = fish_max = plant_cnt = plant_max = deco_cnt = deco_max = 0;
			for (int i=0; i < 5; i++)
				rare_pct[i] = 0;
		}
	}
	
	protected static final int MYPARK_TAB_1		= 0;
	protected static final int MYPARK_TAB_2		= 1;
	protected static final int MYPARK_TAB_3		= 2;
	protected static final int MYPARK_TAB_MAX	= MYPARK_TAB_3+1;
	
	/* 전역변수 */
	public boolean sel_modify;
	public int sel_tab;
	public SelectMyPark sel_item = new SelectMyPark();
	
	public int status = 0;
	public int objfx_req;
	public int win_open;
	
	public int obj_bg, obj_scr, obj_icon, obj_icon_bg, obj_close, obj_cg, obj_habi_cnt, obj_habi_max, obj_fish_cnt, obj_fish_max, obj_plant_cnt, obj_plant_max, obj_deco_cnt, obj_deco_max;
	public int[] obj_tab = new int[MYPARK_TAB_MAX], obj_rare_pct = new int[5];
	
	public wMypark() {
		init();
	}

	/* 초기화 */
	public void init() {
		int i;

		sel_modify = false;
		sel_item.clear();
		status = 0;
		objfx_req = 0;
		win_open = 0;
		
		obj_bg = obj_scr = 0;
		obj_icon = obj_icon_bg = 0;
		obj_close = 0;
		for (i=0; i < MYPARK_TAB_MAX; i++)
			obj_tab[i] = 0;
		obj_cg = 0;
		obj_habi_cnt = obj_habi_max = 0;
		obj_fish_cnt = obj_fish_max = 0;
		obj_plant_cnt = obj_plant_max = 0;
		obj_deco_cnt = obj_deco_max = 0;
		for (i=0; i < 5; i++)
			obj_rare_pct[i] = 0;
	}
	
	/* 실행 */
	public void exec(Play.PlayData playData, int order, boolean touch, int objId) {
		
		// While the window manager reports a pending request for this status, the touched id is
		// cleared so no button reacts.
		if (Play.win_mgr.win_fnc.isReqStatus(status))
			objId = 0;

		if (order > 0) {
			int i;
			
			// With no level table for the current level the call does nothing, not even set
			// field_hold.
			LevelTable tbLevel = LevelTable.GetLevelTable(Play.play_mgr.getLevel());
			if (tbLevel == null)
				return;
			
			playData.field_hold = true;
			if (sel_modify) {
				int[] ctr = new int[5];
				int[] pct = new int[5];
				int total = 0, rest = 0;
				
				int valobj = 0;
				ObjectAct[] objActiveTemp = new ObjectAct[256];
				ObjectTable tbObject;
				// Park numbers passed to play_mgr are one-based, so tab 0 is park 1. The 256-slot
				// buffer bounds how many objects add to the fish capacity.
				valobj = Play.play_mgr.getObjectInPark(sel_tab+1, objActiveTemp, objActiveTemp.length);
				int sum_capacity = 0;
				for (i=0; i < valobj; i++) {
					tbObject = Table.GetObjectTable(objActiveTemp[i].otidx);
					if (tbObject == null)
						continue;
					sum_capacity += tbObject.capacity;
				}
				
				for (i=0; i < 5; i++) {
					ctr[i] = Play.play_mgr.GetParkFishCtr(sel_tab+1, i+1, 0);
					total += ctr[i];
				}
				// integer percentages; accumulated remainders are carried into later entries
				for (i=0; i < 5; i++) {
					// With no fish every entry stays zero, which avoids dividing by zero.
					if (total == 0) {
						pct[i] = 0;
						rest += 0;
					} else {
						pct[i] = (ctr[i] * 100) / total;
						rest += (ctr[i] * 100) % total;
						// Example with counts 1,1,1,0,0 and total 3: 33 with rest 1, then 33 with
						// rest 2, then 33 plus 1 with rest 0, giving 34 and a sum of 100.
						if (rest/total > 0) {
							pct[i] += rest/total;
							rest = rest % total;
						}
					}
				}
				
				// Habitat, plant and decoration maxima come from the level table, while the fish
				// maximum is the summed object capacity.
				sel_item.habi_cnt = Play.play_mgr.GetParkObjectCtr(sel_tab+1, 1, 0);
				sel_item.habi_max = tbLevel.habi_max;
				sel_item.fish_cnt = total;
				sel_item.fish_max = sum_capacity;
				sel_item.plant_cnt = Play.play_mgr.GetParkObjectCtr(sel_tab+1, 2, 0);
				sel_item.plant_max = tbLevel.plant_max;
				sel_item.deco_cnt = Play.play_mgr.GetParkObjectCtr(sel_tab+1, 6, 0);
				sel_item.deco_max = tbLevel.deco_max;
				for (i=0; i < 5; i++)
					sel_item.rare_pct[i] = pct[i];

				// Clearing the flag limits the recompute to one call per tab selection.
				sel_modify = false;
				
				if (status == 0) {
					status = 1;
					objfx_req = 0;
				} else status = 3;
			} else {
				// An id of 0 means the object is unset, so it never matches.
				if ((obj_close != 0) && (objId == obj_close)) {
					status = 5;
					objfx_req = obj_close;
				}
				for (i=0; i < MYPARK_TAB_MAX; i++) {
					if ((obj_tab[i] != 0) && (objId == obj_tab[i])) {
						// Tabs at or beyond the valid park count ignore touches.
						if (i < Play.play_mgr.getValidParkCtr()) {
							objfx_req	= obj_tab[i];
							sel_tab		= i;
							sel_modify	= true;
						}
					}
				}
				if (status == 6) {
					Play.win_mgr.close(WinMgr.WINMGR_WIN_MYPARK);
					status = 0;
					objfx_req = 0;
					if (win_open > 0) {
						Play.win_mgr.open(win_open);
						win_open = 0;
					}
				}
			}
		}
	}
}
