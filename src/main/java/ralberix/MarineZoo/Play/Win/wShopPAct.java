/*
 * Drives the active shop window for adding a park: a full-screen backdrop, the window frame, close
 * and back buttons, a header icon, a page scroll bar and up to three item cards. exec is called
 * repeatedly and works as a state machine keyed on the inherited status and the local mode step:
 * status 1 opens the window, 3 scrolls the list toward the inherited sel_scroll one card at a
 * time, and 5 plays the close and frees everything. disp builds or rebuilds the display for the
 * current sel_scroll_now, and kill destroys every object and image this class holds. Images are
 * loaded into img_handle slots the first time they are needed and reused until kill sets the slots
 * back to 0.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;

/* =======================================================================
 * [公園追加]ショップ用ウインドウクラス(アクティブ)
 * =======================================================================
 */
public class wShopPAct extends wShopP implements Game_h {
	/***********************************************************
	 *  定数定義
	 ***********************************************************/
    // ０．表示画像記憶用構造体
    private int img_handle[] = new int[W_SHOPP_ACT_IMG_HANDLE_MAX];
    /**
     * Slot indices into img_handle: a slot holding 0 means the image is not loaded yet, so disp
     * loads it on first use and kill frees it and writes 0 back.
     */
    private static final int W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_UPPER_WIN = 0;                             // cg/sys/sys_shop_upper_win.png 
    private static final int W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_LOWER_WIN = 1;                             // cg/sys/sys_shop_lower01_win.png 
    private static final int W_SHOPP_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO = 2;                             // cg/sys/sys_info_close_ico.png 
    private static final int W_SHOPP_ACT_IMG_HANDLE_SYS_BACK_BTN = 3;                                   // cg/sys/sys_back_btn.png 
    private static final int W_SHOPP_ACT_IMG_HANDLE_SYS_ICONBG_WIN = 4;                                 // cg/sys/sys_iconbg_win.png 
    private static final int W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_ICO = 5;                                   // cg/sys/sys_park_ico.png 
    private static final int W_SHOPP_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN = 6;                               // cg/sys/sys_page_bar.png 
    private static final int W_SHOPP_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN = 7;                                // cg/sys/sys_page_bg.png 
    private static final int W_SHOPP_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN = 8;                               // cg/sys/sys_itembase_win.png 
    private static final int W_SHOPP_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN = 9;                              // cg/sys/sys_itemplate1_win.png 
    private static final int W_SHOPP_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN = 10;                     // cg/sys/sys_warehouse_capsule_win.png 
    private static final int W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_OWNED_ICO = 12;                            // cg/sys/sys_shop_owned_ico.png 
    private static final int W_SHOPP_ACT_IMG_HANDLE_SYS_COST_AP_ICO = 17;                               // cg/sys/sys_cost_ap_ico.png 
    private static final int W_SHOPP_ACT_IMG_HANDLE_SYS_COST_JM_ICO = 18;                               // cg/sys/sys_cost_jm_ico.png 
    private static final int W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_ADDPARK_ICO = 19;                          // cg/sys/sys_shop_addpark_ico.png 

    /**
     * Sizes img_handle; it must stay above the highest slot index used, 19, or the array access
     * for that slot fails.
     */
    private static final int W_SHOPP_ACT_IMG_HANDLE_MAX = 20;                                           // 表示用画像記憶用構造体総数 

    // １．アイテム表示位置
    private static final int W_SHOPP_ACT_ITEM_TX = 31;                                                  // アイテムバーX座標 
    /**
     * The top edge shared by every card, so with a card height of 163 each card spans y 102 to
     * 265.
     */
    private static final int W_SHOPP_ACT_ITEM_TY = 102;                                                 // アイテムバーY座標 
    /**
     * Offsets of 0 place the card base and the upper frame exactly at the card origin computed in
     * disp.
     */
    private static final int W_SHOPP_ACT_ITEM_OX_FRAME = 0;                                             // アイテムバー枠のX位置オフセット 
    private static final int W_SHOPP_ACT_ITEM_OY_FRAME = 0;                                             // アイテムバー枠のY位置オフセット 
    private static final int W_SHOPP_ACT_ITEM_OX_DISP = 0;                                              // 写真フレーム上部の前回表示のX位置オフセット 
    private static final int W_SHOPP_ACT_ITEM_OY_DISP = 0;                                              // 写真フレーム上部の前回表示のY位置オフセット 
    /**
     * Horizontal stride between cards and the distance passed to the scroll animations; slot 2
     * starts at 31 + 2 * 142 = 315, and a 134-wide card leaves an 8 pixel gap.
     */
    private static final int W_SHOPP_ACT_ITEM_AX = 142;                                                 // アイテムバーX座標加算値 
    /**
     * A 119-wide figure at offset 7 inside a 134-wide card leaves 8 pixels on the right.
     */
    private static final int W_SHOPP_ACT_ITEM_OX_FIGURE = 7;                                            // 写真のX位置オフセット 
    private static final int W_SHOPP_ACT_ITEM_OY_FIGURE = 7;                                            // 写真のY位置オフセット 
    private static final int W_SHOPP_ACT_ITEM_OX_DISP_B = 0;                                            // 写真フレーム下部の前回表示のX位置オフセット 
    /**
     * Puts the 37-tall lower plate at y 102 + 126 = 228, so it ends at 265, the same y where the
     * lower window strip starts.
     */
    private static final int W_SHOPP_ACT_ITEM_OY_DISP_B = 126;                                          // 写真フレーム下部の前回表示のY位置オフセット 
    private static final int W_SHOPP_ACT_ITEM_OX_NEW = 0;                                               // 新着のX位置オフセット 
    private static final int W_SHOPP_ACT_ITEM_OY_NEW = 0;                                               // 新着のY位置オフセット 
    private static final int W_SHOPP_ACT_ITEM_OX_NAME = 7;                                              // 名称文字のX位置オフセット 
    /**
     * The name text starts at y 102 + 130 = 232, inside the lower plate.
     */
    private static final int W_SHOPP_ACT_ITEM_OY_NAME = 130;                                            // 名称文字のY位置オフセット 
    private static final int W_SHOPP_ACT_ITEM_OX_PRICE_IC = 44;                                         // 値段アイコンのX位置オフセット 
    /**
     * Price icon and digits share the same row, y 249; the 12-wide icon at x offset 44 ends where
     * the digits begin at 56.
     */
    private static final int W_SHOPP_ACT_ITEM_OY_PRICE_IC = 147;                                        // 値段アイコンのY位置オフセット 
    private static final int W_SHOPP_ACT_ITEM_OX_PRICE = 56;                                            // 値段数字のX位置オフセット 
    private static final int W_SHOPP_ACT_ITEM_OY_PRICE = 147;                                           // 値段数字のY位置オフセット 
    private static final int W_SHOPP_ACT_ITEM_OX_COUNT = 26;                                            // 所持数字のX位置オフセット 
    /**
     * The owned count sits at x offset 26 on the same row as the price, left of the price icon.
     */
    private static final int W_SHOPP_ACT_ITEM_OY_COUNT = 147;                                           // 所持数字のY位置オフセット 
    
