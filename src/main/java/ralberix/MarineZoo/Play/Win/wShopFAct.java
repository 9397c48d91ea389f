/*
 * Shows one tab of the fish shop window as a row of three fish cards and runs its opening,
 * scrolling and closing as a state machine that advances once per exec call. exec branches on
 * status and an inner mode. Status 1 builds everything through disp(true), then shows prices,
 * counts and fish once the background has opened. Status 3 moves sel_scroll_now one position at a
 * time toward sel_scroll, calling disp(false) for each step so the cards slide rather than jump.
 * Status 5 plays the close animations and then frees every object and image through kill. Images
 * are loaded on first use into img_handle and are freed only by kill, so they survive scroll
 * rebuilds; object_view_keep holds the outgoing fish during a slide.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Fish;
import ralberix.MarineZoo.Play.FishAct;
import ralberix.MarineZoo.Play.Play;

/**
 * マーケットウィンドウクラス(魚アクション)
 */
public class wShopFAct extends wShopF implements Game_h{

    // 「画像ハンドル」の要素インデックス
    private final static int W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_UPPER_WIN			= 0 ;			///< [sys]店ウインドウ上部
    /**
     * Each value is an index into img_handle. Where an image comes as a numbered series, the
     * constant is the first slot of its range and disp adds the series number to it.
     */
    private final static int W_SHOPF_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO			= 2 ;			///< [sys]インフォ展開閉じるアイコン
    private final static int W_SHOPF_ACT_IMG_HANDLE_SYS_BACK_BTN                = 3 ;           ///< [sys]戻る
    private final static int W_SHOPF_ACT_IMG_HANDLE_SYS_ICONBG_WIN				= 4 ;			///< [sys]アイコン背景
    private final static int W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_ICO					= 5 ;			///< [sys]店アイコン
    private final static int W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_TAB1_A_WIN			= 6 ;			///< [sys]店タブアクティブ
    /**
     * Active tab images use slots 6 to 14 (6 plus tab 0 to 8) and inactive ones use 15 to 23, so
     * the two ranges meet without overlapping for nine tabs.
     */
    private final static int W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_TAB1_B_WIN			= 15 ;			///< [sys]店タブインアクティブ
    private final static int W_SHOPF_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN             = 24 ;          ///< [sys]ページバーウィンドウ
    private final static int W_SHOPF_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN              = 25 ;          ///< [sys]ページ背景ウィンドウ
    private final static int W_SHOPF_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN             = 26 ;          ///< [sys]アイテムベースウィンドウ
    private final static int W_SHOPF_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN            = 27 ;          ///< [sys]アイテムプレートウィンドウ
    private final static int W_SHOPF_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN    = 28 ;          ///< [sys]カプセルウィンドウ
    private final static int W_SHOPF_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO        = 29 ;          ///< [sys]NEWアイコン
    private final static int W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_SOON_ICO            = 31 ;          ///< [sys]近日公開アイコン
    private final static int W_SHOPF_ACT_IMG_HANDLE_SYS_COST_AP_ICO              = 34 ;          ///< [sys]APアイコン
    private final static int W_SHOPF_ACT_IMG_HANDLE_SYS_COST_JM_ICO              = 35 ;          ///< [sys]JMアイコン
    /**
     * Rarity badges use slot 36 + rare - 1, so rare values 1 to 5 map to slots 36 to 40, just
     * below the element range.
     */
    private final static int W_SHOPF_ACT_IMG_HANDLE_SYS_BADGERARE01_ICO          = 36 ;          ///< [sys]バッジレア度01
    /**
     * Element icons use slot 41 + grow_atr - 1; with a maximum of 57 this leaves room for grow_atr
     * values 1 to 16.
     */
    private final static int W_SHOPF_ACT_IMG_HANDLE_SYS_ELEMENT01_WIN            = 41 ;          ///< [sys]属性01ウィンドウアイコン
    /**
     * Sets the size of img_handle, and so the number of slots kill releases.
     */
    private final static int W_SHOPF_ACT_IMG_HANDLE_MAX                          = 57 ;          ///< 「画像情報」要素数

    /**
     * スクロールバー設定関連
     */
    private final static int W_SHOPF_ACT_BAR_DX                                  = 20 ;  ///< スクロールバーＸ位置
    /**
     * disp repeats 20, 267, 440 and 5 as literals when it moves the bar, so changing these
     * constants alone changes only the bar's first placement.
     */
    private final static int W_SHOPF_ACT_BAR_DY                                  = 267 ; ///< スクロールバーＹ位置
    private final static int W_SHOPF_ACT_BAR_SW                                  = 440 ; ///< スクロールバー幅
    private final static int W_SHOPF_ACT_BAR_SH                                  = 5 ;   ///< スクロールバー高さ

