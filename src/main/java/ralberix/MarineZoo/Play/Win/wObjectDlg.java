/*
 * Holds the shared state of an object detail dialog and turns taps into status changes and window
 * switches each frame. Another window sets sel_from, the selection (a placed object by sel_object
 * or a storage item in sel_si) and sel_modify. exec then moves status to 1 for a first opening or
 * to 3 for a refresh. Taps on the close, set or sell buttons set status 5, with objfx_req naming
 * the tapped object, record in win_open which window to reopen, and flag that window through its
 * sel_modify. Selling goes through a yes/no dialog over two passes, and when status reaches 6 exec
 * closes this dialog and opens win_open.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Storage;
import ralberix.MarineZoo.Play.Table;

public class wObjectDlg {
    /**
     * Id of the window that opened the dialog; 34 selects the storage-item path, and 3, 4, 6 and 7
     * decide which window the close button returns to.
     */
    public int              sel_from;

    /**
     * One-shot request flag set by another window; exec clears it and turns it into status 1 or 3.
     */
    public boolean          sel_modify;
    public int              sel_object;
    public int              sel_type;
    /**
     * Used when sel_from is 34: its idx picks the object table entry and the item removed on sale.
     */
    public Storage.StorageItem   sel_si = new Storage.StorageItem();

    /*********************************************************/
    /* 共有データ                                            */
    /*********************************************************/
    public int              status;

    /*********************************************************/
    /* オブジェクトＩＤ                                      */
    /*********************************************************/
    public int              obj_scr;            // スクリーンフィルタ
    public int              obj_bg;             // 背景ウィンドウ
    public int              obj_frame;          // フレーム
    public int              obj_close_r;        // 閉じる（右上）
    public int              obj_set;            // セット
    public int              obj_drop;           // 売る
    public int              objfx_req;          // 演出要求

    /**
     * Window id to open after this dialog closes; 0 means none.
     */
    public int              win_open;

    public int              imh_icon;

    public int              obj_icon_bg;        // アイコン背景
    public int              obj_icon;           // アイコン
    public int              obj_name;           // 名前
    public int              obj_desc;           // 説明
    public int              obj_info1;          // 情報１
    public int              obj_info1_tx;       // 情報１ＴＸ
    public int              obj_info2;          // 情報２
    public int              obj_info2_tx;       // 情報２ＴＸ

    public int[]              obj_elem;           // エレメント
    public ObjectAct                  object_view;        // オブジェクト表示

    /**
     * obj_elem is allocated before init because init writes into it.
     */
    public wObjectDlg() {
        obj_elem = new int[4];
        init();
    }

    /**
     * Resets the selection and zeroes every object id; an id of 0 marks a button as absent, which
     * makes exec skip its tap checks.
     */
    public void init() {
        sel_modify = false;
        sel_from = 0;
        sel_object = 0;
        sel_type = 0;
        sel_si.clear();

        status = 0;
        objfx_req = 0;
        win_open = 0;
        obj_bg = 0;
        obj_scr = 0;
        imh_icon = 0;
        obj_icon = 0;
        obj_icon_bg = 0;
        for(int _ictr=0;_ictr<4;_ictr++) {
            obj_elem[_ictr] = 0;
        }
        obj_name = 0;
        obj_desc = 0;
        obj_info1 = 0;
        obj_info1_tx = 0;
        obj_info2 = 0;
        obj_info2_tx = 0;
        obj_frame = 0;
        object_view = null;
        obj_set = 0;
        obj_drop = 0;
        obj_close_r = 0;
    }

    public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
        // Taps are discarded while isReqStatus reports the current status.
        if(Play.win_mgr.win_fnc.isReqStatus(status)) {
            obj_tap = 0;
        }
        // Nothing is handled at order 0; any other order sets pd.field_hold and processes the
        // dialog.
        if(order > 0) {
            pd.field_hold = true;
            ObjectAct _oa;
            ObjectTable _ot;
            // Storage items carry their table index directly, while a placed object is fetched by
            // sel_object and its otidx is used.
            if(sel_from == 34/*wStorage*/) {
                _oa = null;
                _ot = Table.GetObjectTable(sel_si.idx);
            } else {
                _oa = Play.play_mgr.getObject(sel_object);
                _ot = Table.GetObjectTable(_oa.otidx);
            }
            if(sel_modify == true) {
                sel_modify = false;
                // Status 0 means the dialog is not showing, so the request opens it with no effect
                // pending; any other status asks for a refresh.
                if(status == 0) {
                    status = 1;
                    objfx_req = 0;
                } else {
                    status = 3;
                }
            } else {
                if(sel_from == 34/*wStorage*/) {
                    if(obj_close_r != 0) {
                        if(obj_tap == obj_close_r) {
                            status = 5;
                            objfx_req = obj_close_r;
                            win_open = WinMgr.WINMGR_WIN_STORAGE;
                            // The storage window is told to rebuild for the same item type it was
                            // showing.
                            Play.win_mgr.storage.sel_modify = true;
                            Play.win_mgr.storage.sel_type = sel_type;
                        }
                    }
                    if(obj_set != 0) {
                        if(obj_tap == obj_set) {
                            status = 5;
                            objfx_req = obj_set;
                            win_open = WinMgr.WINMGR_WIN_OBJECT_SET;
                            Play.win_mgr.object_set.sel_modify = true;
                            // Assigns the same StorageItem instance, so the set window and this
                            // dialog share one object.
                            Play.win_mgr.object_set.sel_si = sel_si;
                        }
                    }
                    if(obj_drop != 0) {
                        // Second pass: the yes/no dialog is topmost and was opened from here
                        // (sel_flag 1). A result of 1 sells the item, any other result cancels,
                        // and resetStat is called either way.
                        if(Play.win_mgr.checkLast(39/*wYesNo*/) && Play.win_mgr.yesno.sel_flag == 1) {
                            if(Play.win_mgr.yesno.result == 1) {
                                status = 5;
                                objfx_req = obj_drop;
                                if(_ot.cost_gem == 0) {
                                    // Items without a gem cost refund half the AP cost, rounded
                                    // down by integer division, so a cost_ap of 25 gives 12; gem
                                    // items refund nothing here.
                                    Play.play_mgr.addAp(_ot.cost_ap / 2);
                                }
                                // Removes one of this item from storage.
                                Play.play_mgr.storage.itemOut(10, sel_si.idx, 1);
                                win_open = WinMgr.WINMGR_WIN_STORAGE;
                                Play.win_mgr.storage.sel_modify = true;
                                Play.win_mgr.storage.sel_type = sel_type;
                            }
                            Play.win_mgr.resetStat(39/*wYesNo*/);
                        } else {
                            // First pass: the tap opens the yes/no dialog only when sel_flag is 0,
                            // and the text shows the same halved refund or a separate message for
                            // gem items.
                            if(obj_tap == obj_drop) {
                                if(Play.win_mgr.yesno.sel_flag == 0) {
                                    Play.win_mgr.win_fnc.anmDecisionTarget(obj_drop);
                                    Play.win_mgr.open(39/*wYesNo*/);
                                    Play.win_mgr.yesno.sel_modify = true;
                                    Play.win_mgr.yesno.sel_type = 0;
                                    Play.win_mgr.yesno.sel_flag = 1;
                                    if(_ot.cost_gem == 0) {
                                        Play.win_mgr.yesno.sel_text1 = String.format("%s\n%s%d", Table.GetTextTable(6), Table.GetTextTable(7), _ot.cost_ap / 2);
                                    } else {
                                        Play.win_mgr.yesno.sel_text1 = String.format("%s", Table.GetTextTable(8));
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if(obj_close_r != 0) {
                        // The close button hands the same selected object back to its source
                        // window; a sel_from outside 3, 4, 6 and 7 leaves the tap unhandled.
                        if(sel_from == 3/*wObjectSelHabi*/) {
                            if(obj_tap == obj_close_r) {
                                status = 5;
                                objfx_req = obj_close_r;
                                win_open = WinMgr.WINMGR_WIN_HABI;
                                Play.win_mgr.habi.sel_modify = true;
                                Play.win_mgr.habi.sel_object = sel_object;
                            }
                        } else if(sel_from == 4/*wObjectSelPlant*/) {
                            if(obj_tap == obj_close_r) {
                                status = 5;
                                objfx_req = obj_close_r;
                                win_open = WinMgr.WINMGR_WIN_PLANT;
                                Play.win_mgr.plant.sel_modify = true;
                                Play.win_mgr.plant.sel_object = sel_object;
                            }
                        } else if(sel_from == 6/*wObjectSelDeco*/) {
                            if(obj_tap == obj_close_r) {
                                status = 5;
                                objfx_req = obj_close_r;
                                win_open = WinMgr.WINMGR_WIN_DECO;
                                Play.win_mgr.deco.sel_modify = true;
                                Play.win_mgr.deco.sel_object = sel_object;
                            }
                        } else if(sel_from == 7/*wObjectSelDeblis*/) {
                            if(obj_tap == obj_close_r) {
                                status = 5;
                                objfx_req = obj_close_r;
                                win_open = WinMgr.WINMGR_WIN_DEBLIS;
                                Play.win_mgr.deblis.sel_modify = true;
                                Play.win_mgr.deblis.sel_object = sel_object;
                            }
                        }
                    }
                }
                // Reached only on frames without a new sel_modify request; closes the dialog,
                // clears the selection source and opens the recorded window if there is one.
                if(status == 6) {
                    Play.win_mgr.close(41/*wObjectDlg*/);
                    status = 0;
                    objfx_req = 0;
                    sel_from = 0;
                    if(win_open > 0) {
                        Play.win_mgr.open(win_open);
                        win_open = 0;
                    }
                }
            }
        }
    }
}
