/*
 * Downloads a list of files one after another on a background thread while a horizontal progress
 * dialog counts them, saving each body to a document file of the same name. Each name is appended
 * to Global.GAME_RESOURCELIST_URLDIR and fetched with GET through one shared AlibHttpConnect, and
 * names that arrive are collected in order in loadlist. When the task finishes or is cancelled the
 * dialog is dismissed and onAsyncTaskComplete runs, which subclasses override to receive the
 * loaded names and their count.
 */
package ralberix.MarineZoo.libs;

import ralberix.MarineZoo.Global;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

/// ASync http load class.
/**
 *	http通信
 */
public class AlibHttpConnectAsync extends AsyncTask<String, String, Long> {
	private Activity		activity;
	/**
	 * Volatile because it is assigned by a Runnable on the main thread and read from the
	 * background loop.
	 */
	private volatile	ProgressDialog prodialog;
	private	String	reqlist[];
	/**
	 * Sized to the request list; only the first loadcount entries are filled.
	 */
	private	String	loadlist[];
	private	int		loadcount;
	
	/**
	 * コンストラクタ.
	 * @param	act	Activity
	 * @param	dlList	download file list
	 */
	public AlibHttpConnectAsync(Activity act,String dlList[]){
		activity = act;
		prodialog = null;
		reqlist = dlList;
		loadlist = new String[dlList.length];
		loadcount = 0;
	}
	
	/**
	 * Callback - 処理前に実行される処理.
	 * 　　        メインスレッドで実行されます.
	 * 　　        UIの操作はこのメソッド内で行ってください.
	 */
	protected void onPreExecute() {
		// The dialog is built in a posted Runnable, so it may not exist yet when the first
		// progress step runs; the null checks elsewhere cover that gap.
		Runnable r = new Runnable() {
			public void run() {
				prodialog = new ProgressDialog(activity);
				prodialog.setIndeterminate(false);
				prodialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				prodialog.setMessage("Download");
				prodialog.setCancelable(false);
				// The maximum is the number of requested entries, null ones included, because
				// progress advances once per loop pass.
				prodialog.setMax(reqlist.length);
				prodialog.show();
			}
		};
		Global.mHandler.post(r);
	}
	
	/**
	 * Callback - 実データ処理 (バックグランド処理を記述)
	 * 　　        メインスレッドじゃないので実行時間のかかる処理を記述してください.
	 * 　　        UIを操作しようとすると例外が発生します.
	 * 　　        戻り値は onPostExecuteメソッド に渡されます.
	 */
	protected Long doInBackground(String... params) {
		byte[]	tmpBuf;
		AlibHttpConnect ahttp = new AlibHttpConnect();
		for(int i=0 ; i<reqlist.length ; i++){
			// Called directly, so the increment runs on this background thread rather than through
			// publishProgress.
			onProgressUpdate();
			/* action was cancelled? */
			if( isCancelled() ){ break; }
			
			if (reqlist[i] != null) {
				String updCheckUrl = Global.GAME_RESOURCELIST_URLDIR + reqlist[i];
				// Null is returned on I/O error, a non-200 status, or an empty or unknown-length
				// body; such files are neither written nor listed.
				tmpBuf = ahttp.connect("GET",updCheckUrl);
				if (tmpBuf != null) {
					AlibFile.AlibFileDocWrite(reqlist[i], tmpBuf);
					loadlist[loadcount] = reqlist[i];
					loadcount++;
				}
			}
		}
		// Subscribers receive null rather than an empty array when nothing was loaded.
		if (loadcount == 0){
			loadlist = null;
		}
		return 0L;
	}
	
	/**
	 * Callback - 進捗ダイアログを1つ進める.
	 * 　　        doInBackgroundからファイルごとに呼び出されます.
	 */
	protected void onProgressUpdate(String... progress) {
		try{
			if (prodialog != null){
				prodialog.incrementProgressBy(1);
			}
		}catch (Exception ex){
		}
	}
	
	/*
	 * ====== AsyncTaskのキャンセル処理 ============
	 * ================================================
	 */
	/**
	 * キャンセル処理.
	 */
	protected void onCancelled(Long result) {
		try{
			if (prodialog != null){
				prodialog.dismiss();
				prodialog = null;
			}
		}catch (Exception ex){
		}
		// Cancellation reports a null list and zero count even if some files were already written.
		onAsyncTaskComplete(null,0);
	}

	/**
	 * Callback - doInBackground終了後に実行されるメソッド.
	 *            doInBackgroundの実行が終わると自動的に呼び出されます.
	 *            (doInBackgroundの実行結果が渡されます.)
	 * 　　       このメソッドはメインスレッドで呼び出されます.
	 * 　　       UIの操作はこのメソッド内で行います.
	 */
	protected void onPostExecute(Long result) {
		try{
			if (prodialog != null){
				prodialog.dismiss();
				prodialog = null;
			}
		}catch (Exception ex){
		}
		onAsyncTaskComplete(loadlist,loadcount);
	}
	
	/**
	 * Callback - AsyncTaskの処理が終了した時に呼び出す.
	 *            (呼び出すときはサブクラスでoverrideしてください)
	 */
	protected	void	onAsyncTaskComplete(String result[],int count){
	}
}
