/*
 * Runs the shop menu window as a per-frame state machine driven by exec. In status 1 it opens the
 * window and builds its objects through disp. Those objects are a tap-catching backdrop, the
 * panel, close and back buttons, a header icon and six category icons, each enabled or dimmed by
 * quest progress. Status 3 plays a decision effect on objfx_req, and status 5 animates every
 * object out, then releases objects and images through kill. The status, objfx_req and obj_*
 * fields are shared with wShopMenu, and mode tracks the sub-step inside the current status.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;

/**
 * Adds image loading, layout and open/close animation to wShopMenu, whose exec runs first on every
 * frame.
 */
public class wShopMenuAct extends wShopMenu implements Game_h {
    /**
     * 画像
     */
    private static final int W_SHOPMENU_ACT_IMG_HANDLE_SYS_MENU_WIN         = 0; // メニューウィンドウ
    private static final int W_SHOPMENU_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO   = 1; // 閉じるボタン
    private static final int W_SHOPMENU_ACT_IMG_HANDLE_SYS_BACK_BTN         = 2; // 戻るボタン
    private static final int W_SHOPMENU_ACT_IMG_HANDLE_SYS_ICONBG_WIN       = 3; // アイコン背景
    private static final int W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_ICO         = 4; // アイコン
    private static final int W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_TREASURE_ICO    = 5; // 宝
    private static final int W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_FISH_ICO        = 6; // 魚
    private static final int W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_HABITAT_ICO     = 7; // 生息環境
    private static final int W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_DECORATION_ICO  = 8; // 装飾
    private static final int W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_BUILDING_ICO    = 9; // 建築
    private static final int W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_PARK_ICO        = 10; // 環境整備
    /**
     * Sizes img_handle, so the constructor and kill loops cover every slot listed above.
     */
    private static final int W_SHOPMENU_ACT_IMG_HANDLE_MAX = 11;

    /**
     * A value of 0 means the slot is not loaded; disp loads a slot only while it is 0, so handles
     * are reused until kill releases them.
     */
    private int[] img_handle = new int[W_SHOPMENU_ACT_IMG_HANDLE_MAX];

    /**
     * Last status seen by exec; when status changes elsewhere, the mismatch tells exec to restart
     * mode at 0.
     */
    private int status_old = 0;
    /**
     * Sub-step within the current status; every status change puts it back to 0.
     */
    private int  mode = 0;


