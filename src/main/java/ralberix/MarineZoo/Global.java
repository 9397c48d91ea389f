/*
 * Holds process-wide shared state and helpers used across the game: the running activity, a
 * Handler, a time-seeded Random, the current Game view and GL wrapper, the per-frame touch
 * snapshot and the GameDat scene and mode record. It also provides little-endian helpers that read
 * and write primitives in byte arrays, and it picks a launcher page URL by language before opening
 * it in one shared AlibLauncher. The read helpers return zero when the requested bytes do not fit.
 * The write helpers return the advanced position, or the same position with nothing written when
 * there is no room.
 */
package ralberix.MarineZoo;

import ralberix.MarineZoo.libs.AlibGL;
import ralberix.MarineZoo.libs.AlibLauncher;
import ralberix.MarineZoo.libs.AlibPos;
import ralberix.MarineZoo.libs.AlibScreenCtrl;
import ralberix.MarineZoo.libs.AlibTouch;

import android.os.Handler;

import java.util.Random;

public class Global implements Game_h {

	public static final int SIZE_BYTE		= 1;
	public static final int SIZE_INT		= 4;
	public static final int SIZE_FLOAT	= 4;
	public static final int SIZE_LONG		= 8;
	public static final int SIZE_DOUBLE	= 8;

	public static final String APP_ID		= "APP_ID_PLACEHOLDER";

	public static String GAME_RESOURCELIST_URLDIR	= "";

	public static MarineZooActivity activity	= null;
	public static Handler mHandler			= null;
	public static Random rand				= new Random(System.currentTimeMillis());
	public static AlibPos org = new AlibPos();

	public static String alibimage_encoding;
	public static int screenWidth, screenHeight;
	/**
	 * MarineZooActivity starts and ends analytics sessions only when this string does not contain
	 * "dev".
	 */
	public static String APP_DB_URL		= "";


	public static Game scr		= null;
	public static AlibGL g		= null;

	public static AlibTouch	game_touch	= new AlibTouch();
	public static GameDat	game_dat	= new GameDat();

	/**
	 * Returns 0 for a null buffer or a position past the end, so a stored zero and a failed read
	 * look the same to the caller.
	 */
	public static byte readByte(byte[] _buf, int _pos){
		if(_buf == null || _pos + (SIZE_BYTE) > _buf.length) return 0;
		return _buf[_pos];
	}

	public static int readInt(byte[] _buf, int _pos, int _end){
		int _result = 0;
		if(_buf == null || _pos + (SIZE_INT) > _end || _pos + (SIZE_INT) > _buf.length) return _result;
		// Little-endian: the byte at _pos is the least significant. The &0xff stops sign
		// extension, so a stored 0xFF adds 255 instead of -1. Example: bytes 01 02 00 00 give
		// 0x0201 = 513.
		for(int _ictr = 0; _ictr < SIZE_INT; _ictr++) _result |= (Integer.valueOf(_buf[_pos++]&0xff) << (_ictr*8));
		return _result;
	}
	public static int readInt(byte[] _buf, int _pos){
		int _result = 0;
		if(_buf == null || _pos + (SIZE_INT) > _buf.length) return _result;
		for(int _ictr = 0; _ictr < SIZE_INT; _ictr++) _result |= (Integer.valueOf(_buf[_pos++]&0xff) << (_ictr*8));
		return _result;
	}

	public static long readLong(byte[] _buf, int _pos, int _end){
		long _result = 0;
		if(_buf == null || _pos + (SIZE_LONG) > _end || _pos + (SIZE_LONG) > _buf.length) return _result;
		// Each byte is widened to long before the shift, because an int shifted by 32 or more
		// would wrap the shift count and corrupt the high four bytes.
		for(int _ictr = 0; _ictr < SIZE_LONG; _ictr++) _result |= (Integer.valueOf(_buf[_pos++]&0xff).longValue() << (_ictr*8));
		return _result;
	}

	public static float readFloat(byte[] _buf, int _pos, int _end){
		float _result = 0;
		// Reinterprets the raw bits read by readInt, so an out-of-range read yields bits 0, which
		// is 0.0f.
		_result = Float.intBitsToFloat(readInt(_buf, _pos, _end));
		return _result;
	}

	public static double readDouble(byte[] _buf, int _pos, int _end){
		double _result = 0;
		_result = Double.longBitsToDouble(readLong(_buf, _pos, _end));
		return _result;
	}
	
	public static int byteToByteArray(byte[] _buf, int _pos, byte _val, int _end){
		if(_pos + (SIZE_BYTE) > _buf.length) return _pos;
		_buf[_pos++] = _val;
		return _pos;
	}

	public static int intToByteArray(byte[] _buf, int _pos, int _val, int _end){
		// When the four bytes do not fit, nothing is written and _pos comes back unchanged. A
		// caller can compare the result with its input to detect this.
		if(_pos + (SIZE_INT) > _buf.length) return _pos;
		for(int _ictr = 0; _ictr < SIZE_INT; _ictr++){
			// Writes the low byte first, which mirrors readInt; for example 513 is stored as 01 02
			// 00 00 and the method returns _pos + 4.
			_buf[_pos++] = Integer.valueOf(_val >> (_ictr*8)).byteValue();
		}
		return _pos;
	}

	public static int longToByteArray(byte[] _buf, int _pos, long _val, int _end){
		if(_pos + (SIZE_LONG) > _buf.length) return _pos;
		for(int _ictr = 0; _ictr < SIZE_LONG; _ictr++){
			_buf[_pos++] = Long.valueOf(_val >> (_ictr*8)).byteValue();
		}
		return _pos;
	}