    // ２．表示アイテム数
    private static final int W_SHOPP_ACT_DISP_ITEM_MAX = 3;                                             // 表示アイテム数 
    
    // ３．その他
    private static final int W_SHOPP_ACT_BAR_SW = 440;                                                  // スクロールバー領域幅 
    /**
     * Scroll bar geometry: the track runs from x 20 to 20 + 440 = 460, and disp clamps the thumb
     * so it never passes that right end.
     */
    private static final int W_SHOPP_ACT_BAR_SH = 5;                                                    // スクロールバー高さ 
    private static final int W_SHOPP_ACT_BAR_DX = 20;                                                   // スクロールバーX座標 
    private static final int W_SHOPP_ACT_BAR_DY = 267;                                                  // スクロールバーY座標 

    /***********************************************************
     *  変数定義
     ***********************************************************/
    // その他
    private int status_old;                                                                             // 直前のステータス値 
    /**
     * Step counter inside the current status; every status starts at mode 0 and each branch of
     * exec advances it.
     */
    private int mode;                                                                                   // ステータス内処理種別 
    /**
     * Tab value that the current display was built for; exec compares it with the inherited
     * sel_tab to tell a tab switch from a scroll.
     */
    private int sel_tab_keep;                                                                           // 選択アイテムタブ値 
    /**
     * Scroll position already drawn; disp compares it with sel_scroll_now to decide between
     * rebuilding in place and animating a move.
     */
    private int sel_scroll_keep;                                                                        // スクロール値保存 
    /**
     * Scroll position being drawn, stepped by one per scroll animation toward the inherited
     * sel_scroll.
     */
    private int sel_scroll_now;                                                                         // スクロール値保存から実際の表示スクロール値 

    /* =============================================================================
    コンストラクタ
     ============================================================================= */
    public wShopPAct() {
        // ０．表示画像記憶用構造体初期化
        for (int _ictr = 0; _ictr < img_handle.length; _ictr++) { img_handle[_ictr] = 0; }
        
        // １．その他
        status_old = 0;
    }

    /* =============================================================================
    【_exit】終了処理 
     ============================================================================= */
    public void exit() {
        // Tears everything down at once; unlike the status 5 path, no close animation plays first.
        kill();
    }

    /* =============================================================================
    【_setStatus】ウィンドウステータスを変更 
        ＜入力＞ 
            _stat                          ：変更するステータス値 
     ============================================================================= */
    private void setStatus(int _stat) {
        // Keeping status_old equal to the new status stops exec from seeing a change on its next
        // call; mode is reset here instead.
        status = _stat;
        status_old = _stat;
        mode = 0;
    }
    
