/*
 * Builds, swaps and tears down the wait dialog's objects, following the status that wWait.exec
 * sets each frame. exec first runs the base logic, then acts on status only with a nonzero order
 * and focus. Status 1 loads four images and creates the screen, window, icon and either the access
 * image or the error text, then moves to 2 when the window's open effect ends. Status 3 replaces
 * the message object and moves to 4, and status 5 plays the decision and close effects in steps,
 * destroys everything and moves to 6 for the base class to close the window. mode counts steps
 * within one status and restarts at 0 whenever status changes.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Game_h;
import ralberix.MarineZoo.Img;
import ralberix.MarineZoo.Obj;
import ralberix.MarineZoo.Play.Play;

//-----------------------------------------------------------------------
//		シンプルOK通常ダイアログ
//-----------------------------------------------------------------------

public class wWaitAct extends wWait implements Game_h {

	//-----------------------------------------------------------------------
	//		定数
	//-----------------------------------------------------------------------

	// パラメータ定数
	private static final int W_WAIT_ACT_IMG_HANDLE_SYS_YNDLG_WIN		= 0;	// イメージハンドル：ダイアログウィンドウ
	/**
	 * Each index selects the same entry in w_wait_act_img_name and img_handle, so it must match
	 * the order of the file names.
	 */
	private static final int W_WAIT_ACT_IMG_HANDLE_SYS_EXCLAMATION_ICO	= 1;	// イメージハンドル：エクスクラメーション
	private static final int W_WAIT_ACT_IMG_HANDLE_SYS_ICONBG_WIN		= 2;	// イメージハンドル：エクスクラメーション背景
	private static final int W_WAIT_ACT_IMG_HANDLE_SYS_ACCESS_CG		= 3;	// イメージハンドル：アクセス中画像
	
	/**
	 * Sizes img_handle and bounds the load loop, so it must equal the number of file names.
	 */
	private static final int W_WAIT_ACT_IMG_HANDLE_MAX					= 4;	// イメージ最大

	// ファイル名
	private static final String w_wait_act_img_name[]	= {
		"cg/sys/sys_yndlg_win.png",							// ダイアログウィンドウ
		"cg/sys/sys_exclamation_ico.png",					// エクスクラメーション
		"cg/sys/sys_iconbg_win.png",						// エクスクラメーション背景
		"cg/sys/sys_access_cg.png",							// アクセス中画像
	};

	//-----------------------------------------------------------------------
	//		変数
	//-----------------------------------------------------------------------

	// イメージワーク
	private int[] img_handle							= new int[ W_WAIT_ACT_IMG_HANDLE_MAX ];		// イメージハンドル

	// その他
	private int status_old;			// 状態
	/**
	 * Step within the current status; cases 1 and 5 advance it once the effect they wait on has
	 * ended.
	 */
	private int mode;				// モード

	//-----------------------------------------------------------------------
	//		コンストラクタ
	//-----------------------------------------------------------------------

	public wWaitAct( ) {

		// The base constructor runs init, so every status and object field starts at 0.
		super( );

		// イメージ初期化
		for( int i = 0; i < img_handle.length; img_handle[ i++ ] = 0 );

		// その他
		status_old	= 0;						// 状態
		mode		= 0;						// モード

	}

	/**
	 * Public entry that releases all objects and images through kill.
	 */
	public void exit( ) {

		// 破棄
		kill( );

	}

	//-----------------------------------------------------------------------
	//		状態設定
	//-----------------------------------------------------------------------

	private void setStatus( int stat ) {

		status		= stat;
		// Keeping status_old equal to the new status stops exec from treating this transition as
		// an outside change.
		status_old	= stat;

		// The new status starts at its first step.
		mode		= 0;

	}

	//-----------------------------------------------------------------------
	//		破棄
	//-----------------------------------------------------------------------

	private void kill( ) {

		// Each handle is zeroed after destroy, so a second kill or a later rebuild starts from
		// empty handles.
		Obj.destroy( obj_scr );		obj_scr		= 0;
		Obj.destroy( obj_bg );		obj_bg		= 0;
		Obj.destroy( obj_ico_bg );	obj_ico_bg	= 0;
		Obj.destroy( obj_ico );		obj_ico		= 0;
		Obj.destroy( obj_image );	obj_image	= 0;
		Obj.destroy( obj_text );	obj_text	= 0;

		// Images are released after the objects drawn from them are gone.
		for( int i = 0; i < img_handle.length; i++ ) {
			Img.dynamicDestroy( img_handle[ i ] );
			img_handle[ i ] = 0;
		}

	}

	//-----------------------------------------------------------------------
	//		処理
	//-----------------------------------------------------------------------

	@Override
	public void exec( Play.PlayData pd, int order, boolean focus, int obj_tap ) {

		// Base logic runs first, so a status it sets this frame, such as 2 to 3 on a network
		// error, is handled below in the same call.
		super.exec( pd, order, focus, obj_tap );

		// ----- ウィンドウにアドレスがあり、フォーカスがある時だけ実行
		if( order != 0 && focus ) {

			// ----- 状態が変化していたら、モードは初期化
			if( status_old			!= status ) {
				// Status was changed by the base class rather than setStatus, so steps restart.
				status_old			= status;
				mode				= 0;
			}

			// Each order gets its own band of 10000: order 1 gives 290000, order 2 gives 280000,
			// and the objects below use offsets 0 to -10 inside it.
			int prio						= 300000 - ( order * 10000 );			// 優先順位をオーダーから算出

			// ----- 状態に応じて実行
			switch( status ) {

			// ---------------------------------------------
			//	ダイアログ構築
			// ---------------------------------------------

			case 1:		// ダイアログ出現開始
				// --- モード０
				if( mode == 0 ) {

					// ----- 前ウィンドウのエフェクトが終わってから作成する
					if( Play.win_mgr.win_fnc.anmIsFinished( 0 ) == true ) {

						// ----- 背景ロードと描画 [ その他の項目も読み込む ]
						Play.win_mgr.win_fnc.bgOpen( WinMgr.WINMGR_WIN_WAIT );

						for( int j = 0; j < W_WAIT_ACT_IMG_HANDLE_MAX; j++ ) {
							// Loaded each time the dialog opens; kill frees them when it closes.
							img_handle[ j ] = Img.dynamicLoad( w_wait_act_img_name[ j ] );
						}

						// 入力遮断用背景
						Obj.destroy( obj_scr );
						// Any earlier object is destroyed before a new one is made, so re-entering
						// status 1 leaves no stray objects; the same pattern repeats below.
						obj_scr		= 0;
						// Covers the full 480 by 320 area with collision on, so a tap anywhere
						// yields an object handle and closes an error dialog through the base
						// check obj_tap > 0.
						obj_scr		= Obj.entryFillRect( 0, 0, 480, 320, -1, prio, 0, Play.PLAY_OBJLEV_WINDOW );
						Obj.setCollision( obj_scr, true );
						Play.win_mgr.win_fnc.anmOpenWall( obj_scr );

						// ダイアログウィンドウ初期化
						Obj.destroy( obj_bg );
						obj_bg		= 0;
						obj_bg		= Obj.entryAlibImage( 108, 36, 265, 250, Img.dynamicGet( img_handle[ W_WAIT_ACT_IMG_HANDLE_SYS_YNDLG_WIN ] ), 0, 0, -1, -1, 0, -1, prio - 1, 0, Play.PLAY_OBJLEV_WINDOW );
						Play.win_mgr.win_fnc.anmOpenWindow( obj_bg );

						// エクスクラメーションICO背景を描画
						Obj.destroy( obj_ico_bg );
						obj_ico_bg	= 0;
						// The 72 pixel background at 204,36 frames the 64 pixel icon at 208,40 by
						// 4 pixels on each side.
						obj_ico_bg		= Obj.entryAlibImage( 204, 36, 72, 72, Img.dynamicGet( img_handle[ W_WAIT_ACT_IMG_HANDLE_SYS_ICONBG_WIN ] ), 0, 0, -1, -1, 0, -1, prio - 2, 0, Play.PLAY_OBJLEV_WINDOW );

						// エクスクラメーションICOを描画
						Obj.destroy( obj_ico );
						obj_ico		= 0;
						obj_ico		= Obj.entryAlibImage( 208, 40, 64, 64, Img.dynamicGet( img_handle[ W_WAIT_ACT_IMG_HANDLE_SYS_EXCLAMATION_ICO ] ), 0, 0, -1, -1, 0, -1, prio - 3, 0, Play.PLAY_OBJLEV_WINDOW );
						Play.win_mgr.win_fnc.anmOpenIcon( obj_ico, obj_ico_bg );

						// エラーメッセージがあるかないかで変わる
						if( sel_type == WAIT_TYPE_ERROR ) {
							// ----- エラーメッセージオブジェクトの設定
							Obj.destroy( obj_image );
							obj_image	= 0;
							Obj.destroy( obj_text );
							obj_text	= 0;

							// Error dialogs show only the text; the access image was destroyed
							// just above.
							obj_text	= Obj.entryString( 140, 108, -1, sel_text, 16, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW );
							Play.win_mgr.win_fnc.anmOpenObject( obj_text );
						} else {
							// ----- 画像初期化
							Obj.destroy( obj_image );
							obj_image		= 0;

							// Non-error dialogs show only the access image, and any text object is
							// destroyed.
							obj_image		= Obj.entryAlibImage( 140, 130, 200, 100, Img.dynamicGet( img_handle[ W_WAIT_ACT_IMG_HANDLE_SYS_ACCESS_CG ] ), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW );
							Play.win_mgr.win_fnc.anmOpenObject( obj_image );
							Obj.destroy( obj_text );
							obj_text	= 0;
						}

						// ----- 次のモードへ
						mode++;

					}

				}
				// --- モード１
				if( mode == 1 ) {
					// ----- エフェクトが終わったらステータスを切り替え
					if( Play.win_mgr.win_fnc.anmIsFinished( obj_bg ) == true ) {
						// Status 2 lets the base class run the load or wait for a tap.
						setStatus( 2 );
					}
				}
				break;

			// ---------------------------------------------
			//	ダイアログ変更
			// ---------------------------------------------

			case 3:

				// ----- エラーメッセージオブジェクトの設定
				if( sel_type == WAIT_TYPE_ERROR ) {

					// Same swap as in status 1, keeping the screen, window and icon in place.
					Obj.destroy( obj_image );
					obj_image	= 0;
					Obj.destroy( obj_text );
					obj_text	= 0;

					obj_text	= Obj.entryString( 140, 108, -1, sel_text, 16, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW );
					Play.win_mgr.win_fnc.anmOpenObject( obj_text );

				} else {

					// 画像初期化
					Obj.destroy( obj_image );
					obj_image		= 0;

					obj_image		= Obj.entryAlibImage( 140, 130, 200, 100, Img.dynamicGet( img_handle[ W_WAIT_ACT_IMG_HANDLE_SYS_ACCESS_CG ] ), 0, 0, -1, -1, 0, -1, prio - 10, 0, Play.PLAY_OBJLEV_WINDOW );
					Play.win_mgr.win_fnc.anmOpenObject( obj_image );
					Obj.destroy( obj_text );
					obj_text	= 0;
				}

				// ----- 通常待ち状態に遷移する
				setStatus( 4 );
				break;

			// ---------------------------------------------
			//	ダイアログ消滅
			// ---------------------------------------------

			case 5:

				// ---- モード０
				if( mode == 0 ) {

					// ---- 消滅要求オブジェクトがあるなら
					if( objfx_req > 0 ) {
						// ----- 要求オブジェクトの決定エフェクト
						Play.win_mgr.win_fnc.anmDecisionTarget( objfx_req );
					}
					// ----- 次のモードへ
					mode++;
				}

				// ---- 消滅エフェクトが終わったら破棄
				switch( mode ) {
					
				// ---- モード１
				case 1:
					// After a successful load objfx_req is 0, so this waits through the same call
					// with 0 that status 1 uses before opening.
					if( Play.win_mgr.win_fnc.anmIsFinished( objfx_req ) == true ) {

						// All close effects start together once the decision effect has ended.
						Play.win_mgr.win_fnc.anmCloseWall		( obj_scr );
						Play.win_mgr.win_fnc.anmCloseWindow		( obj_bg );
						Play.win_mgr.win_fnc.anmCloseIcon		( obj_ico, obj_ico_bg );
						Play.win_mgr.win_fnc.anmCloseObject		( obj_image );
						Play.win_mgr.win_fnc.anmCloseObject		( obj_text );

						// ----- 次のモードへ
						mode++;
					}
					break;

				// ---- モード２
				case 2:
					// The end of the icon's close effect is taken as the end of the whole close,
					// after which objects and images are freed.
					if( Play.win_mgr.win_fnc.anmIsFinished( obj_ico ) == true ) {

						// 終了する
						kill( );

						// 閉じる状態へ遷移
						setStatus( 6 );

						// ----- 背景を閉じる
						Play.win_mgr.win_fnc.bgClose( WinMgr.WINMGR_WIN_WAIT );

					}
					break;

				}
				break;

			}

		}

	}

}