	public static int floatToByteArray(byte[] _buf, int _pos, float _val, int _end){
		int _val_tmp = Float.floatToIntBits(_val);
		_pos = Global.intToByteArray(_buf, _pos, _val_tmp, _end);
		return _pos;
	}

	public static int doubleToByteArray(byte[] _buf, int _pos, double _val, int _end){
		long _val_tmp = Double.doubleToLongBits(_val);
		_pos = Global.longToByteArray(_buf, _pos, _val_tmp, _end);
		return _pos;
	}
	

	/**
	 * Mutable scene and mode state for the whole game. Proc reads and updates it every frame, and
	 * Proc.init restores it to the INIT scene through reset.
	 */
	public static class GameDat{
		public int sys_ctr;
		public Game_h.GAME_SCENE scene;
		public boolean scene_init_flg;

		public int mode;
		public int ctr;

		public int fb_width;
		public int fb_height;
		/**
		 * Proc.exec divides touch coordinates by this factor to turn screen pixels into game
		 * coordinates.
		 */
		public float hd_scale;
		public int hd_ox;
		public int hd_oy;

		/**
		 * Stack of saved modes for Proc.pushMode and popMode; mode_keep_ctr is the number of
		 * entries in use, and the 16 slots match the limit checked in pushMode.
		 */
		public int[] mode_keep_tbl	= new int[16];
		public int mode_keep_ctr;

		public GameDat(){
			reset();
		}

		public void reset(){
			sys_ctr = 0;

			scene = Game_h.GAME_SCENE.INIT;
			scene_init_flg = false;

			mode = 0;							// モード設定一時保存領域の設定値
			mode_keep_ctr = 0;						// 上と同じ
			ctr = 0;
		}
	}


	/**
	 * t selects the page: 0 is the popup, which also gets a cache-check URL; -1 is the opening
	 * page, -2 the index and -3 the news page. Any other value is appended to the info base, so t
	 * = 5 gives the info base followed by "5.html". Japanese URLs are used when the screen
	 * language is Japanese, otherwise English.
	 */
	public static void AlibLauncherView(int t){
		String url;
		String checkurl = null;
		if(AlibScreenCtrl.AlibScreenIsLangJa() == true){
			// 日本語表示
			if     (t ==   0){ url = POPUP_JA_URL;		checkurl = POPUP_JA_MA_URL; }
			else if(t == -1){ url = OPENING_JA_URL; }
			else if(t == -2){ url = INDEX_JA_URL; }
			else if(t == -3){ url = NEWS_JA_URL; }
			else {            url = INFO_JA_URL+t+".html"; }
		}
		else {
			// 英語表示
			if     (t ==   0){ url = POPUP_EN_URL;		checkurl = POPUP_EN_MA_URL; }
			else if(t == -1){ url = OPENING_EN_URL; }
			else if(t == -2){ url = INDEX_EN_URL; }
			else if(t == -3){ url = NEWS_EN_URL; }
			else {            url = INFO_EN_URL+t+".html"; }
		}
		// The shared launcher is cleaned before each open so that a previous page does not stay
		// attached.
		popup.clean();
		popup.open(activity, url, checkurl, screenWidth, screenHeight);
	}
	public static void AlibLauncherClean(){ popup.clean(); }
	public static boolean AlibLauncherBusy(){ return popup.busy(); }

	public static final String ALIB_RES_URL	= "http://sns.vendor.example/sns01/txt/resuri.txt";
	public static final String ALIB_PAY_URL	= "http://sns.vendor.example/sns01/payment.php";

	public static final String APR_UPDATE_URL	= "https://play.google.com/store/apps/details?id=ralberix.MarineZoo";
	public static final String APR_VERSION		= "1000014";

	// popup
	public static final String POPUP_JA_URL    = "http://www.vendor.example/launcher/android/jpop_marine.html";
	public static final String POPUP_JA_MA_URL = "http://www.vendor.example/launcher/android/jpop_marine.appcache";
	public static final String POPUP_EN_URL    = "http://www.vendor.example/launcher/android/pop_marine.html";
	public static final String POPUP_EN_MA_URL = "http://www.vendor.example/launcher/android/pop_marine.appcache";
	
	public static final String INFO_JA_URL     = "http://www.vendor.example/launcher/android/jpop_marine_info";
	public static final String INFO_EN_URL     = "http://www.vendor.example/launcher/android/pop_marine_info";

	public static final String OPENING_JA_URL  = "http://www.vendor.example/marinezoo/jp/opening.html";
	public static final String OPENING_EN_URL  = "http://www.vendor.example/marinezoo/us/opening.html";

	public static final String INDEX_JA_URL    = "http://www.vendor.example/marinezoo/jp/index.html";
	public static final String INDEX_EN_URL    = "http://www.vendor.example/marinezoo/us/index.html";

	public static final String NEWS_JA_URL     = "http://www.vendor.example/marinezoo/jp/news.html";
	public static final String NEWS_EN_URL     = "http://www.vendor.example/marinezoo/us/news.html";

	/**
	 * One launcher instance is shared by AlibLauncherView, AlibLauncherClean and AlibLauncherBusy.
	 */
	private static AlibLauncher popup	= new AlibLauncher();

	/**
	 * The private constructor leaves this eagerly created object as the only instance; getInstance
	 * returns it.
	 */
	private static final Global instance	= new Global();
	private Global(){}
	public static Global getInstance(){ return instance; }
}
