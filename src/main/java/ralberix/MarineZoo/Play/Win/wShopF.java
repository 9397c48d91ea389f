/*
 * Runs the fish shop window once per frame. While an order is active, it holds the field and
 * rebuilds the filtered list of buyable fish from the shop list table whenever sel_modify is set.
 * It also turns horizontal drags into a row scroll and handles taps on the tabs, the close buttons
 * and the three visible item rows. A purchase tap either raises a yes/no window, tagging
 * yesno.sel_flag with the row plus 10 or 20, or queues the item window through win_open. Exits set
 * status 5; once status is 6, the window closes itself and opens whatever win_open holds.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Play.FishAct;
import ralberix.MarineZoo.Play.FishTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

public class wShopF{
    /**
     * Capacity of sel_item; the rebuild reads at most this many shop list entries, starting from
     * fish_idx[1].
     */
    protected final static int SHOP_F_ITEM_MAX = 128 * 4;
    /**
     * Number of item rows shown at once; the per-row object arrays and object_view use this size,
     * and exec scans entries sel_scroll to sel_scroll + 2.
     */
    protected final static int SHOP_F_ITEM_DISP_MAX = 3;

    // タブ
    public final static int SHOP_F_TAB_ALL = 0;
    /**
     * Attribute tabs 1 to 7 match a fish when any of its four grow_atr values equals the tab
     * number.
     */
    public final static int SHOP_F_TAB_ATTR1 = 1;
    public final static int SHOP_F_TAB_ATTR2 = 2;
    public final static int SHOP_F_TAB_ATTR3 = 3;
    public final static int SHOP_F_TAB_ATTR4 = 4;
    public final static int SHOP_F_TAB_ATTR5 = 5;
    public final static int SHOP_F_TAB_ATTR6 = 6;
    public final static int SHOP_F_TAB_ATTR7 = 7;
    /**
     * The other tab matches a fish when any grow_atr value is 8 or more; tab ids also index
     * obj_tab.
     */
    public final static int SHOP_F_TAB_OTHER = 8;
    public final static int SHOP_F_TAB_MAX = 9;

    // 分類
    public final static int SHOP_F_TYPE_NORMAL = 0;

    /**
     * One list entry holding a fish table index and its FishTable row; t is null for the trailing
     * dummy entry and for cleared slots, and exec skips both.
     */
    public static class SelectShopF{
        protected int ftidx;
        protected FishTable t;
        protected SelectShopF(){}
        protected void clear(){
            ftidx = 0;
            t = null;
        }
    }

    // セレクトオブジェクト
    public SelectShopF[] sel_item = new SelectShopF[SHOP_F_ITEM_MAX];
    {for(int _ictr = 0; _ictr < SHOP_F_ITEM_MAX; _ictr++){sel_item[_ictr] = new SelectShopF();}}
    /**
     * Entries in sel_item including the trailing dummy, so this is one more than the number of
     * matching fish.
     */
    public int sel_count;
    /**
     * Index of the first visible entry, derived as sel_flic_move / 142.
     */
    public int sel_scroll;
    /**
     * Requests a list rebuild on the next exec with an order; that rebuild clears it again.
     */
    public boolean sel_modify;
    public int sel_type;
    public int sel_tab;
    /**
     * Accumulated drag distance, clamped to the range 0 to (sel_count - 2) * 142.
     */
    public int sel_flic_move;


    // ステータス
    public int status = 0;
    // オブジェクトエフェクト リクエスト
    public int objfx_req;
    // オープン
    public int win_open;


    // オブジェクト
    public int obj_bg;
    public int obj_bg_b;
    public int obj_scr;
    public int obj_icon;
    public int obj_icon_bg;
    public int[] obj_tab = new int[SHOP_F_TAB_MAX];
    public int obj_close;
    public int obj_close_r;
    public int obj_scroll;
    public int obj_scroll_bg;

    /**
     * Object handles for each visible row; a row whose obj_item entry is 0 ignores taps.
     */
    public int[] obj_item = new int[SHOP_F_ITEM_DISP_MAX];
    public int[] obj_item_b = new int[SHOP_F_ITEM_DISP_MAX];
    public int[] obj_item_new = new int[SHOP_F_ITEM_DISP_MAX];
    public int[] obj_item_frame = new int[SHOP_F_ITEM_DISP_MAX];
    public int[] obj_item_name = new int[SHOP_F_ITEM_DISP_MAX];
    public int[] obj_item_price = new int[SHOP_F_ITEM_DISP_MAX];
    public int[] obj_item_price_ic = new int[SHOP_F_ITEM_DISP_MAX];
    public int[] obj_item_count = new int[SHOP_F_ITEM_DISP_MAX];
    public int[] obj_item_rare = new int[SHOP_F_ITEM_DISP_MAX];
    public int[][] obj_item_atr = new int[SHOP_F_ITEM_DISP_MAX][4];
    public int[] obj_item_limit = new int[SHOP_F_ITEM_DISP_MAX];
    public int[] obj_item_limit_tx = new int[SHOP_F_ITEM_DISP_MAX];

    // 3Dビュー
    public FishAct[] object_view = new FishAct[SHOP_F_ITEM_DISP_MAX];
    // コンストラクタ
    public wShopF(){
        // The field initializers have already run at this point, so every sel_item slot exists
        // when init clears it.
        init();
    }


    // 初期化
    public void init(){
        // セレクトオブジェクト
        sel_modify = false;
        sel_type = SHOP_F_TYPE_NORMAL;
        sel_tab = SHOP_F_TAB_ALL;
        sel_flic_move = 0;
        for(int _ictr = 0; _ictr < SHOP_F_ITEM_MAX; _ictr++){sel_item[_ictr].clear();}
        sel_count = 0;
        sel_scroll = 0;

        // ステータス
        status = 0;
        // オブジェクトエフェクト リクエスト
        objfx_req = 0;
        // オープン
        win_open = 0;

        // オブジェクト
        obj_bg = 0;
        obj_bg_b = 0;
        obj_scr = 0;
        obj_icon = 0;
        obj_icon_bg = 0;
        for(int _ictr = 0; _ictr < SHOP_F_TAB_MAX; _ictr++){obj_tab[_ictr] = 0;}
        obj_close = 0;
        obj_close_r = 0;
        obj_scroll = 0;
        obj_scroll_bg = 0;
        obj_close = 0;
        for(int _ictr = 0; _ictr < SHOP_F_ITEM_DISP_MAX; _ictr++){
            obj_item[_ictr] = 0;
            obj_item_b[_ictr] = 0;
            obj_item_new[_ictr] = 0;
            obj_item_frame[_ictr] = 0;
            obj_item_name[_ictr] = 0;
            obj_item_price[_ictr] = 0;
            obj_item_price_ic[_ictr] = 0;
            obj_item_count[_ictr] = 0;
            obj_item_rare[_ictr] = 0;
            for(int _jctr = 0; _jctr < 4; _jctr++){obj_item_atr[_ictr][_jctr] = 0;}
            obj_item_limit[_ictr] = 0;
            obj_item_limit_tx[_ictr] = 0;
            object_view[_ictr] = null;
        }
    }

    // 実行
    public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap){
        // リクエストステータスの場合はオブジェクトをタップ判定無し
        if(Play.win_mgr.win_fnc.isReqStatus(status)){obj_tap = 0;}

        // オーダ
        if(order > 0){
            // 動物リスト取得
            new Table.ShopListTable();
            // The freshly constructed ShopListTable is not kept; the list is read back through
            // GetShopListTable, and nothing below runs while that returns null.
            Table.ShopListTable sl = Table.GetShopListTable();
            if(sl != null){
                // フィールド処理停止
                pd.field_hold = true;
                // セレクトオブジェクトを作成
                if(sel_modify != false){
                    // Every slot is cleared first so that entries from a longer previous list
                    // cannot remain after the new dummy entry.
                    for(int _ictr = 0; _ictr < SHOP_F_ITEM_MAX; _ictr++){
                        sel_item[_ictr].clear();
                    }
                    int _idx = 0;
                    // The first null FishTable ends the scan. Zero-size rows are skipped, as are
                    // rows with a negative stat outside the tutorial and rows without the tutorial
                    // flag during the tutorial.
                    for(int i = 0; i < SHOP_F_ITEM_MAX; i++){
                        FishTable _ft = Table.GetFishTable(
                            sl.fish_idx[i + 1]
                        );
                        if(_ft == null){break;}
                        if(_ft.size == 0){continue;}

                        if(
                            Play.play_mgr.IsTutorial() == 0
                        ){
                            // 通常時
                            if(_ft.stat < 0){continue;}
                        }
                        else{
                            // チュートリアル時
                            if(_ft.tutorial == 0){continue;}
                        }

                        // タブで処理分岐
                        boolean _brk = true;
                        // Example: a fish with grow_atr {3, 0, 9, 0} passes tab 3 because
                        // grow_atr[0] is 3, and passes tab 8 because grow_atr[2] is 9, but fails
                        // tab 5.
                        if(sel_tab == SHOP_F_TAB_ALL){_brk = false;}
                        else if(sel_tab == SHOP_F_TAB_OTHER){
                            // コンテスト属性以外
                            if(SHOP_F_TAB_OTHER <= _ft.grow_atr[0]){_brk = false;}
                            if(SHOP_F_TAB_OTHER <= _ft.grow_atr[1]){_brk = false;}
                            if(SHOP_F_TAB_OTHER <= _ft.grow_atr[2]){_brk = false;}
                            if(SHOP_F_TAB_OTHER <= _ft.grow_atr[3]){_brk = false;}
                        }
                        else{
                            // 属性タブならば条件判定
                            for(int j = SHOP_F_TAB_ATTR1; j <= SHOP_F_TAB_ATTR7; j++){
                                if(sel_tab == j){
                                    if(_ft.grow_atr[0] == j){_brk = false;}
                                    if(_ft.grow_atr[1] == j){_brk = false;}
                                    if(_ft.grow_atr[2] == j){_brk = false;}
                                    if(_ft.grow_atr[3] == j){_brk = false;}
                                }
                            }
                        }
                        if(_brk == false){
                            // Matches are packed from slot 0 in shop list order.
                            sel_item[_idx].ftidx = sl.fish_idx[i + 1];
                            sel_item[_idx].t = _ft;
                            _idx++;
                        }
                    }
                    // ダミーデータ(+1番目)
                    sel_item[_idx].ftidx = 0;
                    sel_item[_idx].t = null;
                    _idx++;
                    sel_count = _idx;

                    // Cleared before returning so that the next exec handles input instead of
                    // rebuilding again.
                    sel_modify = false;
                    // リクエスタブルステータス
                    if(status == 0){
                        // The first build from status 0 moves to status 1, and any later rebuild
                        // after a tab change or scroll moves to status 3. Either way, the rest of
                        // this frame is skipped.
                        status = 1;
                        objfx_req = 0;
                        return;
                    }
                    else{

                        status = 3;
                        return;
                    }
                }

                // 閉じるボタンタップ
                if(obj_close != 0 && obj_tap == obj_close){
                    // The plain close sets no win_open here, so at status 6 it only closes this
                    // window.
                    status = 5;
                    objfx_req = obj_close;
                }
                // 右上閉じるボタンタップ
                if(obj_close_r != 0 && obj_tap == obj_close_r){
                    // The top-right close goes back to the shop menu; its sel_load of -1 makes
                    // that menu's rebuild skip its wait window.
                    status = 5;
                    objfx_req = obj_close_r;
                    win_open = WinMgr.WINMGR_WIN_SHOP_MENU;
                    Play.win_mgr.shop_menu.sel_modify = true;
                    Play.win_mgr.shop_menu.sel_load = -1;
                }

                // スクロール
                if((Global.game_touch.stat & 0x200) != 0){
                    // While touch stat bit 0x200 is set, pos_src.px minus pos_dst.px is doubled
                    // and added. The upper clamp runs first, so when sel_count is below 2 the
                    // negative limit is then raised to 0. Example: sel_count 6 gives a limit of 4
                    // * 142 = 568.
                    sel_flic_move += (
                        (Global.game_touch.pos_src[0].px - Global.game_touch.pos_dst[0].px) * 2
                    );
                    if((sel_count - 2) * 142 < sel_flic_move){
                        sel_flic_move = (
                            (sel_count - 2) * 142
                        );
                    }
                    if(sel_flic_move < 0){
                        sel_flic_move = 0;
                    }
                }
                if(Play.win_mgr.win_fnc.isReqStatus(status) == false){
                    // セレクトスクロール変更
                    int _sel_scroll_old = sel_scroll;
                    // A sel_flic_move of 568 gives sel_scroll 4; any change in the value sets
                    // sel_modify, which rebuilds the list on the next exec.
                    sel_scroll = sel_flic_move / 142;
                    // モディファイ
                    if(_sel_scroll_old != sel_scroll){sel_modify = true;}
                }

                for(int _ictr = 0; _ictr < SHOP_F_TAB_MAX; _ictr++){
                    if(obj_tab[_ictr] != 0
                        && obj_tap == obj_tab[_ictr]
                    ){
                        // A tapped tab becomes sel_tab, and the list returns to the top before the
                        // rebuild.
                        sel_tab = _ictr;
                        sel_flic_move = 0;
                        sel_scroll = 0;
                        // モディファイ
                        sel_modify = true;
                    }
                }


                for(int _ictr = 0; _ictr < SHOP_F_ITEM_DISP_MAX; _ictr++){
                    // Visible row _ictr shows entry sel_scroll + _ictr; rows that land on the
                    // dummy entry or a cleared slot have a null t and are skipped.
                    SelectShopF _item = sel_item[sel_scroll + _ictr];

                    if(_item.t == null){continue;}
                    if(obj_item[_ictr] == 0){continue;}

                    // Yes/no answers return tagged as row + 10 (stock limit notice) or row + 20
                    // (AP shortfall notice); these two only reset the dialog state.
                    if(
                        Play.win_mgr.checkLast(39) != false
                        && Play.win_mgr.yesno.sel_flag == _ictr + 10
                    ){
                        // ステータスを戻す
                        Play.win_mgr.resetStat(39);
                    }
                    else if(
                        Play.win_mgr.checkLast(39) != false
                        && Play.win_mgr.yesno.sel_flag == _ictr + 20
                    ){
                        // ステータスを戻す
                        Play.win_mgr.resetStat(39);
                    }
                    else if(
                        Play.win_mgr.checkLast(39) != false
                        && Play.win_mgr.yesno.sel_flag == _ictr + 30
                    ){
                        // お金が足りない場合
                        if(Play.win_mgr.yesno.result == 1){
                            // ステータス切替
                            status = 5;
                            objfx_req = 0;
                            // For the row + 30 tag, answer 1 switches to the shop_t window on tab
                            // 1, scrolled to the top.
                            win_open = WinMgr.WINMGR_WIN_SHOP_T;
                            Play.win_mgr.shop_t.sel_modify = true;
                            Play.win_mgr.shop_t.sel_tab = 1;
                            Play.win_mgr.shop_t.sel_flic_move = 0;
                            Play.win_mgr.shop_t.sel_scroll = 0;
                        }
                        // ステータスを戻す
                        Play.win_mgr.resetStat(39);
                    }
                    else if(
                        obj_tap == obj_item[_ictr]
                        && Play.win_mgr.yesno.sel_flag == 0
                    ){


                        // A tap counts only while no yes/no tag is pending. A stock count of 99 or
                        // more for this fish blocks the purchase with text 17.
                        if(
                            99 <= Play.play_mgr.storage.getItemCtr(1, _item.ftidx)
                        ){
                            // 在庫上限に達している場合は購入できない
                            // 確認ウィンドウを開く
                            Play.win_mgr.win_fnc.anmDecisionTarget(obj_item[_ictr]);
                            Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
                            Play.win_mgr.yesno.sel_modify = true;
                            Play.win_mgr.yesno.sel_type = 1;
                            Play.win_mgr.yesno.sel_flag = _ictr + 10;
                            Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(17));
                        }
                        else if(_item.t.cost_gem == 0){

                            // Only items with no gem cost are checked against AP; gem-priced items
                            // go straight to the item window without any check here.
                            if(
                                Play.play_mgr.getAp() < _item.t.cost_ap
                            ){
                                // 確認ウィンドウを開く
                                Play.win_mgr.win_fnc.anmDecisionTarget(obj_item[_ictr]);
                                Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
                                Play.win_mgr.yesno.sel_modify = true;
                                Play.win_mgr.yesno.sel_type = 1;
                                Play.win_mgr.yesno.sel_flag = _ictr + 20;
                                Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(0));
                            }
                            else{
                                status = 5;
                                objfx_req = obj_item[_ictr];
                                // The item window is primed with sel_from 12, sel_type 2 and this
                                // row's fish index, and it opens once status reaches 6.
                                win_open = WinMgr.WINMGR_WIN_ITEM;
                                Play.win_mgr.item.sel_modify = true;
                                Play.win_mgr.item.sel_from = 12;
                                Play.win_mgr.item.sel_type = 2;
                                Play.win_mgr.item.sel_ftidx = sel_item[sel_scroll + _ictr].ftidx;
                            }
                        }
                        else{
                            status = 5;
                            objfx_req = obj_item[_ictr];
                            win_open = WinMgr.WINMGR_WIN_ITEM;
                            Play.win_mgr.item.sel_modify = true;
                            Play.win_mgr.item.sel_from = 12;
                            Play.win_mgr.item.sel_type = 2;
                            Play.win_mgr.item.sel_ftidx = sel_item[sel_scroll + _ictr].ftidx;
                        }
                    }
                }

                // 何かを開く際の処理
                if(status == 6){
                    // オブジェクトエフェクトをクローズ
                    Play.win_mgr.close(WinMgr.WINMGR_WIN_SHOP_F);

                    // ステータスを戻す
                    status = 0;
                    objfx_req = 0;

                    // ウィンドウを開く
                    if(win_open > 0){
                        // The window closes before the queued one opens, and win_open is cleared
                        // so the queued window opens only once.
                        Play.win_mgr.open(win_open);
                        win_open = 0;
                    }
                }
            }
        }
    }
}
