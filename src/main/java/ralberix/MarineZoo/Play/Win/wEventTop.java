/*
 * Holds the event top window's state and, each frame, turns taps and dialog outcomes into a window
 * status. A sel_modify request loads the table row for sel_type and resets stored progress if the
 * event number changed. It also derives a level from the clear count. A start tap opens the event
 * dialog, whose choice either spends AP, reports an AP shortage, or asks to confirm a paid start.
 * Leaving sets status 5 and stores the next window in win_open; once status is 6, the window
 * closes and win_open is opened.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

public class wEventTop
{
	/**
	 * Values for sel_type, which keys the event table and the play manager's per-event data.
	 */
	protected static final int			EVENT_TOP_TYPE_NONE = 0;
	protected static final int			EVENT_TOP_TYPE_1 = 1;
	protected static final int			EVENT_TOP_TYPE_2 = 2;
	protected static final int			EVENT_TOP_TYPE_3 = 3;

	/**
	 * Selected event data, filled only when a sel_modify request is handled.
	 */
	public SelectEventTop			sel_item;

	/**
	 * Set by callers so that exec reloads the event data and opens or refreshes the window on its
	 * next run.
	 */
	public boolean					sel_modify;
	public int						sel_from;
	public int						sel_type;

	/**
	 * 0 after init or close, 1 open requested, 3 refresh, 5 leaving; exec finishes the close when
	 * it finds 6.
	 */
	public int						status;
	public int						objfx_req;
	/**
	 * Window to open after this one closes. 0 means none, and it is cleared after use so it opens
	 * only once.
	 */
	public int						win_open;

	public int						obj_bg, obj_scr;
	public int						obj_icon;
	public int						obj_icon_bg;
	public int						obj_close;
	public int						obj_info1;
	public int						obj_image;
	public int						obj_date;
	public int						obj_clear;
	public int						obj_glv;
	public int						obj_fish_ic;
	public int						obj_object_ic;
	public int						obj_lineup;
	public int						obj_start;

//--------------------------------------------------------------------------------------
//
//	イベント情報
//
//--------------------------------------------------------------------------------------
	public static class SelectEventTop
	{
		protected Table.EventTable		t;
		/**
		 * 1 to 3 once exec has set it, 0 after clear.
		 */
		protected int					event_lv;
		protected int					clear_cnt;

		protected SelectEventTop()
		{
		}

		protected void clear()
		{
			t = null;
			event_lv = 0;
			clear_cnt = 0;
		}
	}

//--------------------------------------------------------------------------------------
//
//	コンストラクタ
//
//--------------------------------------------------------------------------------------
	public wEventTop()
	{
		sel_item = new SelectEventTop();

		init();
	}

//--------------------------------------------------------------------------------------
//
//	イニシャライザ
//
//--------------------------------------------------------------------------------------
	public void init()
	{
		sel_modify = false;
		sel_from = 0;
		sel_type = EVENT_TOP_TYPE_NONE;
		sel_item.clear();

		status = 0;
		objfx_req = 0;
		win_open = 0;
		obj_bg = obj_scr = 0;
		obj_icon = 0;
		obj_icon_bg = 0;
		obj_close = 0;
		obj_info1 = 0;
		obj_image = 0;
		obj_date = 0;
		obj_clear = 0;
		obj_glv = 0;
		obj_fish_ic = 0;
		obj_object_ic = 0;
		obj_lineup = 0;
		obj_start = 0;
	}

