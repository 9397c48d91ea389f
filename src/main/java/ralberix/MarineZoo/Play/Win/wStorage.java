/*
 * Holds storage window state and handles its per-frame input. exec turns taps and horizontal
 * flicks into changes of the selected type, tab and scroll position and sets sel_modify. On the
 * next call this reloads the current page from the storage manager and moves status to 1 (first
 * open) or 3 (refresh). Taps on close, back or an item set status 5 with the tapped object in
 * objfx_req; at status 6 the window closes and any window saved in win_open is opened. The obj_
 * fields hold screen object IDs, 0 meaning none, which exec compares with the tapped ID.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Global;
import ralberix.MarineZoo.Play.FishAct;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Storage;

public class wStorage {

    /**
     * Items per visible page; every per-item array has this length, and scroll positions snap to
     * multiples of it.
     */
    protected static final int STORAGE_ITEM_DISP_MAX = 3;

    protected static final int STORAGE_TAB_ALL = 0;
    protected static final int STORAGE_TAB_ATTR1 = 1;
    protected static final int STORAGE_TAB_ATTR2 = 2;
    protected static final int STORAGE_TAB_ATTR3 = 3;
    protected static final int STORAGE_TAB_ATTR4 = 4;
    protected static final int STORAGE_TAB_ATTR5 = 5;
    protected static final int STORAGE_TAB_ATTR6 = 6;
    protected static final int STORAGE_TAB_ATTR7 = 7;
    protected static final int STORAGE_TAB_OTHER = 8;
    /**
     * Tab count; the tab index is added to sel_type to form the storage query type.
     */
    protected static final int STORAGE_TAB_MAX = 9;

    /**
     * Wraps the storage page that exec fills and then reads item entries from.
     */
    protected static class SelectStorage{

        protected Storage.StoragePage page;

        protected SelectStorage(){
            page = new Storage.StoragePage();
        }

        protected void clear(){
            page.clear();
        }

    }

    /** ---------- ---------- ---------- ---------- ---------- ---------- */

    public boolean sel_modify;
    public int sel_type;
    public SelectStorage sel_item = new SelectStorage();
    /**
     * Accumulated horizontal flick distance, kept within 0 to (count-1)*142, where 142 is the
     * per-item step.
     */
    public int sel_flic_move;
    /**
     * Index of the first shown item, always a multiple of 3 derived from sel_flic_move.
     */
    public int sel_scroll;
    public int sel_tab;

    public int status = 0;
    /**
     * Object whose tap animation the window waits on in status 3 or 5.
     */
    public int objfx_req;
    /**
     * Window to open once this one closes at status 6; 0 means none.
     */
    public int win_open;
    public int obj_scr, obj_bg, obj_bg_l, obj_scroll_bg, obj_icon, obj_icon_bg, obj_scroll;
    public int obj_close, obj_close_r;
    public int obj_type_fish, obj_type_habi, obj_type_deco, obj_type_buil;
    public int[] obj_tab = new int[STORAGE_TAB_MAX];
    public int[] obj_item = new int[STORAGE_ITEM_DISP_MAX];
    public FishAct[] object_fview = new FishAct[STORAGE_ITEM_DISP_MAX];
    public ObjectAct[] object_oview = new ObjectAct[STORAGE_ITEM_DISP_MAX];
    public int[] obj_item_flag_new = new int[STORAGE_ITEM_DISP_MAX];
    public int[] obj_item_flag_gift = new int[STORAGE_ITEM_DISP_MAX];
    public int[] obj_item_frame = new int[STORAGE_ITEM_DISP_MAX];
    public int[] obj_item_name = new int[STORAGE_ITEM_DISP_MAX];
    public int[] obj_item_count = new int[STORAGE_ITEM_DISP_MAX];
    public int[] obj_item_rare = new int[STORAGE_ITEM_DISP_MAX];
    /**
     * Four attribute slots per shown item.
     */
    public int[][] obj_item_atr = new int[STORAGE_ITEM_DISP_MAX][4];

    /** ---------- ---------- ---------- ---------- ---------- ---------- */

    public wStorage(){
        init();
    }

    /**
     * Clears the selection and object IDs; status 0 makes the next reload open the window as
     * status 1.
     */
    public void init(){

        sel_modify = false;
        sel_type = 0;
        sel_flic_move = 0;
        sel_item.clear();
        sel_scroll = 0;

        status = 0;
        objfx_req = 0;
        win_open = 0;
        obj_bg = 0;
        obj_bg_l = 0;
        obj_scr = 0;
        obj_icon = 0;
        obj_icon_bg = 0;
        obj_type_fish = 0;
        obj_type_habi = 0;
        obj_type_deco = 0;
        obj_type_buil = 0;
        for(int i = 0; i < STORAGE_TAB_MAX; i++){
            obj_tab[i] = 0;
        }
        obj_close = 0;
        obj_close_r = 0;
        for(int i = 0; i < STORAGE_ITEM_DISP_MAX; i++){
            obj_item[i] = 0;
            object_fview[i] = null;
            object_oview[i] = null;
            obj_item_flag_new[i] = 0;
            obj_item_flag_gift[i] = 0;
            obj_item_frame[i] = 0;
            obj_item_name[i] = 0;
            obj_item_count[i] = 0;
            obj_item_rare[i] = 0;

            for(int j = 0; j < 4; j++){
                obj_item_atr[i][j] = 0;
            }
        }
        obj_scroll = 0;
        obj_scroll_bg = 0;

    }

    public void exec(final Play.PlayData pd, final int order, final boolean focus, int obj_tap){

        // While the window is in a requested status, taps are dropped for this frame.
        if( Play.win_mgr.win_fnc.isReqStatus(status) ){
            obj_tap = 0;
        }

        if(order > 0){

            // Set on every frame in which the window is ordered.
            pd.field_hold = true;

            if( sel_modify ) {

                /**
                 * 表示内容を変更する処理
                 **/

                if( Play.play_mgr.IsTutorial() == 5 ) {
                    // Tutorial steps 5 and 8 force type 11 and 21, whatever was chosen.
                    sel_type = 11;
                }else if( Play.play_mgr.IsTutorial() == 8 ) {
                    sel_type = 21;
                }

                // The query type is sel_type plus the tab, so type 11 on tab 2 asks for 13.
                Play.play_mgr.storage.getPageItem(sel_type + sel_tab, 1, sel_item.page);

                sel_modify = false;

                // Status 0 means not yet open, so the first reload opens the window; later reloads
                // go to status 3.
                if (status == 0) {
                    status = 1;
                    objfx_req = 0;
                } else {
                    status = 3;
                }

                // Returning skips all tap handling in the reload frame.
                return;

            }

            if( obj_close != 0 && obj_tap == obj_close ){
                status = 5;
                objfx_req = obj_close;
            }
            // Back also queues the menu window to open after closing and asks the menu to reload.
            if( obj_close_r != 0 && obj_tap == obj_close_r ){
                status = 5;
                objfx_req = obj_close_r;
                win_open = WinMgr.WINMGR_WIN_MENU;
                Play.win_mgr.menu.sel_modify = true;
            }

            // Bit 0x200 of the touch state gates flicks; source minus destination x, doubled, is
            // added. With 7 items the maximum is 852; with 0 items the upper clamp gives -142 and
            // the lower clamp then returns 0.
            if( ( Global.game_touch.stat & 0x200 ) != 0 ){
                sel_flic_move += ( Global.game_touch.pos_src[0].px - Global.game_touch.pos_dst[0].px ) * 2;
                if( ( ( sel_item.page.count - 1 ) * 142 ) < sel_flic_move ){
                    sel_flic_move = ( sel_item.page.count - 1 ) * 142;
                }
                if( sel_flic_move < 0 ){
                    sel_flic_move = 0;
                }
            }

            /* スクローラー移動 */
            if(! Play.win_mgr.win_fnc.isReqStatus(status)){
                int old_scroll = sel_scroll;
                // Integer division snaps to the first item of a page: 500 gives 3 items, page 1,
                // index 3. Any change triggers a reload on the next frame.
                sel_scroll = ( sel_flic_move / 142 ) / STORAGE_ITEM_DISP_MAX * STORAGE_ITEM_DISP_MAX;
                if( old_scroll != sel_scroll ) sel_modify = true;
            }

            // Each type button sets the type and resets the tab and scroll.
            if( obj_type_fish != 0 && obj_tap == obj_type_fish ){
                Play.win_mgr.win_fnc.anmDecisionTarget(obj_type_fish);
                sel_type = 1;
                sel_tab = STORAGE_TAB_ALL;
                sel_flic_move = 0; sel_scroll = 0;
                sel_modify = true;
            }
            if( obj_type_habi != 0 && obj_tap == obj_type_habi ){
                Play.win_mgr.win_fnc.anmDecisionTarget(obj_type_habi);
                sel_type = 11;
                sel_tab = STORAGE_TAB_ALL;
                sel_flic_move = 0; sel_scroll = 0;
                sel_modify = true;
            }
            if( obj_type_deco != 0 && obj_tap == obj_type_deco ){
                Play.win_mgr.win_fnc.anmDecisionTarget(obj_type_deco);
                sel_type = 20;
                sel_tab = STORAGE_TAB_ALL;
                sel_flic_move = 0; sel_scroll = 0;
                sel_modify = true;
            }
            if( obj_type_buil != 0 && obj_tap == obj_type_buil ){
                Play.win_mgr.win_fnc.anmDecisionTarget(obj_type_buil);
                sel_type = 21;
                sel_tab = STORAGE_TAB_ALL;
                sel_flic_move = 0; sel_scroll = 0;
                sel_modify = true;
            }

            for( int i = 0; i < STORAGE_TAB_MAX; i++ ){
                if( obj_tab[i] != 0 && obj_tap == obj_tab[i] ){
                    Play.win_mgr.win_fnc.anmDecisionTarget(obj_tab[i]);
                    sel_tab = i;
                    sel_flic_move = 0; sel_scroll = 0;
                    sel_modify = true;
                }
            }

            /* 詳細ダイアログを開く */
            for(int i = 0; i < STORAGE_ITEM_DISP_MAX; i++){
                // Slot i shows entry sel_scroll + i. Type 1 pages open the fish dialog and clear
                // flags in storage category 1; others open the object dialog and use category 10.
                if( obj_item[i] != 0 && obj_tap == obj_item[i] ) {
                    status = 5;
                    objfx_req = obj_item[i];

                    if( sel_item.page.type == 1 ) {
                        win_open = WinMgr.WINMGR_WIN_FISH_DLG;
                        Play.win_mgr.fish_dlg.sel_modify = true;
                        Play.win_mgr.fish_dlg.sel_from = 34;
                        Play.win_mgr.fish_dlg.sel_type = sel_item.page.type;
                        Play.win_mgr.fish_dlg.sel_si = sel_item.page.item[sel_scroll + i];
                        // NEWフラグを消す
                        Play.play_mgr.storage.itemFlagOff(1, sel_item.page.item[sel_scroll + i].idx, 0xff);
                    } else {
                        win_open = WinMgr.WINMGR_WIN_OBJECT_DLG;
                        Play.win_mgr.object_dlg.sel_modify = true;
                        Play.win_mgr.object_dlg.sel_from = 34;
                        Play.win_mgr.object_dlg.sel_type = sel_item.page.type;
                        Play.win_mgr.object_dlg.sel_si = sel_item.page.item[sel_scroll + i];
                        // NEWフラグを消す
                        Play.play_mgr.storage.itemFlagOff(10, sel_item.page.item[sel_scroll + i].idx, 0xff);
                    }

                }
            }

            // Once status reaches 6, the window closes, its state resets and at most one queued
            // window opens.
            if( status == 6 ){
                Play.win_mgr.close(WinMgr.WINMGR_WIN_STORAGE);
                status = 0;
                objfx_req = 0;
                if(win_open >  0) {
                    Play.win_mgr.open(win_open);
                    win_open = 0;
                }
            }

        }

    }

}
