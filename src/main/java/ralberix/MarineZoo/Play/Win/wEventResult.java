/*
 * Holds the event result window's state; exec turns the event status table into reward entries and
 * reacts to taps on them. Setting sel_modify makes the next exec rebuild sel_item from the table
 * and move status to 1 on first open, or to 3 otherwise. A tap on a fish or object entry, the
 * close button or the next button moves status to 5 and records the target in objfx_req, and may
 * queue another window in win_open. When status reaches 6, exec closes this window and opens the
 * queued one.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.FishTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

public class wEventResult
{
	protected static final int EVENT_RESULT_ITEM_NONE = 0;
	
	protected static final int EVENT_RESULT_ITEM_AP = 1;
	protected static final int EVENT_RESULT_ITEM_EXP = 2;
	protected static final int EVENT_RESULT_ITEM_FISH = 3;
	protected static final int EVENT_RESULT_ITEM_OBJECT = 4;
	
	protected static final int EVENT_RESULT_TYPE_NONE = 0;
	
	protected static final int EVENT_RESULT_ITEM_MAX = 16;
	
	/**
	 * One reward slot. what is one of the EVENT_RESULT_ITEM_* kinds, idx is the table index for
	 * fish and objects, rare is the fish rarity and flag is a storage flag read for the item.
	 */
	public static class SelectEventResult
	{
		protected int what;
		protected int idx;
		protected int rare;
		protected int flag;
		
		protected SelectEventResult()
		{
			
		}
		protected void clear()
		{
			what = 0;
			idx = 0;
			rare = 0;
			flag = 0;
		}
	}
	public SelectEventResult sel_item[] = new SelectEventResult[EVENT_RESULT_ITEM_MAX];
	
	public boolean sel_modify;
	public int sel_from;
	public int sel_type;
	
	public int sel_count;
	
	public int status = 0;
	public int objfx_req;
	
	public int win_open;
	
	public int obj_bg;
	public int obj_scr;
	public int obj_icon;
	public int obj_icon_bg;
	public int obj_close;
	public int obj_title;
	public int obj_item[] = new int[EVENT_RESULT_ITEM_MAX];
	public int obj_item_flag[] = new int[EVENT_RESULT_ITEM_MAX];
	public int obj_next;
	
	
	public wEventResult()
	{
		for (int _ictr = 0; _ictr < EVENT_RESULT_ITEM_MAX; _ictr++) { sel_item[_ictr] = new SelectEventResult(); }
		
		// init must run after the slots are created, since it calls clear on each one.
		init();
	}
	
	public void init()
	{
		sel_modify = false;
		sel_from = 0;
		sel_type = 0;
		
		for (int _ictr = 0; _ictr < EVENT_RESULT_ITEM_MAX; _ictr++)
		{
			sel_item[_ictr].clear();
		}
		sel_count = 0;
		
		status = 0;
		objfx_req = 0;
		
		win_open = 0;
		
		obj_bg = 0;
		obj_scr = 0;
		obj_icon = 0;
		obj_icon_bg = 0;
		
		obj_close = 0;
		obj_title = 0;
		
		
		for (int _ictr = 0; _ictr < EVENT_RESULT_ITEM_MAX; _ictr++)
		{
			obj_item[_ictr] = 0;
			obj_item_flag[_ictr] = 0;
		}
		
		obj_next = 0;
	}
	
	public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap)
	{
		Table.EventStatusTable _est = Table.GetEventStatusTable();
		if (_est == null) { return; }
		
		// While the window manager reports a request for the current status, the tap is dropped
		// for this frame.
		if (Play.win_mgr.win_fnc.isReqStatus(status)) { obj_tap = 0; }
		if (order > 0)
		{
			pd.field_hold = true;
			
			if (sel_modify)
			{
				sel_count = 0;
				// Each slot mirrors the table slot of the same index, and sel_count counts only
				// recognised kinds, so gaps can occur. For example, result_what {AP, NONE, FISH}
				// fills slots 0 and 2, with sel_count 2.
				for (int _ictr = 0; _ictr < EVENT_RESULT_ITEM_MAX; _ictr++)
				{
					switch (_est.result_what[_ictr])
					{
					case EVENT_RESULT_ITEM_AP:
						sel_item[_ictr].what = EVENT_RESULT_ITEM_AP;
						sel_item[_ictr].idx = 0;
						sel_item[_ictr].rare = 0;
						sel_item[_ictr].flag = 0;
						sel_count++;
						break;
					case EVENT_RESULT_ITEM_EXP:
						sel_item[_ictr].what = EVENT_RESULT_ITEM_EXP;
						sel_item[_ictr].idx = 0;
						sel_item[_ictr].rare = 0;
						sel_item[_ictr].flag = 0;
						sel_count++;
						break;
					case EVENT_RESULT_ITEM_FISH:
						{FishTable _ft = Table.GetFishTable(_est.result_idx[_ictr]);
						// Rarity falls back to 1 when the fish table has no row for the index.
						int _rare = 1;
						if (_ft != null) { _rare = _ft.rare; }
						
						sel_item[_ictr].what = EVENT_RESULT_ITEM_FISH;
						sel_item[_ictr].idx = _est.result_idx[_ictr];
						sel_item[_ictr].flag = Play.play_mgr.storage.getItemFlgInt(1, sel_item[_ictr].idx, 1);
						sel_item[_ictr].rare = _rare;
						sel_count++;
						}break;
					case EVENT_RESULT_ITEM_OBJECT:
						sel_item[_ictr].what = EVENT_RESULT_ITEM_OBJECT;
						sel_item[_ictr].idx = _est.result_idx[_ictr];
						sel_item[_ictr].flag = Play.play_mgr.storage.getItemFlgInt(10, sel_item[_ictr].idx, 1);
						sel_item[_ictr].rare = 0;
						sel_count++;
						break;
					}
				}
				
				sel_modify = false;
				
				// The first rebuild opens the window, as status 1 with no tap target. A rebuild
				// while the window is already open goes to status 3 and keeps objfx_req. The
				// return skips tap handling for this frame.
				if (status == 0)
				{
					status = 1;
					objfx_req = 0;
				}
				else
				{
					status = 3;
				}
				return;
			}
			
			
			for(int _ictr = 0; _ictr < EVENT_RESULT_ITEM_MAX; _ictr++)
			{
				SelectEventResult _item = sel_item[_ictr];
				if (obj_item[_ictr] != 0)
				{
					if (obj_tap == obj_item[_ictr])
					{
						// Only fish and object entries react; AP and EXP taps do nothing. The item
						// window is primed with sel_from 30 plus the type and index, and is opened
						// once status reaches 6.
						if (_item.what == EVENT_RESULT_ITEM_FISH || _item.what == EVENT_RESULT_ITEM_OBJECT)
						{
							status = 5;
							objfx_req = obj_item[_ictr];
							win_open = WinMgr.WINMGR_WIN_ITEM;
							Play.win_mgr.item.sel_from = 30;
							Play.win_mgr.item.sel_modify = true;
							if (_item.what == EVENT_RESULT_ITEM_FISH) { Play.win_mgr.item.sel_type = 2; Play.win_mgr.item.sel_ftidx = _item.idx; }
							if (_item.what == EVENT_RESULT_ITEM_OBJECT) { Play.win_mgr.item.sel_type = 1; Play.win_mgr.item.sel_otidx = _item.idx; }
						}
					}
				}
			}
			
			if (obj_close != 0)
			{
				// Close queues no window, so at status 6 this window only closes.
				if (obj_tap == obj_close)
				{
					status = 5;
					objfx_req = obj_close;
				}
			}
			
			if (obj_next != 0)
			{
				if (obj_tap == obj_next)
				{
					status = 5;
					objfx_req = obj_next;
					win_open = WinMgr.WINMGR_WIN_EVENT_TOP;
					Play.win_mgr.event_top.sel_modify = true;
					// The event top window is told which event to show through the table's idx.
					Play.win_mgr.event_top.sel_type = _est.idx;
				}
			}
			
			if (status == 6)
			{
				Play.win_mgr.close(WinMgr.WINMGR_WIN_EVENT_RESULT);
				status = 0;
				objfx_req = 0;
				sel_from = 0;
				// Closing and resetting happen once at status 6. The queued window is opened and
				// win_open is cleared, so it is not reopened on a later frame.
				if (win_open > 0)
				{
					Play.win_mgr.open(win_open);
					win_open = 0;
					return;
				}
				
				// 動作無し
			}
		}
	}
}
