/*
 * Builds, animates and tears down the main menu window on top of the state logic it inherits.
 * `exec` runs the parent first, so a tap can set status 5 before this switch reads it. It then
 * advances a per-status `mode` counter until each animation reported by `win_fnc` has finished.
 * Opening loads images on demand and creates the screen cover, panel, header icon, close button
 * and six menu buttons. Closing plays the chosen effect, then the close animations, and finally
 * frees every object and image. Status 6 then hands control back to the parent for the switch to
 * the next window.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;

public class wMenuAct extends wMenu implements Game_h{
	// 定数データ////////////////////////////////////////////////
	private static final int	W_MENU_ACT_IMG_HANDLE_SYS_MENU_WIN		= 0;
	private static final int	W_MENU_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO= 1;

	private static final int	W_MENU_ACT_IMG_HANDLE_SYS_ICONBG_WIN	= 2;
	private static final int	W_MENU_ACT_IMG_HANDLE_SYS_MENU_ICO		= 3;
	private static final int	W_MENU_ACT_IMG_HANDLE_SYS_MENU_SHOP_ICO	= 4;
	private static final int	W_MENU_ACT_IMG_HANDLE_SYS_MENU_GACHA_ICO= 5;
	private static final int	W_MENU_ACT_IMG_HANDLE_SYS_MENU_TREASURE_ICO	= 6;
	private static final int	W_MENU_ACT_IMG_HANDLE_SYS_MENU_WAREHOUSE_ICO= 7;
	private static final int	W_MENU_ACT_IMG_HANDLE_SYS_MENU_SOCIAL_ICO		= 8;
	private static final int	W_MENU_ACT_IMG_HANDLE_SYS_MENU_OTHERS_ICO		= 9;
	/**
	 * Sizes `img_handle`; raise it when adding an image index.
	 */
	private static final int	W_MENU_ACT_IMG_HANDLE_MAX								=10;
	
	// メンバー変数//////////////////////////////////////////////
	private int[] 	img_handle		= new int[W_MENU_ACT_IMG_HANDLE_MAX];
	/**
	 * Compared against `status` on each call, so a status change made by the parent also restarts
	 * `mode` at 0.
	 */
	private	int					status_old;						// 以前の状態
	/**
	 * Sub-step within the current status; each case advances it once its animation check passes.
	 */
	private	int					mode;
	// メンバー関数//////////////////////////////////////////////
	
	/**
	 * コンストラクタ
	 */
	public wMenuAct()
	{
		// The implicit parent constructor has already run `init()`, so all object ids are 0 here.
		int _ictr;

		status_old		= 0;
		mode			= 0;
		
		// 画像データ初期化
		for(_ictr=0;_ictr<img_handle.length;_ictr++)
		{
			img_handle[_ictr] = 0;
		}
	}

	/**
	 * Frees all objects and images immediately, without any close animation.
	 */
	public	void	exit()
	{
		kill();
	}
	/**
	 * 状態更新
	 * @param _stat 更新する状態
	 */
	private void	setStatus(int _stat)
	{
		// Writing `status_old` too stops the next `exec` from detecting this change again and
		// resetting `mode` a second time.
		status			= _stat;
		status_old		= _stat;
		
		mode			= 0;
	}
	/**
	 * 消滅処理
	 */
	private void	kill()
	{
		int _ictr;

		// Every id and handle is zeroed after it is freed. The parent's nonzero guards then cannot
		// match a stale id, and the next open reloads the images.
		Obj.destroy(obj_scr);					//スクリーン
		obj_scr = 0;
		
		Obj.destroy(obj_bg);					//背景
		obj_bg = 0;
		
		Obj.destroy(obj_icon_bg);
		obj_icon_bg = 0;
		Obj.destroy(obj_icon);
		obj_icon = 0;

		Obj.destroy(obj_close);
		obj_close = 0;
		Obj.destroy(obj_shop);
		obj_shop = 0;
		Obj.destroy(obj_gacha);
		obj_gacha = 0;
		Obj.destroy(obj_treasure);
		obj_treasure = 0;
		Obj.destroy(obj_storage);
		obj_storage = 0;
		Obj.destroy(obj_social);
		obj_social = 0;
		Obj.destroy(obj_other);
		obj_other = 0;
		
		// 画像データ初期化
		for(_ictr=0;_ictr<img_handle.length;_ictr++)
		{
			Img.dynamicDestroy(img_handle[_ictr]);
			img_handle[_ictr] = 0;
			}
	}
	/**
	 * 描画処理
	 * @param pd 参照シナリオ
	 * @param order 描画優先度
	 * @param focus 注目フラグ
	 * @param obj_tap タップされたオブジェ
	 * @param first_flg 1回目
	 */
	private void	disp(Play.PlayData pd,int order,boolean focus,int obj_tap,boolean first_flg)
	{
		// Each step of `order` moves the window's priority band by 10000, for example order 1
		// gives 290000 and order 2 gives 280000. Within a band the panel uses -1, the icon
		// background -2, the icon -3, and the buttons -100.
		final int	prio = (300000 - order*10000);

		//---------------
		// スクリーンウォール
		if(first_flg == true)
		{
			// The whole build happens only when `first_flg` is true; a call with false creates
			// nothing. Each object is destroyed before it is recreated, so rebuilding never leaves
			// a duplicate behind.
			Obj.destroy(obj_scr);					//スクリーン
			obj_scr = 0;
			
			// Covers the full 480 by 320 screen, using the same x, y, width, height order as the
			// image entries below.
			obj_scr = Obj.entryFillRect(0,0
										,480,320
										,-1
										,prio
										,0
										,Play.PLAY_OBJLEV_WINDOW
										);
			Obj.setCollision(obj_scr,true);	// スクリーンに当たり判定を入れておく
			
			Play.win_mgr.win_fnc.anmOpenWall(obj_scr);

			//---------------
			// 背景
			Obj.destroy(obj_bg);					//背景
			obj_bg = 0;
			// An image is loaded only while its handle is 0; `kill` resets the handle, so it is
			// reloaded after a close.
			if(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0)
			{
				img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad("cg/sys/sys_menu_win.png");
		}
			
			obj_bg = Obj.entryAlibImage(+20
										,+30
										,+440
										,+290
										,Img.dynamicGet(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_WIN])
										,0
										,0
										,0xFFFFFFFF
										,-1
										,0,-1
										,prio-1
										,0,Play.PLAY_OBJLEV_WINDOW);
			
			Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);
			// 閉じるアイコン
			Obj.destroy(obj_close);
			obj_close = 0;
			if(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0)
			{
				img_handle[W_MENU_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad("cg/sys/sys_info_close_ico.png");
		}
			
			obj_close = Obj.entryAlibImage(+415
											,+40
											,+55
											,+55
											,Img.dynamicGet(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO])
											,0
											,0
											,0xFFFFFFFF
											,-1
											,0,-1
											,prio-100
											,0,Play.PLAY_OBJLEV_WINDOW);
			Obj.setCollision(obj_close,true);
			Play.win_mgr.win_fnc.anmOpenObject(obj_close);

			//---------------
			// ICON_BG
			Obj.destroy(obj_icon_bg);
			obj_icon_bg = 0;
			
			if(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0)
			{
				img_handle[W_MENU_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad("cg/sys/sys_iconbg_win.png");
		}
			
			// The 72-pixel background at x 204 and the 64-pixel icon at x 208 both center on x
			// 240, leaving a 4-pixel border on each side.
			obj_icon_bg = Obj.entryAlibImage(+204
												,+30
												,+72
												,+72
												,Img.dynamicGet(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_ICONBG_WIN])
												,0
												,0
												,0xFFFFFFFF
												,-1
												,0
												,-1
												,prio-2
												,0
												,Play.PLAY_OBJLEV_WINDOW
												);
			
			//---------------
			// ICON
			Obj.destroy(obj_icon);
			obj_icon = 0;
			if(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_ICO] == 0)
			{
				img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_ICO] = Img.dynamicLoad("cg/sys/sys_menu_ico.png");
		}
			
			obj_icon = Obj.entryAlibImage(+208
											,+34
											,+64
											,+64
											,Img.dynamicGet(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_ICO])
											,0
											,0
											,0xFFFFFFFF
											,-1
											,0
											,-1
											,prio-3
											,0
											,Play.PLAY_OBJLEV_WINDOW
											);
			
			Play.win_mgr.win_fnc.anmOpenIcon(obj_icon,obj_icon_bg);

			// アイテムショップ
			Obj.destroy(obj_shop);
			obj_shop = 0;
			if(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_SHOP_ICO] == 0)
			{
				img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_SHOP_ICO] = Img.dynamicLoad("cg/sys/sys_menu_shop_ico.png");
			}
			
			// The buttons form a 3 by 2 grid of 100-pixel cells: x 65, 190 and 315 (step 125) and
			// y 102 and 206 (step 104).
			obj_shop = Obj.entryAlibImage(+65
											,+102
											,+100
											,+100
											,Img.dynamicGet(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_SHOP_ICO])
											,0
											,0
											,0xFFFFFFFF
											,-1
											,0
											,-1
											,prio-100
											,0
											,Play.PLAY_OBJLEV_WINDOW
											);
			Play.win_mgr.win_fnc.anmOpenObject(obj_shop);

			// クエストチェック
			if(Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.MENU_SHOP))
			{
				// Collision is set only when the quest check allows this menu entry; otherwise the
				// button is shaded with `0x60000000` instead.
				Obj.setCollision(obj_shop,true);
				// ガイドチェック
				if(Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.MENU_SHOP))
				{
					// The guide rectangle repeats the button's position and size, so moving a
					// button means changing both calls.
					Play.win_mgr.win_fnc.setTapGuide(0, +65, +102, +100, +100);
				}
			}
			else
			{
				Obj.setColor(obj_shop,0x60000000);
			}
			
			// ガチャ
			Obj.destroy(obj_gacha);
			obj_gacha = 0;
			if(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_GACHA_ICO] == 0)
			{
			img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_GACHA_ICO] = Img.dynamicLoad("cg/sys/sys_menu_gacha_ico.png");
		}
			
			obj_gacha = Obj.entryAlibImage(+190
											,+102
											,+100
											,+100
											,Img.dynamicGet(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_GACHA_ICO])
											,0
											,0
											,0xFFFFFFFF
											,-1
											,0
											,-1
											,prio-100
											,0
											,Play.PLAY_OBJLEV_WINDOW
											);
			Play.win_mgr.win_fnc.anmOpenObject(obj_gacha);

			// クエストチェック
			if(Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.MENU_GACHA))
			{
				Obj.setCollision(obj_gacha,true);
				// ガイドチェック
				if(Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.MENU_GACHA))
				{
					Play.win_mgr.win_fnc.setTapGuide(0, +190, +102, +100, +100);
				}
			}
			else
			{
				Obj.setColor(obj_gacha,0x60000000);
			}
			
			// 宝物庫
			Obj.destroy(obj_treasure);
			obj_treasure = 0;
			if(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_TREASURE_ICO] == 0)
			{
				img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_TREASURE_ICO] = Img.dynamicLoad("cg/sys/sys_menu_treasure_ico.png");
			}
			
			obj_treasure = Obj.entryAlibImage(+315
											,+102
											,+100
											,+100
											,Img.dynamicGet(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_TREASURE_ICO])
											,0
											,0
											,0xFFFFFFFF
											,-1
											,0
											,-1
											,prio-100
											,0
											,Play.PLAY_OBJLEV_WINDOW
											);
			Play.win_mgr.win_fnc.anmOpenObject(obj_treasure);

			// クエストチェック
			if(Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.MENU_TREASURE))
			{
				Obj.setCollision(obj_treasure,true);
				// ガイドチェック
				if(Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.MENU_TREASURE))
				{
					Play.win_mgr.win_fnc.setTapGuide(0, +315, +102, +100, +100);
				}
			}
			else
			{
				Obj.setColor(obj_treasure,0x60000000);
			}
			
			// 倉庫
			Obj.destroy(obj_storage);
			obj_storage = 0;
			if(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_WAREHOUSE_ICO] == 0)
			{
				img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_WAREHOUSE_ICO] = Img.dynamicLoad("cg/sys/sys_menu_warehouse_ico.png");
			}
			
			obj_storage = Obj.entryAlibImage(+65
											,+206
											,+100
											,+100
											,Img.dynamicGet(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_WAREHOUSE_ICO])
											,0
											,0
											,0xFFFFFFFF
											,-1
											,0
											,-1
											,prio-100
											,0
											,Play.PLAY_OBJLEV_WINDOW
											);
			Play.win_mgr.win_fnc.anmOpenObject(obj_storage);

			// クエストチェック
			if(Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.MENU_STORAGE))
			{
				Obj.setCollision(obj_storage,true);
				// ガイドチェック
				if(Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.MENU_STORAGE))
				{
					Play.win_mgr.win_fnc.setTapGuide(0, +65, +206, +100, +100);
				}
			}
			else
			{
				Obj.setColor(obj_storage,0x60000000);
			}

			// ソーシャル
			Obj.destroy(obj_social);
			obj_social	= 0;
			if(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_SOCIAL_ICO] == 0)
			{
				img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_SOCIAL_ICO] = Img.dynamicLoad("cg/sys/sys_menu_social_ico.png");
			}
			
			obj_social = Obj.entryAlibImage(+190
											,+206
											,+100
											,+100
											,Img.dynamicGet(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_SOCIAL_ICO])
											,0
											,0
											,0xFFFFFFFF
											,-1
											,0
											,-1
											,prio-100
											,0
											,Play.PLAY_OBJLEV_WINDOW
											);
			Play.win_mgr.win_fnc.anmOpenObject(obj_social);

			// クエストチェック
			if(Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.MENU_SOCIAL))
			{
				Obj.setCollision(obj_social,true);
				// ガイドチェック
				if(Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.MENU_SOCIAL))
				{
					Play.win_mgr.win_fnc.setTapGuide(0, +190, +206, +100, +100);
				}
			}
			else
			{
				Obj.setColor(obj_social,0x60000000);
			}
			
			// その他
			Obj.destroy(obj_other);
			obj_other	= 0;
			if(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_OTHERS_ICO] == 0)
			{
				img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_OTHERS_ICO] = Img.dynamicLoad("cg/sys/sys_menu_others_ico.png");
			}
			
			obj_other = Obj.entryAlibImage(+315
											,+206
											,+100
											,+100
											,Img.dynamicGet(img_handle[W_MENU_ACT_IMG_HANDLE_SYS_MENU_OTHERS_ICO])
											,0
											,0
											,0xFFFFFFFF
											,-1
											,0
											,-1
											,prio-100
											,0
											,Play.PLAY_OBJLEV_WINDOW
											);
			Play.win_mgr.win_fnc.anmOpenObject(obj_other);

			// クエストチェック
			if(Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.MENU_OTHER))
			{
				Obj.setCollision(obj_other,true);
				// ガイドチェック
				if(Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.MENU_OTHER))
				{
					Play.win_mgr.win_fnc.setTapGuide(0, +315, +206, +100, +100);
				}
			}
			else
			{
				Obj.setColor(obj_other,0x60000000);
			}
		}
	}
	/**
	 * 実行処理
	 * @param pd 参照シナリオ
	 * @param order 描画優先度
	 * @param focus 注目フラグ
	 * @param obj_tap タップされたオブジェ
	 */
	@Override
	public	void	exec(Play.PlayData pd,int order,boolean focus,int obj_tap)
	{
		// 親の実行
		super.exec(pd, order, focus, obj_tap);
		// Runs even for negative `order`, where the parent did nothing this frame.
		if(order != 0)
		{
			// Catches status changes made by the parent's tap handling and restarts the sub-steps
			// for the new status.
			if(status_old != status)
			{
				status_old = status;
				mode = 0;
		}
			
			switch(status)
			{
			// Mode 0 waits for `win_fnc` to report id 0 finished before building the window. Mode
			// 1 waits for the panel's open animation, then settles in status 2, which has no case
			// here and only waits for taps.
			case 1:
				if(mode == 0)
				{
					if(Play.win_mgr.win_fnc.anmIsFinished(0) == true)
					{
						// 背景バー表示
						Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_MENU);
						
						disp(pd,order,focus,obj_tap,true);
						mode++;
					}else{
						// Leaves before the `obj_bg` check, because the panel does not exist until
						// `disp` has run.
						break;
					}
				}

				// Once `disp` has run, this check also runs in the same call, so a panel whose
				// animation is already done moves to status 2 at once.
				if(Play.win_mgr.win_fnc.anmIsFinished(obj_bg) == true)
				{
					setStatus(2);
				}
				break;

			// Redisplay plays the decision effect on any requested target. It rebuilds nothing,
			// because `disp` with false does no work, and then rests in status 4.
			case 3:
				if(mode == 0)
				{
					if(objfx_req > 0)
					{
						Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
				}
					mode++;
				}

				if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == true)
				{
					disp(pd,order,focus,obj_tap,false);
					setStatus(4);
					}
				break;

			// Mode 0 starts the tapped object's effect, mode 1 waits for it and starts every close
			// animation, and mode 2 waits for the header icon before freeing everything.
			case 5:
				if(mode == 0)
				{
					if(objfx_req > 0)
					{
						// The close button gets its own close effect; every other button gets the
						// decision effect played on redisplay.
						if(objfx_req == obj_close)
						{
							Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
				}
					else
					{
						Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
					}
				}
					mode++;
				}

				switch(mode)
				{
				case 1://ウィンドウクローズの開始
					// All the close animations start in the same call, and mode 2 waits only on
					// `obj_icon`.
					if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == true)
					{
						Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
						Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
						Play.win_mgr.win_fnc.anmCloseIcon(obj_icon,obj_icon_bg);
						
						Play.win_mgr.win_fnc.anmCloseObject(obj_close);
						Play.win_mgr.win_fnc.anmCloseObject(obj_shop);
						Play.win_mgr.win_fnc.anmCloseObject(obj_gacha);
						Play.win_mgr.win_fnc.anmCloseObject(obj_treasure);
						Play.win_mgr.win_fnc.anmCloseObject(obj_storage);
						Play.win_mgr.win_fnc.anmCloseObject(obj_social);
						Play.win_mgr.win_fnc.anmCloseObject(obj_other);
						mode++;
					}
					break;
						
				case 2://ウィンドウクローズの終了
	//-----------------------------------------------------
					if(Play.win_mgr.win_fnc.anmIsFinished(obj_icon) == true)
					{
						// Status 6 is picked up by the parent's exec on the next call, which
						// closes this window and opens win_open. bgClose(WinMgr.WINMGR_WIN_MENU) pairs with bgOpen(WinMgr.WINMGR_WIN_MENU)
						// in the opening step.
						kill();//メニュー終了
						// Status is set after `kill`, so by the time the parent reacts to status
						// 6, every id it compares against is already 0.
						setStatus(6);
						// オーバーレイ
						Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_MENU);
					}
					break;
				}
				break;
			}
		}
	}
}
