/*
 * Runs the action buttons for one selected placed object each frame. exec looks up the object and
 * its table row, then follows one path. It keeps marking in status 5, closes in status 6,
 * refreshes after a modify request, or otherwise handles taps on the move, upgrade, info, delete,
 * make and finish buttons. Upgrade, delete and finish take two frames: a tap opens the yes/no
 * window with a sel_flag code, and a later frame where checkLast(39) is true with that code
 * applies yesno.result. Other windows and the window manager write the public fields directly, and
 * init zeroes all of them.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.FoodTable;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

public class wPlant {
    /**
     * Drives exec's branches: 5 only re-marks objects and 6 closes the window. After a modify
     * request, 0 becomes 1 and any other value becomes 3.
     */
    public int status;

    // req
    public boolean sel_modify;
    /**
     * Object id passed to play_mgr.getObject each frame; set by whoever opens this window together
     * with sel_modify.
     */
    public int sel_object;

    /**
     * Holds the id of the button whose action started (move, info, delete, make) and is cleared to
     * 0 on refresh, close or upgrade.
     */
    public int objfx_req;
    /**
     * Window to open after this one closes in status 6; 0 means none, and it is cleared once
     * opened.
     */
    public int win_open;
    /**
     * Button ids compared against obj_tap; 0 means the button is absent and its block is skipped
     * entirely.
     */
    public int obj_btn_move;
    public int obj_btn_upgrade;
    public int obj_btn_info;
    public int obj_btn_delete;
    public int obj_btn_make;
    public int obj_btn_finish;

    /**
     * Snapshot of the object's comp_flag, so a change made elsewhere triggers a refresh through
     * sel_modify.
     */
    public int now_comp_flag;

    public wPlant() {
        this.status = 0;

        this.init();
    }

    public void init() {
        this.sel_modify = false;
        this.sel_object = 0;
        this.status = 0;
        this.objfx_req = 0;
        this.win_open = 0;
        this.obj_btn_move = 0;
        this.obj_btn_upgrade = 0;
        this.obj_btn_info = 0;
        this.obj_btn_delete = 0;
        this.obj_btn_make = 0;
        this.obj_btn_finish = 0;
        this.now_comp_flag = 0;
    }

    /**
     * obj_tap is the id of the button tapped this frame, or something matching no button; order at
     * or below 0 means nothing is processed.
     */
    public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap) {
        // Taps are discarded while win_fnc reports a request status, so a tap during a pending
        // request fires no button this frame.
        if (Play.win_mgr.win_fnc.isReqStatus(this.status) == true) {
            obj_tap = 0;
        }

        if (order <= 0) {
            return;
        }

        // A missing object or table row ends exec with every field left as it was.
        ObjectAct _oa = Play.play_mgr.getObject(this.sel_object);
        if (_oa == null) {
            return;
        }
        ObjectTable _ot = Table.GetObjectTable(_oa.otidx);
        if (_ot == null) {
            return;
        }
        // While in status 5 the window only keeps the object marks reset each frame, and waits for
        // status to become 6.
        if (this.status == 5) {
            Play.play_mgr.MarkObjectType(
                    2,
                    0,
                    false,
                    0,
                    0
            );
        } else if (this.status == 6) {
            // Closing comes before opening win_open, so the queued window (for example the shop
            // set up by the finish flow) opens after this one is gone.
            Play.win_mgr.close(WinMgr.WINMGR_WIN_PLANT);
            this.status = 0;

            this.objfx_req = 0;

            if (this.win_open > 0) {
                Play.win_mgr.open(this.win_open);
                this.win_open = 0;
            }
        } else if (this.sel_modify == true) {
            Play.play_mgr.MarkObjectType(
                    2,
                    0,
                    false,
                    0,
                    0
            );
            // Clears all marks, then marks only the selected object, and snapshots comp_flag so
            // later changes are detected.
            _oa.setMark(2);

            this.now_comp_flag = _oa.comp_flag;
            this.sel_modify = false;

            if ( this.status == 0 ) {
                this.status = 1;

                this.objfx_req = 0;
            } else {
                this.status = 3;
            }

        } else {
            // move
            if (this.obj_btn_move != 0 && obj_tap == this.obj_btn_move) {
                // Hands the same object to the move window and parks this window in status 5.
                pd.field_object_hold = true;
                this.status = 5;
                this.objfx_req = this.obj_btn_move;

                Play.win_mgr.open(WinMgr.WINMGR_WIN_OBJECT_MOVE);
                Play.win_mgr.object_move.sel_modify = true;
                Play.win_mgr.object_move.sel_object = this.sel_object;
            }
            // upgrade
            if (this.obj_btn_upgrade != 0) {
                // Upgrade works only when the row's next_otidx resolves to a table row; otherwise
                // the button does nothing.
                ObjectTable _otn = Table.GetObjectTable(_ot.next_otidx);
                if (_otn != null) {
                    // A confirmed upgrade rewrites the object in place: the same oid, in_pid and
                    // position, with the next table index. It flags the object for saving, deducts
                    // the next row's cost_ap and requests a refresh through sel_modify.
                    if (Play.win_mgr.checkLast(39) == true && Play.win_mgr.yesno.sel_flag == 1) {
                        if (Play.win_mgr.yesno.result == 1) {
                            ralberix.MarineZoo.Play.Object.ObjectEntry _oe = new ralberix.MarineZoo.Play.Object.ObjectEntry();
                            _oe.oid = _oa.oid;
                            _oe.otidx = _ot.next_otidx;
                            _oe.in_pid = _oa.in_pid;
                            _oe.px = _oa.px;
                            _oe.py = _oa.py;

                            _oa.entry(_oe);
                            _oa.setSaveFlag(1);

                            Play.play_mgr.addAp(-_otn.cost_ap);

                            this.sel_modify = true;
                            this.objfx_req = 0;
                        }
                        Play.win_mgr.resetStat(39);
                    } else if (Play.win_mgr.checkLast(39) == true && Play.win_mgr.yesno.sel_flag == 11) {
                        Play.win_mgr.resetStat(39);
                    } else if (obj_tap == this.obj_btn_upgrade) {
                        // A new dialog opens only when no yes/no code is pending, so repeated taps
                        // cannot stack dialogs.
                        if (Play.win_mgr.yesno.sel_flag == 0) {
                            pd.field_object_hold = true;
                            Play.win_mgr.win_fnc.bubbleAction(this.obj_btn_upgrade);
                            // With AP 40 and cost_ap 50 the dialog uses type 1 and code 11 as a
                            // notice only; with AP 60 it uses type 0 and code 1, which can confirm
                            // the upgrade.
                            if (Play.play_mgr.getAp() < _otn.cost_ap) {
                                Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
                                Play.win_mgr.yesno.sel_modify = true;
                                Play.win_mgr.yesno.sel_type = 1;
                                Play.win_mgr.yesno.sel_flag = 11;
                                Play.win_mgr.yesno.sel_text1 = String.format(
                                        "%s\n%s%d",
                                        Table.GetTextTable(0),
                                        Table.GetTextTable(2),
                                        _otn.cost_ap
                                );
                            } else {
                                Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
                                Play.win_mgr.yesno.sel_modify = true;
                                Play.win_mgr.yesno.sel_type = 0;
                                Play.win_mgr.yesno.sel_flag = 1;
                                Play.win_mgr.yesno.sel_text1 = String.format(
                                        "%s\n%s%d",
                                        Table.GetTextTable(1),
                                        Table.GetTextTable(2),
                                        _otn.cost_ap
                                );
                            }
                        }
                    }
                }
            }
            // info
            if (this.obj_btn_info != 0) {
                // Info opens the object dialog for the same object, passing 4 in sel_from, and
                // parks this window in status 5.
                if (obj_tap == this.obj_btn_info) {
                    pd.field_object_hold = true;
                    this.status = 5;
                    this.objfx_req = this.obj_btn_info;

                    Play.win_mgr.open(WinMgr.WINMGR_WIN_OBJECT_DLG);
                    Play.win_mgr.object_dlg.sel_modify = true;
                    Play.win_mgr.object_dlg.sel_from = 4;
                    Play.win_mgr.object_dlg.sel_object = this.sel_object;
                }
            }
            // delete
            if (this.obj_btn_delete != 0) {
                // On confirm the refund is half of cost_ap by integer division, and only for rows
                // with cost_gem 0. For example, cost_ap 75 refunds 37. The object is then killed
                // and the deletion reported with the current absolute time and the old otidx.
                if (Play.win_mgr.checkLast(39) == true && Play.win_mgr.yesno.sel_flag == 2) {
                    if (Play.win_mgr.yesno.result == 1) {
                        this.status = 5;
                        this.objfx_req = this.obj_btn_delete;
                        if (_ot.cost_gem == 0) {
                            Play.play_mgr.addAp(_ot.cost_ap / 2);
                        }
                        Play.play_mgr.killObject(this.sel_object);

                        Table.alib_report(
                                Play.play_mgr.getAbsoluteTime(),
                                20,
                                0,
                                2,
                                _oa.otidx
                        );
                    }
                    Play.win_mgr.resetStat(39);
                } else if (obj_tap == this.obj_btn_delete) {
                    if (Play.win_mgr.yesno.sel_flag == 0) {
                        pd.field_object_hold = true;
                        Play.win_mgr.win_fnc.bubbleAction(this.obj_btn_delete);
                        Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
                        Play.win_mgr.yesno.sel_modify = true;
                        Play.win_mgr.yesno.sel_type = 0;
                        Play.win_mgr.yesno.sel_flag = 2;
                        // The prompt shows the same halved refund as the confirm step, and appends
                        // text 71 when the object has a nonzero make_build_time.
                        if (_ot.cost_gem == 0) {
                            Play.win_mgr.yesno.sel_text1 = String.format(
                                    "%s\n%s%d%s",
                                    Table.GetTextTable(6),
                                    Table.GetTextTable(7),
                                    _ot.cost_ap / 2,
                                    (_oa.make_build_time != 0 ? Table.GetTextTable(71) : "")
                            );
                        } else {
                            Play.win_mgr.yesno.sel_text1 = String.format(
                                    "%s",
                                    Table.GetTextTable(8)
                            );
                        }
                    }
                }
            }
            // make
            if (this.obj_btn_make != 0 && obj_tap == this.obj_btn_make) {
                // Make hands the object to the make window and parks this window in status 5.
                pd.field_object_hold = true;
                this.status = 5;
                this.objfx_req = this.obj_btn_make;

                Play.win_mgr.open(WinMgr.WINMGR_WIN_PLANT_MAKE);
                Play.win_mgr.plant_make.sel_modify = true;
                Play.win_mgr.plant_make.sel_object = this.sel_object;
            }
            // finish
            if (this.obj_btn_finish != 0) {
                FoodTable _food = FoodTable.GetFoodTable(_oa.make_food);
                // The finish flow runs only when make_food resolves to a food row. With 5400
                // seconds left the cost is 5400/3600+1 = 2 gems. A build time already past gives a
                // negative difference that truncates toward 0, so the cost is 1.
                if (_food != null) {
                    // one gem per started hour of remaining build time
                    int _req_gem = (int) (_oa.make_build_time - Play.play_mgr.getAbsoluteTime()) / (60 * 60) + 1;

                    // Confirming code 3 sets the build time to now, which ends production. It then
                    // saves and reports quest type 12 with the object's otidx.
                    if (Play.win_mgr.checkLast(39) == true && Play.win_mgr.yesno.sel_flag == 3) {
                        if (Play.win_mgr.yesno.result == 1) {
                            _oa.setMakeBuildTime(Play.play_mgr.getAbsoluteTime());
                            Play.play_mgr.save(false);

                            Play.play_mgr.GoalQuest(
                                    12,
                                    _oa.otidx,
                                    0,
                                    0,
                                    0
                            );
                        }
                        Play.win_mgr.resetStat(39);
                    } else if (Play.win_mgr.checkLast(39) == true && Play.win_mgr.yesno.sel_flag == 31) {
                        if (Play.win_mgr.yesno.result == 1) {
                            this.status = 5;
                            this.objfx_req = 0;
                            this.win_open = WinMgr.WINMGR_WIN_SHOP_T;

                            Play.win_mgr.shop_t.sel_modify = true;
                            Play.win_mgr.shop_t.sel_tab = 1;
                            Play.win_mgr.shop_t.sel_flic_move = 0;
                            Play.win_mgr.shop_t.sel_scroll = 0;
                        }
                        Play.win_mgr.resetStat(39);
                    } else if (obj_tap == this.obj_btn_finish) {
                        // Opens a payment-style dialog (type 2, code 3) whose price is 1 per unit
                        // and whose quantity is the gem count computed above.
                        if (Play.win_mgr.yesno.sel_flag == 0) {
                            pd.field_object_hold = true;
                            Play.win_mgr.win_fnc.bubbleAction(this.obj_btn_finish);
                            Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
                            Play.win_mgr.yesno.sel_modify = true;
                            Play.win_mgr.yesno.sel_type = 2;
                            Play.win_mgr.yesno.sel_flag = 3;
                            Play.win_mgr.yesno.sel_text1 = String.format(
                                    "%s",
                                    Table.GetTextTable(58)
                            );
                            Play.win_mgr.yesno.sel_text2 = String.format(
                                    "%s",
                                    Table.GetTextTable(59)
                            );
                            Play.win_mgr.yesno.pay_item_id = String.format(
                                    "shorten_production"
                            );
                            Play.win_mgr.yesno.pay_item_name = String.format(
                                    "%s",
                                    Table.GetTextTable(53)
                            );
                            Play.win_mgr.yesno.pay_item_desc = String.format(
                                    "%s",
                                    Table.GetTextTable(9)
                            );
                            Play.win_mgr.yesno.pay_price = 1;
                            Play.win_mgr.yesno.pay_quantity = _req_gem;
                            Play.win_mgr.yesno.pay_opt_msg = String.format(
                                    "%s",
                                    ""
                            );
                            Play.win_mgr.yesno.pay_image_url = String.format(
                                    "%s%s%s",
                                    "http://contents.example/contents/",
                                    Play.win_mgr.yesno.pay_item_id,
                                    ".png"
                            );
                            Play.win_mgr.yesno.pay_cb_url = String.format(
                                    "%s",
                                    ""
                            );
                        }
                    }
                }
            }

            // A comp_flag changed outside this window forces a full refresh on the next frame.
            if (this.now_comp_flag != _oa.comp_flag) {
                this.sel_modify = true;
                this.objfx_req = 0;
                this.now_comp_flag = _oa.comp_flag;
            }

            // Any remaining confirmed code is cleared here, so a code no block above matched
            // cannot keep the dialog state stuck.
            if (Play.win_mgr.checkLast(39) == true && Play.win_mgr.yesno.sel_flag != 0) {
                Play.win_mgr.resetStat(39);
            }
        }

        return;
    }
}
