/*
 * Runs the tap and state logic shared by the main menu window: each call reacts to a reopen
 * request or to a tapped icon id, and records which effect to play and which window to open next.
 * It keeps `status` as a small state code: 0 idle, 1 first open, 3 redisplay, 5 closing, and 6
 * closed. The subclass drives the animations that move `status` between these codes. Work happens
 * only while `order` is positive.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.Play;

public class wMenu {
	/**
	 * 0 means not started; 1 and 3 are set on a reopen request, 5 by a tap, and 6 by the subclass
	 * once its close animation ends.
	 */
	public int status;
	/**
	 * Set by another window to request that this menu open or refresh; it is consumed on the next
	 * call.
	 */
	public boolean sel_modify;
	/**
	 * Id of the tapped object whose effect should play; 0 means none.
	 */
	public int	objfx_req;
	/**
	 * Window id to open once this menu has closed; 0 means close without opening anything.
	 */
	public int	win_open;
	
	// メンバー変数//////////////////////////////////////////////
	
	public int 	obj_bg;		// オブジェ No. 背景
	public int 	obj_scr;	// オブジェ No. スクリーン
	public int 	obj_icon;	// オブジェ No. アイコン
	public int 	obj_icon_bg;// オブジェ No. アイコン背景
	
	public int 	obj_close;	// オブジェ No. 閉じるアイコン
	public int 	obj_shop;	// オブジェ No. アイテムショップアイコン
	public int 	obj_gacha;	// オブジェ No. ガチャアイコン
	public int 	obj_treasure;// オブジェ No. 宝物庫アイコン
	public int 	obj_storage;// オブジェ No. 倉庫アイコン
	public int 	obj_social;	// オブジェ No. ソーシャルアイコン
	public int 	obj_other;	// オブジェ No. その他アイコン
	// メンバー関数//////////////////////////////////////////////
	
	/**
	 * 初期化
	 */
	public	wMenu()
	{
		init();
	}

	/**
	 * 初期化
	 */
	public	void	init()
	{
		sel_modify 		= false;
		status = 0;
		objfx_req		= 0;
		win_open		= 0;
		
		obj_bg		=0;
		obj_scr		=0;
		obj_icon	=0;
		obj_icon_bg	=0;

		obj_close	=0;
		obj_shop	=0;
		obj_gacha	=0;
		obj_treasure=0;
		obj_storage	=0;
		obj_social	=0;
		obj_other	=0;
	}
	/**
	 * 実行処理
	 * @param pd 参照シナリオ
	 * @param order 描画優先
	 * @param focus 注目フラグ
	 * @param obj_tap タップされたオブジェ
	 */
	public	void exec(Play.PlayData pd,int order,boolean focus,int obj_tap)
	{
		// 演出中の場合（タップ無視の場合）
		if(Play.win_mgr.win_fnc.isReqStatus(status))
		{
			// While `win_fnc` reports the current status as being in an effect, the tap is zeroed
			// so no icon branch below can fire.
			obj_tap	= 0;
		}
		
		if(order > 0)
		{
			// A reopen request takes priority for this frame, so any tap and the status 6 check
			// wait until the next call.
			pd.field_hold		= true;
			// 次のウィンドウオープン
			if(sel_modify == true)
			{
				sel_modify = false;
				
				// 初回起動
				if(status == 0)
				{
					// A menu that has never opened gets the full opening sequence, with no effect
					// target; an already-open one only redisplays.
					status = 1;	// 1
					objfx_req		= 0;
				}
				// 通常表示の場合
				else
				{
					status = 3;	// 3
				}
			}
			// タップイベント
			else
			{
				//-------------------
				// 閉じる
				if((obj_close != 0) && (obj_tap == obj_close))
				{
					// The nonzero test keeps a frame with no tap (`obj_tap` 0) from matching an
					// icon id that is still unset.
					status = 5;
					objfx_req	= obj_close;
				}
				//-------------------
				// 倉庫
				if((obj_storage != 0) && (obj_tap == obj_storage))
				{
					status = 5;
					objfx_req= obj_storage;
					// Besides choosing the next window, each branch primes that window's selection
					// fields before it is opened.
					win_open= WinMgr.WINMGR_WIN_STORAGE;
					
					Play.win_mgr.storage.sel_modify = true;
					Play.win_mgr.storage.sel_type = 1;
					Play.win_mgr.storage.sel_flic_move		= 0;
					Play.win_mgr.storage.sel_scroll			= 0;
				}
				//-------------------
				// アイテムショップ
				if((obj_shop != 0) && (obj_tap == obj_shop))
				{
					status = 5;
					objfx_req= obj_shop;
					win_open= WinMgr.WINMGR_WIN_SHOP_MENU;
					
					Play.win_mgr.shop_menu.sel_modify = true;
				}
				//-------------------
				// ガチャ
				if((obj_gacha != 0) && (obj_tap == obj_gacha))
				{
					status = 5;
					objfx_req= obj_gacha;
					win_open= WinMgr.WINMGR_WIN_GACHA_TOP;
					
					Play.win_mgr.gacha_top.sel_from			= 9;
					Play.win_mgr.gacha_top.sel_modify		= true;
					Play.win_mgr.gacha_top.sel_type = 1;
				}
				//-------------------
				// 宝物庫ショップ
				if((obj_treasure != 0) && (obj_tap == obj_treasure))
				{
					status = 5;
					objfx_req= obj_treasure;
					win_open= WinMgr.WINMGR_WIN_SHOP_T;
					
					Play.win_mgr.shop_t.sel_modify = true;
					Play.win_mgr.shop_t.sel_tab = 0;
					Play.win_mgr.shop_t.sel_flic_move		= 0;
					Play.win_mgr.shop_t.sel_scroll			= 0;
				}
				//-------------------
				// ソーシャル
				if((obj_social != 0) && (obj_tap == obj_social))
				{
					status = 5;
					objfx_req= obj_social;
					win_open= WinMgr.WINMGR_WIN_SOCIAL_TOP;
					
					Play.win_mgr.social_top.sel_modify = true;

				}
				//-------------------
				// その他
				if((obj_other != 0) && (obj_tap == obj_other))
				{
					status = 5;
					objfx_req= obj_other;
					win_open= WinMgr.WINMGR_WIN_OTHER_MENU;
					
					Play.win_mgr.other_menu.sel_modify = true;
				}
				
				// 終了>次へ戻す場合
				if(status == 6)
				{
					// This check runs only on the call after the subclass sets status 6. It resets
					// the menu to idle, so the next reopen request takes the first-open path
					// again.
					Play.win_mgr.close(WinMgr.WINMGR_WIN_MENU);
					status	= 0;
					objfx_req= 0;

					// 次へ=オープン予定
					if(win_open > 0)
					{
						Play.win_mgr.open(win_open);
						win_open= 0;
					}
				}
			}
		}
	}
}
