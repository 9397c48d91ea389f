/*
 * Runs a window that shows a scrollable list of up to four rows at a time: invite prompts, visit
 * buttons and two-line text entries, all read from the inherited sel_item array. exec is called
 * every frame and acts as a state machine on the inherited status, using mode as a sub-step
 * counter inside each status. disp builds the whole window on the first call (first_flg true); on
 * later calls it rebuilds the four rows, either at once or with scroll-out/scroll-in animations
 * after a one-row step. Images are loaded on first use into img_handle, and kill releases every
 * display object and image once the fade-out finishes or when exit is called.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;

import net.gree.asdk.api.GreeUser;

/**
 * Concrete list window; fields such as obj_scr, obj_item, sel_item, sel_count, sel_scroll, status
 * and objfx_req are inherited, and this class only adds image handles, the mode sub-step and the
 * two scroll positions used for animation.
 */
public class wSocialListAct extends wSocialList implements Game_h
{
    /*************************************************************************************************
     * <フレーム区分>
     * ０－　ー－－－－－－－－－－－－－初期化状態　
     * １－　ー－－－－－－－－－－－－－フェードイン　ユーザ操作不能
     * ２－　ー－－－－－－－－－－－－－ユーザ操作可能状態
     * ３－　ー－－－－－－－－－－－－－スクロール中　ユーザ操作不能
     * ４－　ー－－－－－－－－－－－－－精算状態
     * ５－　ー－－－－－－－－－－－－－フェードアウト　ユーザ操作不能
     * ６－　ー－－－－－－－－－－－－－プロセス終了
     *************************************************************************************************/

    /*************************************************************************************************
     *  定数
     *************************************************************************************************/
    //イメージハンドル
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_MENU_WIN        = 0;
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO  = 1;
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_BACK_BTN        = 2;
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_ICONBG_WIN      = 3;
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_FLIST_ICO= 4;
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_NEWS_PLT        = 5;
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_NEWSLINK_ON_BTN = 6;
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_NEWSLINK_OFF_BTN= 7;
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_PAGE_BG2        = 8;
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_PAGE_BAR2       = 9;
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_INVIT_BTN= 10;
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_INVIT_CG = 11;
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_VISIT_BTN= 12;
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_GIFT_BTN = 13;
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_GIFTNG_BTN=14;
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_TUTORIAL_A01    = 15;
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_OTHERPARK_CG = 16;
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_INFO_BTN = 17;
    /**
     * Length of img_handle, one more than the highest index (17), so every constant above is a
     * valid slot.
     */
    private final static int W_SOCIAL_LIST_ACT_IMG_HANDLE_MAX            = 18;
    
    //表示アイテム数
    private final static int W_SOCIAL_LIST_ACT_DISP_ITEM_MAX   = 4;
    
    //アイテム配置
    private final static int W_SOCIAL_LIST_ACT_ITEM_AY         = 70;
    
    //スクロールバー配置
    private final static int W_SOCIAL_LIST_ACT_BAR_DX          = 442;
    /**
     * The scroll bar track runs from y 87 to y 307 (87 + 220) at x 442, 5 pixels wide; disp keeps
     * the moving bar inside that span.
     */
    private final static int W_SOCIAL_LIST_ACT_BAR_DY          = 87;
    private final static int W_SOCIAL_LIST_ACT_BAR_SW          = 5;
    private final static int W_SOCIAL_LIST_ACT_BAR_SH          = 220;

    /*************************************************************************************************
     *  変数
     *************************************************************************************************/
    //イメージハンドル
    private int[]         img_handle = new int[W_SOCIAL_LIST_ACT_IMG_HANDLE_MAX];
    //表示管理
    private int          status_old = 0;
    /**
     * Sub-step within the current status; it is reset to 0 whenever the status changes, whether
     * through setStatus or through an outside change that exec detects.
     */
    private int          mode = 0;
    /**
     * Top row index that was on screen at the last redraw; disp compares it with sel_scroll_now to
     * choose between a plain rebuild and a scroll animation.
     */
    private int          sel_scroll_keep;
    /**
     * Top row index being drawn now; exec moves it one row per step toward the inherited target
     * sel_scroll.
     */
    private int          sel_scroll_now;

    /**
     * A zero image handle means "not loaded yet", which the lazy loads in disp depend on.
     */
    public wSocialListAct()
    {
        //コンストラクタ
        for(int _ictr = 0; _ictr < img_handle.length; _ictr++){
            img_handle[_ictr] = 0;
        }
        status_old = 0;
    }

