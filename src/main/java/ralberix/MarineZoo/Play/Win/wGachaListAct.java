/*
 * Shows the gacha prize list window: a 6-by-4 grid of fish and object icons, a scroll bar, a back
 * button and a probability button, all advanced frame by frame through exec. exec runs a
 * status/mode state machine. Status 1 waits for earlier animations, opens the background and
 * builds everything through disp with first_flg true. Status 3 steps sel_scroll_now one row at a
 * time toward sel_scroll, calling disp with false so rows slide out and in. Status 5 plays the
 * close animations, then kill frees every object and image. Images are loaded lazily into
 * img_handle slots, where 0 means not yet loaded, and kept until kill; while status is 2 to 4,
 * visible items of rarity 3 or more can spawn sparkle effects.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Effect;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.libs.AlibEtc;

/**
 * status, sel_item, sel_count, sel_scroll, objfx_req and the obj_* handles are not declared here
 * and are inherited from wGachaList; this class adds the drawing, the scroll animation and the
 * open/close sequence.
 */
public class wGachaListAct extends wGachaList implements Game_h{
    /********************
     * 定数定義
     ********************/

    /********************
     * 変数定義、アクセス(I/O)
     ********************/
    //現在のスクロール状態
    private int sel_scroll_now;
    //スクロール状態履歴
    private int sel_scroll_keep;

    /********************
     * 変数定義、アクセス(ローカル)
     ********************/
    private int[] img_handle = new int[W_GACHA_LIST_ACT_IMG_HANDLE_MAX];
    //状態履歴の操作用
    private int status_old = 0;
    //状態シーケンス用
    private int mode = 0;
    /**
     * Scroll bar track: x 442, top 72, width 5, full height 220, so the thumb stays between y 72
     * and 292.
     */
    private static final int W_GACHA_LIST_ACT_BAR_DX = 442;     //!< スクロールバーDX
    private static final int W_GACHA_LIST_ACT_BAR_DY = 72;      //!< スクロールバーDY(初期値)
    private static final int W_GACHA_LIST_ACT_BAR_SW = 5;       //!< スクロールバーSW
    private static final int W_GACHA_LIST_ACT_BAR_SH = 220;     //!< スクロールバーSH
    /**
     * Grid pitch is 58 px per column and 70 px per row, with the first cell's top-left at (73,
     * 25).
     */
    private static final int W_GACHA_LIST_ACT_ITEM_AX = 58;     //!< アイテムAX
    private static final int W_GACHA_LIST_ACT_ITEM_AY = 70;     //!< アイテムAY
    private static final int W_GACHA_LIST_ACT_ITEM_TX = 73;     //!< アイテムTX(初期値)
    private static final int W_GACHA_LIST_ACT_ITEM_TY = 25;     //!< アイテムTY(初期値)
    private static final int W_GACHA_LIST_ACT_ITEM_OX_DISP = 0; //!< アイテムOX_DISP
    private static final int W_GACHA_LIST_ACT_ITEM_OY_DISP = 0; //!< アイテムOY_DISP
    /**
     * Icons are drawn 58 by 58; the sparkle code uses half of this width, 29, to move toward the
     * cell centre.
     */
    private static final int W_GACHA_LIST_ACT_ITEM_DW_DISP = 58;    //!< アイテムDW_DISP
    private static final int W_GACHA_LIST_ACT_ITEM_DH_DISP = 58;    //!< アイテムDH_DISP
    private static final int W_GACHA_LIST_ACT_ITEM_OX_FLAG = 0; //!< アイテムOX_FLAG
    private static final int W_GACHA_LIST_ACT_ITEM_OY_FLAG = 0; //!< アイテムOY_FLAG
    private static final int W_GACHA_LIST_ACT_DISP_ITEM_COL = 6; //!< 表示アイテム数 横
    private static final int W_GACHA_LIST_ACT_DISP_ITEM_ROW = 4; //!< 表示アイテム数 縦
    /**
     * 24 cells are visible at once, and the visible block starts at item sel_scroll_now * 6.
     */
    private static final int W_GACHA_LIST_ACT_DISP_ITEM_MAX = (W_GACHA_LIST_ACT_DISP_ITEM_COL * W_GACHA_LIST_ACT_DISP_ITEM_ROW); //!< 表示アイテム数
    /**
     * Fish icons use handle slots 8..551 and object icons use 558..1101, one per idx. The slot is
     * idx - 1 + the range start, so idx must be 1..544. Any other idx lands on other slots or
     * outside the array.
     */
    private static final int W_GACHA_LIST_ACT_TARGET_MAX = 544;  //!< アイテムIMGの最大数

