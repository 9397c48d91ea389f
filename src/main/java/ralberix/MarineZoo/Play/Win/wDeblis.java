/*
 * Holds the shared state and per-frame input logic for a row of action buttons over one selected
 * field object: remove, finish removal at once, and show info. exec is called every frame with an
 * order, and does nothing while the order is zero. It turns button taps into yes/no dialogs on the
 * shared window manager. On later frames it reads the dialog's sel_flag and result to start the
 * removal, charge AP, finish early and save, or send the player to the shop. The button handles
 * and the status values 2 and 4 belong to the subclass, which draws the buttons. The statuses meet
 * here as 0 (start), 1 and 3 (redraw requested), 5 (leaving) and 6 (close the window).
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;

//ボタンレイアウト管理ウィンドウベース
public class wDeblis
{
    //status
    public int status = 0;
    //変更フラグ
    public boolean sel_modify;
    /**
     * Id passed to Play.play_mgr.getObject on every frame; the object is looked up fresh each time
     * rather than kept.
     */
    public int sel_object;
    /**
     * Handle of the button whose bubble animation must play before status 3 or 5 moves on; 0 means
     * no animation.
     */
    public int objfx_req;
    /**
     * Window id to open once status 6 has closed this window; 0 means none.
     */
    public int win_open;
    
    /**
     * Button and cost-badge handles, where 0 means not created; the subclass creates and destroys
     * them, and exec compares obj_tap against the buttons.
     */
    public int obj_btn_remove;
    public int obj_btn_finish;
    /**
     * comp_flag of the object as last drawn; when the object's value differs, exec requests a
     * redraw.
     */
    public int now_comp_flag;
    public int obj_numeric_ic;
    public int obj_numeric_tx;
    public int obj_numeric_bg;
    public int obj_btn_info;
    
    public wDeblis()
    {
        // The constructor only delegates, so a new instance starts with every field at zero.
        this.init();
    }
    
    //初期化
    public void init()
    {
        // init only zeroes the fields and destroys nothing, so any objects the handles still name
        // are not released by it.
        this.sel_modify = false;
        this.sel_object = 0;
        this.status = 0;
        this.objfx_req = 0;
        this.win_open = 0;
        this.obj_btn_remove = 0;
        this.obj_btn_finish = 0;
        this.now_comp_flag = 0;
        this.obj_numeric_ic = 0;
        this.obj_numeric_tx = 0;
        this.obj_numeric_bg = 0;
        this.obj_btn_info = 0;
    }

    //処理
    public void exec(Play.PlayData pd,int order,boolean focus,int obj_tap)
    {
        // While isReqStatus reports true for the current status, the tap is cleared, so none of
        // the button branches below fire on this frame.
        if (Play.win_mgr.win_fnc.isReqStatus(this.status) == true)
        {
            obj_tap = 0;
        }
        
        //オーダーで実行
        if (order > 0)
        {
            // The object and its table row are looked up on every frame; if either is missing,
            // exec returns before any status or dialog handling.
            ObjectAct _oa = Play.play_mgr.getObject(this.sel_object);
            if (_oa == null)
            {
                return;
            }
            ObjectTable _ot = Table.GetObjectTable(_oa.otidx);
            if (_ot == null)
            {
                return;
            }
            
            // Status 5 keeps resetting the marks each frame while the subclass hides the buttons.
            if (this.status == 5)
            {
                Play.play_mgr.MarkObjectType(5,0,false,0,0);
            }
            else
            if (this.status == 6)
            {
                //強制でウィンドウを閉じる
                Play.win_mgr.close(WinMgr.WINMGR_WIN_DEBLIS);
                // Status goes back to 0 after the close, so a later sel_modify starts from the
                // first-display path again.
                this.status = 0;
                //アクションリセット
                this.objfx_req = 0;
                if (this.win_open > 0)
                {
                   //ウィンドウが指定されているので開く
                   Play.win_mgr.open(this.win_open);
                   this.win_open = 0;
                }
            }
            else
            if (this.sel_modify == true)
            {
                //マークを元に戻す
                Play.play_mgr.MarkObjectType(5,0,false,0,0);
                //サブマークを通常マークに
                _oa.setMark(3);
                //更新は1回だけ
                this.sel_modify = false;
                // One redraw request becomes status 1 (first display with appear animation) from
                // 0, or status 3 (bubble then rebuild) from any other status.
                if (this.status == 0)
                {
                    //起動後最初の処理
                    this.status = 1;
                    //アクションリセット
                    this.objfx_req = 0;
                }
                else
                {
                    this.status = 3;
                }
            }
            else
            {
               //表示
                if (this.obj_btn_info != 0)
                {
                    // Every button branch sets pd.field_object_hold when it accepts a tap.
                    if (obj_tap == this.obj_btn_info)
                    {
                        pd.field_object_hold = true;
                        //情報へ移動
                        this.status = 5;
                        // The info button itself is the bubble target, so status 5 animates it
                        // before the buttons disappear.
                        this.objfx_req = this.obj_btn_info;
                        //アイテム詳細ウィンドウ
                        Play.win_mgr.open(WinMgr.WINMGR_WIN_OBJECT_DLG);
                        Play.win_mgr.object_dlg.sel_modify = true;
                        Play.win_mgr.object_dlg.sel_from = 7;
                        Play.win_mgr.object_dlg.sel_object = this.sel_object;
                    }
                }
                
                //撤去
                if (this.obj_btn_remove != 0)
                {
                    // Yes/no replies are told apart by sel_flag: 1 is the removal confirm opened
                    // below and 11 is the AP-shortage notice, which is only dismissed.
                    if (Play.win_mgr.checkLast(39) == true && Play.win_mgr.yesno.sel_flag == 1)
                    {
                        if (Play.win_mgr.yesno.result == 1)
                        {
                            // The removal timer runs from now. For example, a start of 1000 with
                            // build_span 600 gives an end time of 1600, or 1005 in a tutorial.
                            _oa.setRemoveStartTime(Play.play_mgr.getAbsoluteTime());
                            if (Play.play_mgr.IsTutorial() != 0)
                            {
                                //チュートリアルの場合は撤去時間を強制短縮する
                                _oa.setRemoveBuildTime(_oa.remove_start_time +5.0);
                            }
                            else
                            {
                                _oa.setRemoveBuildTime(_oa.remove_start_time + _ot.build_span);
                            }
                            //AP消費
                            Play.play_mgr.addAp(-_ot.cost_ap);
                            //マスクOFF、マークOFFにして再登録
                            this.sel_modify = true;
                            //アニメーションなし
                            this.objfx_req = 0;
                        }
                        //YESNO解除
                        Play.win_mgr.resetStat(39);
                    }
                    else
                    if (Play.win_mgr.checkLast(39) == true && Play.win_mgr.yesno.sel_flag == 11)
                    {
                        //AP不足
                        //YESNO解除
                        Play.win_mgr.resetStat(39);
                    }
                    else
                    if (obj_tap == this.obj_btn_remove && Play.win_mgr.yesno.sel_flag == 0)
                    {
                        // A tap opens a dialog only when no yes/no reply is pending (sel_flag 0),
                        // so a second tap cannot stack dialogs.
                        pd.field_object_hold = true;
                        //アクション用のウィンドウ表示
                        Play.win_mgr.win_fnc.bubbleAction(this.obj_btn_remove);
                        //撤去確認
                        if (Play.play_mgr.getAp() < _ot.cost_ap)
                        {
                            //AP不足
                            Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
                            Play.win_mgr.yesno.sel_modify = true;
                            Play.win_mgr.yesno.sel_type = 1;
                            Play.win_mgr.yesno.sel_flag = 11;
                            Play.win_mgr.yesno.sel_text1 = String.format("%s\n%s%d",Table.GetTextTable(0),Table.GetTextTable(2),_ot.cost_ap);
                        }
                        else
                        {
                            Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
                            Play.win_mgr.yesno.sel_modify = true;
                            Play.win_mgr.yesno.sel_type = 0;
                            Play.win_mgr.yesno.sel_flag = 1;
                            Play.win_mgr.yesno.sel_text1 = String.format("%s\n%s%d",Table.GetTextTable(12),Table.GetTextTable(2),_ot.cost_ap);
                        }
                    }
                }
                
                //撤去完了
                if (this.obj_btn_finish != 0)
                {
                    //ジェムコスト算出
                    int _req_gem = (int)(_oa.remove_build_time - Play.play_mgr.getAbsoluteTime()) / 3600 + 1;
                    
                    //撤去完了
                    if (Play.win_mgr.checkLast(39) == true && Play.win_mgr.yesno.sel_flag == 2)
                    {
                        if (Play.win_mgr.yesno.result == 1)
                        {
                            // Moving the end time to now ends the removal at once, and the change
                            // is saved immediately.
                            _oa.setRemoveBuildTime(Play.play_mgr.getAbsoluteTime());
                            //セーブ
                            Play.play_mgr.save(false);
                        }
                        //YESNO解除
                        Play.win_mgr.resetStat(39);
                    }
                    else
                    if (Play.win_mgr.checkLast(39) == true && Play.win_mgr.yesno.sel_flag == 21)
                    {
                        //ジェム不足
                        if (Play.win_mgr.yesno.result == 1)
                        {
                            // On a yes to the gem-shortage prompt, status 5 hides the buttons;
                            // status 6 then closes this window and opens the shop set up here
                            // through win_open.
                            this.status = 5;
                            this.objfx_req = 0;
                            this.win_open = WinMgr.WINMGR_WIN_SHOP_T;
                            Play.win_mgr.shop_t.sel_modify = true;
                            Play.win_mgr.shop_t.sel_tab = 1;
                            Play.win_mgr.shop_t.sel_flic_move = 0;
                            Play.win_mgr.shop_t.sel_scroll = 0;
                        }
                        //YESNO解除
                        Play.win_mgr.resetStat(39);
                    }
                    else
                    if (obj_tap == this.obj_btn_finish && Play.win_mgr.yesno.sel_flag == 0)
                    {
                        // The instant-finish confirm uses flag 2 and charges _req_gem units at
                        // price 1, computed on the frame of the tap.
                        pd.field_object_hold = true;
                        //アクション用のウィンドウ表示
                        Play.win_mgr.win_fnc.bubbleAction(this.obj_btn_finish);
                        //即時完了確認
                        Play.win_mgr.open(WinMgr.WINMGR_WIN_YESNO);
                        Play.win_mgr.yesno.sel_modify = true;
                        Play.win_mgr.yesno.sel_type = 2;
                        Play.win_mgr.yesno.sel_flag = 2;
                        Play.win_mgr.yesno.sel_text1 = String.format("%s",Table.GetTextTable(58));
                        Play.win_mgr.yesno.sel_text2 = String.format("%s",Table.GetTextTable(59));
                        Play.win_mgr.yesno.pay_item_id = String.format("shorten_removal");
                        Play.win_mgr.yesno.pay_item_name = String.format("%s",Table.GetTextTable(52));
                        Play.win_mgr.yesno.pay_item_desc = String.format("%s",Table.GetTextTable(13));
                        Play.win_mgr.yesno.pay_price = 1;
                        Play.win_mgr.yesno.pay_quantity = _req_gem;
                        Play.win_mgr.yesno.pay_opt_msg = String.format("%s","");
                        Play.win_mgr.yesno.pay_image_url = String.format("%s%s%s","http://assets.example/contents/",Play.win_mgr.yesno.pay_item_id,".png");
                        Play.win_mgr.yesno.pay_cb_url = String.format("%s","");
                    }
                }
                
                // A change in the object's completion state marks the buttons for a rebuild
                // without a bubble animation on the next frame.
                if (this.now_comp_flag != _oa.comp_flag)
                {
                    this.sel_modify = true;
                    this.objfx_req = 0;
                    this.now_comp_flag = _oa.comp_flag;
                }
                
                //YESNOが実行されイベントがあれば実行完了として扱う
                if (Play.win_mgr.checkLast(39) == true && Play.win_mgr.yesno.sel_flag != 0)
                {
                    Play.win_mgr.resetStat(39);
                }
            }
        }
    }
    
}
