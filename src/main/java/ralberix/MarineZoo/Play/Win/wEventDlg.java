/*
 * Shows a choice dialog for an event. A caller sets sel_type, sel_param (an event index) and
 * sel_flag, then sets sel_modify; exec fills sel_item with item IDs and costs chosen from the
 * event's clear count. A vehicle dialog lists three choices from et.cost, while a repair dialog or
 * any other type lists two: AP and jewel costs. Tapping a choice sets result to its 1-based
 * position and status 5, while the close button leaves result at 0. At status 6 the dialog closes
 * and opens win_open if set.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

//
//	イベント選択ダイアログ画面
//
public class wEventDlg {

	//	状態系
	public boolean				sel_modify;			//	選択状態変更
	public int					sel_from;			//	遷移元の画面ID
	public int					sel_type;			//	ダイアログの種類（乗り物or修理）
	public int					sel_param;			//	選択イベントＩＤ
	public int					sel_flag;			//	ダイアログの状態
	public int					result;				//	選択結果（選んだ項目の番号、１から）

	//	選択アイテム
	public static class SelectEventDlg {
		/**
		 * Fields hold one choice: the event index, a 1-based item ID and the cost shown for it;
		 * init clears them in place rather than reallocating.
		 */
		protected int				event_type;			//	イベントＩＤ
		protected int				item_id;			//	項目ID
		protected int				cost_count;			//	消費数
		protected SelectEventDlg(){}
		protected void clear(){
			this.event_type = 0;
			this.item_id = 0;
			this.cost_count = 0;
		}
	}
	protected static final int		EVENT_DLG_ITEM_MAX = 3;
	public SelectEventDlg[]			sel_item = new SelectEventDlg[EVENT_DLG_ITEM_MAX];
	public int						sel_count;

	//	ダイアログの種類
	public static final int			EVENT_DLG_TYPE_NONE		= 0;		//	種類問わず
	public static final int			EVENT_DLG_TYPE_VEHICLE	= 1;		//	乗り物
	public static final int			EVENT_DLG_TYPE_TROUBLE	= 2;		//	修理

	//	画面状態系
	public int					status = 0;				//	画面ステータス
	public int					objfx_req;				//	戻る等が指定された時にタップ演出を行うエフェクトのID
	public int					win_open;				//	次に開く画面

	public int					obj_bg;					//	背景
	public int					obj_scr;				//	リスト
	public int					obj_icon;				//	左部分のアイコン
	public int					obj_icon_bg;			//	アイコン領域の背景
	public int					obj_close_r;			//	閉じるボタン
	public int[]				obj_item = new int[EVENT_DLG_ITEM_MAX];		//	項目
	public int[]				obj_item_cost =new int[EVENT_DLG_ITEM_MAX];	//	項目のコスト
	public int					obj_caption;			//	タイトル文字列

	public wEventDlg()
	{
		// The three entries are allocated before init runs, because init calls clear() on each of
		// them.
		for(int i1=0; i1<EVENT_DLG_ITEM_MAX; i1++)
			this.sel_item[i1] = new SelectEventDlg();
		init();
	}

	public void init()
	{
		this.sel_modify = false;
		this.sel_from = 0;
		this.sel_type = EVENT_DLG_TYPE_NONE;
		this.sel_param = 0;
		// EVENT_DLG_TYPE_NONE is 0, and wEvent opens a new repair dialog only while sel_flag is 0.
		this.sel_flag = EVENT_DLG_TYPE_NONE;
		this.result = 0;
		for(int i1=0; i1<EVENT_DLG_ITEM_MAX; i1++)
			this.sel_item[i1].clear();
		this.sel_count = 0;

		this.status = 0;
		this.objfx_req = 0;
		this.win_open = 0;

		this.obj_bg = 0;
		this.obj_scr = 0;
		this.obj_icon = 0;
		this.obj_icon_bg = 0;
		this.obj_close_r = 0;
		for(int i1=0; i1<EVENT_DLG_ITEM_MAX; i1++) {
			this.obj_item[i1] = 0;
			this.obj_item_cost[i1] = 0;
		}
		this.obj_caption = 0;
	}
	public void exec(Play.PlayData pd, int order, boolean drag, int id)
	{
		// sel_param must name an existing event, or exec returns without handling input.
		Table.EventTable et = Table.GetEventTable(this.sel_param);
		if(et == null) return;

		if(Play.win_mgr.win_fnc.isReqStatus(this.status))
		{
			id = 0;
		}

		//	情報更新
		if(order > 0)
		{
			pd.field_hold = true;
			if(this.sel_modify)
			{
				//	選択状態が変更された
				switch(this.sel_type)
				{
				//	乗り物
				case EVENT_DLG_TYPE_VEHICLE:
					// Vehicle dialogs always fill all three entries, with item IDs 1 to 3.
					this.sel_item[0].event_type = this.sel_param;
					this.sel_item[0].item_id = 1;
					this.sel_item[1].event_type = this.sel_param;
					this.sel_item[1].item_id = 2;
					this.sel_item[2].event_type = this.sel_param;
					this.sel_item[2].item_id = 3;
					this.sel_count = EVENT_DLG_ITEM_MAX;

					//	クリア回数に応じたコスト
					if(51 <= Play.play_mgr.getEventClear(this.sel_param) + 0)
					{
						// The second index picks the cost column by clear count; for example, 25
						// clears gives column 1.
						this.sel_item[0].cost_count = et.cost[0][2];
						this.sel_item[1].cost_count = et.cost[1][2];
						this.sel_item[2].cost_count = et.cost[2][2];
					}else
					if(21 <= Play.play_mgr.getEventClear(this.sel_param) + 0)
					{
						this.sel_item[0].cost_count = et.cost[0][1];
						this.sel_item[1].cost_count = et.cost[1][1];
						this.sel_item[2].cost_count = et.cost[2][1];
					}else
					{
						this.sel_item[0].cost_count = et.cost[0][0];
						this.sel_item[1].cost_count = et.cost[1][0];
						this.sel_item[2].cost_count = et.cost[2][0];
					}
					break;
				//	修理
				case EVENT_DLG_TYPE_TROUBLE:
				default:
					// Repair and unknown types fill two entries, using the same clear thresholds
					// as wEvent, so the AP and jewel costs shown match what wEvent charges.
					this.sel_item[0].event_type = this.sel_param;
					this.sel_item[0].item_id = 1;
					this.sel_item[1].event_type = this.sel_param;
					this.sel_item[1].item_id = 2;
					this.sel_count = 2;
					//	修理情報
					if(51 <= Play.play_mgr.getEventClear(this.sel_param) + 0)
					{
						this.sel_item[0].cost_count = et.repair_ap[2];
						this.sel_item[1].cost_count = et.repair_gem[2];
					}else
					if(21 <= Play.play_mgr.getEventClear(this.sel_param) + 0)
					{
						this.sel_item[0].cost_count = et.repair_ap[1];
						this.sel_item[1].cost_count = et.repair_gem[1];
					}else
					{
						this.sel_item[0].cost_count = et.repair_ap[0];
						this.sel_item[1].cost_count = et.repair_gem[0];
					}
					break;
				}
				// Clearing result keeps an earlier choice from being read as an answer to this
				// dialog.
				this.result = 0;
				this.sel_modify = false;
				if(this.status == 0)
				{
					this.status = 1;
					this.objfx_req = 0;
				}else
				{
					this.status = 3;
				}
			}else
			{
				//	項目の処理

				if(this.obj_close_r != 0 && id == this.obj_close_r)
				{
					//	閉じるボタンがタップされた(ステータス：完了用演出に決定)
					this.status = 5;
					this.objfx_req = this.obj_close_r;
				}
				// A slot whose object ID is 0 never matches a tap.
				for(int i1=0; i1<EVENT_DLG_ITEM_MAX; i1++)
				{
					if(this.obj_item[i1] != 0 && id == this.obj_item[i1])
					{
						//	アイテムがタップされた(ステータス：完了用演出に決定)
						this.status = 5;
						this.objfx_req = this.obj_item[i1];
						// For example, tapping the second item gives result 2, which wEvent treats
						// as a jewel repair.
						this.result = i1 + 1;	//	１～指定
					}
				}

				//	メイン画面を閉じる場合の処理（ステータス６で遷移）
				if(this.status == 6)
				{
					// Closes the dialog and resets its transition fields, then opens any window
					// queued in win_open.
					Play.win_mgr.close(WinMgr.WINMGR_WIN_EVENT_DLG);
					this.status = 0;
					this.objfx_req = 0;
					this.sel_from = 0;
					//	次に開く画面がある場合
					if(0 < this.win_open)
					{
						Play.win_mgr.open(this.win_open);
						this.win_open = 0;
					}
				}
			}
		}
	}
}