//--------------------------------------------------------------------------------------
//
//	実行処理
//
//--------------------------------------------------------------------------------------
	public void exec( Play.PlayData pd, int order, boolean focus, int obj_tap )
	{
		// If there is no table row for sel_type, nothing else runs, not even input or the status 6
		// close.
		Table.EventTable _et = Table.GetEventTable(sel_type);
		if( _et == null )
		{
			return;
		}

		// While isReqStatus holds for the current status, the tap is dropped so no button below
		// reacts.
		if( Play.win_mgr.win_fnc.isReqStatus(status) )
			obj_tap = 0;

		if( order <= 0 )
		{
			return;
		}
		pd.field_hold = true;

		if( sel_modify )
		{
			// A different stored event number is replaced and its clear count reset to 0, so a new
			// event starts at level 1.
			if( Play.play_mgr.getEventNo(sel_type) != _et.no )
			{
				Play.play_mgr.setEventNo(sel_type, _et.no);
				Play.play_mgr.setEventClear(sel_type, 0);
			}
			sel_item.t = _et;
			// The count is capped at 99. 0 to 20 clears give level 1, 21 to 50 give level 2, and
			// 51 or more give level 3; for example, 30 clears give level 2.
			sel_item.clear_cnt = Math.min(Play.play_mgr.getEventClear(sel_type), 99);
			if( 51 <= sel_item.clear_cnt )
				sel_item.event_lv = 3;
			else if( 21 <= sel_item.clear_cnt )
				sel_item.event_lv = 2;
			else
				sel_item.event_lv = 1;
			sel_modify = false;
			// The first request opens the window (status 1), and a later one refreshes it (status
			// 3).
			if( status == 0 )
			{
				status = 1;
				objfx_req = 0;
			}
			else
				status = 3;
		}
		else
		{
		//	メッセージダイアログ・終了
		//	-------------------------------------------------------------------------
			if( obj_close != 0 && obj_tap == obj_close )
			{
				status = 5;
				objfx_req = obj_close;
			}

		//	メッセージダイアログ・説明
		//	-------------------------------------------------------------------------
			if( obj_info1 != 0 && obj_tap == obj_info1 )
			{
				Play.win_mgr.win_fnc.anmDecisionTarget(obj_info1);
				Global.AlibLauncherView(1);
			}

		//	スタート
		//	-------------------------------------------------------------------------
			if( obj_start != 0 )
			{
			//	AP不足 No
			//	---------------------------------------------------------------------
				if( Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 1 )
				{
					// One else-if chain runs here. A yes/no result (39) is handled before an event
					// dialog result (29), and both before a fresh start tap. sel_flag 1 is the AP
					// shortage notice, whose answer is only acknowledged.
					Play.win_mgr.resetStat(39);
				}
			//	AP不足 Yes
			//	---------------------------------------------------------------------
				else if( Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 2 )
				{
					// A yes answer closes this window and queues the shop window on tab 1 with
					// sel_from 27.
					if( Play.win_mgr.yesno.result == 1 )
					{
						status = 5;
						objfx_req = 0;
						win_open = WinMgr.WINMGR_WIN_SHOP_T;
						Play.win_mgr.shop_t.sel_from = 27;
						Play.win_mgr.shop_t.sel_modify = true;
						Play.win_mgr.shop_t.sel_tab = 1;
						Play.win_mgr.shop_t.sel_flic_move = 0;
						Play.win_mgr.shop_t.sel_scroll = 0;
					}
					Play.win_mgr.resetStat(39);
				}
			//	課金確認
			//	---------------------------------------------------------------------
				else if( Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 3 )
				{
					// A confirmed payment starts the event with the course picked in the event
					// dialog. It logs report 32, the same as an AP start.
					if( Play.win_mgr.yesno.result == 1 )
					{
						Play.play_mgr.StartEvent(sel_type, Play.win_mgr.event_dlg.result);
						Table.alib_report(Play.play_mgr.getAbsoluteTime(), 32, _et.no, Play.win_mgr.event_dlg.result, -1);
						status = 5;
						objfx_req = obj_start;
						win_open = WinMgr.WINMGR_WIN_EVENT;
						Play.win_mgr.event.sel_modify = true;
					}
					Play.win_mgr.resetStat(39);
				}
			//	イベントダイアログの選択結果
			//	---------------------------------------------------------------------
				else if( Play.win_mgr.checkLast(29) && Play.win_mgr.event_dlg.sel_flag == 1 )
				{
					if( Play.win_mgr.event_dlg.result > 0 )
					{
						// The cost column is the level minus one, clamped at 0 so a cleared level
						// still reads column 0. For example, level 2 reads column 1.
						int sel_item_event_lv = sel_item.event_lv - 1;
						if( sel_item_event_lv < 0 )
							sel_item_event_lv = 0;
						boolean pay = false;
						// Choices 1 and 2 spend AP from cost rows 0 and 1; with too little AP, the
						// shortage notice opens and nothing is charged. Choice 3 opens a paid
						// confirmation priced from row 2 (sel_flag 3).
						if( Play.win_mgr.event_dlg.result == 1 )
						{
							if( Play.play_mgr.getAp() < _et.cost[0][sel_item_event_lv] )
							{
								Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
								Play.win_mgr.yesno.sel_modify = true;
								Play.win_mgr.yesno.sel_type = 1;
								Play.win_mgr.yesno.sel_flag = 1;
								Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(0));
							}
							else
							{
								Play.play_mgr.addAp(-_et.cost[0][sel_item_event_lv]);
								pay = true;
							}
						}
						else if( Play.win_mgr.event_dlg.result == 2 )
						{
							if( Play.play_mgr.getAp() < _et.cost[1][sel_item_event_lv] )
							{
								Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
								Play.win_mgr.yesno.sel_modify = true;
								Play.win_mgr.yesno.sel_type = 1;
								Play.win_mgr.yesno.sel_flag = 1;
								Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(0));
							}
							else
							{
								Play.play_mgr.addAp(-_et.cost[1][sel_item_event_lv]);
								pay = true;
							}
						}
						else if( Play.win_mgr.event_dlg.result == 3 )
						{
							Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
							Play.win_mgr.yesno.sel_modify = true;
							Play.win_mgr.yesno.sel_type = 2;
							Play.win_mgr.yesno.sel_flag = 3;
							Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(58));
							Play.win_mgr.yesno.sel_text2 = String.format("%s", Table.GetTextTable(59));
							Play.win_mgr.yesno.pay_item_id = String.format("event_vehicle");
							Play.win_mgr.yesno.pay_item_name = String.format("%s", Table.GetTextTable(47));
							Play.win_mgr.yesno.pay_item_desc = String.format("%s", Table.GetTextTable(48));
							Play.win_mgr.yesno.pay_price = _et.cost[2][sel_item_event_lv];
							Play.win_mgr.yesno.pay_quantity = 1;
							Play.win_mgr.yesno.pay_opt_msg = String.format("%s", "");
							Play.win_mgr.yesno.pay_image_url = String.format("%s%s%s", "http://assets.example/contents/", Play.win_mgr.yesno.pay_item_id, ".png");
							Play.win_mgr.yesno.pay_cb_url = String.format("%s", "");
						}
						// pay is true only after AP was deducted, so the event starts now. For the
						// other paths, the start waits for the yes/no answer.
						if( pay == true )
						{
							status = 5;
							objfx_req = obj_start;
							Play.play_mgr.StartEvent(sel_type, Play.win_mgr.event_dlg.result);
							Table.alib_report(Play.play_mgr.getAbsoluteTime(), 32, _et.no, Play.win_mgr.event_dlg.result, -1);
							win_open = WinMgr.WINMGR_WIN_EVENT;
							Play.win_mgr.event.sel_modify = true;
						}
					}
					Play.win_mgr.resetStat(29);
				}
			//	スタートボタン押下
			//	---------------------------------------------------------------------
				else if( obj_tap == obj_start && Play.win_mgr.event_dlg.sel_flag == 0 )
				{
					// A suspended event skips the dialog and returns straight to the event window.
					if( Play.play_mgr.IsEventSuspend() )
					{
						status = 5;
						objfx_req = obj_start;
						win_open = WinMgr.WINMGR_WIN_EVENT;
						Play.win_mgr.event.sel_modify = true;
					}
					else
					{
					//	メニュー登場
					//	-----------------------------------------------------------------
						Play.win_mgr.win_fnc.anmDecisionTarget(obj_start);
						// The sel_flag 1 set here is what the dialog-29 branch above waits for.
						// The opening is logged as report 31.
						Play.win_mgr.open(WinMgr.WINMGR_WIN_EVENT_DLG);
						Play.win_mgr.event_dlg.sel_modify = true;
						Play.win_mgr.event_dlg.sel_type = 1;
						Play.win_mgr.event_dlg.sel_param = sel_type;
						Play.win_mgr.event_dlg.sel_flag = 1;

						Table.alib_report(Play.play_mgr.getAbsoluteTime(), 31, _et.no, -1, -1);
					}
				}
			}

		//	勢ぞろい
		//	-------------------------------------------------------------------------
			if( obj_lineup != 0 && obj_tap == obj_lineup )
			{
				// Levels 1, 2 and 3 map to list types 4, 5 and 6. Level 0 leaves the list's type
				// unchanged.
				pd.field_object_hold = true;
				status = 5;
				objfx_req = obj_lineup;
				win_open = WinMgr.WINMGR_WIN_GACHA_LIST;
				Play.win_mgr.gacha_list.sel_from = 27;
				Play.win_mgr.gacha_list.sel_modify = true;
				switch( sel_item.event_lv )
				{
				case 1:
					Play.win_mgr.gacha_list.sel_type = 4;
					break;

				case 2:
					Play.win_mgr.gacha_list.sel_type = 5;
					break;

				case 3:
					Play.win_mgr.gacha_list.sel_type = 6;
					break;
				}
			}

			// Status 6 is checked only in frames without a sel_modify request. This window closes
			// and resets before win_open is opened and cleared.
			if( status == 6 )
			{
				Play.win_mgr.close(WinMgr.WINMGR_WIN_EVENT_TOP);
				status = 0;
				objfx_req = 0;
				sel_from = 0;

				if( win_open > 0 )
				{
					Play.win_mgr.open(win_open);
					win_open = 0;
				}
			}
		}
	}
}
