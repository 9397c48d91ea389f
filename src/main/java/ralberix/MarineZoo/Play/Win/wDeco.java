/*
 * Runs the per-frame logic of the window shown for one selected field object, offering move, info,
 * delete, set and buy buttons. Each call to exec fetches the object through play_mgr and its table
 * row, then advances the status value: on entry it marks the object, and a button tap sets status
 * 5 and hands the selection to another window or to the shared yes-no dialog. In status 6 it
 * closes the window and opens any window queued in win_open. Delete and buy questions share the
 * yes-no dialog, and its sel_flag tells exec which question an answer belongs to.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

public class wDeco {
	/**************************************************************
	 メンバー変数
	**************************************************************/
    public boolean		sel_modify = false;
    /**
     * Object id passed to play_mgr.getObject and killObject, and copied into the move and info
     * windows.
     */
    public int			sel_object = 0;
    /**
     * Values this class sets: 0 after init, 1 after the first modify entry, 3 after a later one,
     * and 5 once a button action has started; 6 triggers the close path.
     */
    public int			status = 0;
    /**
     * Id of the button whose action was last started; cleared when the window closes.
     */
    public int			objfx_req = 0;
    /**
     * Window id opened once the window closes in status 6; set by the set and buy paths.
     */
    public int			win_open = 0;
    /**
     * Button ids compared with obj_tap; 0 means the button is absent, so a tap value of 0 can
     * never trigger it.
     */
    public int			obj_btn_move = 0;
    public int			obj_btn_info = 0;
    public int			obj_btn_delete = 0;
    public int			obj_btn_set = 0;
    public int			obj_btn_buy = 0;
    public int			obj_numeric_ic = 0;
    public int			obj_numeric_tx = 0;
    public int			obj_numeric_bg = 0;

    /**
     * Starts from the same zeroed state that init restores.
     */
    public wDeco() {
        init();
    }

    /**
     * Returning status to 0 makes the next modify entry move to status 1 rather than 3.
     */
    public void init() {
        this.sel_modify = false;
        this.sel_object = 0;
        this.status = 0;
        this.objfx_req = 0;
        this.win_open = 0;
        this.obj_btn_move = 0;
        this.obj_btn_info = 0;
        this.obj_btn_delete = 0;
        this.obj_btn_set = 0;
        this.obj_btn_buy = 0;
        this.obj_numeric_ic = 0;
        this.obj_numeric_tx = 0;
        this.obj_numeric_bg = 0;
    }

    /**
     * order must be positive for anything to happen, and obj_tap is the id of the button tapped
     * this frame.
     */
    public void exec(final Play.PlayData pd, int order, boolean focus, int obj_tap) {
    	ObjectAct _oa = null;
    	ObjectTable _ot = null;

    	// A tap is discarded while win_fnc reports a request pending for the current status, so a
    	// second tap cannot start a second action.
    	if (Play.win_mgr.win_fnc.isReqStatus(this.status)) {
            obj_tap = 0;
    	}

    	if (order > 0) {

    		// If the object or its table row is missing, the frame does nothing.
    		_oa = Play.play_mgr.getObject(this.sel_object);
    		if (_oa != null) {
        		_ot = Table.GetObjectTable(_oa.otidx);

        		if (_ot != null) {

        			// While status is 5 the same MarkObjectType call as on entry is repeated every
        			// frame, and button handling is skipped.
        			if (this.status == 5) {
                    	Play.play_mgr.MarkObjectType(6, 0, false, 0, 0);
                    }
                    else if (this.status == 6) {
                        // Closing resets status and objfx_req; win_open is cleared after use so a
                        // later close does not reopen it, e.g. the set button queues the object
                        // set window to appear right after this one closes.
                        Play.win_mgr.close(WinMgr.WINMGR_WIN_DECO);
                        this.status = 0;
                        this.objfx_req = 0;
                        if (this.win_open > 0) {
                            Play.win_mgr.open(this.win_open);
                            this.win_open = 0;
                        }
                    }
                    else if (this.sel_modify) {
                        //	modify attr
                        Play.play_mgr.MarkObjectType(6, 0, false, 0, 0);
                        // Marks the selected object with 2 after the MarkObjectType call, then
                        // clears sel_modify so this entry step runs only once per request.
                        _oa.setMark(2);
                        this.sel_modify = false;

                        // From status 0 the window moves to 1 and clears objfx_req; from any other
                        // status it moves to 3 and keeps objfx_req.
                        if (this.status == 0) {
                        	this.status = 1;
                            this.objfx_req = 0;
                        }
                        else {
                        	this.status = 3;
                        }
                    }
                    else {
                    	if (this.obj_btn_move != 0 && obj_tap == this.obj_btn_move) {
                            //	待機状態
                            pd.field_object_hold = true;
                            //	ステータス変更
                            this.status = 5;
                            // The move window receives sel_modify and the object id, so it takes
                            // over handling of this selection.
                            this.objfx_req = this.obj_btn_move;
                            //	詳細画面を開き、修飾操作権譲渡
                            Play.win_mgr.open(WinMgr.WINMGR_WIN_OBJECT_MOVE);
                            Play.win_mgr.object_move.sel_modify = true;
                            Play.win_mgr.object_move.sel_object = this.sel_object;
                        }

                        if (this.obj_btn_info != 0 && obj_tap == this.obj_btn_info) {
                            //	待機状態
                            pd.field_object_hold = true;
                            //	ステータス変更
                            this.status = 5;
                            this.objfx_req = this.obj_btn_info;
                            //	詳細画面を開き、修飾操作権譲渡
                            Play.win_mgr.open(WinMgr.WINMGR_WIN_OBJECT_DLG);
                            Play.win_mgr.object_dlg.sel_modify = true;
                            // The info dialog is given sel_from 6 along with the object id.
                            Play.win_mgr.object_dlg.sel_from = 6;
                            Play.win_mgr.object_dlg.sel_object = this.sel_object;
                        }

                        if (this.obj_btn_delete != 0) {
                            // An answer is handled only when checkLast(39) holds and sel_flag is
                            // 1, the flag this class sets for the delete question.
                            if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 1) {
                                //	YesNo response
                            	if (Play.win_mgr.yesno.result == 1) {
                                    //	Yes
                                    this.status = 5;
                                    // On Yes, objects with no gem cost refund half their AP cost
                                    // by integer division, so a cost of 101 returns 50; gem-cost
                                    // objects refund nothing before being removed.
                                    this.objfx_req = this.obj_btn_delete;
                                    //	cleaning
                                    if (_ot.cost_gem == 0) {
                                        // AP
                                        Play.play_mgr.addAp(_ot.cost_ap / 2);
                                    }
                                    Play.play_mgr.killObject(this.sel_object);
                                    //	report
                                    Table.alib_report(Play.play_mgr.getAbsoluteTime(), 20, 0, 2, _oa.otidx);
                                }
                            	// The dialog state is reset whether the answer was Yes or No.
                            	Play.win_mgr.resetStat(39);
                            }
                            else if (obj_tap == this.obj_btn_delete && Play.win_mgr.yesno.sel_flag == 0) {
                                pd.field_object_hold = true;
                                Play.win_mgr.win_fnc.bubbleAction(this.obj_btn_delete);
                                //	show yes-no alert
                                Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
                                Play.win_mgr.yesno.sel_modify = true;
                                Play.win_mgr.yesno.sel_type = 0;
                                Play.win_mgr.yesno.sel_flag = 1;
                                // The prompt shows the same halved AP amount that a Yes would
                                // refund.
                                if (_ot.cost_gem == 0) {
                                    // AP
                                	Play.win_mgr.yesno.sel_text1 = String.format("%s\n%s%d",Table.GetTextTable(6),Table.GetTextTable(7),_ot.cost_ap / 2);
                                } else {
                                    // GEM
                                	Play.win_mgr.yesno.sel_text1 = String.format("%s",Table.GetTextTable(8));
                                }
                            }
                        }

                        // Unlike move and info, set opens no window now; the object set window is
                        // queued through win_open and opens after the close in status 6.
                        if (this.obj_btn_set != 0 && obj_tap == this.obj_btn_set) {
                            //	待機状態
                            pd.field_object_hold = true;
                            //	ステータス変更
                            this.status = 5;
                            this.objfx_req = this.obj_btn_set;
                            //	win_open=35(AD sel) set object
                            this.win_open = WinMgr.WINMGR_WIN_OBJECT_SET;
                            //	修飾操作権譲渡
                            Play.win_mgr.object_set.sel_modify = true;
                            // The set window is given one unit of this object's table index.
                            Play.win_mgr.object_set.sel_si.idx = _oa.otidx;
                            Play.win_mgr.object_set.sel_si.count = 1;
                            Play.win_mgr.object_set.sel_si.flag = 0;
                        }

                        // Answers with flags 2, 3 and 4 only dismiss the dialog; none of them buys
                        // anything.
                        if (this.obj_btn_buy != 0) {
                            //	購入予告
                            if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 2) {
                                //	(フィールドの空きなし)
                                //	YesNo response
                            	Play.win_mgr.resetStat(39);
                            }
                            else if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 3) {
                                //	(所持金不足)
                                //	YesNo response
                            	Play.win_mgr.resetStat(39);
                            }
                            else if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag == 4) {
                                //	(所持ＧＥＭ不足)
                                //	YesNo response
                            	Play.win_mgr.resetStat(39);
                            }
                            else if (obj_tap == this.obj_btn_buy && Play.win_mgr.yesno.sel_flag == 0) {
                                // The hold flag is set on a buy tap even when neither the space
                                // check nor the AP check below applies.
                                pd.field_object_hold = true;
                                //	check field free
                                if (Play.play_mgr.JudgeObjectPlace(_oa.in_pid, (int)_oa.px, (int)_oa.py, -_oa.otidx) == 3) {
                                    Play.win_mgr.win_fnc.bubbleAction(this.obj_btn_buy);
                                    Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
                                    Play.win_mgr.yesno.sel_modify = true;
                                    Play.win_mgr.yesno.sel_type = 1;
                                    Play.win_mgr.yesno.sel_flag = 2;
                                    //	(フィールドの空きなし)
                                    Play.win_mgr.yesno.sel_text1 = String.format("%s",Table.GetTextTable(11));
                                }
                                //	check AP
                                else if (_ot.cost_gem == 0) {
                                    //	AP
                                    if (Play.play_mgr.getAp() < _ot.cost_ap) {
                                        //	(所持金不足)
                                        Play.win_mgr.win_fnc.bubbleAction(this.obj_btn_buy);
                                        Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
                                        Play.win_mgr.yesno.sel_modify = true;
                                        Play.win_mgr.yesno.sel_type = 1;
                                        Play.win_mgr.yesno.sel_flag = 3;
                                        // The shortage prompt shows the full AP cost.
                                        Play.win_mgr.yesno.sel_text1 = String.format("%s\n%s%d",Table.GetTextTable(0), Table.GetTextTable(2),_ot.cost_ap);
                                    } else {
                                        //	可能
                                        // disbursement
                                        Play.play_mgr.addAp(-_ot.cost_ap);
                                        // received units
                                        Play.play_mgr.storage.itemIn(10, _oa.otidx, 1);
                                        //	report
                                        Table.alib_report(Play.play_mgr.getAbsoluteTime(), 10, 100, 2, _oa.otidx);
                                        //	ステータス変更
                                        this.status = 5;
                                        this.objfx_req = this.obj_btn_buy;
                                        //	win_open=35(AD sel) set object
                                        this.win_open = WinMgr.WINMGR_WIN_OBJECT_SET;
                                        //	修飾操作権譲渡
                                        Play.win_mgr.object_set.sel_modify = true;
                                        Play.win_mgr.object_set.sel_si.idx = _oa.otidx;
                                        Play.win_mgr.object_set.sel_si.count = 1;
                                        Play.win_mgr.object_set.sel_si.flag = 0;
                                    }
                                }
                            }
                        }

                        // Clears any yes-no answer still pending with a nonzero flag that the
                        // branches above left unhandled, such as a buy answer when no buy button
                        // exists.
                        if (Play.win_mgr.checkLast(39) && Play.win_mgr.yesno.sel_flag != 0) {
                            //	YesNo response
                        	Play.win_mgr.resetStat(39);
                        }
                    }
                }
            }
        }
    }
}