    private static final int W_GACHA_LIST_ACT_IMG_HANDLE_SYS_MENU_WIN = 0;       //!< sys_menu_win
    private static final int W_GACHA_LIST_ACT_IMG_HANDLE_SYS_BACK_BTN = 2;       //!< sys_back_btn
    private static final int W_GACHA_LIST_ACT_IMG_HANDLE_SYS_ICONBG_WIN = 3;     //!< sys_iconbg_win
    private static final int W_GACHA_LIST_ACT_IMG_HANDLE_SYS_GACHA_ICO = 4;      //!< sys_gacha_ico
    private static final int W_GACHA_LIST_ACT_IMG_HANDLE_INFO2_BTN = 5;          //!< sys_gacha_probability_btn
    private static final int W_GACHA_LIST_ACT_IMG_HANDLE_SYS_PAGE_BG2 = 6;       //!< sys_page_bg2
    private static final int W_GACHA_LIST_ACT_IMG_HANDLE_SYS_PAGE_BAR2 = 7;      //!< sys_page_bar2
    private static final int W_GACHA_LIST_ACT_IMG_HANDLE_SYS_TARGET_ICO = 8;     //!< ターゲットアイコン(アイテム)
    private static final int W_GACHA_LIST_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO = 552;    //!< sys_warehouse_new
    private static final int W_GACHA_LIST_ACT_IMG_HANDLE_SYS_BADGERARE01_ICO = 553;    //!< rare01
    private static final int W_GACHA_LIST_ACT_IMG_HANDLE_SYS_BADGERARE02_ICO = 554;    //!< rare02
    private static final int W_GACHA_LIST_ACT_IMG_HANDLE_SYS_BADGERARE03_ICO = 555;    //!< rare03
    private static final int W_GACHA_LIST_ACT_IMG_HANDLE_SYS_BADGERARE04_ICO = 556;    //!< rare04
    private static final int W_GACHA_LIST_ACT_IMG_HANDLE_SYS_BADGERARE05_ICO = 557;    //!< rare05

    private static final int W_GACHA_LIST_ACT_IMG_HANDLE_SYS_TARGET_OBJ_ICO = 558;     //!< ターゲットアイコン(オブジェ)

    /**
     * Object icon slots follow the rare slots, so the array holds 558 + 544 entries.
     */
    private static final int W_GACHA_LIST_ACT_IMG_HANDLE_MAX = W_GACHA_LIST_ACT_IMG_HANDLE_SYS_TARGET_OBJ_ICO + W_GACHA_LIST_ACT_TARGET_MAX;  //!< IMG最大数