    /**
     * Releases every display object and image this window holds; kill zeroes each handle, so a
     * second call does no further work here.
     */
    public void exit()
    {
        //デストラクタ
        kill();
    }

    /**
     * Also sets status_old, so exec does not see a pending transition and reset mode a second
     * time; a new status always starts at mode 0.
     */
    private void setStatus(int _stat)
    {
        status     = _stat;
        status_old = _stat;
        mode       = 0;
    }


    /**
     * Frees all display objects and then all images, and zeroes every handle so that later destroy
     * calls or a new disp start from an empty state.
     */
    private void kill()
    {
        /****************************************************************
         * 終了通知
         * ・オブジェクト削除
         ****************************************************************/

        Obj.destroy(obj_scr);       obj_scr     = 0;
        Obj.destroy(obj_bg);        obj_bg      = 0;
        Obj.destroy(obj_icon_bg);   obj_icon_bg = 0;
        Obj.destroy(obj_icon);      obj_icon    = 0;
        Obj.destroy(obj_close);     obj_close  = 0;
        Obj.destroy(obj_close_r);   obj_close_r= 0;
        Obj.destroy(obj_scroll);    obj_scroll  = 0;
        Obj.destroy(obj_scroll_bg); obj_scroll_bg = 0;

        // Each of the four visible rows owns up to eight objects; the invite count belongs to the
        // effect manager, so it is freed there and not through Obj.
        for(int _ictr = 0; _ictr < W_SOCIAL_LIST_ACT_DISP_ITEM_MAX; _ictr++){
            Obj.destroy(obj_item[_ictr]);
            obj_item[_ictr] = 0;
            Obj.destroy(obj_item_invite[_ictr]);
            obj_item_invite[_ictr] = 0;
            Obj.destroy(obj_item_avatar[_ictr]);
            obj_item_avatar[_ictr] = 0;
            Obj.destroy(obj_item_text1[_ictr]);
            obj_item_text1[_ictr] = 0;
            Obj.destroy(obj_item_text2[_ictr]);
            obj_item_text2[_ictr] = 0;
            Obj.destroy(obj_item_go[_ictr]);
            obj_item_go[_ictr] = 0;
            Obj.destroy(obj_item_btn1[_ictr]);
            obj_item_btn1[_ictr] = 0;
            Play.play_mgr.effect.destroy(obj_item_invite_num[_ictr]);
            obj_item_invite_num[_ictr] = 0;
        }

        // Frees each loaded image and clears its slot, so the next disp reloads it from its file.
        for(int _ictr = 0; _ictr < img_handle.length; _ictr++){
            Img.dynamicDestroy(img_handle[_ictr]);
            img_handle[_ictr] = 0;
        }
    }

