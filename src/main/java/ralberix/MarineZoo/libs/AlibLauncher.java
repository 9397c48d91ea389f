/*
 * Shows a web page in an overlay with a Close button on top of an activity, optionally only when a
 * remote resource changed since the last time it was shown. open first claims the launcher through
 * beginOpen, so only one overlay exists or is being built at a time. With an update-check URL it
 * sends a HEAD request, compares Last-Modified with the time saved in a document file, and returns
 * early when it is not newer, otherwise saving the new time. The views are then built on the UI
 * thread of Global.activity, and clean removes them so the next open can proceed.
 */
package ralberix.MarineZoo.libs;

import ralberix.MarineZoo.Global;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

public class AlibLauncher {
	private Activity	act;


	private	int		MP = LinearLayout.LayoutParams.MATCH_PARENT;
	private	int		WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	private	LinearLayout	baseLayout = null;
	private	WebView	webView = null;
	
	private	Button	buttonBack;
	private	Button	buttonGo;
	private	String	url;
	private	int		width;
	private	int		height;
	
	private	AlibHttpConnect	ahttp = null;
	/**
	 * Document file holding, as 8 bytes, the Last-Modified time of the page last shown.
	 */
	private	String	POPUP_UPDATE_TIME_FILE = "updtime.sav";
	/**
	 * True from a successful beginOpen until the UI Runnable creates baseLayout, covering the gap
	 * in which busy() still reports false.
	 */
	private	volatile boolean	opening = false;
	
	public	AlibLauncher(){
		baseLayout = null;
		webView = null;
		ahttp = null;
		System.gc();	// 一旦メモリを解放する
		ahttp = new AlibHttpConnect();
	}

	/**
	 * Synchronized so the check and the set happen together and two callers cannot both begin.
	 */
	private	synchronized boolean	beginOpen(){
		if (busy() || opening) {
			return false;
		}
		opening = true;
		return true;
	}

	public	boolean	busy(){
		if(baseLayout != null){
			return true;
		}
		return false;
	}
	
	/**
	 * WebView表示の解除.
	 */
	public	void	clean(){
		// Removing the layout from its parent and nulling baseLayout make busy() false again; any
		// exception during teardown is ignored.
		try {
			if(baseLayout != null){
				baseLayout.removeAllViews();
				baseLayout.setVisibility( View.GONE );
				ViewGroup parent = (ViewGroup) baseLayout.getParent();
				if (parent != null) {
					parent.removeView(baseLayout);
				}
				if (webView != null) {
					webView.destroy();
				}
				baseLayout = null;
				webView = null;
			}
		}catch(Exception ex){
		}
	}

	public	void	open(Activity a,String u,String updCheckUrl,int w,int h){
		url = u;
		width = w;
		height = h;
		act = a;
		
		// With an update URL, the HEAD request below blocks the calling thread.
		if (beginOpen()) {
			final Activity fa = a;
			final String fu = u;
			final int fw = w;
			final int fh = h;
			long	oldlmt = 0;
			if (updCheckUrl != null) {
				// Without a saved file the old time stays 0, so any real Last-Modified counts as
				// newer.
				if (AlibFile.AlibFileDocIs(POPUP_UPDATE_TIME_FILE)) {
					byte[] tmpBuf = AlibFile.AlibFileDocRead(POPUP_UPDATE_TIME_FILE);
					oldlmt = Global.readLong(tmpBuf, 0, 8);
				}
				ahttp.setUpdateCheckTime(oldlmt);
				// When the server sends no Last-Modified, the threshold set above becomes the
				// result, so lmt equals oldlmt and nothing is shown. With 5000 saved, a server
				// time of 5000 skips and 6000 saves 6000 and shows the page.
				ahttp.connect("HEAD",updCheckUrl);
				long	lmt = ahttp.getUpdateTime();
				if (lmt <= oldlmt) {
					/* no update */
					baseLayout = null;
					webView = null;
					// Releases the claim so a later open can try again.
					opening = false;
					return;
				}
				{
					byte[] tmpBuf = new byte[8];
					// Written as 8 bytes at offset 0, matching the 8-byte read above.
					Global.longToByteArray(tmpBuf, 0, lmt, 0);
					AlibFile.AlibFileDocWrite(POPUP_UPDATE_TIME_FILE, tmpBuf);
				}
			}
		    // Views must be created on the UI thread, so this work may run after open has
		    // returned.
		    Global.activity.runOnUiThread(new Runnable() {
            public void run() {
                Activity act = fa;
                String url = fu;
                int width = fw;
                int height = fh;

                baseLayout = new LinearLayout(act);
                // Cleared only after baseLayout is set, so busy() takes over with no window in
                // which a second open could begin.
                opening = false;
                baseLayout.setOrientation(LinearLayout.VERTICAL);
                baseLayout.setBackgroundColor(Color.TRANSPARENT);
                act.addContentView(baseLayout , new LinearLayout.LayoutParams(width,height));

                LinearLayout topLayout = new LinearLayout(act);
                topLayout.setBackgroundColor(Color.BLACK);
                topLayout.setOrientation(LinearLayout.HORIZONTAL);
                baseLayout.addView(topLayout , new ViewGroup.LayoutParams(width , WC));

                buttonGo = new Button(act);
                if (AlibScreenCtrl.AlibScreenIsLangJa()) {
    				buttonGo.setText("閉じる");
                }else{
                	buttonGo.setText("Close");
                }
                buttonGo.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	clean();
                    }
                });
                topLayout.addView(buttonGo);

                webView = new WebView(act);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.setBackgroundColor(Color.BLACK);
                // A plain WebViewClient keeps link navigation inside this WebView rather than
                // handing it to another app.
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(url);
                webView.setVerticalScrollbarOverlay(true);
                // The page fills the height left below the button bar.
                baseLayout.addView(webView , new ViewGroup.LayoutParams(WC , MP));
            }});
		}
	}
}
