/*
 * Keeps the state of a 4 by 7 login bonus grid and steps a status value that a subclass acts on.
 * When sel_modify is set, exec refills every slot from the gacha list table row for the month of
 * the last login bonus time, marks each slot against the login bonus count, and moves status to 1
 * (first open) or 3 (refresh). A tap on the close handle or an item handle sets status 5 with that
 * handle in objfx_req. An item tap also fills the bonus window's selection fields and records that
 * window to open next. Once status reaches 6, exec closes this window and opens the recorded one.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

public class wBonusList {

	protected static final int BONUS_LIST_ITEM_DISP_ROW = 4;
	protected static final int BONUS_LIST_ITEM_DISP_COL = 7;
	/**
	 * 4 rows times 7 columns gives 28 slots, which sizes the entry array and both handle arrays.
	 */
	protected static final int BONUS_LIST_ITEM_DISP_MAX = BONUS_LIST_ITEM_DISP_ROW * BONUS_LIST_ITEM_DISP_COL;
	
	/**
	 * One grid slot: what picks the icon kind when drawn, idx the number within that kind, and
	 * stat is 0, 1 or 2 from the login bonus count.
	 */
	public static class BONUS_LIST_ITEM 
	{
		protected int what;
		protected int idx;
		protected int stat;
		public void clear()
		{
			what = 0;
			idx = 0;
			stat = 0;
		}
		public BONUS_LIST_ITEM()
		{
			clear();
		}
	}

	// ＊選択情報＊
	public boolean sel_modify;	// 選択情報の変更要求を行う場合はtrueにする  ---------【自動制御】
	public int sel_from;				// この画面がどこから呼び出されたのかを指定

	// ＊ボーナスリスト＊
	BONUS_LIST_ITEM[] sel_item = new BONUS_LIST_ITEM[BONUS_LIST_ITEM_DISP_MAX];		// アイテム
	

	// ＊内部変数＊
	public int status;								// 処理ステータス  ---------【自動制御】
	public int objfx_req;							// ターゲットオブジェクトのハンドル  ---------【自動制御】
	public int win_open;							// 開くウィンドウ番号  ---------【自動制御】

	// ＊オブジェクトハンドル＊
	public int obj_bg;								// 背景ハンドル  ---------【自動制御】
	public int obj_scr;								// スクリーンハンドル  ---------【自動制御】
	public int obj_base;							// ベースハンドル  ---------【自動制御】
	public int obj_close;							// クローズハンドル  ---------【自動制御】
	public int obj_date;							// 日付ハンドル  ---------【自動制御】
	public int obj_title;							// タイトルハンドル  ---------【自動制御】
	public int obj_item[] = new int[BONUS_LIST_ITEM_DISP_MAX];				// アイテムハンドル  ---------【自動制御】
	public int obj_item_mark[] = new int[BONUS_LIST_ITEM_DISP_MAX];			// アイテム印ハンドル  ---------【自動制御】
	
	/**
	 * Entries must exist before init runs, because init calls clear on each one.
	 */
	public wBonusList()
	{
		int ictr;
		for( ictr = 0; ictr < sel_item.length ; ictr++ ) {
			sel_item[ictr] = new BONUS_LIST_ITEM();
		}
		init();
	}
	
	public void init()
	{
		int ictr;

		sel_modify = false;
		sel_from = 0;
		for( ictr = 0 ; ictr < sel_item.length ; ictr++ ) {
			sel_item[ictr].clear();
		}

		status = 0;
		objfx_req = 0;
		win_open = 0;

		obj_bg = 0;
		obj_scr = 0;
		obj_base = 0;
		obj_close = 0;
		obj_date = 0;
		obj_title = 0;		
		for( ictr = 0 ; ictr < BONUS_LIST_ITEM_DISP_MAX ; ictr++ ) {
			obj_item[ictr] = 0;
			obj_item_mark[ictr] = 0;
		}		
	}
	
	public void exec( Play.PlayData pd, int order, boolean focus, int obj_tap )
	{
		// While the window manager's status check reports true for the current status, the tap is
		// dropped for this call.
		if( Play.win_mgr.win_fnc.isReqStatus( status ) ) {
			obj_tap = 0;
		}

		// ＊画面制御＊
		if( order <= 0 ) {
			return;		// 手前に他の画面がある場合は操作しない
		}
		// Set only when this window is frontmost, since the order check above returns first
		// otherwise.
		pd.field_hold = true;

		// ＊選択処理＊
		if( sel_modify ) {
			int i;
			// 選択情報を変更
			for( i = 0 ; i < sel_item.length ; i++ ) {
				sel_item[i].clear();
			}
			{
				Table.GachaListTable gachaList = Table.GetGachaListTable();
				if( gachaList != null ) {
					// 月は最終ログインボーナス獲得時刻から取得する
					double now = Play.play_mgr.getAbsoluteTime();
					double last = Play.play_mgr.getLoginBonusTime();
					java.util.Date ndate = Table.alib_get_ymd( now );
					java.util.Date ldate = Table.alib_get_ymd( last );
					java.util.Calendar nCal = java.util.Calendar.getInstance();
					java.util.Calendar lCal = java.util.Calendar.getInstance();
					nCal.setTime( ndate );
					lCal.setTime( ldate );
					int nyear = nCal.get( java.util.Calendar.YEAR );
					int lyear = lCal.get( java.util.Calendar.YEAR );
					// Calendar months are zero-based, so March reads 2, becomes 3 here, and
					// selects table row 2 through lastMonth-1.
					int nowMonth = nCal.get( java.util.Calendar.MONTH ) + 1;
					int lastMonth = lCal.get( java.util.Calendar.MONTH ) + 1;
					int nmday = nCal.get( java.util.Calendar.DATE );
					int lmday = lCal.get( java.util.Calendar.DATE );
					for( i = 0 ; i < sel_item.length ; i++ ) {
						sel_item[i].what = gachaList.loginbonus_type[lastMonth-1][i];
						sel_item[i].idx = gachaList.loginbonus_value[lastMonth-1][i];
						// Counts are 1-based: with a count of 5, slots 0 to 3 get 1, slot 4 gets 2
						// and slots 5 onward get 0.
						if( i+1 == Play.play_mgr.getLoginBonusCount() ) {
							sel_item[i].stat = 2;		// 今日分処理する
						} else if( i+1 < Play.play_mgr.getLoginBonusCount() ) {
							sel_item[i].stat = 1;
						} else {
							sel_item[i].stat = 0;
						}						
					}
				}
			}
			sel_modify = false;
			// オープンメニューを表示
			if( status == 0 ) {
				status = 1;
				objfx_req = 0;
			} else {
				status = 3;
			}
			return;
		}

		// ＊タッチ処理＊
		if( obj_close != 0 && obj_tap == obj_close ) {
			status = 5;
			objfx_req = obj_close;
		}
		int ictr;
		for( ictr = 0 ; ictr < BONUS_LIST_ITEM_DISP_MAX ; ictr++ ) {
			// If several handles matched, the last one would win, because each match overwrites
			// status, objfx_req and the bonus fields.
			if( obj_item[ictr] != 0 && obj_tap == obj_item[ictr] ) {
				// クローズを指定
				status = 5;
				objfx_req = obj_item[ictr];
				// 移行先選択メニューの設定
				win_open = WinMgr.WINMGR_WIN_BONUS;
				Play.win_mgr.bonus.sel_modify = true;
				Play.win_mgr.bonus.sel_type = 2;
				Play.win_mgr.bonus.sel_item_type = sel_item[ictr].what;
				Play.win_mgr.bonus.sel_item_value = sel_item[ictr].idx;
			}
		}

		// ＊メニュー制御＊
		if( status == 6 ) {
			Play.win_mgr.close( WinMgr.WINMGR_WIN_BONUS_LIST );			
			status = 0;
			objfx_req = 0;
			if( win_open > 0 ) {
				Play.win_mgr.open( win_open );
				win_open = 0;
				return;
			}
		}
	}
}
