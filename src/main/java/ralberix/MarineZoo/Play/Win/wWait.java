/*
 * Drives a wait dialog as a status machine that a parent advances by calling exec each frame,
 * while wWaitAct builds and animates the objects for the same status values. A caller fills the
 * sel_ fields and sets sel_modify, and exec then moves status 0 to 1 (open) or any other status to
 * 3 (swap contents). At status 2 a loading dialog runs the download chosen by sel_flag, then
 * closes with result 1 or turns into an error message. An error dialog waits for a tap, drops the
 * loaded data and closes with result 0, and status 6 closes the window and opens win_open if set.
 */
package ralberix.MarineZoo.Play.Win;

import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.libs.AlibNet;

//---------------------------------------------------------------------------
//		待機
//---------------------------------------------------------------------------

public class wWait {

	// タイプ定義
	public static final int WAIT_TYPE_LOADING	= 0;	// ロード中
	public static final int WAIT_TYPE_SAVING	= 1;	// セーブ中
	/**
	 * With this type, status 2 and 4 only wait for a tap; a failed load is switched to this type.
	 */
	public static final int WAIT_TYPE_ERROR		= 2;	// エラーメッセージ

	//-----------------------------------------------------------------------
	//		変数
	//-----------------------------------------------------------------------

	// 親から操作するオブジェクト
	public boolean	sel_modify;							// 選択：有効フラグ(False=無効)
	public int		sel_type;							// 選択：タイプ
	/**
	 * For loading dialogs, picks the download run at status 2: 1 social, 2 shop, 3 const, 8 other,
	 * 9 park; any other value runs no download but still goes through the network error check.
	 */
	public int		sel_flag;							// 選択：フラグ
	public int		sel_arg1;							// 選択：汎用引数
	/**
	 * Text for error dialogs; exec overwrites it with table text and the error code when a network
	 * error is found.
	 */
	public String	sel_text;							// 選択：テキスト

	// 戻り値
	public int		result;								// 処理結果

	// 状態
	public int		status;								// 状態
	/**
	 * Handle whose effect the subclass waits on before closing; 0 when there is none, as after a
	 * successful load.
	 */
	public int		objfx_req;							// 要求先オブジェクトエフェクト(開閉が終わったらオブジェクトハンドルを返す)
	/**
	 * Window opened after status 6 closes this one; 0 means none, and it is reset to 0 once used.
	 */
	public int		win_open;							// 閉じた後に開くウィンドウ番号

	// 内部オブジェクト
	public int		obj_bg;								// オブジェクト：背景
	public int		obj_scr;							// オブジェクト：スクリーン
	public int		obj_ico;							// オブジェクト：ロード中アイコン
	public int		obj_ico_bg;							// オブジェクト：ロード中アイコン背景
	public int		obj_image;							// オブジェクト：メッセージ画像
	public int		obj_text;							// オブジェクト：メッセージテキスト

	//-----------------------------------------------------------------------
	//		コンストラクタ
	//-----------------------------------------------------------------------

	public wWait( ) {

		status		= 0;								// 状態は未使用

		// init zeroes the object handles without destroying the objects, so they must already be
		// destroyed (wWaitAct.kill) before a dialog is reused.
		init( );

	}

	//-----------------------------------------------------------------------
	//		初期化
	//-----------------------------------------------------------------------

	public void init( ) {

		// 選択変数初期化
		sel_modify	= false;							// 選択：有効フラグ(False=無効)
		sel_type	= WAIT_TYPE_LOADING;				// 選択：ロード中
		sel_flag	= 0;								// 選択：フラグ
		sel_arg1	= 0;								// 選択：汎用引数
		sel_text	= null;								// 選択：テキスト

		// 戻り値変数初期化
		result		= 0;								// 結果

		// 状態初期化
		status		= 0;								// なし
		objfx_req	= 0;								// 要求なし
		win_open	= 0;								// 閉じた後に開くウィンドウ
		
		// 内部オブジェクトクリア
		obj_bg		= 0;
		obj_scr		= 0;
		obj_ico		= 0;
		obj_ico_bg	= 0;
		obj_image	= 0;
		obj_text	= 0;

	}

	//-----------------------------------------------------------------------
	//		処理
	//-----------------------------------------------------------------------

