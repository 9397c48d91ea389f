/*
 * Android activity that hosts the game. It publishes itself and a Handler through Global,
 * initialises file access, sound and effects, then installs the Game view. The lifecycle callbacks
 * pause or resume audio, notify Play and start or end analytics sessions. The back key opens an
 * exit confirmation dialog instead of leaving the app directly.
 */
package ralberix.MarineZoo;

import ralberix.MarineZoo.Play.Play;
import ralberix.MarineZoo.Play.Table;
import ralberix.MarineZoo.libs.AlibFile;
import ralberix.MarineZoo.libs.AlibSe;
import ralberix.MarineZoo.libs.AlibSound;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;

import com.flurry.android.FlurryAgent;

public class MarineZooActivity extends Activity {
	private long mPauseTime			= 0;

    /** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

		// Set first, because exitDialog and other code reach the activity only through
		// Global.activity.
		Global.activity	= this;
		Global.mHandler	= new Handler();

		// タイトルなし
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 音量はメディアにあわせる
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// リソース読み込み用にContextをセット
		AlibFile.setContext(this);
		AlibSound.AlibSoundInit(this);
		AlibSe.seInit(this, Play.name_se);

		Table.InitFriendTable();

		setContentView(new Game(this)); // Gameビューをレイアウトに設定
    }

	@Override
	protected void onStart(){
		super.onStart();

		// onStart passes 1 here and onStop passes 2.
		Play._PlayAppearHandler(1);

		// Flurryの接続は本リリース版のみ行う
		if(Global.APP_DB_URL.indexOf("dev") == -1) FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

    @Override
	public void onResume()
	{
        super.onResume();
		AlibSound.AlibSoundResume();
	}

    @Override
	public void onPause()
	{
        super.onPause();
		AlibSe.stopAllSe();
		AlibSound.AlibSoundPause();
		mPauseTime = System.currentTimeMillis();
	}

	// ホームに戻るなどでアプリが操作できなくなればStopが呼ばれる
	@Override
	protected void onStop(){
		super.onStop();
		// Audio is stopped here as well as in onPause, so it stays silent while the app is not
		// visible.
		AlibSe.stopAllSe();
		AlibSound.AlibSoundPause();
		Play._PlayAppearHandler(2);

		if(Global.APP_DB_URL.indexOf("dev") == -1){
			FlurryAgent.onEndSession(this);
		}
	}

	@Override
    public void onDestroy()
	{
		// Effects and sound are stopped and released before super.onDestroy.
		AlibSe.stopAllSe();
		AlibSe.exit();
		AlibSound.AlibSoundStopAll();
		AlibSound.AlibSoundExit();
		super.onDestroy();
	}

    @Override
	public void onSaveInstanceState(Bundle outState)
	{
        super.onSaveInstanceState(outState);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		// Only the key-down of BACK is consumed. Returning true keeps the default back handling
		// from finishing the activity; the dialog decides instead.
		if(event.getAction() == KeyEvent.ACTION_DOWN){
			switch(event.getKeyCode()){
				case KeyEvent.KEYCODE_BACK:
					exitDialog();
					return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

    public void exitDialog() {
		// AlertDialogを生成する
		new AlertDialog.Builder(Global.activity)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle("終了確認")
			.setMessage("アプリを終了させますか？")
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Yesボタンタップ時の処理
					Global.activity.finish();
				}
			})
			.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Noボタンタップ時は何もしない
				}
			})
			.show();
	}

    private void success(String feature)
	{
        showResult(feature, "success");
    }

    private void error(String feature)
	{
        showResult(feature, "error");
    }

    private void cancel(String feature)
	{
        showResult(feature, "cancel");
    }

    private void userupdate(String feature)
	{
        showResult(feature, " userupdate");
    }

    private void showResult(String feature, String result)
	{
    }
}