    /**
     * Draws the window. Each order value gets its own 10000-wide priority band (order 1 gives
     * 290000, order 2 gives 280000), and the small offsets inside the band keep the layers apart:
     * screen at prio, balloon prio-1, row plates prio-5, buttons prio-10, text and numbers
     * prio-20, icon background and bar track prio-80, icon and bar prio-90, and the close and back
     * buttons prio-100.
     */
    private void disp(Play.PlayData pd, int order, boolean focus, int obj_tap, boolean first_flg)
    {
        /****************************************************************
         * 画面表示
         ****************************************************************/
        final int prio = 300000 - order*10000;

        // The fixed frame (screen, balloon, close and back buttons, icon, scroll bar) is built
        // only on the first draw, each piece with its opening animation; destroying first keeps a
        // repeated first draw from leaving duplicate objects behind.
        if(first_flg){
            //スクリーン
            Obj.destroy(obj_scr);
            obj_scr = 0;
            // Covers the whole 480x320 area and is made collidable; it receives the wall-open
            // animation.
            obj_scr = Obj.entryFillRect( 0,  0,480,320,-1,prio,0,Play.PLAY_OBJLEV_WINDOW);
            Obj.setCollision( obj_scr,true);
            Play.win_mgr.win_fnc.anmOpenWall(obj_scr);
            //バルーン
            Obj.destroy(obj_bg);
            obj_bg = 0;
            // Each image slot loads its file only once; later draws reuse the handle until kill
            // clears it.
            if(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0){
                img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad("cg/sys/sys_menu_win.png");
            }
            obj_bg = Obj.entryAlibImage( 25, 9,440,311, Img.dynamicGet(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_MENU_WIN]),0,0,-1,-1,0,-1,prio-1,0,Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);
            //閉じるボタン
            Obj.destroy(obj_close);
            obj_close = 0;
            if(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0){
                img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad("cg/sys/sys_info_close_ico.png");
            }
            obj_close = Obj.entryAlibImage( 425,30,55,55, Img.dynamicGet(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]),0,0,-1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW);
            Obj.setCollision(obj_close,true);
            Play.win_mgr.win_fnc.anmOpenObject(obj_close);
            //戻るボタン
            if( !Play.play_mgr.isOtherPark() ){
                // 他ユーザーパーク以外の場合のみ表示
                Obj.destroy(obj_close_r);
                obj_close_r = 0;
                if(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0){
                    img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad("cg/sys/sys_back_btn.png");
                }
                obj_close_r = Obj.entryAlibImage( 10,30,55,55, Img.dynamicGet(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_BACK_BTN]),0,0,-1,-1,0,-1,prio-100,0,Play.PLAY_OBJLEV_WINDOW);
                Obj.setCollision(obj_close_r,true);
                Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);
            }

            //アイコン表示
            Obj.destroy(obj_icon_bg);
            obj_icon_bg = 0;
            if(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0){
                img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad("cg/sys/sys_iconbg_win.png");
            }
            obj_icon_bg = Obj.entryAlibImage( 0,135,72,72, Img.dynamicGet(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_ICONBG_WIN]),0,0,-1,-1,0,-1,prio-80,0,Play.PLAY_OBJLEV_WINDOW);

            Obj.destroy(obj_icon);
            obj_icon = 0;
            if(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_FLIST_ICO] == 0){
                img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_FLIST_ICO] = Img.dynamicLoad("cg/sys/sys_social_flist_ico.png");
            }
            obj_icon = Obj.entryAlibImage( 4,139,64,64, Img.dynamicGet(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_FLIST_ICO]),0,0,-1,-1,0,-1,prio-90,0,Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenIcon(obj_icon,obj_icon_bg);

            //スクロールバー
            Obj.destroy(obj_scroll_bg);
            obj_scroll_bg = 0;
            if(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_PAGE_BG2] == 0){
                img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_PAGE_BG2] = Img.dynamicLoad("cg/sys/sys_page_bg2.png");
            }
            obj_scroll_bg = Obj.entryAlibImage( 440,85,10,225, Img.dynamicGet(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_PAGE_BG2]),0,0,-1,-1,0,-1,prio-80,0,Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenObject(obj_scroll_bg);

            Obj.destroy(obj_scroll);
            obj_scroll = 0;
            if(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_PAGE_BAR2] == 0){
                img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_PAGE_BAR2] = Img.dynamicLoad("cg/sys/sys_page_bar2.png");
            }
            obj_scroll = Obj.entryAlibImage(W_SOCIAL_LIST_ACT_BAR_DX,W_SOCIAL_LIST_ACT_BAR_DY,
                                                             W_SOCIAL_LIST_ACT_BAR_SW,W_SOCIAL_LIST_ACT_BAR_SH, 
                                                             Img.dynamicGet(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_PAGE_BAR2]),0,0,
                                          -1,-1,0,-1,prio-90,0,Play.PLAY_OBJLEV_WINDOW);
            Play.win_mgr.win_fnc.anmOpenObject(obj_scroll);
        }

        // Sizes and places the scroll thumb in proportion to the list: height = 220*4/sel_count
        // and y = sel_scroll_now*220/sel_count + 87, both using integer division. With sel_count
        // 10 the height is 88; at top row 6 the y is 132+87 = 219, and 219+88 = 307 just fits the
        // track. The sel_count > 0 test keeps the division from failing on an empty list.
        if(sel_count > 0 && Obj.isExist(obj_scroll)){
            int  _dh, _dy;
            //（参照位置／参照件数）＊（バー長さ）＋（バー位置）
            _dh = (int)W_SOCIAL_LIST_ACT_BAR_SH*W_SOCIAL_LIST_ACT_DISP_ITEM_MAX/sel_count;
            _dy = (int)sel_scroll_now*W_SOCIAL_LIST_ACT_BAR_SH/sel_count + W_SOCIAL_LIST_ACT_BAR_DY;

            // Clips the thumb at the bottom of the track: with sel_count 10 and top row 7, y = 241
            // and 241+88 = 329 > 307, so the height becomes 66. With sel_count 2 the height 440 is
            // clipped to 220. If y already reaches 307 or more (for example sel_count 4 at top row
            // 4), the height would be 0 or less, so the thumb is reset to fill the whole track.
            if( _dy + _dh > (W_SOCIAL_LIST_ACT_BAR_DY+W_SOCIAL_LIST_ACT_BAR_SH)){
                _dh = (W_SOCIAL_LIST_ACT_BAR_DY+W_SOCIAL_LIST_ACT_BAR_SH) - _dy;
                if(_dh <= 0){
                    _dy = W_SOCIAL_LIST_ACT_BAR_DY;
                    _dh = W_SOCIAL_LIST_ACT_BAR_SH;
                }
            }
            // A first draw or a redraw with no pending step moves the thumb at once; otherwise the
            // thumb is animated over the step size, with a speed that grows with the distance
            // still left to scroll.
            if(first_flg || (sel_scroll_now == sel_scroll_keep)){
                Obj.setDxy(obj_scroll,W_SOCIAL_LIST_ACT_BAR_DX,_dy);
                Obj.setDwh(obj_scroll,W_SOCIAL_LIST_ACT_BAR_SW,_dh);
            }else{
                Play.win_mgr.win_fnc.anmScrollBar(obj_scroll,W_SOCIAL_LIST_ACT_BAR_DX,_dy,W_SOCIAL_LIST_ACT_BAR_SW,_dh,Math.abs(sel_scroll_now-sel_scroll_keep),Math.abs(sel_scroll - sel_scroll_now)+1);
            }
        }

        int tapguide=0; 
        // Each pass handles one visible slot (0 to 3): it takes down the slot's old objects and
        // then builds the row for item sel_scroll_now + slot.
        for(int _ictr = 0; _ictr < W_SOCIAL_LIST_ACT_DISP_ITEM_MAX; _ictr++){
            // Without a scroll step the old objects are destroyed. During a step they are handed
            // to the scroll-out animation instead, and the handle is zeroed without being
            // destroyed here, so the slot can take a new object while the old one slides away.
            if(first_flg || (sel_scroll_now == sel_scroll_keep)){
                Obj.destroy(obj_item[_ictr]);
                obj_item[_ictr] = 0;
                Obj.destroy(obj_item_invite[_ictr]);
                obj_item_invite[_ictr] = 0;
                Obj.destroy(obj_item_avatar[_ictr]);
                obj_item_avatar[_ictr] = 0;
                Obj.destroy(obj_item_text1[_ictr]);
                obj_item_text1[_ictr] = 0;
                Obj.destroy(obj_item_text2[_ictr]);
                obj_item_text2[_ictr] = 0;
                Obj.destroy(obj_item_go[_ictr]);
                obj_item_go[_ictr] = 0;
                Obj.destroy(obj_item_btn1[_ictr]);
                obj_item_btn1[_ictr] = 0;
                Play.play_mgr.effect.destroy(obj_item_invite_num[_ictr]);
                obj_item_invite_num[_ictr] = 0;
            }else{
                int _idx_bef, _idx_aft, _spd;
    
                _idx_bef = _ictr;
                // Old objects move from their slot to slot minus the step: stepping from top row 3
                // to 4 sends slot 0 to -1 and slot 3 to 2. The speed is the remaining distance
                // plus one, so with target 7 and now 4 it is 4.
                _idx_aft = _ictr-(sel_scroll_now-sel_scroll_keep);
                _spd = Math.abs(sel_scroll - sel_scroll_now)+1;
    
                Play.win_mgr.win_fnc.anmVScrollOut(obj_item[_ictr],W_SOCIAL_LIST_ACT_ITEM_AY,W_SOCIAL_LIST_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                obj_item[_ictr] = 0;
                Play.win_mgr.win_fnc.anmVScrollOut(obj_item_invite[_ictr],W_SOCIAL_LIST_ACT_ITEM_AY,W_SOCIAL_LIST_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                obj_item_invite[_ictr] = 0;
                Play.win_mgr.win_fnc.anmVScrollOut(obj_item_avatar[_ictr],W_SOCIAL_LIST_ACT_ITEM_AY,W_SOCIAL_LIST_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                obj_item_avatar[_ictr] = 0;
                Play.win_mgr.win_fnc.anmVScrollOut(obj_item_text1[_ictr],W_SOCIAL_LIST_ACT_ITEM_AY,W_SOCIAL_LIST_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                obj_item_text1[_ictr] = 0;
                Play.win_mgr.win_fnc.anmVScrollOut(obj_item_text2[_ictr],W_SOCIAL_LIST_ACT_ITEM_AY,W_SOCIAL_LIST_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                obj_item_text2[_ictr] = 0;
                Play.win_mgr.win_fnc.anmVScrollOut(obj_item_go[_ictr],W_SOCIAL_LIST_ACT_ITEM_AY,W_SOCIAL_LIST_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                obj_item_go[_ictr] = 0;
                Play.win_mgr.win_fnc.anmVScrollOut(obj_item_btn1[_ictr],W_SOCIAL_LIST_ACT_ITEM_AY,W_SOCIAL_LIST_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                obj_item_btn1[_ictr] = 0;
                Play.win_mgr.win_fnc.anmVScrollOutNum(obj_item_invite_num[_ictr],W_SOCIAL_LIST_ACT_ITEM_AY,W_SOCIAL_LIST_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                obj_item_invite_num[_ictr] = 0;
            }

            int _item_no;
            // Slots past the end of the list (or before its start) stay empty, so a list shorter
            // than four rows leaves its lower slots blank.
            _item_no = sel_scroll_now + _ictr;

            if((_item_no >= 0) && (_item_no < sel_count)){
                //アイテム情報作成
                int _dy;
                // Rows are 70 pixels apart starting at y 40, so the four slots sit at y 40, 110,
                // 180 and 250.
                _dy = _ictr*W_SOCIAL_LIST_ACT_ITEM_AY + 40;
    
                // what == 1 marks an invite row: an invite plate with an invite button at x 358
                // and a second button at x 293, both made tappable. The plate goes into
                // obj_item_invite, not obj_item.
                if(sel_item[_item_no].what == 1){
                    //招待呼び掛け
                    if(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_INVIT_CG] == 0){
                        img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_INVIT_CG] = Img.dynamicLoad("cg/sys/sys_social_invit_cg.png");
                    }
                    obj_item_invite[_ictr] = Obj.entryAlibImage( 73,_dy+0,350,58, Img.dynamicGet(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_INVIT_CG]),0,0,-1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW);
                    if(first_flg){
                        Play.win_mgr.win_fnc.anmOpenObject(obj_item_invite[_ictr]);
                    }
                    // The count is drawn only when invite is above zero. On the first draw it is
                    // hidden, and exec shows it once the balloon's open animation has finished.
                    if(sel_item[_item_no].invite > 0){
                        //招待可能数
                        obj_item_invite_num[_ictr] = Play.play_mgr.effect.numEntry(sel_item[_item_no].invite,2,2,210,_dy+36,8,12,prio-20,Play.PLAY_OBJLEV_WINDOW,0,false,
                                                                                     "cg/sys/sys_number_fnt.png",8,12);
                        if(first_flg){
                            Play.play_mgr.effect.numSetDisp(obj_item_invite_num[_ictr],false);
                        }
                    }
                    if(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_INVIT_BTN] == 0){
                        img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_INVIT_BTN] = Img.dynamicLoad("cg/sys/sys_social_invit_btn.png");
                    }
                    //招待する
                    obj_item_go[_ictr] = Obj.entryAlibImage( 358,_dy+22,60,36, Img.dynamicGet(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_INVIT_BTN]),0,0,-1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW);
                    Obj.setCollision(obj_item_go[_ictr],true);
                    if(first_flg){
                        Play.win_mgr.win_fnc.anmOpenObject(obj_item_go[_ictr]);
                    }
                    //招待完了見る    
                    if(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_INFO_BTN] == 0){
                        img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_INFO_BTN] = Img.dynamicLoad("cg/sys/sys_social_info_btn.png");
                    }
                    obj_item_btn1[_ictr] = Obj.entryAlibImage( 293,_dy+22,60,36, Img.dynamicGet(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_INFO_BTN]),0,0,-1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW);
                    Obj.setCollision(obj_item_btn1[_ictr],true);
                    if(first_flg){
                        Play.win_mgr.win_fnc.anmOpenObject(obj_item_btn1[_ictr]);
                    }
                }else{ 
                    // friend_idx -1 gives an other-park plate with a tappable visit button at x
                    // 153 and no text lines.
                    if(sel_item[_item_no].friend_idx == -1){
                        //他人のパークにいます
                        if(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_OTHERPARK_CG] == 0){
                            img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_OTHERPARK_CG] = Img.dynamicLoad("cg/sys/sys_social_otherpark_cg.png");
                        }
                        obj_item[_ictr] = Obj.entryAlibImage( 73,_dy+0,350,58, Img.dynamicGet(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_OTHERPARK_CG]),0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);
                        if(first_flg){
                            Play.win_mgr.win_fnc.anmOpenObject(obj_item[_ictr]);
                        }
                        //訪問ボタン
                        if(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_VISIT_BTN] == 0){
                            img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_VISIT_BTN] = Img.dynamicLoad("cg/sys/sys_social_visit_btn.png");
                        }
                        obj_item_go[_ictr] = Obj.entryAlibImage( 153,_dy+22,60,36, Img.dynamicGet(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_VISIT_BTN]),0,0,-1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW);
                        Obj.setCollision(obj_item_go[_ictr],true);
                        if(first_flg){
                            Play.win_mgr.win_fnc.anmOpenObject(obj_item_go[_ictr]);
                        }
                    }else{
                        //ニュース背景
                        if(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_NEWS_PLT] == 0){
                            img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_NEWS_PLT] = Img.dynamicLoad("cg/sys/sys_news_plt.png");
                        }
                        obj_item[_ictr] = Obj.entryAlibImage( 73,_dy+0,350,58, Img.dynamicGet(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_NEWS_PLT]),0,0,-1,-1,0,-1,prio-5,0,Play.PLAY_OBJLEV_WINDOW);
                        if(first_flg){
                            Play.win_mgr.win_fnc.anmOpenObject(obj_item[_ictr]);
                        }
                        GreeUser user = null;
                        user = sel_item[_item_no].user;
                        String buf_txt = null;
                        // Formatting with %s turns a null line into the text "null" rather than
                        // throwing.
                        buf_txt = String.format("%s",sel_item[_item_no].line1);
                        obj_item_text1[_ictr] = Obj.entryString(135,_dy+10,-1,buf_txt, 12,prio-20 ,0,Play.PLAY_OBJLEV_WINDOW);
                        if(first_flg){
                            Play.win_mgr.win_fnc.anmOpenObject(obj_item_text1[_ictr]);
                        }
                        buf_txt = String.format("%s",sel_item[_item_no].line2);
                        obj_item_text2[_ictr] = Obj.entryString(135,_dy+30,-1,buf_txt, 12,prio-20,0,Play.PLAY_OBJLEV_WINDOW);
                        if(first_flg){
                            Play.win_mgr.win_fnc.anmOpenObject(obj_item_text2[_ictr]);
                        }
                        // A visit button is added only when go_btn is positive; rows without it
                        // show just the plate and the two text lines.
                        if(sel_item[_item_no].go_btn > 0){
                            //訪問ボタン
                            if(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_VISIT_BTN] == 0){
                                img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_VISIT_BTN] = Img.dynamicLoad("cg/sys/sys_social_visit_btn.png");
                            }
                            obj_item_go[_ictr] = Obj.entryAlibImage( 358,_dy+22,60,36, Img.dynamicGet(img_handle[W_SOCIAL_LIST_ACT_IMG_HANDLE_SYS_SOCIAL_VISIT_BTN]),0,0,-1,-1,0,-1,prio-10,0,Play.PLAY_OBJLEV_WINDOW);
                            if(first_flg){
                                Play.win_mgr.win_fnc.anmOpenObject(obj_item_go[_ictr]);
                            }
                            //クエスト処理中は、ユーザ毎に選択の可不可を制御　クエストスキップとなった場合は可とする
                            if( Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.SOCIALLIST_GO) ){
                                Obj.setCollision(obj_item_go[_ictr],true);
                                // tapguide limits the quest tap guide to one per draw: the first
                                // tappable row whose friend_idx is above 0 gets it, placed over
                                // that row's visit button.
                                if ( (tapguide==0) && sel_item[_item_no].friend_idx > 0 && Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.SOCIALLIST_GO) ){
                                    //クエスト処理中のタップガイド
                                    Play.win_mgr.win_fnc.setTapGuide(0, 358, _dy+22, 60, 36);
                                    tapguide = 1;
                                }
                            }else{
                                //クエストではアクティブ化されたボタンが表示で不可の場合、非アクティブ化に変更する
                                Obj.setColor(obj_item_go[_ictr],0x60000000);
                            }
                        }
                    }
                }
                // During a scroll step, the new objects slide in from slot + step to their own
                // slot; stepping from 3 to 4, the new slot 3 enters from position 4, which matches
                // the scroll-out positions above so the old and new rows move together.
                if(first_flg || (sel_scroll_now == sel_scroll_keep)){
                }else{
                    int _idx_bef, _idx_aft, _spd;
        
                    _idx_bef = _ictr + (sel_scroll_now-sel_scroll_keep);
                    _idx_aft = _ictr;
                    _spd = Math.abs(sel_scroll - sel_scroll_now)+1;

                    Play.win_mgr.win_fnc.anmVScrollIn(obj_item[_ictr],W_SOCIAL_LIST_ACT_ITEM_AY,W_SOCIAL_LIST_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                    Play.win_mgr.win_fnc.anmVScrollIn(obj_item_invite[_ictr],W_SOCIAL_LIST_ACT_ITEM_AY,W_SOCIAL_LIST_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                    Play.win_mgr.win_fnc.anmVScrollIn(obj_item_avatar[_ictr],W_SOCIAL_LIST_ACT_ITEM_AY,W_SOCIAL_LIST_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                    Play.win_mgr.win_fnc.anmVScrollIn(obj_item_text1[_ictr],W_SOCIAL_LIST_ACT_ITEM_AY,W_SOCIAL_LIST_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                    Play.win_mgr.win_fnc.anmVScrollIn(obj_item_text2[_ictr],W_SOCIAL_LIST_ACT_ITEM_AY,W_SOCIAL_LIST_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                    Play.win_mgr.win_fnc.anmVScrollIn(obj_item_go[_ictr],W_SOCIAL_LIST_ACT_ITEM_AY,W_SOCIAL_LIST_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                    Play.win_mgr.win_fnc.anmVScrollIn(obj_item_btn1[_ictr],W_SOCIAL_LIST_ACT_ITEM_AY,W_SOCIAL_LIST_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                    Play.win_mgr.win_fnc.anmVScrollInNum(obj_item_invite_num[_ictr],W_SOCIAL_LIST_ACT_ITEM_AY,W_SOCIAL_LIST_ACT_DISP_ITEM_MAX,_idx_bef,_idx_aft,_spd);
                }
            }
        }
    }

    /**
     * Runs the parent's exec first, then advances this window's state machine for one frame. The
     * statuses follow the table at the top of the class: 1 fade-in, 3 scrolling and 5 fade-out are
     * driven here, and 6 marks the end.
     */
    @Override
    public void exec(Play.PlayData pd, int order, boolean focus, int obj_tap)
    {
        /****************************************************************
         * 画面処理
         ****************************************************************/
        super.exec(pd, order, focus, obj_tap);

        // The state machine runs only when order is nonzero; with order 0 only the parent's exec
        // runs.
        if(order != 0){
            /*********************************************************
            　　　画面処理
            *********************************************************/
            if(status_old != status){
                /*********************************************************
                    状態遷移されたとき
                *********************************************************/
                status_old = status;
                mode       = 0;
            }

            // Only statuses 1, 3 and 5 are acted on in this switch; any other value does nothing
            // here.
            switch(status){
                case 1:
                    //フェードイン
                    if(mode == 0){
                        // The window waits until anmIsFinished(0) reports true before building
                        // anything; until then each frame leaves the switch through this break.
                        if(Play.win_mgr.win_fnc.anmIsFinished(0) != true){
                            break;
                        }
                        // Paired with bgClose(WinMgr.WINMGR_WIN_SOCIAL_LIST) when the fade-out ends.
                        Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_SOCIAL_LIST);
                        // Setting both scroll positions to the target before the first disp means
                        // there is no pending step, so the rows are built in place without a
                        // scroll animation.
                        sel_scroll_now = sel_scroll_keep = sel_scroll;
                        disp(pd,order,focus,obj_tap,true);
                        mode++;
                    }
                    // Runs in the same frame as the build and on every later frame. When the
                    // balloon's open animation ends, the invite counts that were hidden during the
                    // opening are shown, and the window moves to status 2.
                    if(Play.win_mgr.win_fnc.anmIsFinished(obj_bg) == true){
                        for(int _ictr = 0; _ictr < W_SOCIAL_LIST_ACT_DISP_ITEM_MAX; _ictr++){
                            Play.play_mgr.effect.numSetDisp(obj_item_invite_num[_ictr],true);
                        }
                        setStatus(2);
                    }
                    break;
                case 3:
                    //スクロール中
                    for( boolean _cont_flg=true; _cont_flg; ){
                        _cont_flg = false;
                        switch(mode){
                            case 0:
                                // Plays the decision animation on the object that was tapped, if
                                // any; objfx_req 0 means there is nothing to animate.
                                if(objfx_req > 0){
                                    Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
                                }
                                mode++;
                                _cont_flg = true;
                                break;
                            case 1:
                                if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == true){
                                    // Once the tap animation has finished, the top row moves
                                    // exactly one row toward sel_scroll. Larger jumps are made one
                                    // row at a time, each with its own scroll animation.
                                    if(sel_scroll != sel_scroll_now){
                                        if(sel_scroll > sel_scroll_now){
                                            sel_scroll_now = sel_scroll_now+1;
                                        }else{
                                            sel_scroll_now = sel_scroll_now-1;
                                        }
                                    }
                                    // disp must run before sel_scroll_keep is updated, because it
                                    // uses the difference now - keep to pick the scroll direction
                                    // and positions; updating keep first would rebuild the rows
                                    // with no animation.
                                    disp(pd,order,focus,obj_tap,false);
                                    sel_scroll_keep = sel_scroll_now;
                                    mode++;
                                }
                                break;
                            case 2:
                                // The first slot's row plate is used to tell when the step's
                                // animation has ended. If the target has been reached, the window
                                // moves to status 4; otherwise mode goes back to 1 and the next
                                // step starts in the same frame.
                                if(Play.win_mgr.win_fnc.anmIsFinished(obj_item[0]) == true){
                                    if(sel_scroll == sel_scroll_keep){
                                        setStatus(4);
                                    }else{
                                        mode--;
                                        _cont_flg = true;
                                    }
                                }
                                break;
                        }
                    }
                    break;
                case 5:
                    //フェードアウト
                    if(mode == 0){
                        // A tap on the close or back button plays the close animation on that
                        // button; any other tapped object plays the decision animation.
                        if(objfx_req > 0){
                            if( (objfx_req == obj_close) || (objfx_req == obj_close_r)){
                                Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
                            }else{
                                Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
                            }
                        }
                        mode++;
                    }
                    switch(mode){
                        case 1:
                            // After the tapped object's animation ends, the close animations for
                            // every part start together. Invite counts are destroyed at once
                            // instead of animated, and their handles are zeroed so that kill skips
                            // them.
                            if(Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == true){
                                Play.win_mgr.win_fnc.anmCloseWall(obj_scr);
                                Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);
                                Play.win_mgr.win_fnc.anmCloseIcon(obj_icon,obj_icon_bg);
                                Play.win_mgr.win_fnc.anmCloseObject(obj_close);
                                Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);
                                Play.win_mgr.win_fnc.anmCloseObject(obj_scroll);
                                Play.win_mgr.win_fnc.anmCloseObject(obj_scroll_bg);
                                for(int _ictr = 0; _ictr < W_SOCIAL_LIST_ACT_DISP_ITEM_MAX; _ictr++){
                                    Play.win_mgr.win_fnc.anmCloseObject(obj_item[_ictr]);
                                    Play.win_mgr.win_fnc.anmCloseObject(obj_item_invite[_ictr]);
                                    Play.win_mgr.win_fnc.anmCloseObject(obj_item_avatar[_ictr]);
                                    Play.win_mgr.win_fnc.anmCloseObject(obj_item_text1[_ictr]);
                                    Play.win_mgr.win_fnc.anmCloseObject(obj_item_text2[_ictr]);
                                    Play.win_mgr.win_fnc.anmCloseObject(obj_item_go[_ictr]);
                                    Play.win_mgr.win_fnc.anmCloseObject(obj_item_btn1[_ictr]);
                                    Play.play_mgr.effect.destroy(obj_item_invite_num[_ictr]);
                                    obj_item_invite_num[_ictr] = 0;
                                }
                                mode++;
                            }
                            break;
                        case 2:
                            // The icon's close animation is used as the signal that closing has
                            // finished. Then all objects and images are freed, the status becomes
                            // 6, and the background opened with bgOpen during the fade-in is
                            // closed.
                            if(Play.win_mgr.win_fnc.anmIsFinished(obj_icon) == true){
                                kill();
                                setStatus(6);
                                Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_SOCIAL_LIST);
                            }
                            break;
                    }
                    break;
            }
        }
    }
}