    /* =============================================================================
    【_kill】ウィンドウ消去処理 
     ============================================================================= */
    private void kill() {
        // オブジェクト削除
        Obj.destroy(obj_scr); obj_scr = 0;
        // Each handle is destroyed and then set to 0, so calling kill again or having disp destroy
        // the same field later works on 0 instead of a stale handle.
        Obj.destroy(obj_bg); obj_bg = 0;
        Obj.destroy(obj_bg_b); obj_bg_b = 0;
        Obj.destroy(obj_icon_bg); obj_icon_bg = 0;
        Obj.destroy(obj_icon); obj_icon = 0;
        Obj.destroy(obj_close); obj_close = 0;
        Obj.destroy(obj_close_r); obj_close_r = 0;
        Obj.destroy(obj_scroll); obj_scroll = 0;
        Obj.destroy(obj_scroll_bg); obj_scroll_bg = 0;
        // Loops over all three card slots whether or not each one holds an item.
        for(int _ictr = 0; _ictr < W_SHOPP_ACT_DISP_ITEM_MAX; _ictr++) {
            Obj.destroy(obj_item[_ictr]); obj_item[_ictr] = 0;
            Obj.destroy(obj_item_b[_ictr]); obj_item_b[_ictr] = 0;
            Obj.destroy(obj_item_frame[_ictr]); obj_item_frame[_ictr] = 0;
            Obj.destroy(obj_item_figure[_ictr]); obj_item_figure[_ictr] = 0;
            Obj.destroy(obj_item_name_ic[_ictr]); obj_item_name_ic[_ictr] = 0;
            Obj.destroy(obj_item_name[_ictr]); obj_item_name[_ictr] = 0;
            Obj.destroy(obj_item_price_ic[_ictr]); obj_item_price_ic[_ictr] = 0;
            Obj.destroy(obj_item_new[_ictr]); obj_item_new[_ictr] = 0;
            // The price and count numbers were created through the effect manager, so they are
            // destroyed there rather than through Obj.
            Play.play_mgr.effect.destroy(obj_item_price[_ictr]); obj_item_price[_ictr] = 0;
            Play.play_mgr.effect.destroy(obj_item_count[_ictr]); obj_item_count[_ictr] = 0;
        }

        // ０．表示画像記憶用構造体削除
        for (int _ictr = 0; _ictr < img_handle.length; _ictr++) {
            // Objects are destroyed before this loop, so no object built from one of these images
            // is still held here when it is freed; setting the slot to 0 makes the next disp load
            // it again.
            Img.dynamicDestroy(img_handle[_ictr]);
            img_handle[_ictr] = 0;
        }
    }

