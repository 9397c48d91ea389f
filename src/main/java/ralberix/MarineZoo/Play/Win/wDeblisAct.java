/*
 * Draws and animates the action buttons for the base class's input logic, running a per-status
 * sub-step state machine after the base exec. Status 1 builds the buttons with appear animations
 * and waits for the info button to finish before moving to 2. Status 3 plays a bubble on the
 * tapped button, rebuilds the buttons without appear animations and then moves to 4. Status 5
 * plays the bubble, makes the buttons disappear, destroys the cost badge at once, waits for each
 * button to finish, releases everything and sets 6, which the base exec then closes. Images are
 * loaded lazily into img_handle on first use and freed only in kill.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.ObjectAct;
import ralberix.MarineZoo.Play.ObjectTable;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;
import ralberix.MarineZoo.Play.Table;

//ボタンレイアウト管理ウィンドウ
public class wDeblisAct extends wDeblis
{
    /**
     * Slots in img_handle, one per image; MAX sizes the array.
     */
    private static final int W_DEBLIS_ACT_IMG_HANDLE_SYS_INFO_ICO = 0;
    private static final int W_DEBLIS_ACT_IMG_HANDLE_SYS_REMOVE_ICO = 1;
    private static final int W_DEBLIS_ACT_IMG_HANDLE_SYS_SPEEDUP_ICO = 2;
    private static final int W_DEBLIS_ACT_IMG_HANDLE_SYS_COST_AP_ICO = 3;
    private static final int W_DEBLIS_ACT_IMG_HANDLE_SYS_BABBLEICON_CST = 4;
    private static final int W_DEBLIS_ACT_IMG_HANDLE_MAX = 5;
    /**
     * Dynamic image handles, where 0 means not loaded yet; disp loads a slot only when it is 0, so
     * each image is loaded once per window life.
     */
    private int[] img_handle = new int[W_DEBLIS_ACT_IMG_HANDLE_MAX];
    
    /**
     * status_old is the last status seen, used to spot changes made from outside; mode is the
     * sub-step inside the current status and restarts at 0 on every change.
     */
    private int status_old = 0;
    private int mode = 0;
    
    public wDeblisAct()
    {
        //グラフィック初期化
        for (int _ictr = 0; _ictr < this.img_handle.length; _ictr++)
        {
            this.img_handle[_ictr] = 0;
        }
    }

    //終了処理
    public void exit()
    {
        // Leaving releases every button, badge and image at once, with no disappear animation.
        this.kill();
    }
    
    private void setStatus(int _stat)
    {
        // mode is also reset, so the next status starts from its first sub-step.
        this.status = _stat;
        this.status_old = this.status;          //自身による変更はstatus_oldにも反映して変化として扱わない
        this.mode = 0;
    }
    
    private void kill()
    {
        // Each handle is zeroed after it is destroyed, so disp and the status-5 checks treat it as
        // absent.
        Obj.destroy(this.obj_btn_remove);
        this.obj_btn_remove = 0;
        Obj.destroy(this.obj_btn_finish);
        this.obj_btn_finish = 0;
        Obj.destroy(this.obj_btn_info);
        this.obj_btn_info = 0;
        Obj.destroy(this.obj_numeric_bg);
        this.obj_numeric_bg = 0;
        Obj.destroy(this.obj_numeric_ic);
        this.obj_numeric_ic = 0;
        // The number is an effect-system entry, so it is released through effect.destroy rather
        // than Obj.destroy.
        Play.play_mgr.effect.destroy(this.obj_numeric_tx);
        this.obj_numeric_tx = 0;
        for (int _ictr = 0; _ictr < this.img_handle.length; _ictr++)
        {
            Img.dynamicDestroy(this.img_handle[_ictr]);
            this.img_handle[_ictr] = 0;
        }
    }
    
    /**
     * Rebuilds all buttons from the object's current removal state; each object is destroyed
     * before it is recreated, so repeated calls replace the buttons rather than add more.
     * first_flg chooses whether appear animations play.
     */
    private void disp(Play.PlayData pd,int order,boolean focus,int obj_tap,boolean first_flg)
    {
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
        // Higher orders draw lower: order 1 gives 290000, and the badge parts sit 10 and 20 below
        // their button.
        int prio = 300000 - (order * 10000);
        //情報ボタンの横位置用ボタン数
        int bidx_h = 0;
        // A zero remove_build_time means removal has not started, so the remove button and its AP
        // cost badge are shown and no finish button is.
        if (_oa.remove_build_time == 0.0f)
        {
            Obj.destroy(this.obj_btn_remove);
            this.obj_btn_remove = 0;
            //グラフィック読み込み
            if (this.img_handle[W_DEBLIS_ACT_IMG_HANDLE_SYS_REMOVE_ICO] == 0)
            {
                this.img_handle[W_DEBLIS_ACT_IMG_HANDLE_SYS_REMOVE_ICO] = Img.dynamicLoad("cg/sys/sys_remove_ico.png");
            }
            //撤去ボタン
            this.obj_btn_remove = Obj.entryAlibImage(412,252,64,64,Img.dynamicGet(img_handle[W_DEBLIS_ACT_IMG_HANDLE_SYS_REMOVE_ICO]),0,0,-1,-1,0,-1,prio+0,0,Play.PLAY_OBJLEV_WINDOW);
            if (first_flg)
            {
                Play.win_mgr.win_fnc.appearAction(this.obj_btn_remove);
            }
            // The remove button reacts to taps only when the quest check allows it; otherwise it
            // is only recoloured, and collision is left unset.
            if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.DEBLIS_REMOVE))
            {
                Obj.setCollision(this.obj_btn_remove,true);
                if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.DEBLIS_REMOVE))
                {
                    Play.win_mgr.win_fnc.setTapGuide(0,412,252,64,64);
                }
            }
            else
            {
                Obj.setColor(this.obj_btn_remove,1610612736);
            }
            //ナンバー
            int _dx = Obj.getDx(this.obj_btn_remove);
            int _dy = Obj.getDy(this.obj_btn_remove);
            //BG
            Obj.destroy(this.obj_numeric_bg);
            this.obj_numeric_bg = 0;
            if (img_handle[W_DEBLIS_ACT_IMG_HANDLE_SYS_BABBLEICON_CST] == 0)
            {
                this.img_handle[W_DEBLIS_ACT_IMG_HANDLE_SYS_BABBLEICON_CST] = Img.dynamicLoad("cg/sys/sys_babbleicon_cst.png");
            }
            this.obj_numeric_bg = Obj.entryAlibImage(_dx+0,_dy+0,64,18,Img.dynamicGet(img_handle[W_DEBLIS_ACT_IMG_HANDLE_SYS_BABBLEICON_CST]),0,0,-1,-1, 0,-1, prio-10, 0,Play.PLAY_OBJLEV_WINDOW);
            if (first_flg)
            {
                Play.win_mgr.win_fnc.appearActionSameWait(this.obj_numeric_bg);
            }
            //ICON
            Obj.destroy(this.obj_numeric_ic);
            this.obj_numeric_ic = 0;
            if (img_handle[W_DEBLIS_ACT_IMG_HANDLE_SYS_COST_AP_ICO] == 0)
            {
                this.img_handle[W_DEBLIS_ACT_IMG_HANDLE_SYS_COST_AP_ICO] = Img.dynamicLoad("cg/sys/sys_cost_ap_ico.png");
            }
            this.obj_numeric_ic = Obj.entryAlibImage(_dx+1,_dy+2,12,12,Img.dynamicGet(img_handle[W_DEBLIS_ACT_IMG_HANDLE_SYS_COST_AP_ICO]),0,0,-1,-1, 0,-1, prio-20, 0,Play.PLAY_OBJLEV_WINDOW);
            if (first_flg)
            {
                Play.win_mgr.win_fnc.appearActionSameWait(this.obj_numeric_ic);
            }
            //NUM
            Play.play_mgr.effect.destroy(this.obj_numeric_tx);
            this.obj_numeric_tx = 0;
            // The cost is passed as a negative number, so the badge shows the AP that removal
            // takes away.
            this.obj_numeric_tx = Play.play_mgr.effect.numEntry((_ot.cost_ap*-1),6,84,_dx+14,_dy+3,6,9,prio-20,Play.PLAY_OBJLEV_WINDOW,0,false,"cg/sys/sys_number_small_fnt.png",6,9);
            if (first_flg)
            {
                Play.win_mgr.win_fnc.appearActionSameWaitNum(this.obj_numeric_tx);
            }
            // bidx_h counts the buttons to the right of the info button, which shifts the info
            // button left by 72 each.
            bidx_h ++;
            Obj.destroy(this.obj_btn_finish);
            this.obj_btn_finish = 0;
        }
        else
        {
            Obj.destroy(this.obj_btn_remove);
            this.obj_btn_remove = 0;
            // Once removal has started, the remove button and its cost badge are cleared whether
            // or not a finish button follows.
            Obj.destroy(this.obj_numeric_bg);
            this.obj_numeric_bg = 0;
            Obj.destroy(this.obj_numeric_ic);
            this.obj_numeric_ic = 0;
            Play.play_mgr.effect.destroy(this.obj_numeric_tx);
            this.obj_numeric_tx = 0;
            //完成
            Obj.destroy(this.obj_btn_finish);
            this.obj_btn_finish = 0;
            // With comp_flag 3 no finish button is made and bidx_h stays 0, so the info button
            // takes the rightmost slot.
            if (_oa.comp_flag != 3)
            {
                if (img_handle[W_DEBLIS_ACT_IMG_HANDLE_SYS_SPEEDUP_ICO] == 0)
                {
                    this.img_handle[W_DEBLIS_ACT_IMG_HANDLE_SYS_SPEEDUP_ICO] = Img.dynamicLoad("cg/sys/sys_speedup_ico.png");
                }
                this.obj_btn_finish = Obj.entryAlibImage(412,252,64,64,Img.dynamicGet(img_handle[W_DEBLIS_ACT_IMG_HANDLE_SYS_SPEEDUP_ICO]),0,0,-1,-1, 0,-1, prio+0, 0,Play.PLAY_OBJLEV_WINDOW);
                if (first_flg)
                {
                    Play.win_mgr.win_fnc.appearAction(this.obj_btn_finish);
                }
                if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.DEBLIS_FINISH))
                {
                    Obj.setCollision(this.obj_btn_finish,true);
                    if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.DEBLIS_FINISH))
                    {
                        Play.win_mgr.win_fnc.setTapGuide(0,412,252,64,64);
                    }
                }
                else
                {
                    Obj.setColor(this.obj_btn_finish,1610612736);
                }
                bidx_h ++;
            }
        }
                
        //情報
        Obj.destroy(this.obj_btn_info);
        this.obj_btn_info = 0;
        if (img_handle[W_DEBLIS_ACT_IMG_HANDLE_SYS_INFO_ICO] == 0)
        {
            this.img_handle[W_DEBLIS_ACT_IMG_HANDLE_SYS_INFO_ICO] = Img.dynamicLoad("cg/sys/sys_info_ico.png");
        }
        // The info button x is 412-72*bidx_h: 340 next to a remove or finish button, or 412 when
        // it is alone.
        this.obj_btn_info = Obj.entryAlibImage(412-(bidx_h*72),252,64,64,Img.dynamicGet(img_handle[W_DEBLIS_ACT_IMG_HANDLE_SYS_INFO_ICO]),0,0,-1,-1, 0,-1, prio+0, 0,Play.PLAY_OBJLEV_WINDOW);
        if (first_flg)
        {
            Play.win_mgr.win_fnc.appearAction(this.obj_btn_info);
        }
        if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.DEBLIS_INFO))
        {
            Obj.setCollision(this.obj_btn_info,true);
            if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.DEBLIS_INFO))
            {
                // The tap guide uses the same shifted x as the info button, so it points at the
                // info button.
                Play.win_mgr.win_fnc.setTapGuide(0,412-(bidx_h*72),252,64,64);
            }
        }
        else
        {
            Obj.setColor(this.obj_btn_info,1610612736);
        }
    }

    //処理
    @Override
    public void exec(Play.PlayData pd,int order,boolean focus,int obj_tap)
    {
        // The base exec runs first, so a status it sets on this frame is handled in the switch
        // below on the same frame.
        super.exec(pd,order,focus,obj_tap);
        
        //オーダーで実行
        if (order != 0)
        {
            //内部のステータスが変化したかどうか監視
            if (this.status_old != this.status)
            {
                //変化してる
                this.status_old = this.status;
                //モードもリセット
                this.mode = 0;
            }
    
            // Statuses 0, 2, 4 and 6 have no case here and are idle states for this class.
            switch (this.status)
            {
                case 1:
                    if (this.mode == 0)
                    {
                        //ボタン表示
                        disp(pd, order, focus, obj_tap, true);
                        this.mode ++;
                    }
                    //表示完了まで待機
                    if (Play.win_mgr.win_fnc.anmIsFinished(this.obj_btn_info))
                    {
                        this.setStatus(2);
                    }
                    break;
                case 3:
                    if (this.mode == 0)
                    {
                        //アニメーション
                        if (this.objfx_req > 0)
                        {
                            Play.win_mgr.win_fnc.bubbleAction(this.objfx_req);
                        }
                        this.mode ++;
                    }
                    switch (this.mode)
                    {
                        case 1:
                            //アニメーションの終了待機
                            if (Play.win_mgr.win_fnc.anmIsFinished(this.objfx_req))
                            {
                                //ボタン更新
                                disp(pd, order, focus, obj_tap, false);
                                // The rebuild passes false, so the updated buttons appear without
                                // playing appear animations again.
                                this.mode ++;
                            }
                            break;
                        case 2:
                            //表示完了まで待機
                            if (Play.win_mgr.win_fnc.anmIsFinished(this.obj_btn_info))
                            {
                                this.setStatus(4);
                            }
                            break;
                    }
                    break;
                case 5:
                    if (this.mode == 0)
                    {
                        //アニメーション
                        if (this.objfx_req > 0)
                        {
                            Play.win_mgr.win_fnc.bubbleAction(this.objfx_req);
                        }
                        this.mode ++;
                    }
                    switch (this.mode)
                    {
                        case 1:
                            //アニメーションの終了待機
                            if (Play.win_mgr.win_fnc.anmIsFinished(this.objfx_req))
                            {
                                this.mode ++;
                            }
                            break;
                        case 2:
                            //ボタンを消去しコスト表示を削除する
                            Play.win_mgr.win_fnc.disappearAction(this.obj_btn_info);
                            Play.win_mgr.win_fnc.disappearAction(this.obj_btn_finish);
                            Play.win_mgr.win_fnc.disappearAction(this.obj_btn_remove);
                            Obj.destroy(this.obj_numeric_bg);
                            this.obj_numeric_bg = 0;
                            Obj.destroy(this.obj_numeric_ic);
                            this.obj_numeric_ic = 0;
                            Play.play_mgr.effect.destroy(this.obj_numeric_tx);
                            this.obj_numeric_tx = 0;
                            this.mode ++;
                            break;
                        case 3:
                            //削除待機
                            if (this.obj_btn_remove != 0 && Play.win_mgr.win_fnc.anmIsFinished(this.obj_btn_remove))
                            {
                                Obj.destroy(this.obj_btn_remove);
                                this.obj_btn_remove = 0;
                            }
                            if (this.obj_btn_finish != 0 && Play.win_mgr.win_fnc.anmIsFinished(this.obj_btn_finish))
                            {
                                Obj.destroy(this.obj_btn_finish);
                                this.obj_btn_finish = 0;
                            }
                            if (this.obj_btn_info != 0 && Play.win_mgr.win_fnc.anmIsFinished(this.obj_btn_info))
                            {
                                Obj.destroy(this.obj_btn_info);
                                this.obj_btn_info = 0;
                            }
                            //すべて非表示になったら終了
                            if (this.obj_btn_remove == 0 && this.obj_btn_finish == 0 && this.obj_btn_info == 0)
                            {
                                // kill also frees the images, and status 6 lets the base exec
                                // close the window and open win_open on the next frame.
                                this.kill();
                                this.setStatus(6);
                            }
                            break;
                    }
                    break;
            }
        }
    }

}