    /**
     * 商品設定関連
     */
    private final static int W_SHOPF_ACT_DISP_ITEM_MAX                           = 3 ;   ///< 一度に登録できる最大商品数（フィッシュアクション）
    private final static int W_SHOPF_ACT_ITEM_TX                                 = 31 ;  ///< アイテムの配置初期位置X
    private final static int W_SHOPF_ACT_ITEM_TY                                 = 102 ; ///< アイテムの配置初期位置Y
    /**
     * Card step. With a base width of 134, the cards start at x 31, 173 and 315, leaving an
     * 8-pixel gap; the slide animations receive this same step.
     */
    private final static int W_SHOPF_ACT_ITEM_AX                                 = 142 ; ///< アイテムの配置間隔X
    private final static int W_SHOPF_ACT_ITEM_OX_DISP_B                          = 0 ;   ///< 背景ライン表示位置X
    /**
     * The Y offsets below are relative to ITEM_TY (102), so the plate sits at y 228 and the name
     * at y 232.
     */
    private final static int W_SHOPF_ACT_ITEM_OY_DISP_B                          = +126 ;///< 背景ライン表示位置Y
    private final static int W_SHOPF_ACT_ITEM_OX_FRAME                           = 0 ;   ///< アイコンフレーム表示位置X
    private final static int W_SHOPF_ACT_ITEM_OY_FRAME                           = 0 ;   ///< アイコンフレーム表示位置Y
    private final static int W_SHOPF_ACT_ITEM_OX_FISH                            = 0 ;   ///< 魚オブジェクト表示位置X
    private final static int W_SHOPF_ACT_ITEM_OY_FISH                            = 0 ;   ///< 魚オブジェクト表示位置Y
    private final static int W_SHOPF_ACT_ITEM_OX_NEW                             = 0 ;   ///< 魚情報NEWアイコン表示位置X
    private final static int W_SHOPF_ACT_ITEM_OY_NEW                             = 0 ;   ///< 魚情報NEWアイコン表示位置Y
    private final static int W_SHOPF_ACT_ITEM_OX_RARE                            = +110 ;///< レア度アイコン表示位置X
    private final static int W_SHOPF_ACT_ITEM_OY_RARE                            = 0 ;   ///< レア度アイコン表示位置Y
    private final static int W_SHOPF_ACT_ITEM_OX_DISP                            = 0 ;   ///< アイテムベース表示位置X
    private final static int W_SHOPF_ACT_ITEM_OY_DISP                            = 0 ;   ///< アイテムベース表示位置Y
    private final static int W_SHOPF_ACT_ITEM_OX_NAME                            = +7 ;  ///< 魚名前表示位置X
    private final static int W_SHOPF_ACT_ITEM_OY_NAME                            = +130; ///< 魚名前表示位置Y
    private final static int W_SHOPF_ACT_ITEM_OX_PRICE_IC                        = +44 ; ///< AP/JMアイコン表示位置X
    private final static int W_SHOPF_ACT_ITEM_OY_PRICE_IC                        = +147; ///< AP/JMアイコン表示位置Y
    private final static int W_SHOPF_ACT_ITEM_OX_PRICE                           = +56 ; ///< 値段表示位置X
    private final static int W_SHOPF_ACT_ITEM_OY_PRICE                           = +147; ///< 値段表示位置Y
    private final static int W_SHOPF_ACT_ITEM_OX_COUNT                           = +26 ; ///< 所持数表示位置X
    private final static int W_SHOPF_ACT_ITEM_OY_COUNT                           = +147; ///< 所持数表示位置Y
    private final static int W_SHOPF_ACT_ITEM_OX_ATTRIB                          = +0  ; ///< 属性アイコン表示位置X
    private final static int W_SHOPF_ACT_ITEM_OY_ATTRIB                          = +102; ///< 属性アイコン表示位置Y
    private final static int W_SHOPF_ACT_ITEM_OX_LOCK                            = +27 ; ///< 未実装アイコン表示位置X
    private final static int W_SHOPF_ACT_ITEM_OY_LOCK                            = +27 ; ///< 未実装アイコン表示位置Y

	/**
	 * 0 means "not loaded". disp loads a slot only while it is 0, and kill releases every slot and
	 * sets it back to 0.
	 */
	private int[]					img_handle = new int[W_SHOPF_ACT_IMG_HANDLE_MAX];	///< ロード画像ハンドル格納エリア
	private int						status_old = 0;										///< 旧ステータス保持
    /**
     * Tab that was last drawn. exec compares it with sel_tab to tell a tab change from a scroll.
     */
    private int                     sel_tab_keep;                                       ///< タブ切換えチェック用
    /**
     * Scroll position the cards showed before the current step. disp compares it with
     * sel_scroll_now to choose between rebuilding the cards and sliding them.
     */
    private int                     sel_scroll_keep;                                    ///< スクロールバー更新チェック用
    /**
     * Position shown after the current step. exec moves it by at most one per step toward
     * sel_scroll, except on a tab change, where it jumps.
     */
    private int                     sel_scroll_now;                                     ///< スクロールバー現在位置

    /**
     * Fish moved out of object_view when a slide starts. They stay alive so they can animate out,
     * and are killed by exec or by the next slide.
     */
    private FishAct[]				object_view_keep = new FishAct[W_SHOPF_ACT_DISP_ITEM_MAX];
                                                                                        ///< 魚オブジェクト（スクロール保持用）
    private int                     mode = 0;                                           ///< 制御用内部ステータス

    /**
     * コンストラクタ
     *
     */
    public wShopFAct() {

        // Marks every image as not yet loaded, which disp's lazy loading checks rely on.
        for(int _ictr=0;_ictr<img_handle.length;_ictr++) {
            img_handle[_ictr] = 0 ;
        }

        // ステータス初期化
		status_old = 0 ;

    }

    /**
     * 終了処理
     *
     */
    public void exit() {
        // Frees all objects and images at once, with no closing animations.
        kill();
    }


    /**
     * ステータス設定
     *
     *	@param	_stat			ステータス
     *
     */
    private void setStatus(int _stat) {
        // Setting status_old together with status stops exec's change check from resetting mode
        // again. Resetting mode to 0 makes the new state start at its first step.
        status = _stat;
        status_old = _stat;
        mode	= 0;
    }

    /**
     * ウィンドウ解放
     *
     */
    private void kill() {

        // 壁紙
        Obj.destroy(obj_scr);
        // Each handle is set to 0 after destroy, so a second kill or a later disp treats it as
        // empty.
        obj_scr = 0;

        // 背景
        Obj.destroy(obj_bg);
        obj_bg = 0;

        // アイコン
        Obj.destroy(obj_icon_bg);
        obj_icon_bg = 0;
        Obj.destroy(obj_icon);
        obj_icon = 0;

        // タブ
        for(int _ictr=0;_ictr<9;_ictr++) {
            // Frees all nine tabs (indices 0 to 8), matching the nine that disp creates.
            Obj.destroy(obj_tab[_ictr]);
            obj_tab[_ictr] = 0;
        }

        Obj.destroy(obj_close);
        obj_close = 0;
        Obj.destroy(obj_close_r);
        obj_close_r = 0;

        Obj.destroy(obj_scroll);
        obj_scroll = 0;

        Obj.destroy(obj_scroll_bg);
        obj_scroll_bg = 0;

        for(int _ictr=0;_ictr<W_SHOPF_ACT_DISP_ITEM_MAX;_ictr++) {
            Obj.destroy(obj_item[_ictr]);
            obj_item[_ictr] = 0;
            Obj.destroy(obj_item_b[_ictr]);
            obj_item_b[_ictr] = 0;
            Obj.destroy(obj_item_frame[_ictr]);
            obj_item_frame[_ictr] = 0;
            Obj.destroy(obj_item_name[_ictr]);
            obj_item_name[_ictr] = 0;
            Obj.destroy(obj_item_price_ic[_ictr]);
            obj_item_price_ic[_ictr] = 0;
            Obj.destroy(obj_item_new[_ictr]);
            obj_item_new[_ictr] = 0;
            Obj.destroy(obj_item_rare[_ictr]);
            obj_item_rare[_ictr] = 0;
            // Four attribute icons per card, matching the four grow_atr entries disp reads.
            for(int _jctr=0;_jctr<4;_jctr++) {
                Obj.destroy(obj_item_atr[_ictr][_jctr]);
                obj_item_atr[_ictr][_jctr] = 0;
            }
            Obj.destroy(obj_item_limit[_ictr]);
            obj_item_limit[_ictr] = 0 ;

            // Price and count displays were created by effect.numEntry, so they are released
            // through effect.destroy rather than Obj.destroy.
            Play.play_mgr.effect.destroy(obj_item_price[_ictr]);
            obj_item_price[_ictr] = 0;
            Play.play_mgr.effect.destroy(obj_item_count[_ictr]);
            obj_item_count[_ictr] = 0;
            // Fish are objects rather than integer handles, so they are killed and set to null.
            if(object_view[_ictr] != null) {
                object_view[_ictr].kill();
                object_view[_ictr] = null;
            }
            // Also frees fish still sliding out if kill runs in the middle of a scroll.
            if(object_view_keep[_ictr] != null) {
                object_view_keep[_ictr].kill();
                object_view_keep[_ictr] = null;
            }

        }

        // 画像読み込み解放
        for(int _ictr=0;_ictr<img_handle.length;_ictr++) {
            // Releases every image slot and sets it to 0, so the next opening reloads each image
            // the first time it is used.
            Img.dynamicDestroy(img_handle[_ictr]);
            img_handle[_ictr] = 0;
        }

    }