    /* =============================================================================
    【disp】表示設定
    ＜入力＞ 
        _pd                            ：プレイデータ
        _order                         ：順序ナンバ 
        _focus                         ：フォーカスしているか 
        _obj_tap                       ：タップが置ているオブジェクトインデックス 
        _first_flg                     ：１回目かどうか 
     ============================================================================= */
    private void disp(Play.PlayData _pd, int _order, boolean _focus, int _obj_tap, boolean _first_flg) {
        // Each window order step lowers the base priority by 10000, so order 0 gives 300000 and
        // order 1 gives 290000; child objects subtract at most 100, which keeps every object of
        // one window inside its own band.
        int _prio = 300000 - (_order * 10000);

        // １回目の描画
        if (_first_flg == true) {
            // The first-draw block destroys each field before creating it again, so a repeated
            // first draw does not keep a second copy of any object.
            Obj.destroy(obj_scr); obj_scr = 0;
            // A fill rectangle over the whole 480 by 320 area with collision enabled, placed at
            // the base priority behind the other window parts.
            obj_scr = Obj.entryFillRect(0, 0, 480, 320, -1, _prio, 0, Play.PLAY_OBJLEV_WINDOW);
            Obj.setCollision(obj_scr, true);
            Play.win_mgr.win_fnc.anmOpenWall(obj_scr);

            Obj.destroy(obj_bg); obj_bg = 0;
            if (img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_UPPER_WIN] == 0) {
                img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_UPPER_WIN] = Img.dynamicLoad("cg/sys/sys_shop_upper_win.png");
            }
            // The window frame is the object exec watches in status 1 to know when the open
            // animation has finished.
            obj_bg = Obj.entryAlibImage(10, 30, 460, 235, Img.dynamicGet(img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_UPPER_WIN]), 0, 0, -1, -1, 0, -1, _prio - 1, 0, Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);

            Obj.destroy(obj_bg_b); obj_bg_b = 0;
            if (img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_LOWER_WIN] == 0) {
                img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_LOWER_WIN] = Img.dynamicLoad("cg/sys/sys_shop_lower01_win.png");
            }
            // Lower strip under the cards, starting at y 265 where the card plates end.
            obj_bg_b = Obj.entryAlibImage(10, 265, 460, 15, Img.dynamicGet(img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_LOWER_WIN]), 0, 0, -1, -1, 0, -1, _prio - 1, 0, Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenObject(obj_bg_b);

            Obj.destroy(obj_close); obj_close = 0;
            if (img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0) {
                img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad("cg/sys/sys_info_close_ico.png");
            }
            // Close button at the right edge, given the largest priority offset of the window and
            // collision so it can be tapped; exec status 5 checks objfx_req against this handle.
            obj_close = Obj.entryAlibImage(425, 40, 55, 55, Img.dynamicGet(img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]), 0, 0, -1, -1, 0, -1, _prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
            Obj.setCollision(obj_close, true);
            Play.win_mgr.win_fnc.anmOpenObject(obj_close);

            Obj.destroy(obj_close_r); obj_close_r = 0;
            if (img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0) {
                img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad("cg/sys/sys_back_btn.png");
            }
            // Back button at the left edge, handled by exec status 5 the same way as the close
            // button.
            obj_close_r = Obj.entryAlibImage(0, 40, 55, 55, Img.dynamicGet(img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_BACK_BTN]), 0, 0, -1, -1, 0, -1, _prio - 100, 0, Play.PLAY_OBJLEV_WINDOW);
            Obj.setCollision(obj_close_r, true);
            Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);

            Obj.destroy(obj_icon_bg); obj_icon_bg = 0;
            if (img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0) {
                img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad("cg/sys/sys_iconbg_win.png");
            }
            // The icon background and the icon are opened together by anmOpenIcon, and status 5
            // later waits on obj_icon to know the whole close has finished.
            obj_icon_bg = Obj.entryAlibImage(204, 30, 72, 72, Img.dynamicGet(img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_ICONBG_WIN]), 0, 0, -1, -1, 0, -1, _prio - 80, 0, Play.PLAY_OBJLEV_WINDOW);
            Obj.destroy(obj_icon); obj_icon = 0;
            if (img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_ICO] == 0) {
                img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_ICO] = Img.dynamicLoad("cg/sys/sys_park_ico.png");
            }
            obj_icon = Obj.entryAlibImage(208, 34, 64, 64, Img.dynamicGet(img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_ICO]), 0, 0, -1, -1, 0, -1, _prio - 90, 0, Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenIcon(obj_icon, obj_icon_bg);

            Obj.destroy(obj_scroll_bg); obj_scroll_bg = 0;
            if (img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN] == 0) {
                img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN] = Img.dynamicLoad("cg/sys/sys_page_bg.png");
            }
            // The scroll track is drawn behind the thumb, which uses a larger priority offset.
            obj_scroll_bg = Obj.entryAlibImage(15, 265, 450, 10, Img.dynamicGet(img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_PAGE_BG_WIN]), 0, 0, -1, -1, 0, -1, _prio - 80, 0, Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenObject(obj_scroll_bg);

            Obj.destroy(obj_scroll); obj_scroll = 0;
            if (img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN] == 0) {
                img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN] = Img.dynamicLoad("cg/sys/sys_page_bar.png");
            }
            // Created at the full track size; the block below then resizes or moves it to the
            // current scroll position.
            obj_scroll = Obj.entryAlibImage(W_SHOPP_ACT_BAR_DX, W_SHOPP_ACT_BAR_DY, W_SHOPP_ACT_BAR_SW, W_SHOPP_ACT_BAR_SH, Img.dynamicGet(img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_PAGE_BAR_WIN]), 0, 0, -1, -1, 0, -1, _prio - 90, 0, Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenObject(obj_scroll);
        }

        /***********************************************************************
         *  スクロールバー表示
         **********************************************************************/
        if ((sel_count > 0) && (Obj.isExist(obj_scroll) == true)) {
            // 変数の定義
            int _dw = 1320 / sel_count;
            // Example: with sel_count 6 and sel_scroll_now 2 the width is 1320 / 6 = 220 and x is
            // 2 * 440 / 6 + 20 = 166 (integer division), which ends at 386, inside the track.
            int _dx = (sel_scroll_now * W_SHOPP_ACT_BAR_SW / sel_count) + W_SHOPP_ACT_BAR_DX;
            int _dy = W_SHOPP_ACT_BAR_DY;

            // Example of the clamp: sel_count 4 and sel_scroll_now 3 give width 330 and x 350,
            // which would end at 680, so the width becomes 460 - 350 = 110.
            if (_dx + _dw > W_SHOPP_ACT_BAR_DX + W_SHOPP_ACT_BAR_SW) {
                _dw = W_SHOPP_ACT_BAR_DX + W_SHOPP_ACT_BAR_SW - _dx;
                // If x is already at or past the right end, as with sel_count 3 and sel_scroll_now
                // 3 giving x 460, the thumb falls back to the full track.
                if (_dw <= 0) {
                    _dx = W_SHOPP_ACT_BAR_DX;
                    _dw = W_SHOPP_ACT_BAR_SW;
                }
            }

            // スクロールバーの据え置きの場合
            if ((_first_flg == true) || (sel_scroll_now == sel_scroll_keep)) {
                Obj.setDxy(obj_scroll, _dx, _dy);
                Obj.setDwh(obj_scroll, _dw, W_SHOPP_ACT_BAR_SH);
            }

            // スクロールバーの移動
            else {
    		    // The last argument is the number of steps still left plus one; with sel_scroll 5
    		    // and sel_scroll_now 3 it is 3.
    		    Play.win_mgr.win_fnc.anmScrollBar(obj_scroll, _dx, _dy, _dw, W_SHOPP_ACT_BAR_SH, Math.abs(sel_scroll_now - sel_scroll_keep), Math.abs(sel_scroll - sel_scroll_now) + 1);
            }
        }

        /***********************************************************************
         *  表示アイテムの生成
         **********************************************************************/
        for (int _ictr = 0; _ictr < W_SHOPP_ACT_DISP_ITEM_MAX; _ictr++) {
            // 移動なし場合オブジェクト削除
            if ((_first_flg == true) || (sel_scroll_now == sel_scroll_keep)) {
                // When nothing moves, each slot is emptied here and rebuilt below at its final
                // place with no slide.
                Obj.destroy(obj_item[_ictr]); obj_item[_ictr] = 0;
                Obj.destroy(obj_item_b[_ictr]); obj_item_b[_ictr] = 0;
                Obj.destroy(obj_item_frame[_ictr]); obj_item_frame[_ictr] = 0;
                Obj.destroy(obj_item_figure[_ictr]); obj_item_figure[_ictr] = 0;
                Obj.destroy(obj_item_name_ic[_ictr]); obj_item_name_ic[_ictr] = 0;
                Obj.destroy(obj_item_name[_ictr]); obj_item_name[_ictr] = 0;
                Obj.destroy(obj_item_price_ic[_ictr]); obj_item_price_ic[_ictr] = 0;
                Obj.destroy(obj_item_new[_ictr]); obj_item_new[_ictr] = 0;
                Play.play_mgr.effect.destroy(obj_item_price[_ictr]); obj_item_price[_ictr] = 0;
                Play.play_mgr.effect.destroy(obj_item_count[_ictr]); obj_item_count[_ictr] = 0;
            }

            // 移動ありの場合は既存の表示をスクロールアウト
            else {
                // Example for a move of one card to the right (sel_scroll_now - sel_scroll_keep =
                // 1): slot 0 goes from index 0 to -1 and slot 2 from index 2 to 1, so the old
                // cards slide one stride left.
                int _idx_bef = _ictr;
                int _idx_aft = _ictr - (sel_scroll_now - sel_scroll_keep);
                int _spd = Math.abs(sel_scroll - sel_scroll_now) + 1;

                // The handles handed to these scroll-out calls are replaced in the arrays by the
                // new cards created below whenever the slot gets an item.
                Play.win_mgr.win_fnc.anmHScrollOut(obj_item[_ictr],          W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX,  _idx_bef, _idx_aft, _spd);
                Play.win_mgr.win_fnc.anmHScrollOut(obj_item_b[_ictr],        W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX,  _idx_bef, _idx_aft, _spd);
                Play.win_mgr.win_fnc.anmHScrollOut(obj_item_frame[_ictr],    W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX,  _idx_bef, _idx_aft, _spd);
                Play.win_mgr.win_fnc.anmHScrollOut(obj_item_figure[_ictr],   W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX,  _idx_bef, _idx_aft, _spd);
                Play.win_mgr.win_fnc.anmHScrollOut(obj_item_name_ic[_ictr],  W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX,  _idx_bef, _idx_aft, _spd);
                Play.win_mgr.win_fnc.anmHScrollOut(obj_item_name[_ictr],     W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX,  _idx_bef, _idx_aft, _spd);
                Play.win_mgr.win_fnc.anmHScrollOut(obj_item_price_ic[_ictr], W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX,  _idx_bef, _idx_aft, _spd);
                Play.win_mgr.win_fnc.anmHScrollOut(obj_item_new[_ictr],      W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX,  _idx_bef, _idx_aft, _spd);

                Play.win_mgr.win_fnc.anmHScrollOutNum(obj_item_price[_ictr], W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
                Play.win_mgr.win_fnc.anmHScrollOutNum(obj_item_count[_ictr], W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
            }

            // [アイテム情報取得]アイテム表示
            int _item_no = sel_scroll_now + _ictr;
            // Slots past the end of the list, or a negative index, get no card; with sel_count 4
            // and sel_scroll_now 2, slot 2 maps to item 4 and stays empty.
            if ((_item_no >= 0) && (_item_no < sel_count))  {
                String buf_txt;
                int _stat = 0;
                // Cards are always created at their final slot position; during a move, the
                // scroll-in animation further down starts them from another index.
                int _dx = ((_ictr * W_SHOPP_ACT_ITEM_AX) + W_SHOPP_ACT_ITEM_TX);
                int _dy = W_SHOPP_ACT_ITEM_TY;
                // 所持フラグ(flag1の1番)を取得する
                if((sel_item[_item_no].t.order == 1) && ((Play.play_mgr.getFlag1(1) == true))) {
                    _stat = 1;
                }
                // 所持フラグ(flag1の2番)を取得する
                else if ((sel_item[_item_no].t.order == 2) && ((Play.play_mgr.getFlag1(2) == true))) {
                    _stat = 1;
                }

                // アイテムバー枠表示
                if (img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN] == 0) {
                    img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN] = Img.dynamicLoad("cg/sys/sys_itembase_win.png");
                }
                obj_item[_ictr] = Obj.entryAlibImage(
                                (_dx + W_SHOPP_ACT_ITEM_OX_FRAME), (_dy + W_SHOPP_ACT_ITEM_OY_FRAME),
                                134, 163, Img.dynamicGet(img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_ITEMBASE_WIN]),
                                0, 0, -1, -1, 0, -1, _prio - 5, 0, Play.PLAY_OBJLEV_WINDOW);
                // An owned card gets no collision, so only cards not yet owned can be picked by a
                // tap.
                if(_stat != 1) {
                    Obj.setCollision(obj_item[_ictr], true);
                }
                // Open animations run only on the first draw; during scrolls the slide animations
                // below move the cards instead.
                if (_first_flg  == true) {
                    Play.win_mgr.win_fnc.anmOpenObject(obj_item[_ictr]);
                }

                // フレーム下部表示
                if (img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN] == 0) {
                    img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN] = Img.dynamicLoad("cg/sys/sys_itemplate1_win.png");
                }
                obj_item_b[_ictr] = Obj.entryAlibImage(
                                (_dx + W_SHOPP_ACT_ITEM_OX_DISP), (_dy + W_SHOPP_ACT_ITEM_OY_DISP_B),
                                134, 37, Img.dynamicGet(img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_ITEMPLATE_WIN]),
                                0, 0, -1, -1, 0, -1, _prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
                if (_first_flg  == true) {
                    Play.win_mgr.win_fnc.anmOpenObject(obj_item_b[_ictr]);
                }

                // フレーム上部表示
                if (img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] == 0) {
                    img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN] = Img.dynamicLoad("cg/sys/sys_warehouse_capsule_win.png");
                }
                obj_item_frame[_ictr] = Obj.entryAlibImage(
                                (_dx + W_SHOPP_ACT_ITEM_OX_DISP), (_dy + W_SHOPP_ACT_ITEM_OY_DISP),
                                134, 134, Img.dynamicGet(img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_WAREHOUSE_CAPSULE_WIN]),
                                0, 0, -1, -1, 0, -1, _prio - 15, 0, Play.PLAY_OBJLEV_WINDOW);
                if (_first_flg  == true) {
                    Play.win_mgr.win_fnc.anmOpenObject(obj_item_frame[_ictr]);
                }

                if (img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_ADDPARK_ICO] == 0) {
                    img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_ADDPARK_ICO] = Img.dynamicLoad("cg/sys/sys_shop_addpark_ico.png");
                }
                // The figure uses the same add-park image for every card; only the name, price and
                // owned state differ per item.
                obj_item_figure[_ictr] = Obj.entryAlibImage(
                                (_dx + W_SHOPP_ACT_ITEM_OX_FIGURE), (_dy + W_SHOPP_ACT_ITEM_OY_FIGURE),
                                119, 119, Img.dynamicGet(img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_ADDPARK_ICO]),
                                0, 0, -1, -1, 0, -1, _prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
                if (_first_flg  == true) {
                    Play.win_mgr.win_fnc.anmOpenObject(obj_item_figure[_ictr]);
                }

                // 名称文字表示
                buf_txt = String.format("%s", sel_item[_item_no].t.name);
                obj_item_name[_ictr] = Obj.entryString((_dx + W_SHOPP_ACT_ITEM_OX_NAME), (_dy + W_SHOPP_ACT_ITEM_OY_NAME), -1, buf_txt, 12, _prio - 20, 0, Play.PLAY_OBJLEV_WINDOW);
                if (_first_flg  == true) {
                    Play.win_mgr.win_fnc.anmOpenObject(obj_item_name[_ictr]);
                }

                // コストがAPの場合はAPアイコン表示
                int _price;
                // Items with a positive cost_ap show the AP icon and that price; every other item
                // shows the gem icon and cost_gem, even when cost_gem is 0, so cost_ap 0 with
                // cost_gem 50 shows 50 with the gem icon.
                if (sel_item[_item_no].t.cost_ap > 0) {
                    if (img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_COST_AP_ICO] == 0) {
                        img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_COST_AP_ICO] = Img.dynamicLoad("cg/sys/sys_cost_ap_ico.png");
                    }
                    obj_item_price_ic[_ictr] = Obj.entryAlibImage(
                                    (_dx + W_SHOPP_ACT_ITEM_OX_PRICE_IC), (_dy + W_SHOPP_ACT_ITEM_OY_PRICE_IC),
                                    12, 12, Img.dynamicGet(img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_COST_AP_ICO]),
                                    0, 0, -1, -1, 0, -1, _prio - 90, 0, Play.PLAY_OBJLEV_WINDOW);
                    if (_first_flg  == true) {
                        Play.win_mgr.win_fnc.anmOpenObject(obj_item_price_ic[_ictr]);
                    }
                    _price = sel_item[_item_no].t.cost_ap;
                }
                // それ以外はジュエルアイコン表示
                else {
                    if (img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_COST_JM_ICO] == 0) {
                        img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_COST_JM_ICO] = Img.dynamicLoad("cg/sys/sys_cost_jm_ico.png");
                    }
                    obj_item_price_ic[_ictr] = Obj.entryAlibImage(
                                    (_dx + W_SHOPP_ACT_ITEM_OX_PRICE_IC), (_dy + W_SHOPP_ACT_ITEM_OY_PRICE_IC),
                                    12, 12, Img.dynamicGet(img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_COST_JM_ICO]),
                                    0, 0, -1, -1, 0, -1, _prio - 90, 0, Play.PLAY_OBJLEV_WINDOW);
                    if (_first_flg  == true) {
                        Play.win_mgr.win_fnc.anmOpenObject(obj_item_price_ic[_ictr]);
                    }
                    _price = sel_item[_item_no].t.cost_gem;
                }
                // コスト値段表示
                obj_item_price[_ictr] = Play.play_mgr.effect.numEntry(_price, 8, 6, (_dx + W_SHOPP_ACT_ITEM_OX_PRICE), (_dy + W_SHOPP_ACT_ITEM_OY_PRICE), 8, 12, _prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_fnt.png", 8, 12);
                if (_first_flg  == true) {
                    // Hidden on the first draw; exec status 1 shows the price and count numbers
                    // only after the window open animation has finished, while numbers made during
                    // a scroll stay visible.
                    Play.play_mgr.effect.numSetDisp(obj_item_price[_ictr], false);
                }

                // 所持済みアイコン表示
                obj_item_new[_ictr] = 0;
                if(_stat == 1) {
                    if (img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_OWNED_ICO] == 0) {
                        img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_OWNED_ICO] = Img.dynamicLoad("cg/sys/sys_shop_owned_ico.png");
                    }
                    obj_item_new[_ictr] = Obj.entryAlibImage(
                                    (_dx + W_SHOPP_ACT_ITEM_OX_NEW), (_dy + W_SHOPP_ACT_ITEM_OY_NEW),
                                    40, 25, Img.dynamicGet(img_handle[W_SHOPP_ACT_IMG_HANDLE_SYS_SHOP_OWNED_ICO]),
                                    0, 0, -1, -1, 0, -1, _prio - 50, 0, Play.PLAY_OBJLEV_WINDOW);
                    if (_first_flg  == true) {
                        Play.win_mgr.win_fnc.anmOpenObject(obj_item_new[_ictr]);
                    }
                }

                // 所持数表示
                obj_item_count[_ictr] = Play.play_mgr.effect.numEntry((_stat == 1) ? 1 : 0, 2, 2, (_dx + W_SHOPP_ACT_ITEM_OX_COUNT), (_dy + W_SHOPP_ACT_ITEM_OY_COUNT), 8, 12, _prio - 20, Play.PLAY_OBJLEV_WINDOW, 0, false, "cg/sys/sys_number_fnt.png", 8, 12);
                if (_first_flg  == true) {
                    Play.play_mgr.effect.numSetDisp(obj_item_count[_ictr], false);
                }

                // 移動ありの場合
                if ((_first_flg == false) && (sel_scroll_now != sel_scroll_keep)) {
                    int _idx_bef = _ictr + (sel_scroll_now - sel_scroll_keep);
                    int _idx_aft = _ictr;
                    // Same step count as the scroll-out and the scroll bar, so all parts slide
                    // with one value.
                    int _spd = Math.abs(sel_scroll - sel_scroll_now) + 1;

                    // アイテム表示アニメーション
                    Play.win_mgr.win_fnc.anmHScrollIn(obj_item[_ictr],          W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX,  _idx_bef, _idx_aft, _spd);
                    Play.win_mgr.win_fnc.anmHScrollIn(obj_item_b[_ictr],        W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX,  _idx_bef, _idx_aft, _spd);
                    Play.win_mgr.win_fnc.anmHScrollIn(obj_item_frame[_ictr],    W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX,  _idx_bef, _idx_aft, _spd);
                    Play.win_mgr.win_fnc.anmHScrollIn(obj_item_figure[_ictr],   W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX,  _idx_bef, _idx_aft, _spd);
                    Play.win_mgr.win_fnc.anmHScrollIn(obj_item_name_ic[_ictr],  W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX,  _idx_bef, _idx_aft, _spd);
                    Play.win_mgr.win_fnc.anmHScrollIn(obj_item_name[_ictr],     W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX,  _idx_bef, _idx_aft, _spd);
                    Play.win_mgr.win_fnc.anmHScrollIn(obj_item_price_ic[_ictr], W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX,  _idx_bef, _idx_aft, _spd);
                    Play.win_mgr.win_fnc.anmHScrollIn(obj_item_new[_ictr],      W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX,  _idx_bef, _idx_aft, _spd);

                    Play.win_mgr.win_fnc.anmHScrollInNum(obj_item_price[_ictr], W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
                    Play.win_mgr.win_fnc.anmHScrollInNum(obj_item_count[_ictr], W_SHOPP_ACT_ITEM_AX, W_SHOPP_ACT_DISP_ITEM_MAX, _idx_bef, _idx_aft, _spd);
                }
            }
        }
    }

    /* =============================================================================
    【_exec】ウィンドウ操作 
        ＜入力＞ 
            _pd                            ：プレイデータ
            _order                         ：順序ナンバ 
            _focus                         ：フォーカスしているか 
            _obj_tap                       ：タップが置ているオブジェクトインデックス 
     ============================================================================= */
    @Override
    public void exec(Play.PlayData _pd, int _order, boolean _focus, int _obj_tap) {
        // The superclass exec runs first on every call, before this class acts on the status.
        super.exec(_pd, _order, _focus, _obj_tap);

        // ｎ回目の描画
        if (_order != 0) {
            // ステータスが変化した場合の処理
            if (status_old != status) {
                // Catches status changes made without setStatus, so each status still starts from
                // mode 0.
                status_old = status;
                mode = 0;
            }

            // Only statuses 1, 3 and 5 are acted on here; 2, 4 and 6, which this class sets, and
            // any other value fall to default and return.
            switch (status) {
            case 1:
                // 表示処理
                if (mode == 0) {
                    // 開く処理が終わるまで待機
                    if (Play.win_mgr.win_fnc.anmIsFinished(0) == false) {
                        // This break leaves the status switch, so the obj_bg check below is not
                        // reached while waiting here.
                        break;
                    }
                    // This is paired with bgClose(WinMgr.WINMGR_WIN_SHOP_P) when the window finishes closing; both must
                    // use the same number.
                    Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_SHOP_P);
                    // タブ(選択)の保存
                    sel_tab_keep = sel_tab;
                    // Both the drawn and the target positions start equal to sel_scroll, so the
                    // first disp builds the cards in place without a slide.
                    sel_scroll_keep = sel_scroll_now = sel_scroll;
                    disp(_pd, _order, _focus, _obj_tap, true);
                    mode++;
                }

                // 開く処理が全て終わったらステータス更新
                if (Play.win_mgr.win_fnc.anmIsFinished(obj_bg) == true) {
                    // Makes visible the numbers that the first disp created hidden.
                    for (int _ictr = 0; _ictr < W_SHOPP_ACT_DISP_ITEM_MAX; _ictr++) {
                        Play.play_mgr.effect.numSetDisp(obj_item_price[_ictr], true);
                        Play.play_mgr.effect.numSetDisp(obj_item_count[_ictr], true);
                    }
                    setStatus(2);
                }
                break;

            case 3:
                if (mode == 0) {
                    // 決定処理
                    // 押されたオブジェクトを決定(押されていなければ処理しない)
                    if (objfx_req > 0) {
                        // With objfx_req 0 nothing is animated and mode 1 goes on to the scroll
                        // step.
                        Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
                    }
                    mode++;
                }

                // Loops so that when one slide ends with steps still left, the next slide starts
                // in the same call instead of waiting a frame.
                while (true) {
                    // 動作連続繰り返しフラグを処理が終わるまで立てる
                    boolean _cont_flg = false;

                    switch (mode) {
                    case 1:
                        // 決定処理していなければ待機
                        if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == false) {
                            // Leaves the inner switch with _cont_flg still false, so the loop ends
                            // and the wait continues on the next call.
                            break;
                        }

                        // タブが変わった場合はスクロール位置をそのまま反映
                        if (sel_tab_keep != sel_tab) {
                            // A tab switch jumps straight to the new position; with the drawn and
                            // target positions equal, disp rebuilds in place with no slide.
                            sel_tab_keep = sel_tab;
                            sel_scroll_keep = sel_scroll_now = sel_scroll;
                        }

                        // 1つスクロールさせる
                        else if (sel_scroll != sel_scroll_now) {
                            // Moves one card per slide; going from 0 to 2 takes two passes,
                            // drawing 0 to 1 and then 1 to 2.
                            if (sel_scroll > sel_scroll_now) {
                                sel_scroll_now++;
                            }
                            else {
                                sel_scroll_now--;
                            }
                        }

                        // 表示設定
                        disp(_pd, _order, _focus, _obj_tap, false);

                        // Recorded after disp, because disp compares the old sel_scroll_keep with
                        // sel_scroll_now to pick the slide direction and indices.
                        sel_scroll_keep = sel_scroll_now;
                        mode++;
                        break;

                    case 2:
                        // 移動処理終了まで待機
                        if (Play.win_mgr.win_fnc.anmIsFinished(obj_item[0]) == false) {
                            // Slot 0's card base is the object whose animation is watched to know
                            // the slide has finished.
                            break;
                        }

                        // 移動完了していればステータス変更(次の状態へ)
                        if (sel_scroll == sel_scroll_keep) {
                            setStatus(4);
                            break;
                        }

                        _cont_flg = true;
                        // Going back to mode 1 with _cont_flg true runs the next one-card step in
                        // this same loop.
                        mode--;
                        break;
                    }
                    // 状態が変化していなければ繰り返す
                    if (_cont_flg == false) {
                        break;
                    }
                }
                break;

            case 5:
                if (mode == 0) {
                    // 押されたオブジェクトを決定(押されていなければ処理しない)
                    if (objfx_req > 0) {
                        // The close and back buttons get a close animation; any other tapped
                        // object gets the decision animation.
                        if ((objfx_req == obj_close) || (objfx_req == obj_close_r)) {
                            Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
                        }
                        else {
                            Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
                        }
                    }
                    mode++;
                }

                switch (mode) {
                case 1:
                    // 決定処理していなければ待機
                    if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == true) {
                        Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
                        Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
                        Play.win_mgr.win_fnc.anmCloseIcon(obj_icon, obj_icon_bg);
                        Play.win_mgr.win_fnc.anmCloseObject(obj_bg_b);
                        Play.win_mgr.win_fnc.anmCloseObject(obj_close);
                        Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);
                        Play.win_mgr.win_fnc.anmCloseObject(obj_scroll);
                        Play.win_mgr.win_fnc.anmCloseObject(obj_scroll_bg);
                        for (int _ictr = 0; _ictr < W_SHOPP_ACT_DISP_ITEM_MAX; _ictr++) {
                            // Every card part is closed per slot, including slots that hold 0.
                            Play.win_mgr.win_fnc.anmCloseObject(obj_item[_ictr]);
                            Play.win_mgr.win_fnc.anmCloseObject(obj_item_b[_ictr]);
                            Play.win_mgr.win_fnc.anmCloseObject(obj_item_frame[_ictr]);
                            Play.win_mgr.win_fnc.anmCloseObject(obj_item_figure[_ictr]);
                            Play.win_mgr.win_fnc.anmCloseObject(obj_item_name_ic[_ictr]);
                            Play.win_mgr.win_fnc.anmCloseObject(obj_item_name[_ictr]);
                            Play.win_mgr.win_fnc.anmCloseObject(obj_item_price_ic[_ictr]);
                            Play.win_mgr.win_fnc.anmCloseObject(obj_item_new[_ictr]);

                            // 値段・所持数はエフェクトの数値オブジェクトなので直接削除
                            Play.play_mgr.effect.destroy(obj_item_price[_ictr]); obj_item_price[_ictr] = 0;
                            Play.play_mgr.effect.destroy(obj_item_count[_ictr]); obj_item_count[_ictr] = 0;
                        }
                        mode++;
                    }
                    break;

                case 2:
                    // 全ての表示が消えるまで待機
                    if (Play.win_mgr.win_fnc.anmIsFinished(obj_icon) == true) {
                        // 全ての表示削除
                        kill();
                        // kill() frees every object and loaded image before the status moves to 6.
                        // bgClose(WinMgr.WINMGR_WIN_SHOP_P) matches the bgOpen(WinMgr.WINMGR_WIN_SHOP_P) in case 1.
                        setStatus(6);
                        Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_SHOP_P);
                    }
                    break;
                }
                break;

            default:
                // Leaves exec with nothing more to do for statuses this class does not drive.
                return;
            }
        }
    }
}