    /**
     * コンストラクタ
     */
    public wShopMenuAct() {
        super();
        // 変数初期化
        for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
            // Marks every image slot as not loaded, so the first disp call loads all of them.
            img_handle[_ictr] = 0;
        }
    }

	/**
	 * 終了
	 */
    public void exit(){
        // Tears down every object and image through kill, the same way the close sequence does.
        kill();
    }

    /**
     * ステータスセット(共通部分)
     * _stat        int
     */
    private void setStatus(int _stat){
    	// Setting status_old together with status keeps exec's change check from firing again on
    	// the next frame, while mode still starts at 0.
    	status = _stat;
    	status_old = _stat;
    	mode = 0;
    }

    /**
     * 終了処理
     */
    private void kill() {
        /* オブジェクト */
        Obj.destroy(obj_scr);
        // Each field is zeroed after destroy, so later close checks and comparisons against
        // objfx_req never match an object that is gone.
        obj_scr = 0;

        Obj.destroy(obj_bg);
        obj_bg = 0;

        Obj.destroy(obj_icon_bg);
        obj_icon_bg = 0;
        Obj.destroy(obj_icon);
        obj_icon = 0;

        Obj.destroy(obj_close);
        obj_close = 0;
        Obj.destroy(obj_close_r);
        obj_close_r = 0;
        
        Obj.destroy(obj_treasure);
        obj_treasure = 0;
        
        Obj.destroy(obj_fish);
        obj_fish = 0;

        Obj.destroy(obj_habitat);
        obj_habitat = 0;

        Obj.destroy(obj_decoration);
        obj_decoration = 0;

        Obj.destroy(obj_building);
        obj_building = 0;

        Obj.destroy(obj_park);
        obj_park = 0;
        
        // Frees every image slot and resets it to 0, so the next disp reloads the files.
        for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
            Img.dynamicDestroy(img_handle[_ictr]);
            img_handle[_ictr] = 0;
        }

    }

    /**
     * 描画
     * @param pd
     * @param order
     * @param focus
     * @param obj_tap
     * @param first_flg
     */
    private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg) {
        // The base draw priority drops by 10000 per order, so order 1 gives 290000 and order 2
        // gives 280000. Each element then subtracts a small offset: panel -1, icon background -2,
        // icon -3, and buttons and categories -100.
        int prio = 300000 - order * 10000;

		////////////////////////////////////////////////////////////////////////////////
        //　各画像データのロード、生成などをここで処理します
		////////////////////////////////////////////////////////////////////////////////
        if (first_flg) {
            /* 背景領域 */
            Obj.destroy(obj_scr);
            obj_scr = 0;
            // A full 480x320 fill rectangle with collision turned on, so taps outside the panel
            // land on it.
            obj_scr = Obj.entryFillRect(0, 0, 480, 320, -1, prio, 0, Play.PLAY_OBJLEV_WINDOW);
            Obj.setCollision(obj_scr, true);
            Play.win_mgr.win_fnc.anmOpenWall(obj_scr);

            // 背景
            Obj.destroy(obj_bg);
            obj_bg = 0;
            // Loads the image on first use; later opens reuse the handle still held in the slot.
            if (img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0) {
                img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad("cg/sys/sys_menu_win.png");
            }
            // The panel covers 440x290 starting at (20,30) and sits one step below the backdrop
            // priority.
            obj_bg = Obj.entryAlibImage(20, 30, 440, 290, Img.dynamicGet(img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_MENU_WIN]), 0, 0, -1, -1, 0, -1, prio-1, 0, Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);

            // 閉じるボタン
            Obj.destroy(obj_close);
            obj_close = 0;
            if (img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0) {
                img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad("cg/sys/sys_info_close_ico.png");
            }
            // Close at x=415 and back at x=10 share y=40 and a 55x55 size, and both get collision
            // so they can be picked as objfx_req.
            obj_close = Obj.entryAlibImage(415, 40, 55, 55, Img.dynamicGet(img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW);
            Obj.setCollision(obj_close, true);
            Play.win_mgr.win_fnc.anmOpenObject(obj_close);

            // 戻るボタン
            Obj.destroy(obj_close_r);
            obj_close_r = 0;
            if (img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0) {
                img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad("cg/sys/sys_back_btn.png");
            }
            obj_close_r = Obj.entryAlibImage(10, 40, 55, 55, Img.dynamicGet(img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_BACK_BTN]), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW);
            Obj.setCollision(obj_close_r, true);
            Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);
            
            // アイコンBG
            Obj.destroy(obj_icon_bg);
            obj_icon_bg = 0;
            if (img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0) {
                img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad("cg/sys/sys_iconbg_win.png");
            }
            // The icon background is 72x72 at (204,30), and the 64x64 icon at (208,34) sits 4 px
            // inside it on every side.
            obj_icon_bg = Obj.entryAlibImage(204, 30, 72, 72, Img.dynamicGet(img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_ICONBG_WIN]), 0, 0, -1, -1, 0, -1, prio-2, 0, Play.PLAY_OBJLEV_WINDOW);

            // アイコン
            Obj.destroy(obj_icon);
            obj_icon = 0;
            if (img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_ICO] == 0) {
                img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_ICO] = Img.dynamicLoad("cg/sys/sys_shop_ico.png");
            }
            obj_icon = Obj.entryAlibImage(208, 34, 64, 64, Img.dynamicGet(img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_ICO]), 0, 0, -1, -1, 0, -1, prio-3, 0, Play.PLAY_OBJLEV_WINDOW);
            // The icon and its background open as one pair; the close sequence later waits on this
            // icon's animation.
            Play.win_mgr.win_fnc.anmOpenIcon(obj_icon, obj_icon_bg);

            // 宝
            Obj.destroy(obj_treasure);
            obj_treasure = 0;
            if (img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_TREASURE_ICO] == 0) {
                img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_TREASURE_ICO] = Img.dynamicLoad("cg/sys/sys_shop_treasure_ico.png");
            }
            // The categories form a 3x2 grid of 100x100 cells, with columns at x=65, 190 and 315
            // (125 px apart) and rows at y=102 and 206.
            obj_treasure = Obj.entryAlibImage(65, 102, 100, 100, Img.dynamicGet(img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_TREASURE_ICO]), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenObject(obj_treasure);
            // Only categories that CheckQuestDisp allows get collision. The rest are tinted and
            // never receive collision, so they cannot be tapped.
            if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.SHOPMENU_TREASURE)) {
                Obj.setCollision(obj_treasure, true);
            	if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.SHOPMENU_TREASURE)) {
            		// The tap guide uses the same rectangle as the icon it points at, so it must
            		// change if the icon moves.
            		Play.win_mgr.win_fnc.setTapGuide(0, 65, 102, 100, 100);
            	}
            } else {
            	Obj.setColor(obj_treasure, 0x60000000);
            }

            // 魚
            Obj.destroy(obj_fish);
            obj_fish = 0;
            if (img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_FISH_ICO] == 0) {
                img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_FISH_ICO] = Img.dynamicLoad("cg/sys/sys_shop_fish_ico.png");
            }
            obj_fish = Obj.entryAlibImage(190, 102, 100, 100, Img.dynamicGet(img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_FISH_ICO]), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenObject(obj_fish);
            if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.SHOPMENU_FISH)) {
                Obj.setCollision(obj_fish, true);
            	if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.SHOPMENU_FISH)) {
            		Play.win_mgr.win_fnc.setTapGuide(0, 190, 102, 100, 100);
            	}
            } else {
            	Obj.setColor(obj_fish, 0x60000000);
            }

            // 生息環境
            Obj.destroy(obj_habitat);
            obj_habitat = 0;
            if (img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_HABITAT_ICO] == 0) {
                img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_HABITAT_ICO] = Img.dynamicLoad("cg/sys/sys_shop_habitat_ico.png");
            }
            obj_habitat = Obj.entryAlibImage(315, 102, 100, 100, Img.dynamicGet(img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_HABITAT_ICO]), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenObject(obj_habitat);
            if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.SHOPMENU_HABITAT)) {
                Obj.setCollision(obj_habitat, true);
            	if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.SHOPMENU_HABITAT)) {
            		Play.win_mgr.win_fnc.setTapGuide(0, 315, 102, 100, 100);
            	}
            } else {
            	Obj.setColor(obj_habitat, 0x60000000);
            }
            
            // 装飾
            Obj.destroy(obj_decoration);
            obj_decoration = 0;
            if (img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_DECORATION_ICO] == 0) {
                img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_DECORATION_ICO] = Img.dynamicLoad("cg/sys/sys_shop_decoration_ico.png");
            }
            obj_decoration = Obj.entryAlibImage(65, 206, 100, 100, Img.dynamicGet(img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_DECORATION_ICO]), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenObject(obj_decoration);
            if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.SHOPMENU_DECORATION)) {
                Obj.setCollision(obj_decoration, true);
            	if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.SHOPMENU_DECORATION)) {
            		Play.win_mgr.win_fnc.setTapGuide(0, 65, 206, 100, 100);
            	}
            } else {
            	Obj.setColor(obj_decoration, 0x60000000);
            }

            // 建築
            Obj.destroy(obj_building);
            obj_building = 0;
            if (img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_BUILDING_ICO] == 0) {
                img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_BUILDING_ICO] = Img.dynamicLoad("cg/sys/sys_shop_building_ico.png");
            }
            obj_building = Obj.entryAlibImage(190, 206, 100, 100, Img.dynamicGet(img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_BUILDING_ICO]), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenObject(obj_building);
            if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.SHOPMENU_BUILDING)) {
                Obj.setCollision(obj_building, true);
            	if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.SHOPMENU_BUILDING)) {
            		Play.win_mgr.win_fnc.setTapGuide(0, 190, 206, 100, 100);
            	}
            } else {
            	Obj.setColor(obj_building, 0x60000000);
            }

            // 環境整備
            Obj.destroy(obj_park);
            obj_park = 0;
            if (img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_PARK_ICO] == 0) {
                img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_PARK_ICO] = Img.dynamicLoad("cg/sys/sys_shop_park_ico.png");
            }
            obj_park = Obj.entryAlibImage(315, 206, 100, 100, Img.dynamicGet(img_handle[W_SHOPMENU_ACT_IMG_HANDLE_SYS_SHOP_PARK_ICO]), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenObject(obj_park);
            if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.SHOPMENU_PARK)) {
                Obj.setCollision(obj_park, true);
            	if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.SHOPMENU_PARK)) {
            		Play.win_mgr.win_fnc.setTapGuide(0, 315, 206, 100, 100);
            	}
            } else {
            	Obj.setColor(obj_park, 0x60000000);
            }

        }
    }

	/**
	 * 実行
	 */
    @Override
    public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
        // The superclass runs before the order check, so it still executes when order is 0.
        super.exec(pd, order, focus, obj_tap);
        
        // With order 0 nothing of this window's own is drawn or advanced.
        if (order == 0) return ;
        
        // Catches status changes made outside setStatus and restarts that status at mode 0.
        if (status_old != status) {
        	status_old = status;
        	mode = 0;
        }
        // Statuses 2 and 4 have no case here, so in them only super.exec runs.
        switch (status) {
    
        case 1:
        	// オープン前
    		switch (mode) {
    		case 0:
    			// Returns every frame until anmIsFinished(0) reports true, before the window is
    			// opened.
    			if (Play.win_mgr.win_fnc.anmIsFinished(0) == false) {
    				return ;
    			}
    			// ウインドウオープン
    	        Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_SHOP_MENU);
	            // 描画
	            disp(pd, order, focus, obj_tap, true);
    			// Advancing mode makes the open and the build run once. The following frames only
    			// poll obj_bg, and that same poll also runs in this frame right after the build.
    			mode ++;
    			break;
    		}
            // Status 2 is entered once the panel's open animation has finished.
            if (Play.win_mgr.win_fnc.anmIsFinished(obj_bg)) {
                setStatus(2);
            }
    		break;
            
        case 3:
        	// 決定演出
    		switch (mode) {
    		case 0:
                // The effect starts only for a positive objfx_req, but the finish check below
                // polls objfx_req either way.
                if (objfx_req > 0) {
                    Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
                }
    			mode ++;
    			break;
    		}
            if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
                // 描画
                disp(pd, order, focus, obj_tap, false);
                setStatus(4);
            }
    		break;
            
        case 5:
        	// クローズ
    		if (mode == 0) {
                if (objfx_req > 0) {
                	// Close and back get the close animation, while any other target gets the
                	// decision animation before the window closes.
                	if ((objfx_req == obj_close) || (objfx_req == obj_close_r)) {
                        Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
                	} else {
                		// 閉じるボタン以外が指定されている場合
                		Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
                	}
                }
                // next
                mode ++;
    		}
    		switch (mode) {
    		// Waits for the target's animation, then starts close animations on every object in
    		// one frame.
    		case 1:
    			// wait close event
                if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
                    // ウインドウを閉じる
                    Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
                    Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
                    Play.win_mgr.win_fnc.anmCloseIcon(obj_icon, obj_icon_bg);
                    Play.win_mgr.win_fnc.anmCloseObject(obj_close);
                    Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);
                    Play.win_mgr.win_fnc.anmCloseObject(obj_treasure);
                    Play.win_mgr.win_fnc.anmCloseObject(obj_fish);
                    Play.win_mgr.win_fnc.anmCloseObject(obj_habitat);
                    Play.win_mgr.win_fnc.anmCloseObject(obj_decoration);
                    Play.win_mgr.win_fnc.anmCloseObject(obj_building);
                    Play.win_mgr.win_fnc.anmCloseObject(obj_park);
                    // next
                    mode ++;
                }
                break;
            case 2:
                // Only the header icon's close animation is polled before teardown. kill then runs
                // before status 6 is set and before the background is closed.
                if (Play.win_mgr.win_fnc.anmIsFinished(obj_icon)) {
                    kill();
                    // set status
                    setStatus(6);
                    // BG Close
                    Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_SHOP_MENU);
                }
    			break;
    		}
    		break;
    	}
    }

}