    /********************
     * ルーチン群
     ********************/
    //================================================================
    // コンストラクタ
    //================================================================
    public wGachaListAct(){
        // Clears every handle so disp treats each image as not yet loaded.
        int _ictr;
        for (_ictr = 0; _ictr<img_handle.length; _ictr++){
            img_handle[_ictr] = 0;
        }
        status_old = 0;
    }
    //================================================================
    // exit
    //================================================================
    public void exit(){
        // Tears down objects and images at once, with no close animation and no status change.
        this.kill();
    }
    //================================================================
    // set状態
    //================================================================
    private void setStatus(int _stat){
        // Writing status_old together with status keeps exec's change check from firing again;
        // mode is reset here directly so the new status starts at its first step.
        status = _stat;
        status_old = _stat;
        mode = 0;
    }
    //================================================================
    // 処理終了
    //================================================================
    private void kill(){
        //----------------------------------------------------------------
        // ローカル：オブジェ破棄
        //----------------------------------------------------------------
        obj_scr = Obj.destroy(obj_scr);
        // Each Obj.destroy result is stored back into its field so later code sees the cleared
        // handle; the loop below clears all 24 grid cells and their badges.
        obj_bg = Obj.destroy(obj_bg);
        obj_icon_bg = Obj.destroy(obj_icon_bg);
        obj_icon = Obj.destroy(obj_icon);
        obj_close_r = Obj.destroy(obj_close_r);
        obj_info2 = Obj.destroy(obj_info2);
        obj_scroll = Obj.destroy(obj_scroll);
        obj_scroll_bg = Obj.destroy(obj_scroll_bg);
        int _ictr;
        for (_ictr = 0; _ictr<W_GACHA_LIST_ACT_DISP_ITEM_MAX; _ictr++){
            obj_item[_ictr] = Obj.destroy(obj_item[_ictr]);
            obj_item_flag[_ictr] = Obj.destroy(obj_item_flag[_ictr]);
        }


        //------------------------------------------------------------
        //動的読込されたグラフィックなら解放
        //------------------------------------------------------------
        for (_ictr = 0; _ictr<img_handle.length; _ictr++){
            // The value returned by Img.dynamicDestroy replaces each slot; disp reloads a slot
            // only when it holds 0.
            img_handle[_ictr] = Img.dynamicDestroy(img_handle[_ictr]);
        }
    }
    //================================================================
    // 表示
    //================================================================
    private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg){
        //----------------------------------------------------------------
        // 変数定義
        //----------------------------------------------------------------
        String buf_txt;
        // With first_flg true, disp builds the whole window; with false it only resizes the scroll
        // bar and rebuilds the 24 cells for sel_scroll_now, animating when sel_scroll_now differs
        // from sel_scroll_keep. The caller has to update sel_scroll_keep after the call, as exec
        // does.
        int _ictr;
        int _dx, _item_no, _slot;
        int _prio;
        //----------------------------------------------------------------
        // ローカル変数：初期化
        //----------------------------------------------------------------
        _prio = 300000 - (order * 10000);

        // _prio is 300000 - order*10000, e.g. 290000 for order 1, and every object is placed at
        // _prio minus a small offset from 1 to 30. Each frame object is destroyed before it is
        // created again, so repeated first builds don't leave duplicates.
        if(first_flg == true){
            // 暗転壁
            obj_scr = Obj.destroy(obj_scr);
            // Full 480x320 rectangle behind the window, with collision enabled.
            obj_scr = Obj.entryFillRect(0, 0, 480, 320, -1, _prio, 0, Play.PLAY_OBJLEV_WINDOW);
            Obj.setCollision(obj_scr, true);
            //オープン演出
            Play.win_mgr.win_fnc.anmOpenWall(obj_scr);

            // メニューWindow
            obj_bg = Obj.destroy(obj_bg);
            // The image is loaded only while its slot is 0, then reused until kill.
            if (img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0){
                img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad("cg/sys/sys_menu_win.png");
            }
            obj_bg = Obj.entryAlibImage(   25, -6, 440, 311,
                                           Img.dynamicGet(img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_MENU_WIN]), 0, 0, -1, -1, 0, -1, _prio - 1, 0, Play.PLAY_OBJLEV_WINDOW);
            //オープン演出
            Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);
            // 閉じるボタン
            obj_close_r = Obj.destroy(obj_close_r);
            if (img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0){
                img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad("cg/sys/sys_back_btn.png");
            }
            // obj_close_r is the object exec compares with objfx_req in status 5 to choose the
            // close animation over the decision animation.
            obj_close_r = Obj.entryAlibImage(   10, 15, 55, 55,
                                                Img.dynamicGet(img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_BACK_BTN]), 0, 0, -1, -1, 0, -1, _prio - 20, 0, Play.PLAY_OBJLEV_WINDOW);
            Obj.setCollision(obj_close_r, true);
            //オープン演出
            Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);

            // アイコン背景Window
            obj_icon_bg = Obj.destroy(obj_icon_bg);
            if (img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0){
                img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad("cg/sys/sys_iconbg_win.png");
            }
            // The icon background and the icon sit at offsets -10 and -20 and open together
            // through anmOpenIcon.
            obj_icon_bg = Obj.entryAlibImage(   0, 120, 72, 72,
                                                Img.dynamicGet(img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_ICONBG_WIN]), 0, 0, -1, -1, 0, -1, _prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
            // アイコン
            obj_icon = Obj.destroy(obj_icon);
            if (img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_GACHA_ICO] == 0){
                img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_GACHA_ICO] = Img.dynamicLoad("cg/sys/sys_gacha_ico.png");
            }
            obj_icon = Obj.entryAlibImage(   4, 124, 64, 64,
                                             Img.dynamicGet(img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_GACHA_ICO]), 0, 0, -1, -1, 0, -1, _prio - 20, 0, Play.PLAY_OBJLEV_WINDOW);
            //オープン演出
            Play.win_mgr.win_fnc.anmOpenIcon(obj_icon, obj_icon_bg);

            // スクロールバー：背景
            obj_scroll_bg = Obj.destroy(obj_scroll_bg);
            if (img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_PAGE_BG2] == 0){
                img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_PAGE_BG2] = Img.dynamicLoad("cg/sys/sys_page_bg2.png");
            }
            obj_scroll_bg = Obj.entryAlibImage( 440, 70, 10, 225,
                                                Img.dynamicGet(img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_PAGE_BG2]), 0, 0, -1, -1, 0, -1, _prio - 10, 0, Play.PLAY_OBJLEV_WINDOW);
            //オープン演出
            Play.win_mgr.win_fnc.anmOpenObject(obj_scroll_bg);

            // スクロールバー
            obj_scroll = Obj.destroy(obj_scroll);
            if (img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_PAGE_BAR2] == 0){
                img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_PAGE_BAR2] = Img.dynamicLoad("cg/sys/sys_page_bar2.png");
            }
            // The thumb is first created at full track size; the block below then sizes and places
            // it for sel_count.
            obj_scroll = Obj.entryAlibImage( W_GACHA_LIST_ACT_BAR_DX, W_GACHA_LIST_ACT_BAR_DY, W_GACHA_LIST_ACT_BAR_SW, W_GACHA_LIST_ACT_BAR_SH,
                                             Img.dynamicGet(img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_PAGE_BAR2]), 0, 0, -1, -1, 0, -1, _prio - 20, 0, Play.PLAY_OBJLEV_WINDOW);
            //オープン演出
            Play.win_mgr.win_fnc.anmOpenObject(obj_scroll);

            // Infoボタン
            obj_info2 = Obj.destroy(obj_info2);
            if (img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_INFO2_BTN] == 0){
                img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_INFO2_BTN] = Img.dynamicLoad("cg/sys/sys_gacha_probability_btn.png");
            }
            // Probability button, collision enabled so it can be tapped like the back button.
            obj_info2 = Obj.entryAlibImage(   210, 292, 60, 28,
                                              Img.dynamicGet(img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_INFO2_BTN]), 0, 0, -1, -1, 0, -1, _prio - 20, 0, Play.PLAY_OBJLEV_WINDOW);
            Obj.setCollision(obj_info2, true);
            //オープン演出
            Play.win_mgr.win_fnc.anmOpenObject(obj_info2);
        }

        //スクロール状態に合わせたバーサイズ補正
        if (sel_count > 0 && Obj.isExist(obj_scroll) == true){
            //ラインを補正
            int _sc = ((sel_count - 1) / W_GACHA_LIST_ACT_DISP_ITEM_COL) + 1;
            // _sc is the total row count, ceil(sel_count / 6). The thumb is 4/_sc of the track,
            // and its top moves 220/_sc per row. For sel_count 30: _sc is 5, the height is 176,
            // and at row 1 the top is 72 + 44 = 116, ending exactly at 292.
            int _dh = (W_GACHA_LIST_ACT_BAR_SH * 4) / _sc;
            int _dy = W_GACHA_LIST_ACT_BAR_DY + ((W_GACHA_LIST_ACT_BAR_SH * sel_scroll_now) / _sc);
            // Keeps the thumb from passing the track bottom at 292. With sel_count 10, _sc is 2
            // and the raw height of 440 is cut to 220 at row 0. If the thumb would start at or
            // below 292, it falls back to the full track.
            if ((_dy + _dh) > (W_GACHA_LIST_ACT_BAR_DY + W_GACHA_LIST_ACT_BAR_SH)){
                _dh = W_GACHA_LIST_ACT_BAR_DY + W_GACHA_LIST_ACT_BAR_SH - _dy;
                if (_dh <= 0){
                    _dy = W_GACHA_LIST_ACT_BAR_DY;
                    _dh = W_GACHA_LIST_ACT_BAR_SH;
                }
            }
            // During a scroll step the thumb is animated to its new place. The last argument,
            // |sel_scroll - sel_scroll_now| + 1, is the same value the list loop calls _spd, and
            // it grows with the distance still left to scroll.
            if (first_flg == false && sel_scroll_now != sel_scroll_keep){
                Play.win_mgr.win_fnc.anmScrollBar(   obj_scroll,
                                                     W_GACHA_LIST_ACT_BAR_DX, _dy, W_GACHA_LIST_ACT_BAR_SW, _dh,
                                                     Math.abs(sel_scroll_now - sel_scroll_keep),
                                                     Math.abs(sel_scroll - sel_scroll_now) + 1
                );
            }else{
                // On the first build, or when the row did not change, the thumb is placed
                // directly.
                Obj.setDxy(obj_scroll, W_GACHA_LIST_ACT_BAR_DX, _dy);
                Obj.setDwh(obj_scroll, W_GACHA_LIST_ACT_BAR_SW, _dh);
            }
        }

        //----------------------------------------------------------------
        // リスト
        //----------------------------------------------------------------
        for (_ictr = 0; _ictr<W_GACHA_LIST_ACT_DISP_ITEM_MAX; _ictr++){
            //アイテム
            if (first_flg == false && sel_scroll_now != sel_scroll_keep){
                //スクロール演出用
                int _now = _ictr / W_GACHA_LIST_ACT_DISP_ITEM_COL;
                // Scroll-out: the old object in this row moves from row _now to _now minus the
                // step. Scrolling down one row (sel_scroll_now = sel_scroll_keep + 1) sends row 0
                // to row -1, outside the 4 visible rows.
                int _idx_bef = _now;
                int _idx_aft = _now - (sel_scroll_now - sel_scroll_keep);
                int _spd = Math.abs(sel_scroll - sel_scroll_now) + 1;
                Play.win_mgr.win_fnc.anmVScrollOut( obj_item[_ictr],W_GACHA_LIST_ACT_ITEM_AY,W_GACHA_LIST_ACT_DISP_ITEM_ROW,
                                                    _idx_bef,_idx_aft,
                                                    _spd);
                Play.win_mgr.win_fnc.anmVScrollOut( obj_item_flag[_ictr],W_GACHA_LIST_ACT_ITEM_AY,W_GACHA_LIST_ACT_DISP_ITEM_ROW,
                                                    _idx_bef,_idx_aft,
                                                    _spd);
            }else{
                // Without a scroll step, the old cell objects are destroyed and rebuilt in place.
                obj_item[_ictr] = Obj.destroy(obj_item[_ictr]);
                obj_item_flag[_ictr] = Obj.destroy(obj_item_flag[_ictr]);
            }

            // _item_no is the list index shown in this cell; with sel_scroll_now 2, cell 8 shows
            // item 20. Cells at or past sel_count stay empty.
            _item_no = (sel_scroll_now * W_GACHA_LIST_ACT_DISP_ITEM_COL) + _ictr;
            if (_item_no >= 0 && _item_no < sel_count){
                // Cell 8 is column 2, row 1, so it sits at (73 + 116, 25 + 70) = (189, 95).
                _dx = W_GACHA_LIST_ACT_ITEM_TX + ((_ictr % W_GACHA_LIST_ACT_DISP_ITEM_COL) * W_GACHA_LIST_ACT_ITEM_AX);
                int _dy = W_GACHA_LIST_ACT_ITEM_TY + ((_ictr / W_GACHA_LIST_ACT_DISP_ITEM_COL) * W_GACHA_LIST_ACT_ITEM_AY);

                //アイテム画像
                if (sel_item[_item_no].what == 1){
                    // what 1 selects a fish icon and any other value selects an object icon; each
                    // kind has its own slot range, so a fish and an object with the same idx never
                    // share a handle.
                    buf_txt = String.format("cg/sys/sys_fish%03d_ico.png", sel_item[_item_no].idx);
                    _slot = sel_item[_item_no].idx - 1 + W_GACHA_LIST_ACT_IMG_HANDLE_SYS_TARGET_ICO;
                }else{
                    buf_txt = String.format("cg/sys/sys_object%03d_ico.png", sel_item[_item_no].idx);
                    _slot = sel_item[_item_no].idx - 1 + W_GACHA_LIST_ACT_IMG_HANDLE_SYS_TARGET_OBJ_ICO;
                }
                // The slot is keyed by kind and idx. The file name chosen above is used only when
                // the slot is still empty.
                if (img_handle[_slot] == 0){
                    img_handle[_slot] = Img.dynamicLoad(buf_txt);
                }
                obj_item[_ictr] = Obj.entryAlibImage(   _dx + W_GACHA_LIST_ACT_ITEM_OX_DISP, _dy + W_GACHA_LIST_ACT_ITEM_OY_DISP, W_GACHA_LIST_ACT_ITEM_DW_DISP, W_GACHA_LIST_ACT_ITEM_DH_DISP,
                                                        Img.dynamicGet(img_handle[_slot]), 0, 0, -1, -1, 0, -1, _prio - 20, 0, Play.PLAY_OBJLEV_WINDOW);
                Obj.setCollision(obj_item[_ictr], true);
                //オープン演出
                if (first_flg == true){
                    // Open animations play only on the first build; cells rebuilt while scrolling
                    // get the scroll-in animation below instead.
                    Play.win_mgr.win_fnc.anmOpenObject(obj_item[_ictr]);
                }

                // flag 1 adds the 30x19 NEW badge at the cell's top-left, at _prio - 30 so it is
                // layered apart from the icon at _prio - 20.
                if (sel_item[_item_no].flag == 1){
                    //NEW icon
                    if (img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO] == 0){
                        img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO] = Img.dynamicLoad("cg/sys/sys_warehouse_new_ico.png");
                    }
                    obj_item_flag[_ictr] = Obj.entryAlibImage(  _dx + W_GACHA_LIST_ACT_ITEM_OX_FLAG, _dy + W_GACHA_LIST_ACT_ITEM_OY_FLAG, 30, 19,
                                                                Img.dynamicGet(img_handle[W_GACHA_LIST_ACT_IMG_HANDLE_SYS_WAREHOUSE_NEW_ICO]), 0, 0, -1, -1, 0, -1, _prio - 30, 0, Play.PLAY_OBJLEV_WINDOW);
                    //オープン演出
                    if (first_flg == true){
                        Play.win_mgr.win_fnc.anmOpenObject(obj_item_flag[_ictr]);
                    }
                }

                //スクロール演出用
                if (first_flg == false && sel_scroll_now != sel_scroll_keep){
                    int _now = _ictr / W_GACHA_LIST_ACT_DISP_ITEM_COL;
                    // Scroll-in mirrors scroll-out: the new object starts one step away (row _now
                    // plus the step) and ends on row _now, so scrolling down one row brings the
                    // new row-3 item in from row 4.
                    int _idx_bef = _now + (sel_scroll_now - sel_scroll_keep);
                    int _idx_aft = _now;
                    int _spd = Math.abs(sel_scroll - sel_scroll_now) + 1;
                    Play.win_mgr.win_fnc.anmVScrollIn(  obj_item[_ictr],W_GACHA_LIST_ACT_ITEM_AY,W_GACHA_LIST_ACT_DISP_ITEM_ROW,
                                                        _idx_bef,_idx_aft,
                                                        _spd);
                    Play.win_mgr.win_fnc.anmVScrollIn(  obj_item_flag[_ictr],W_GACHA_LIST_ACT_ITEM_AY,W_GACHA_LIST_ACT_DISP_ITEM_ROW,
                                                        _idx_bef,_idx_aft,
                                                        _spd);
                }
            }
        }
    }
    //================================================================
    // 処理
    //================================================================
    @Override
    public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap){
        // The parent's exec runs first on every frame; with order 0 nothing else here runs, so no
        // state advances and no sparkles are made.
        super.exec(pd, order, focus, obj_tap);
        if (order == 0){
            return ;
        }

        //----------------------------------------------------------------
        // 変数定義
        //----------------------------------------------------------------
        boolean cont_flg;
        //----------------------------------------------------------------
        // ローカル変数：初期化
        //----------------------------------------------------------------
        //STATE制御
        if (status_old != status){
            // A status written without setStatus is caught here and restarts its sequence at mode
            // 0. This switch handles statuses 1, 3 and 5; any other value does nothing in it.
            status_old = status;
            mode = 0;
        }

        //----------------------------------------------------------------
        // 処理
        //----------------------------------------------------------------
        switch (status){
        //----------------------------------------------------------------
        // 初期化
        //----------------------------------------------------------------
        case 1:
            // The window is built only once anmIsFinished(0) reports true. sel_scroll_keep and
            // sel_scroll_now both start at sel_scroll, so this first disp plays no scroll
            // animation.
            if (mode == 0){
                if (Play.win_mgr.win_fnc.anmIsFinished(0) == false){
                    break;
                }
                Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_GACHA_LIST);
                // 表示
                sel_scroll_keep = sel_scroll_now = sel_scroll;
                this.disp(pd, order, focus, obj_tap, true);
                mode++;
            }
            // Moves to status 2 once the open animation on obj_bg has finished; this check runs on
            // every frame of status 1, including the frame that built the window.
            if (Play.win_mgr.win_fnc.anmIsFinished(obj_bg) == true){
                this.setStatus(2);
            }
            break;
        //----------------------------------------------------------------
        // スクロール
        //----------------------------------------------------------------
        case 3:
            //----------------------------------------------------------------
            // 項目選択
            //----------------------------------------------------------------
            if (mode == 0){
                // An objfx_req above 0 names the tapped object, which gets a decision animation
                // once, at mode 0.
                if (objfx_req > 0){
                    Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
                }
                mode ++;
            }
            do{
                cont_flg = false;
                switch (mode){
                case 1:
                    // Each pass moves sel_scroll_now exactly one row toward sel_scroll. disp runs
                    // while sel_scroll_keep still holds the old row, which is what makes it
                    // animate; keep is updated only afterwards. Going from row 0 to row 2 takes
                    // two passes: 0 to 1, then 1 to 2.
                    if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == false){
                        break;
                    }
                    if (sel_scroll != sel_scroll_now){
                        if (sel_scroll > sel_scroll_now){
                            sel_scroll_now++;
                        }else{
                            sel_scroll_now--;
                        }
                    }
                    this.disp(pd, order, focus, obj_tap, false);
                    sel_scroll_keep = sel_scroll_now;
                    mode ++;
                    break;
                case 2:
                    // The animation on obj_item[0] stands for the whole step. If the target row is
                    // not reached yet, mode goes back to 1 and cont_flg reruns the loop in the
                    // same frame, so the next step starts without a frame's wait; otherwise status
                    // becomes 4.
                    if (Play.win_mgr.win_fnc.anmIsFinished(obj_item[0]) == false){
                        break;
                    }
                    if (sel_scroll != sel_scroll_keep){
                        mode--;
                        cont_flg = true;
                    }else{
                        this.setStatus(4);
                    }
                    break;
                }
            }while(cont_flg != false);
            break;
        //----------------------------------------------------------------
        // 選択時
        //----------------------------------------------------------------
        case 5:
            //----------------------------------------------------------------
            // 選択状態に変更
            //----------------------------------------------------------------
            if (mode == 0){
                if (objfx_req > 0){
                    // A tap on the back button plays the close animation on it; any other
                    // requested object gets the decision animation.
                    if (objfx_req == obj_close_r){
                        Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
                    }else{
                        Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
                    }
                }
                mode ++;
            }
            switch (mode){
            case 1:
                // The close animations for every part start together, only after the tapped
                // object's animation has finished.
                if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == false){
                    break;
                }
                // WALL
                Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
                // WINDOW
                Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
                // ICON
                Play.win_mgr.win_fnc.anmCloseIcon(obj_icon, obj_icon_bg);
                // CLOSE
                Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);
                //INFO
                Play.win_mgr.win_fnc.anmCloseObject(obj_info2);

                Play.win_mgr.win_fnc.anmCloseObject(obj_scroll);
                Play.win_mgr.win_fnc.anmCloseObject(obj_scroll_bg);

                //アイテム
                for (int _ictr = 0; _ictr < W_GACHA_LIST_ACT_DISP_ITEM_MAX; _ictr++){
                    Play.win_mgr.win_fnc.anmCloseObject(obj_item[_ictr]);
                    Play.win_mgr.win_fnc.anmCloseObject(obj_item_flag[_ictr]);
                }
                mode++;
                break;
            case 2:
                // The close animation on obj_icon is the signal that the window is gone; only then
                // are objects and images freed and status set to 6.
                if (Play.win_mgr.win_fnc.anmIsFinished(obj_icon) == false){
                    break;
                }
                this.kill();
                this.setStatus(6);
                // Matches bgOpen(WinMgr.WINMGR_WIN_GACHA_LIST) from status 1.
                Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_GACHA_LIST);
                break;
            }
            break;
        }

        //----------------------------------------------------------------
        // ローカル変数：後処理
        //----------------------------------------------------------------
        //レア度3以上のアイテムにキラキラエフェクトを表示
        if (1 < status && status < 5){
            // In statuses 2, 3 and 4, each visible item with rare 3 or more spawns a BRIGHTNESS1
            // effect on any frame where AlibEtc.AlibEtcRandPer(10) returns true.
            int i;
            int _item_no;
            for (i=0; i<W_GACHA_LIST_ACT_DISP_ITEM_MAX; i++){
                _item_no = (sel_scroll_now * W_GACHA_LIST_ACT_DISP_ITEM_COL) + i;

                if ((_item_no >= 0 && _item_no < sel_count)    &&
                    sel_item[_item_no].rare >= 3)
                {
                    if (AlibEtc.AlibEtcRandPer(10) == true){
                        // The effect point is the cell corner plus 29 on both axes, since DW_DISP
                        // / 2 is used for y as well; for cell 7 (column 1, row 1) that is (73 + 58
                        // + 29, 25 + 70 + 29) = (160, 124).
                        int _dx = W_GACHA_LIST_ACT_ITEM_TX + ((i % W_GACHA_LIST_ACT_DISP_ITEM_COL) * W_GACHA_LIST_ACT_ITEM_AX)+(W_GACHA_LIST_ACT_ITEM_DW_DISP/2);//ちょっと中心寄りに補正
                        int _dy = W_GACHA_LIST_ACT_ITEM_TY + ((i / W_GACHA_LIST_ACT_DISP_ITEM_COL) * W_GACHA_LIST_ACT_ITEM_AY) + (W_GACHA_LIST_ACT_ITEM_DW_DISP/2);
                        // Its priority, 300000 - order*10000 - 200, is disp's _prio minus 200.
                        int _no = Play.play_mgr.effect.play(Effect.EFFECT_TYPE.BRIGHTNESS1, 1, _dx, _dy, 1.0f, 300000 - (order*10000)-200, 0, Play.PLAY_OBJLEV_WINDOW, 0 ,false);
                        // The spawn range is 58 - 39 = 19 in both x and y around that point.
                        Play.play_mgr.effect.setDxyRange(_no, W_GACHA_LIST_ACT_ITEM_DW_DISP - 39, W_GACHA_LIST_ACT_ITEM_DW_DISP - 39);//端に寄せ過ぎ補正
                    }
                }
            }
        }
    }

}
