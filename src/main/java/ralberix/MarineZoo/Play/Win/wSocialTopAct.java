/*
 * Runs the social top window as a per-frame state machine. exec reads the inherited status and
 * uses mode as a sub-step counter that restarts at 0 whenever status changes. Opening waits for
 * other animations, opens the background and lets disp build the dimming layer, window, close and
 * back buttons, icon and four menu entries, loading each image once into img_handle. Closing
 * animates every part out, then kill destroys the objects and releases the images before status
 * becomes 6 and the background is closed. exit skips the animations and releases everything at
 * once.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.QuestTable;

public class wSocialTopAct extends wSocialTop implements Game_h {

    /**
     * Tears down at once, without the close animations that status 5 plays.
     */
    public void exit() {
        kill();
    }

    /**
     * Sets status_old together with status so the change check in exec does not fire a second
     * time, and restarts the sub-step counter at 0.
     */
    private void setStatus(int _stat) {
        status = _stat;
        status_old = _stat;
        mode = 0;
    }

    /* --------------------------------------------------------------------------------- */

    private static final int W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_MENU_WIN             =  0;
    private static final int W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO       =  1;
    private static final int W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_BACK_BTN             =  2;
    private static final int W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_ICONBG_WIN           =  3;
    private static final int W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_FRIEND_ICO           =  4;
    private static final int W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_SOCIALMENU_FLIST_BTN =  5;
    private static final int W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_SOCIALMENU_INVITE_BTN=  6;
    private static final int W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_SOCIALMENU_HISTORY_BTN=  7;
    private static final int W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_SOCIALMENU_INFO      =  8;
    /**
     * Size of img_handle; each constant above indexes one lazily loaded image slot.
     */
    private static final int W_SOCIAL_TOP_ACT_IMG_HANDLE_MAX                      =  9;

    /**
     * Handle 0 means the image is not loaded: disp loads only into zero slots, and kill releases
     * every slot and zeroes it so a later disp reloads.
     */
    private int[] img_handle = new int[W_SOCIAL_TOP_ACT_IMG_HANDLE_MAX];
    /**
     * Last status seen by exec; a mismatch means status was changed outside setStatus, and mode
     * must restart.
     */
    private int status_old = 0;
    /**
     * Sub-step within the current status, reset to 0 on every status change.
     */
    private int mode = 0;

    public wSocialTopAct() {
       for (int i = 0; i < img_handle.length; i++) {
          img_handle[i] = 0;
       }
    }

    /* --------------------------------------------------------------------------------- */

    private void kill() {

        // Each object is destroyed and its ID set to 0, then every image slot is released and
        // zeroed, matching the zero checks disp relies on.
        Obj.destroy(obj_scr);
        obj_scr = 0;

        /* 背景 */
        Obj.destroy(obj_bg);
        obj_bg = 0;

        Obj.destroy(obj_icon_bg);
        obj_icon_bg = 0;

        Obj.destroy(obj_icon);
        obj_icon = 0;

        // 閉じるボタン
        Obj.destroy(obj_close);
        obj_close = 0;

        Obj.destroy(obj_close_r);
        obj_close_r = 0;

        /* フレンドリスト */
        Obj.destroy(obj_list);
        obj_list = 0;

        // 一括招待/プロフィールボタン
        Obj.destroy(obj_invite);
        obj_invite = 0;

        // ニュース
        Obj.destroy(obj_news);
        obj_news = 0;

        // インフォメーション
        Obj.destroy(obj_info);
        obj_info = 0;

        /* 画像ハンドル */
       for (int i = 0; i < img_handle.length; i++) {
          Img.dynamicDestroy(img_handle[i]);
          img_handle[i] = 0;
       }

    }

    // 画面表示
    private void disp(final Play.PlayData pd, final int order, final boolean focus, final int obj_tap, final boolean first_flg) {

        // Base priority drops by 10000 per window order, so order 1 gives 290000 and order 2 gives
        // 280000. Each part takes a small offset from it (background -1, icon frame -2, icon -3,
        // buttons -100), which keeps the parts ordered within the window's band.
        int prio = (300000 - (order * 10000));

        // Only a call with first_flg set builds the screen; with it false, as from status 3,
        // nothing is rebuilt and existing objects stay.
        if (first_flg == true) {

           /* フォーカス用マスクレイヤ */
           Obj.destroy(obj_scr);
           obj_scr = 0;
           // Covers the whole 480x320 screen and takes collision, acting as the mask layer behind
           // the window.
           obj_scr = Obj.entryFillRect( 0, 0, 480, 320, -1, prio, 0, Play.PLAY_OBJLEV_WINDOW );
           Obj.setCollision(obj_scr, true);
           Play.win_mgr.win_fnc.anmOpenWall(obj_scr);

           /* 背景 */
           Obj.destroy(obj_bg);
           obj_bg = 0;

           // The image is loaded only when its slot is empty, then fetched by handle; every part
           // below follows the same pattern.
           if (img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_MENU_WIN] == 0) {
              img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_MENU_WIN] = Img.dynamicLoad("cg/sys/sys_menu_win.png");
           }
           obj_bg = Obj.entryAlibImage( 20, 30, 440, 290, Img.dynamicGet(img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_MENU_WIN]), 0, 0, -1, -1, 0, -1, prio-1, 0, Play.PLAY_OBJLEV_WINDOW );
           Play.win_mgr.win_fnc.anmOpenWindow(obj_bg);

           // 閉じるボタン
           Obj.destroy(obj_close);
           obj_close = 0;

           if (img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] == 0) {
              img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO] = Img.dynamicLoad("cg/sys/sys_info_close_ico.png");
           }
           obj_close = Obj.entryAlibImage( 415, 40, 55, 55, Img.dynamicGet(img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_INFO_CLOSE_ICO]), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW );
           Obj.setCollision(obj_close, true);
           Play.win_mgr.win_fnc.anmOpenObject(obj_close);

           // 戻るボタン
           Obj.destroy(obj_close_r);
           obj_close_r = 0;

           if (img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_BACK_BTN] == 0) {
              img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_BACK_BTN] = Img.dynamicLoad("cg/sys/sys_back_btn.png");
           }
           obj_close_r = Obj.entryAlibImage( 10, 40, 55, 55, Img.dynamicGet(img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_BACK_BTN]), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW );
           Obj.setCollision(obj_close_r, true);
           Play.win_mgr.win_fnc.anmOpenObject(obj_close_r);

           /* ICON背景 */
           Obj.destroy(obj_icon_bg);
           obj_icon_bg = 0;

           if (img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_ICONBG_WIN] == 0) {
              img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_ICONBG_WIN] = Img.dynamicLoad("cg/sys/sys_iconbg_win.png");
           }
           obj_icon_bg = Obj.entryAlibImage( 204, 30, 72, 72, Img.dynamicGet(img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_ICONBG_WIN]), 0, 0, -1, -1, 0, -1, prio-2, 0, Play.PLAY_OBJLEV_WINDOW );

           /* ICON(ソーシャル) */
           Obj.destroy(obj_icon);
           obj_icon = 0;

           if (img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_FRIEND_ICO] == 0) {
              img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_FRIEND_ICO] = Img.dynamicLoad("cg/sys/sys_friend_ico.png");
           }
           obj_icon = Obj.entryAlibImage( 208, 34, 64, 64, Img.dynamicGet(img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_FRIEND_ICO]), 0, 0, -1, -1, 0, -1, prio-3, 0, Play.PLAY_OBJLEV_WINDOW );
           // The icon opens together with its frame, which extends 4 pixels on each side (frame
           // 204,30 at 72x72 around icon 208,34 at 64x64).
           Play.win_mgr.win_fnc.anmOpenIcon(obj_icon, obj_icon_bg);

           /* フレンドリスト */
           Obj.destroy(obj_list);
           obj_list = 0;

           if (img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_SOCIALMENU_FLIST_BTN] == 0) {
              img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_SOCIALMENU_FLIST_BTN] = Img.dynamicLoad("cg/sys/sys_socialmenu_flist_btn.png");
           }
           obj_list = Obj.entryAlibImage( 65, 102, 100, 100, Img.dynamicGet(img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_SOCIALMENU_FLIST_BTN]), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW );
           Play.win_mgr.win_fnc.anmOpenObject( obj_list);

           // The button is tappable only when the quest check allows it, and then a tap guide may
           // be placed over its exact 100x100 rect; otherwise it gets no collision and a fixed
           // tint instead.
           if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.SOCIALTOP_LIST) == true) {
              Obj.setCollision( obj_list, true );
              if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.SOCIALTOP_LIST) == true) {
                 Play.win_mgr.win_fnc.setTapGuide(0, 65, 102, 100, 100 );
              }
           } else {
              Obj.setColor( obj_list, 1610612736 );
           }

          /* 一括招待/プロフィールボタン */
           Obj.destroy(obj_invite);
           obj_invite = 0;

           if (img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_SOCIALMENU_INVITE_BTN] == 0) {
              img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_SOCIALMENU_INVITE_BTN] = Img.dynamicLoad("cg/sys/sys_socialmenu_invit_btn.png");
           }
           obj_invite = Obj.entryAlibImage( 190, 102, 100, 100, Img.dynamicGet(img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_SOCIALMENU_INVITE_BTN]), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW );
           Play.win_mgr.win_fnc.anmOpenObject( obj_invite);

           // Same quest gating as the friend list button, using its own quest key.
           if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.SOCIALTOP_INVITE) == true) {
              Obj.setCollision( obj_invite, true );
              if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.SOCIALTOP_INVITE) == true) {
                 Play.win_mgr.win_fnc.setTapGuide( 0, 190, 102, 100, 100 );
              }
           } else {
              Obj.setColor( obj_invite, 1610612736 );
           }

          /* ニュースボタン */
           Obj.destroy(obj_news);
           obj_news = 0;

           if (img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_SOCIALMENU_HISTORY_BTN] == 0) {
              img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_SOCIALMENU_HISTORY_BTN] = Img.dynamicLoad("cg/sys/sys_socialmenu_history_btn.png");
           }
           obj_news = Obj.entryAlibImage( 315, 102, 100, 100, Img.dynamicGet(img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_SOCIALMENU_HISTORY_BTN]), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW );
           Play.win_mgr.win_fnc.anmOpenObject( obj_news);

           // Same quest gating again, for the third button.
           if (Play.play_mgr.CheckQuestDisp(QuestTable.PLAYER_CQD.SOCIALTOP_NEWS) == true) {
              Obj.setCollision( obj_news, true );
              if (Play.play_mgr.CheckQuestGuide(QuestTable.PLAYER_CQD.SOCIALTOP_NEWS) == true) {
                 Play.win_mgr.win_fnc.setTapGuide( 0, 315, 102, 100, 100 );
              }
           } else {
              Obj.setColor( obj_news, 1610612736 );
           }

           /* インフォメーション */
           Obj.destroy(obj_info);
           obj_info = 0;

           if (img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_SOCIALMENU_INFO] == 0) {
              img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_SOCIALMENU_INFO] = Img.dynamicLoad("cg/sys/sys_socialmenu_info.png");
           }
           obj_info = Obj.entryAlibImage( 40, 202, 400, 100, Img.dynamicGet(img_handle[W_SOCIAL_TOP_ACT_IMG_HANDLE_SYS_SOCIALMENU_INFO]), 0, 0, -1, -1, 0, -1, prio-100, 0, Play.PLAY_OBJLEV_WINDOW );
           // The info strip spans 400 pixels under the three buttons and, unlike them, always
           // takes collision.
           Obj.setCollision(obj_info, true);
           Play.win_mgr.win_fnc.anmOpenObject(obj_info);

        }

        return;
    }

    @Override
    public void exec(final Play.PlayData pd, final int order, final boolean focus, final int obj_tap) {

        // The base class runs first; this class only acts while the window has a nonzero order.
        super.exec(pd, order, focus, obj_tap);

        if (order != 0) {

           // A status change made outside setStatus is detected here, so each new status starts at
           // mode 0.
           if (status_old != status) {
              status_old = status;
              mode = 0;
           }

           switch (status) {
              // Opening: wait until anmIsFinished(0) reports true, then open the background and
              // build the screen once; status moves to 2 when the background's open animation
              // ends.
              case 1: {

                   /* 初期処理 */
                   if (mode == 0) {
                      /* 待ち合わせ */
                      if (Play.win_mgr.win_fnc.anmIsFinished(0) == false) {
                         // Returning keeps mode at 0, so the wait repeats on every frame.
                         return;
                      }
                      /* 背景オープン */
                      Play.win_mgr.win_fnc.bgOpen(WinMgr.WINMGR_WIN_SOCIAL_TOP);
                      // 画面表示
                      disp(pd, order, focus, obj_tap, true);
                      // mode 1 keeps disp from running again on later frames of this status.
                      mode++;
                   } // end of if

                   /* アニメーション終了待ち */
                   if (Play.win_mgr.win_fnc.anmIsFinished(obj_bg)) {
                      setStatus(2);
                   }

                   break;
              }
              // Plays the decision animation on the requested object once, and when it ends calls
              // disp without rebuilding and moves to status 4; an objfx_req of 0 skips the
              // animation.
              case 3: {

                   if (mode == 0) {
                      if (objfx_req > 0) {
                         Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
                      }
                      mode++;
                   } // end of if

                   /* アニメーション終了待ち */
                   if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req) == true) {

                      // 画面表示
                      disp(pd, order, focus, obj_tap, false);
                      setStatus(4);

                   } // end of if

                   break;
              }
              // Closing: mode 0 starts the tap animation, mode 1 waits for it and starts every
              // close animation, and mode 2 waits for the icon, then releases everything.
              case 5: {

                   switch (mode) {
                      case 0: {

                           if (objfx_req > 0) {
                              // The close and back buttons play the close animation; any other
                              // requested object plays the decision animation.
                              if ((objfx_req != obj_close) && (objfx_req != obj_close_r)) {
                                 Play.win_mgr.win_fnc.anmDecisionTarget(objfx_req);
                              } else {
                                 Play.win_mgr.win_fnc.anmCloseTarget(objfx_req);
                              }
                           }
                           // Falls through into case 1, so the wait check already runs in this
                           // frame.
                           mode++;
                        }
                         // break; は不要
                      case 1: {
                           // All parts start closing in the same frame, once the tapped object's
                           // animation is done.
                           if (Play.win_mgr.win_fnc.anmIsFinished(objfx_req)) {
                              // 壁を開放
                              Play.win_mgr.win_fnc.anmCloseWall(obj_scr);

                              /* 背景閉じる */
                              Play.win_mgr.win_fnc.anmCloseWindow(obj_bg);

                              /* ＩＣＯＮ */
                              Play.win_mgr.win_fnc.anmCloseIcon(obj_icon, obj_icon_bg);

                              /* 閉じるボタン */
                              Play.win_mgr.win_fnc.anmCloseObject(obj_close);

                              /* 閉じる(戻る)ボタン */
                              Play.win_mgr.win_fnc.anmCloseObject(obj_close_r);

                              /* フレンドリストボタン */
                              Play.win_mgr.win_fnc.anmCloseObject(obj_list);

                              /* 一括招待/プロフィールボタン */
                              Play.win_mgr.win_fnc.anmCloseObject(obj_invite);

                              /* ニュースボタン */
                              Play.win_mgr.win_fnc.anmCloseObject(obj_news);

                              /* インフォメーション */
                              Play.win_mgr.win_fnc.anmCloseObject(obj_info);

                              mode++;
                           }
                        }
                         break;
                      case 2: {
                           // Only the icon's close animation is awaited before kill; the others
                           // were started in the same frame.
                           if (Play.win_mgr.win_fnc.anmIsFinished(obj_icon)) {
                              /* 解放 */
                              kill();
                              // The objects are gone by the time status reads 6, and the
                              // background closes last.
                              setStatus(6);
                              /* 背景消す */
                              Play.win_mgr.win_fnc.bgClose(WinMgr.WINMGR_WIN_SOCIAL_TOP);
                           }
                        }
                         break;
                      default:
                          break;
                   } // end of switch - mode

                   break;
              }
           } // end of switch - status

        } // end of order

    }

}