    /**
     * ウィンドウ表示
     *
     *  @param	pd  	    		プレイデータ
     *  @param	order   	    	制御順序
     *  @param	focus    			入力有効（優先度）
     *  @param	obj_tap				入力タッチ
     *  @param  first_flg           初回フラグ
     */
    private void disp(final Play.PlayData pd , final int order , final boolean focus , final int obj_tap, boolean first_flg) {

        int			_prio;					// 表示優先度
        String		buf_txt="" ;			// 共通バッファ（文字列）

        // Order 1 gives 290000 and order 2 gives 280000. Each element subtracts a small offset (1
        // to 100) from this base, which keeps the elements in a fixed relative order within a
        // 10000-wide band for each window order.
        _prio = 300000 - order * 10000;

        // On the first call this builds the fixed frame (wall, background, buttons, icon, scroll
        // track and bar) with opening animations. Later calls only redo the bar position, the tabs
        // and the cards.
        if(first_flg) {
            // 壁紙
            Obj.destroy(obj_scr);
            obj_scr = 0;
            // A full-screen 480×320 rectangle with collision on, so the wall itself can be
            // hit-tested.
            obj_scr = Obj.entryFillRect(0, 0, 480, 320, -1, _prio, 0, Play.PLAY_OBJLEV_WINDOW);
            Obj.setCollision(obj_scr, true);
            Play.win_mgr.win_fnc.anmOpenWall(obj_scr);	// 壁紙開放演出

            // 背景
            Obj.destroy(obj_bg);
            obj_bg = 0;
            if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_UPPER_WIN] == 0) {
                img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_UPPER_WIN] = Img.dynamicLoad("cg/sys/sys_shop_upper_win.png");
            }
            obj_bg  = Obj.entryAlibImage(10-0,30,460,235,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_UPPER_WIN]),0,0,-1,-1,0,-1,_prio-1,0,Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);	// ウィンドウ展開演出

            Obj.destroy(obj_close);
            obj_close = 0;
            if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0) {
                img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]	= Img.dynamicLoad("cg/sys/sys_info_close_ico.png");
            }
            // The close button sits at the top right (x 425) and the back button at the top left
            // (x 0). In status 5, exec gives either one the close animation when it is the tapped
            // target.
            obj_close = Obj.entryAlibImage(425,40,55,55,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]),0,0,-1,-1,0,-1,_prio-100,0,Play.PLAY_OBJLEV_WINDOW);
            Obj.setCollision(obj_close, true);
            Play.win_mgr.win_fnc.anmOpenObject(obj_close);

            Obj.destroy(obj_close_r);
            obj_close_r = 0;
            if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0) {
                img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_BACK_BTN]	        = Img.dynamicLoad("cg/sys/sys_back_btn.png");
            }
            obj_close_r = Obj.entryAlibImage(0,40,55,55,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_BACK_BTN]),0,0,-1,-1,0,-1,_prio-100,0,Play.PLAY_OBJLEV_WINDOW);
            Obj.setCollision(obj_close_r, true);
            Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);

            Obj.destroy(obj_icon_bg);
            obj_icon_bg = 0;
            if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0) {
                img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_ICONBG_WIN]	= Img.dynamicLoad("cg/sys/sys_iconbg_win.png");
            }
            obj_icon_bg = Obj.entryAlibImage(204,30,72,72,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_ICONBG_WIN]),0,0,-1,-1,0,-1,_prio-80,0,Play.PLAY_OBJLEV_WINDOW);
            Obj.destroy(obj_icon);
            obj_icon = 0;
            if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_ICO] == 0) {
                // The shop icon slot is filled with sys_fish000_ico.png.
                img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_ICO]	= Img.dynamicLoad("cg/sys/sys_fish000_ico.png");
            }
            obj_icon = Obj.entryAlibImage(208,34,64,64,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_ICO]),0,0,-1,-1,0,-1,_prio-90,0,Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenIcon(obj_icon,obj_icon_bg);	// アイコン登場

            Obj.destroy(obj_scroll_bg);
            obj_scroll_bg = 0;
            if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN] == 0) {
                img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN]	= Img.dynamicLoad("cg/sys/sys_page_bg.png");
            }
            obj_scroll_bg = Obj.entryAlibImage(15,265,450,10,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN]),0,0,-1,-1,0,-1,_prio-80,0,Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenObject(obj_scroll_bg);	// スクロール表示演出

            Obj.destroy(obj_scroll);
            obj_scroll = 0;
            if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN] == 0) {
                img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN]	= Img.dynamicLoad("cg/sys/sys_page_bar.png");
            }
            // The bar starts across the full track; the block below resizes it to match sel_count.
            obj_scroll = Obj.entryAlibImage(W_SHOPF_ACT_BAR_DX,W_SHOPF_ACT_BAR_DY,W_SHOPF_ACT_BAR_SW,W_SHOPF_ACT_BAR_SH,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN]),0,0,-1,-1,0,-1,_prio-90,0,Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenObject(obj_scroll);	// スクロール表示演出

        }

        // スクロールバー

        if(sel_count > 0 && Obj.isExist(obj_scroll)) {
            // The width is 3/sel_count of the 440-pixel track (1320 = 3 × 440), and x is
            // sel_scroll_now/sel_count of the track past 20. For example, sel_count 6 at position
            // 2 gives width 220 and x 166, ending at 386.
            int _dw = (1320 / sel_count);
            int _dx = ((sel_scroll_now * 440) / sel_count) + 20;
            // With fewer than three items the width overshoots. sel_count 2 at position 0 gives
            // 660, which is clamped to 460 - 20 = 440. The reset to the full track happens only
            // when _dx reaches 460, that is when sel_scroll_now is at least sel_count.
            if((_dx + _dw) > 460) {
                _dw = 460 - _dx;
                if(_dw <= 0) {
                    _dx = 20;
                    _dw = 440;
                }
            }
            // During a scroll step the bar is animated over the distance moved, using the same
            // speed value as the cards. On first display or a full rebuild it is placed directly.
            if(!first_flg && (sel_scroll_now != sel_scroll_keep)) {
                Play.win_mgr.win_fnc.anmScrollBar(obj_scroll,_dx,267,_dw,5,Math.abs(sel_scroll_now - sel_scroll_keep),Math.abs(sel_scroll - sel_scroll_now) + 1);
            } else {
                Obj.setDxy(obj_scroll,_dx,267);
                Obj.setDwh(obj_scroll,_dw,5);
            }
        }

        // 各店タブ
        Obj.destroy(obj_tab[0]);
        obj_tab[0] = 0;
        // Tabs are rebuilt on every call, using the active or inactive image depending on whether
        // the tab equals sel_tab. Tab 0 is 92 pixels wide at x 10.
        if(sel_tab == 0) {
            if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_TAB1_A_WIN] == 0) {
                img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_TAB1_A_WIN]	 = Img.dynamicLoad("cg/sys/sys_shop_tab00a_ico.png");
            }
            obj_tab[0] = Obj.entryAlibImage(10,W_SHOPF_ACT_BAR_DY - 2,92,55,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_TAB1_A_WIN]),0,0,-1,-1,0,-1,_prio-1,0,Play.PLAY_OBJLEV_WINDOW);
        } else {
            if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_TAB1_B_WIN] == 0) {
                img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_TAB1_B_WIN]	 = Img.dynamicLoad("cg/sys/sys_shop_tab00b_ico.png");
            }
            obj_tab[0] = Obj.entryAlibImage(10,W_SHOPF_ACT_BAR_DY - 2,92,55,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_TAB1_B_WIN]),0,0,-1,-1,0,-1,_prio-1,0,Play.PLAY_OBJLEV_WINDOW);
        }
        // Collision is enabled so each tab can be tapped.
        Obj.setCollision(obj_tab[0],true);
        if(first_flg) {
            Play.win_mgr.win_fnc.anmOpenObject(obj_tab[0]);	// アイコン登場
        }
        // Tab i (1 to 8) is 46 pixels wide at x = (i-1)*46 + 102, so tab 1 sits at 102 and tab 8
        // at 424, ending at 470. Its image slot is the series base plus i.
        for(int _ictr=1;_ictr<9;_ictr++) {
            Obj.destroy(obj_tab[_ictr]);
            obj_tab[_ictr] = 0;
            if(sel_tab == _ictr) {
                // The path carries the tab number as two digits, so tab 3 loads
                // sys_shop_tab03a_ico.png.
                buf_txt  = String.format("cg/sys/sys_shop_tab%02da_ico.png", _ictr);
                if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_TAB1_A_WIN + _ictr] == 0) {
                    img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_TAB1_A_WIN + _ictr] = Img.dynamicLoad(buf_txt);
                }
                obj_tab[_ictr] = Obj.entryAlibImage((_ictr - 1) * 46 + 102,W_SHOPF_ACT_BAR_DY - 2,46,55,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_TAB1_A_WIN + _ictr]),0,0,-1,-1,0,-1,_prio-1,0,Play.PLAY_OBJLEV_WINDOW);
            } else {
                buf_txt  = String.format("cg/sys/sys_shop_tab%02db_ico.png", _ictr);
                if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_TAB1_B_WIN + _ictr] == 0) {
                    img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_TAB1_B_WIN + _ictr] = Img.dynamicLoad(buf_txt);
                }
                obj_tab[_ictr] = Obj.entryAlibImage((_ictr - 1) * 46 + 102,W_SHOPF_ACT_BAR_DY - 2,46,55,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_TAB1_B_WIN + _ictr]),0,0,-1,-1,0,-1,_prio-1,0,Play.PLAY_OBJLEV_WINDOW);
            }
            Obj.setCollision(obj_tab[_ictr],true);
            if(first_flg) {
                Play.win_mgr.win_fnc.anmOpenObject(obj_tab[_ictr]);	// アイコン登場
            }
        }

        for(int _ictr=0;_ictr<W_SHOPF_ACT_DISP_ITEM_MAX;_ictr++) {

            // When nothing has scrolled (first display, a tab change, or an unchanged position),
            // the old card objects are destroyed outright. Otherwise they are handed to slide-out
            // animations and new ones are created in their slots.
            if(first_flg || sel_scroll_now == sel_scroll_keep) {

                // 存在する場合削除
                Obj.destroy(obj_item[_ictr]);
                obj_item[_ictr] = 0;
                Obj.destroy(obj_item_b[_ictr]);
                obj_item_b[_ictr] = 0;
                Obj.destroy(obj_item_frame[_ictr]);
                obj_item_frame[_ictr] = 0;
                Obj.destroy(obj_item_name[_ictr]);
                obj_item_name[_ictr] = 0;
                Obj.destroy(obj_item_price_ic[_ictr]);
                obj_item_price_ic[_ictr] = 0;
                Obj.destroy(obj_item_new[_ictr]);
                obj_item_new[_ictr] = 0;
                Obj.destroy(obj_item_rare[_ictr]);
                obj_item_rare[_ictr] = 0;
                for(int _jctr=0;_jctr<4;_jctr++) {
                    Obj.destroy(obj_item_atr[_ictr][_jctr]);
                    obj_item_atr[_ictr][_jctr] = 0;
                }
                Obj.destroy(obj_item_limit[_ictr]);
                obj_item_limit[_ictr] = 0 ;

                Play.play_mgr.effect.destroy(obj_item_price[_ictr]);
                obj_item_price[_ictr] = 0;
                Play.play_mgr.effect.destroy(obj_item_count[_ictr]);
                obj_item_count[_ictr] = 0;
                if(object_view[_ictr] != null) {
                    object_view[_ictr].kill();
                    object_view[_ictr] = null;
                }
            } else {
                int _idx_bef;
                int _idx_aft;
                int _spd;

                _idx_bef = _ictr;
                // Slide-out moves each slot by the step just taken. After a step of +1, slots 0, 1
                // and 2 move to -1, 0 and 1, so slot 0 leaves on the left.
                _idx_aft = _ictr - (sel_scroll_now - sel_scroll_keep);
                // The speed value is the remaining distance to the target plus one. With target 4
                // and position 2 it is 3, and the final step uses 1.
                _spd = Math.abs(sel_scroll - sel_scroll_now) + 1;

                Play.win_mgr.win_fnc.anmHScrollOut(obj_item[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                Play.win_mgr.win_fnc.anmHScrollOut(obj_item_b[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                Play.win_mgr.win_fnc.anmHScrollOut(obj_item_frame[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                Play.win_mgr.win_fnc.anmHScrollOut(obj_item_name[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                Play.win_mgr.win_fnc.anmHScrollOut(obj_item_price_ic[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                Play.win_mgr.win_fnc.anmHScrollOut(obj_item_new[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                // The NEW badge, attribute icons and coming-soon icon are set to 0 after being
                // handed over, because the incoming item may not create them. This keeps the slot
                // from still naming the outgoing object.
                obj_item_new[_ictr] = 0;
                Play.win_mgr.win_fnc.anmHScrollOut(obj_item_rare[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                for(int _jctr=0;_jctr<4;_jctr++) {
                    Play.win_mgr.win_fnc.anmHScrollOut(obj_item_atr[_ictr][_jctr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                    obj_item_atr[_ictr][_jctr] = 0;
                }
                Play.win_mgr.win_fnc.anmHScrollOut(obj_item_limit[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                obj_item_limit[_ictr] = 0 ;

                Play.win_mgr.win_fnc.anmHScrollOutNum(obj_item_price[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                Play.win_mgr.win_fnc.anmHScrollOutNum(obj_item_count[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);

                // Any fish left over from an earlier slide is killed before this slot takes the
                // current fish.
                if(object_view_keep[_ictr] != null) {
                    object_view_keep[_ictr].kill();
                    object_view_keep[_ictr] = null;
                }
                // The current fish move to the keep array, which frees object_view for the
                // incoming item while the old fish slide out.
                object_view_keep[_ictr] = object_view[_ictr];
                object_view[_ictr] = null;

                Play.win_mgr.win_fnc.anmHScrollOutFish(object_view_keep[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
            }

            int _item_no ;

            // Slot i shows item sel_scroll_now + i.
            _item_no    = sel_scroll_now + _ictr;

            // Slots whose index falls outside 0 to sel_count - 1 get no new card.
            if(_item_no >= 0 && _item_no < sel_count) {

                // 表示ステータス
                int _stat = 0;
                // A null template gives _stat 2, which selects the coming-soon branch below. A
                // player level below req_lv gives _stat 1.
                if(sel_item[_item_no].t == null)						    { _stat = 2;}
                else if(Play.play_mgr.getLevel() < sel_item[_item_no].t.req_lv)	{ _stat = 1; }


                // アイテムベースウィンドウ
                int _dx = (_ictr * W_SHOPF_ACT_ITEM_AX) + W_SHOPF_ACT_ITEM_TX;
                // _dx places the card at 31 + 142 × slot; every element below is offset from _dx
                // and from ITEM_TY.
                if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN] == 0) {
                    img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN]	= Img.dynamicLoad("cg/sys/sys_itembase_win.png");
                }
                obj_item[_ictr] = Obj.entryAlibImage((int)(_dx+W_SHOPF_ACT_ITEM_OX_DISP),(int)(W_SHOPF_ACT_ITEM_TY+W_SHOPF_ACT_ITEM_OY_DISP),134,163,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN]),0,0,-1,-1,0,-1,_prio-5,0,Play.PLAY_OBJLEV_WINDOW);
                // Collision is enabled on the card base so the card can be tapped.
                Obj.setCollision(obj_item[_ictr],true);
                if(first_flg) {
                    Play.win_mgr.win_fnc.anmOpenObject(obj_item[_ictr]);
                }

                // アイテムプレートウィンドウ
                if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN] == 0) {
                    img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN]	= Img.dynamicLoad("cg/sys/sys_itemplate1_win.png");
                }
                obj_item_b[_ictr] = Obj.entryAlibImage((int)(_dx+W_SHOPF_ACT_ITEM_OX_DISP_B),(int)(W_SHOPF_ACT_ITEM_TY+W_SHOPF_ACT_ITEM_OY_DISP_B),134,37,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN]),0,0,-1,-1,0,-1,_prio-10,0,Play.PLAY_OBJLEV_WINDOW);
                if(first_flg) {
                    Play.win_mgr.win_fnc.anmOpenObject(obj_item_b[_ictr]);
                }

                if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] == 0) {
                    img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN]	= Img.dynamicLoad("cg/sys/sys_warehouse_capsule_win.png");
                }
                obj_item_frame[_ictr] = Obj.entryAlibImage((int)(_dx+W_SHOPF_ACT_ITEM_OX_FRAME),(int)(W_SHOPF_ACT_ITEM_TY+W_SHOPF_ACT_ITEM_OY_FRAME),134,134,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN]),0,0,-1,-1,0,-1,_prio-15,0,Play.PLAY_OBJLEV_WINDOW);
                if(first_flg) {
                    Play.win_mgr.win_fnc.anmOpenObject(obj_item_frame[_ictr]);
                }

                // Only cards with a template get a name, price, count, attributes, badges and a
                // fish.
                if(_stat != 2) {
                    buf_txt = String.format("%s", sel_item[_item_no].t.name);
                    obj_item_name[_ictr] = Obj.entryString((int)(_dx+7),(int)(W_SHOPF_ACT_ITEM_TY+W_SHOPF_ACT_ITEM_OY_NAME),-1,buf_txt			,12,_prio-20,0,Play.PLAY_OBJLEV_WINDOW);
                    if(first_flg) {
                        Play.win_mgr.win_fnc.anmOpenObject(obj_item_name[_ictr]);
                    }

                    int _price ;

                    // A positive cost_ap shows the AP icon and that amount. Otherwise the card
                    // shows the JM icon and cost_gem, so an item with cost_ap 0 is priced in
                    // cost_gem.
                    if(sel_item[_item_no].t.cost_ap > 0) {
                        if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_COST_AP_ICO] == 0) {
                            img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_COST_AP_ICO]		= Img.dynamicLoad("cg/sys/sys_cost_ap_ico.png");
                        }
                        obj_item_price_ic[_ictr] = Obj.entryAlibImage((int)(_dx+W_SHOPF_ACT_ITEM_OX_PRICE_IC),(int)(W_SHOPF_ACT_ITEM_TY+W_SHOPF_ACT_ITEM_OY_PRICE_IC),12,12,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_COST_AP_ICO]),0,0,-1,-1,0,-1,_prio-90,0,Play.PLAY_OBJLEV_WINDOW);
                        if(first_flg) {
                            Play.win_mgr.win_fnc.anmOpenObject(obj_item_price_ic[_ictr]);
                        }
                        _price = sel_item[_item_no].t.cost_ap;
                    } else {
                        if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_COST_JM_ICO] == 0) {
                            img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_COST_JM_ICO]		= Img.dynamicLoad("cg/sys/sys_cost_jm_ico.png");
                        }
                        obj_item_price_ic[_ictr] = Obj.entryAlibImage((int)(_dx+W_SHOPF_ACT_ITEM_OX_PRICE_IC),(int)(W_SHOPF_ACT_ITEM_TY+W_SHOPF_ACT_ITEM_OY_PRICE_IC),12,12,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_COST_JM_ICO]),0,0,-1,-1,0,-1,_prio-90,0,Play.PLAY_OBJLEV_WINDOW);
                        if(first_flg) {
                            Play.win_mgr.win_fnc.anmOpenObject(obj_item_price_ic[_ictr]);
                        }
                        _price = sel_item[_item_no].t.cost_gem;
                    }
                    // On first display the numbers are created hidden; exec shows them once the
                    // background has finished opening.
                    obj_item_price[_ictr] = Play.play_mgr.effect.numEntry(_price			,8,6,_dx+W_SHOPF_ACT_ITEM_OX_PRICE,W_SHOPF_ACT_ITEM_TY+W_SHOPF_ACT_ITEM_OY_PRICE,8,12,_prio-20,Play.PLAY_OBJLEV_WINDOW,0,false,"cg/sys/sys_number_fnt.png",8,12);
                    if(first_flg) {
                        Play.play_mgr.effect.numSetDisp(obj_item_price[_ictr],false);
                    }
                    // The owned count is read from storage using the item's ftidx.
                    obj_item_count[_ictr] = Play.play_mgr.effect.numEntry(Play.play_mgr.storage.getItemCtr(1,sel_item[_item_no].ftidx),2,2,_dx+W_SHOPF_ACT_ITEM_OX_COUNT,W_SHOPF_ACT_ITEM_TY+W_SHOPF_ACT_ITEM_OY_COUNT,8,12,_prio-20,Play.PLAY_OBJLEV_WINDOW,0,false,"cg/sys/sys_number_fnt.png",8,12);
                    if(first_flg) {
                        Play.play_mgr.effect.numSetDisp(obj_item_count[_ictr],false);
                    }

                    // 属性アイコン登録
                    for(int _jctr=0;_jctr<4;_jctr++) {
                        // Only positive grow_atr entries get an icon. Icons are spaced 24 pixels
                        // apart from the card's left edge, so a zero entry leaves a gap at its
                        // position.
                        if(sel_item[_item_no].t.grow_atr[_jctr] > 0) {
                            buf_txt  = String.format("cg/sys/sys_element%02d_win.png", sel_item[_item_no].t.grow_atr[_jctr]);
                            if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_ELEMENT01_WIN + sel_item[_item_no].t.grow_atr[_jctr] - 1] == 0) {
                                img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_ELEMENT01_WIN + sel_item[_item_no].t.grow_atr[_jctr] - 1] = Img.dynamicLoad(buf_txt);
                            }
                            obj_item_atr[_ictr][_jctr] = Obj.entryAlibImage((int)(_dx+W_SHOPF_ACT_ITEM_OX_ATTRIB+( _jctr * 24)),(int)(W_SHOPF_ACT_ITEM_TY+W_SHOPF_ACT_ITEM_OY_ATTRIB),24,24,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_ELEMENT01_WIN + sel_item[_item_no].t.grow_atr[_jctr] - 1]),0,0,-1,-1,0,-1,_prio-40,0,Play.PLAY_OBJLEV_WINDOW);
                            if(first_flg) {
                                Play.win_mgr.win_fnc.anmOpenObject(obj_item_atr[_ictr][_jctr]);
                            }
                        }
                    }

                    // A template stat of 1 adds a NEW badge at the card's top-left corner.
                    if(sel_item[_item_no].t.stat == 1) {
                        if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO] == 0) {
                            img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO]= Img.dynamicLoad("cg/sys/sys_warehouse_new_ico.png");
                        }
                        obj_item_new[_ictr]	= Obj.entryAlibImage((int)(_dx+W_SHOPF_ACT_ITEM_OX_NEW),(int)(W_SHOPF_ACT_ITEM_TY+W_SHOPF_ACT_ITEM_OY_NEW)  ,40,25,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO]),0,0,-1,-1,0,-1,_prio-50,0,Play.PLAY_OBJLEV_WINDOW);
                        if(first_flg) {
                            Play.win_mgr.win_fnc.anmOpenObject(obj_item_new[_ictr]);
                        }
                    }

                    int _rare = sel_item[_item_no].t.rare;
                    // The rarity badge image is loaded only the first time that rarity appears,
                    // then reused from its slot.
                    if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_BADGERARE01_ICO + _rare - 1] == 0) {
                        buf_txt  = String.format("cg/sys/sys_badgerare%02d_ico.png", _rare);
                        img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_BADGERARE01_ICO + _rare - 1] = Img.dynamicLoad(buf_txt);
                    }
                    obj_item_rare[_ictr] = Obj.entryAlibImage((int)(_dx+W_SHOPF_ACT_ITEM_OX_RARE),(int)(W_SHOPF_ACT_ITEM_TY+W_SHOPF_ACT_ITEM_OY_RARE),24,24,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_BADGERARE01_ICO + _rare - 1]),0,0,-1,-1,0,-1,_prio-50,0,Play.PLAY_OBJLEV_WINDOW);
                    if(first_flg) {
                        Play.win_mgr.win_fnc.anmOpenObject(obj_item_rare[_ictr]);
                    }

                    // Only ftidx and the position are meaningful in the fish entry. px = _dx + 67
                    // centres the fish on the 134-wide card.
                    object_view[_ictr] = new FishAct();
                    Fish.FishEntry _fe 	= new Fish.FishEntry();
                    _fe.fid			= 0;		// (非使用)
                    _fe.ftidx		= sel_item[_item_no].ftidx;
                    _fe.in_pid = 0;				// (非使用)
                    _fe.in_oid = 0;				// (非使用)
                    _fe.px = (int)(_dx+W_SHOPF_ACT_ITEM_OX_FISH + 67);
                    _fe.py = (int)(169);		// (固定値)
                    // 表示設定
                    object_view[_ictr].entry(_fe);
                    object_view[_ictr].setPrio(_prio-10);
                    // The template's disp_rate sets the fish's display size.
                    object_view[_ictr].setScale((float) sel_item[_item_no].t.disp_rate);
                    if(first_flg) {
                        // On first display the fish stays hidden until exec shows it together with
                        // the numbers.
                        object_view[_ictr].setDisp(false);
                    }
                } else {
                    // The 80×80 coming-soon icon at offset 27 is centred in the 134-wide capsule:
                    // (134 - 80) / 2 = 27.
                    if(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_SOON_ICO] == 0) {
                        img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_SOON_ICO]	= Img.dynamicLoad("cg/sys/sys_shop_soon_ico.png");
                    }
                    obj_item_limit[_ictr] = Obj.entryAlibImage((int)(_dx+W_SHOPF_ACT_ITEM_OX_LOCK),(int)(W_SHOPF_ACT_ITEM_TY+W_SHOPF_ACT_ITEM_OY_LOCK),80,80,Img.dynamicGet(img_handle[W_SHOPF_ACT_IMG_HANDLE_SYS_SHOP_SOON_ICO]),0,0,-1,-1,0,-1,_prio-20,0,Play.PLAY_OBJLEV_WINDOW);
                    if(first_flg) {
                        Play.win_mgr.win_fnc.anmOpenObject(obj_item_limit[_ictr]);
                    }
                }
                // After a step, each new card slides in from one slot further along. For +1, slot
                // 2 starts at position 3 and settles at 2, mirroring the slide-out.
                if(!first_flg && (sel_scroll_now != sel_scroll_keep)) {
                    int _idx_bef;
                    int _idx_aft;
                    int _spd;

                    _idx_bef = _ictr + (sel_scroll_now - sel_scroll_keep);
                    _idx_aft = _ictr;
                    _spd = Math.abs(sel_scroll - sel_scroll_now) + 1;


                    Play.win_mgr.win_fnc.anmHScrollIn(obj_item[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                    Play.win_mgr.win_fnc.anmHScrollIn(obj_item_b[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                    Play.win_mgr.win_fnc.anmHScrollIn(obj_item_frame[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                    Play.win_mgr.win_fnc.anmHScrollIn(obj_item_name[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                    Play.win_mgr.win_fnc.anmHScrollIn(obj_item_price_ic[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                    Play.win_mgr.win_fnc.anmHScrollIn(obj_item_new[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                    Play.win_mgr.win_fnc.anmHScrollIn(obj_item_rare[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                    for(int _jctr=0;_jctr<4;_jctr++) {
                        Play.win_mgr.win_fnc.anmHScrollIn(obj_item_atr[_ictr][_jctr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                    }
                    Play.win_mgr.win_fnc.anmHScrollIn(obj_item_limit[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);

                    Play.win_mgr.win_fnc.anmHScrollInNum(obj_item_price[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                    Play.win_mgr.win_fnc.anmHScrollInNum(obj_item_count[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);

                    // The incoming fish slides with the rest of its card.
                    Play.win_mgr.win_fnc.anmHScrollInFish(object_view[_ictr],W_SHOPF_ACT_ITEM_AX,W_SHOPF_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                }
            }

        }

    }

    /**
     * ウィンドウ制御
     *
     */
    @Override
    public void exec(final Play.PlayData pd , final int order , final boolean focus , final int obj_tap) {

        // The base class runs first on every call.
        super.exec(pd,order,focus,obj_tap);

        // With order 0, only the base class's handling runs.
        if(order == 0) {
            return;
        }

        // A status set from outside resets mode to 0, so the new state starts at its first step.
        if(status_old != status) {
            status_old 	 = status ;
            mode		 	 = 0;
        }

        switch (status) {

            case  1:
                // ウィンドウ出現
                if(mode == 0) {
                    // If the animation is not finished, break leaves the outer switch, so the
                    // background check below is also skipped on this call.
                    if(!Play.win_mgr.win_fnc.anmIsFinished(0)) {
                        break;
                    }

                    // Paired with bgClose(WinMgr.WINMGR_WIN_SHOP_F) when the window finishes closing.
                    Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_SHOP_F);	// 背景壁紙開放
                    // Matches keep and now to the current tab and position, so the first disp
                    // draws from sel_scroll without sliding.
                    sel_tab_keep = sel_tab;
                    sel_scroll_keep = sel_scroll_now = sel_scroll;
                    disp(pd,order,focus,obj_tap,true);				// 画像登録
                    mode++;
                }

                // Checked on every status 1 call once mode has moved past 0, including the same
                // call in which disp built the window.
                if(Play.win_mgr.win_fnc.anmIsFinished(obj_bg)) {	// 背景ウィンドウ展開完了
                    // 値段・所持数・魚の表示ON
                    for(int _ictr=0;_ictr<W_SHOPF_ACT_DISP_ITEM_MAX;_ictr++) {
                        // Shows the numbers and fish that disp created hidden. setStatus(2) then
                        // moves the window to its next state.
                        Play.play_mgr.effect.numSetDisp(obj_item_price[_ictr],true);
                        Play.play_mgr.effect.numSetDisp(obj_item_count[_ictr],true);

                        if(object_view[_ictr] != null) {
                            object_view[_ictr].setDisp(true);
                        }
                    }
                    setStatus(2);
                }
                break;

            case  3:

                // スクロール次へ／前へ
                if(mode == 0) {
                    // A tapped object gets the decision animation before the scroll begins.
                    if(objfx_req > 0) {
                        // 対象を確定
                        Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
                    }
                    mode++;
                }

                boolean _cont_flg;

                // The loop lets mode 2 return to mode 1 within the same call when more steps
                // remain, so consecutive steps start without an idle call in between.
                do {
                    _cont_flg = false;

                    switch(mode) {
                        case  1:
                            // Waits for the tapped object's decision animation before changing
                            // what is shown.
                            if(!Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
                                break;
                            }

                            // A tab change sets keep, now and sel_scroll equal, so disp rebuilds
                            // everything with no slide. Otherwise now moves one position toward
                            // sel_scroll.
                            if (sel_tab_keep != sel_tab) {
                                // タブ切り替え時は画面全更新
                                sel_tab_keep = sel_tab;
                                sel_scroll_keep = sel_scroll_now = sel_scroll;
                            } else if (sel_scroll != sel_scroll_now) {
                                if(sel_scroll > sel_scroll_now) {
                                    sel_scroll_now++;
                                } else {
                                    sel_scroll_now--;
                                }
                            }

                            // 画像登録
                            disp(pd,order,focus,obj_tap,false);

                            // 位置保持
                            sel_scroll_keep = sel_scroll_now;

                            // keep was updated just before this, after disp had compared it with
                            // now, so the next step is measured from this position.
                            mode++;
                            break;
                        case  2:
                            // スクロール演出終了待ち
                            if(Play.win_mgr.win_fnc.anmIsFinished(obj_item[0])) {
                                // The first card's slide animation serves as completion for the
                                // whole step; the outgoing fish are then killed.
                                for(int _ictr=0;_ictr<W_SHOPF_ACT_DISP_ITEM_MAX;_ictr++) {
                                    if(object_view_keep[_ictr] != null) {
                                        object_view_keep[_ictr].kill();
                                        object_view_keep[_ictr] = null;
                                    }
                                }
                                // Reaching the target moves to status 4. Otherwise mode goes back
                                // to 1 and the loop runs the next step at once.
                                if(sel_scroll == sel_scroll_keep) {
                                    setStatus(4);
                                } else {
                                    _cont_flg = true;
                                    mode--;
                                }
                            }
                            break;
                    }

                } while(_cont_flg);

                break;

            case  5:

                // ウィンドウ終了

                if(mode == 0) {

                    // The close and back buttons get the close animation; any other tapped target
                    // gets the decision animation.
                    if(objfx_req > 0) {

                        // 対象を確定
                        if(objfx_req == obj_close || objfx_req == obj_close_r) {
                            Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
                        } else {
                            Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
                        }
                    }
                    mode++;

                }

                switch (mode) {

                    case  1:

                        // 選択項目フェードアウト終了待ち
                        if(!Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
                            // Waits for the tapped object's animation to finish before closing the
                            // window.
                            break;
                        }

                        // スクリーンクローズ演出
                        Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
                        // ウィンドウクローズ演出
                        Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
                        // アイコンクローズ演出
                        Play.win_mgr.win_fnc.anmCloseIcon(obj_icon,obj_icon_bg);

                        // Both buttons close with the window, whichever one was tapped.
                        Play.win_mgr.win_fnc.anmCloseObject(obj_close);
                        Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);


                        // タブ
                        for(int _ictr=0;_ictr<9;_ictr++) {
                            Play.win_mgr.win_fnc.anmCloseObject(obj_tab[_ictr]);
                        }

                        // スクロールバー閉じる
                        Play.win_mgr.win_fnc.anmCloseObject(obj_scroll);
                        Play.win_mgr.win_fnc.anmCloseObject(obj_scroll_bg);

                        // 商品等を非表示
                        for(int _ictr=0;_ictr<W_SHOPF_ACT_DISP_ITEM_MAX;_ictr++) {
                            Play.win_mgr.win_fnc.anmCloseObject(obj_item[_ictr]);
                            Play.win_mgr.win_fnc.anmCloseObject(obj_item_b[_ictr]);
                            Play.win_mgr.win_fnc.anmCloseObject(obj_item_frame[_ictr]);
                            Play.win_mgr.win_fnc.anmCloseObject(obj_item_name[_ictr]);
                            Play.win_mgr.win_fnc.anmCloseObject(obj_item_price_ic[_ictr]);
                            Play.win_mgr.win_fnc.anmCloseObject(obj_item_new[_ictr]);
                            Play.win_mgr.win_fnc.anmCloseObject(obj_item_rare[_ictr]);
                            for(int _jctr=0;_jctr<4;_jctr++) {
                                Play.win_mgr.win_fnc.anmCloseObject(obj_item_atr[_ictr][_jctr]);
                            }
                            Play.win_mgr.win_fnc.anmCloseObject(obj_item_limit[_ictr]);


                            // Number displays and fish are not passed to anmCloseObject; they are
                            // destroyed immediately instead.
                            Play.play_mgr.effect.destroy(obj_item_price[_ictr]);
                            obj_item_price[_ictr] = 0;

                            Play.play_mgr.effect.destroy(obj_item_count[_ictr]);
                            obj_item_count[_ictr] = 0;

                            if(object_view[_ictr] != null) {
                                object_view[_ictr].kill();
                                object_view[_ictr] = null;
                            }

                        }

                        mode++;
                        break;

                    case  2:	// アイコンが消えたらリソース解放

                        // The icon's close animation marks the end of the closing sequence.
                        if(!Play.win_mgr.win_fnc.anmIsFinished(obj_icon)) {
                            break;
                        }

                        // リソース解放
                        kill();
                        // kill runs first, so all objects and images are gone before status 6 is
                        // set. bgClose then releases the background opened in status 1.
                        setStatus(6);				// 終了ステータスへ移行
                        // 背景壁紙解放
                        Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_SHOP_F);
                        break;
                }

                break;

        }

    }

}