	public void exec( Play.PlayData pd, int order, boolean focus, int obj_tap ) {

		// ウィンドウ非アクティブのタイミングは状態に応じて無効にする
		if( Play.win_mgr.win_fnc.isReqStatus( status )		== true )			obj_tap = 0;		// 無視する状態

		// ----- ウィンドウにアドレスがあるときだけ実行
		if( order > 0 ) {

			// ウィンドウ実行時はフィールドタップ無効
			pd.field_hold					= true;

			// ----- 選択モードチェック
			if( sel_modify					== true ) {

				// ---------- 選択フラグリセット
				result						= 0;			// 結果

				// ---------- 変更
				sel_modify					= false;		// 選別：フラグ

				// ---------- サブ状態に応じて遷移
				if( status					== 0 ) {
					// First request on a closed dialog: wWaitAct builds the whole dialog at status
					// 1.
					status					= 1;			// オープンへ遷移
					objfx_req				= 0;			// 要求先なし
				} else {
					// Request while the dialog is up: status 3 replaces only the message object.
					status					= 3;			// ウィンドウ変更へ
				}

			// ----- 通常処理
			} else {

				// ---------- 未処理時
				if( status					== 2 ) {

					// ---------- エラーメッセージ時
					if( this.sel_type == WAIT_TYPE_ERROR ) {

						// タップでダイアログを閉じる
						if( obj_tap			> 0 ) {

							// ----- ウィンドウクローズへ移行
							status				= 5;					// 消滅状態へ遷移
							objfx_req			= obj_ico;				// アイコンからダイアログ画像に至る消滅エフェクト
							result				= 0;

							// ロードされたパーク・ゲーム・その他の処理をクリアして自由な状態に戻す
							Play.play_mgr.setLoadOther	( false, 0 );
							Play.play_mgr.killPark		( );
							Play.play_mgr.killGame		( );

						}

					// ---------- その他
					} else {
						// ----- ロード時
						if( this.sel_type == WAIT_TYPE_LOADING ) {

							// ---------- ソーシャルデータダウンロード
							if( this.sel_flag == 1 ) {
								// The download bar is shown only around the social download; the
								// other flags run without it.
								AlibNet.AlibNetDownloadBarOpen( "Connecting..." );
								Play.play_mgr.downloadSocial	( );
								AlibNet.AlibNetDownloadBarClose	( );
							}

							// ---------- ショップデータダウンロード
							if( this.sel_flag == 2 ) {
								Play.play_mgr.downloadShop		( );
							}

							// ---------- 定数データのダウンロード処理
							if( this.sel_flag == 3 ) {
								Play.play_mgr.downloadConst		( );
							}

							// ---------- その他データのロード
							if( this.sel_flag == 8 ) {
								Play.play_mgr.doLoadOther		( );
							}

							// ---------- パークのダウンロード処理
							if( this.sel_flag == 9 ) {
								Play.play_mgr.downloadPark		( null );
							}

						}

						// ----- ネットワークエラーチェック
						String[] error	= new String[1];
						// The one-element array lets alib_is_net_error hand back the error code in
						// error[0].
						if( Table.alib_is_net_error( error ) == true ) {
							// With error[0] equal to e, the text is table text 23, a line break,
							// then ERROR[e].
							this.sel_text		= String.format( "%s\nERROR[%s]" , Table.GetTextTable( 23 ), error[0] );
							// Status 3 rather than 5 keeps the dialog open; with sel_type set to
							// error, wWaitAct swaps the access image for this text and status 4
							// then waits for a tap.
							status				= 3;								// ウィンドウ変更へ
							objfx_req			= obj_ico;							// アイコンからダイアログ画像に至る消滅エフェクト
							sel_type			= WAIT_TYPE_ERROR;					// エラーメッセージとして巻き戻す
						} else {
							// result 1 reports a finished load; objfx_req 0 means no object gets a
							// decision effect.
							status				= 5;								// 消滅状態へ遷移
							objfx_req			= 0;
							result				= 1;								// ロードされたことを通知する
						}

					}

				}

				// ---------- エラーウィンドウ表示時
				if( status					== 4 ) {

					// タップでダイアログを閉じる
					if( this.sel_type == WAIT_TYPE_ERROR ) {
						// Same tap handling as at status 2, reached after a load failed; any
						// tapped object counts, not just a button.
						if( obj_tap			> 0 ) {

							// ----- ウィンドウクローズへ移行
							status				= 5;					// 消滅状態へ遷移
							objfx_req			= obj_ico;				// アイコンからダイアログ画像に至る消滅エフェクト
							result				= 0;

							// ロードされたパーク・ゲーム・その他の処理をクリアして自由な状態に戻す
							Play.play_mgr.setLoadOther	( false, 0 );
							Play.play_mgr.killPark		( );
							Play.play_mgr.killGame		( );


						}

					}

				}

				// ---------- ダイアログクローズ時
				if( status					== 6 ) {

					// ----- ウィンドウクローズへ移行
					Play.win_mgr.close( WinMgr.WINMGR_WIN_WAIT );
					// Status 0 makes the next sel_modify request reopen the dialog from the start.
					status					= 0;					// なし
					objfx_req				= 0;

					// ----- オープンウィンドウがあるなら
					if( win_open			> 0 ) {
						Play.win_mgr.open		( win_open );		// ウィンドウ指定
						// Cleared so the follow-up window opens only once.
						win_open				= 0;
					}

				}

			}

		}

	}

}
