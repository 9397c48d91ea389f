/*
 * Static helpers for bit flags, clamping, the Shift-JIS lead-byte test, random numbers, string
 * splitting and CSV cell lookup, text width, opening a URL, the connectivity check and a seconds
 * clock. Most are independent. The random helpers all draw from the shared Global.rand through
 * AlibEtcRandGet, and AlibEtcStrGetWidth only delegates to the SJIS-named measure.
 */
package ralberix.MarineZoo.libs;

import ralberix.MarineZoo.Global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.util.Date;
import java.util.StringTokenizer;

public class AlibEtc {

	// --------------------------------------
	// フラグ変更
	public static int ALIB_ETC_SET_FLAG(int _stat, int _flg) {
		return _stat | _flg;
	}
	public static int ALIB_ETC_CLR_FLAG(int _stat, int _flg) {
		return _stat & ~_flg;
	}
	public static int ALIB_ETC_TST_FLAG(int _stat, int _flg) {
		// Returns the masked bits, not a boolean: stat 0b0110 with flg 0b0100 gives 4, so callers
		// test for nonzero.
		return (_stat & _flg);
	}

	// --------------------------------------
	// 範囲内に収める
	public static int ALIB_ETC_RANGE(int _val, int _min, int _max) {
		int _tmp = _val;
		// min is checked first, so when min > max the result is min: RANGE(5, 10, 3) returns 10.
		if (_val < _min) {
			_tmp = _min;
		} else if (_val > _max) {
			_tmp = _max;
		}
		return _tmp;
	}

	public static float ALIB_ETC_RANGE(float _val, float _min, float _max) {
		float _tmp = _val; 
		if (_val < _min) {
			_tmp = _min;
		} else if (_val > _max) {
			_tmp = _max;
		}
		return _tmp;
	}
	// =========================================
	// 全角文字判定
	// SHIFT JIS
	public static boolean ALIB_ETC_IS_ZEN_SJIS(byte ch) {
		// Masking with 0xff turns the signed byte into 0–255, since (byte)0x82 is -126; the ranges
		// 0x81–0x9F and 0xE0–0xFC are the Shift-JIS double-byte lead bytes.
		return ((ch & 0xff) >= 0x81 && (ch & 0xff) <= 0x9F) || ((ch & 0xff) >= 0xE0 && (ch & 0xff) <= 0xFC);
	}
	// =========================================
	// 演出関係

	public static int AlibEtcValMinMax(int _val, int _min, int _max) {
		int _ret = _val;
		if (_ret < _min) {
			_ret = _min;
		} else if (_ret > _max) {
			_ret = _max;
		}
		return _ret;
	}

	// =========================================
	// ランダム

	/*
	    @brief ランダム値取得
	    @param value ランダム上限値
	    @return ランダム値 0 <= n < v
	 */
	public static int AlibEtcRandGet(int value) {
		// A zero or negative bound returns 0 instead of dividing by it.
		if (value <= 0) {
			return 0;
		}
		// >>> 1 clears the sign bit, giving 0..2^31-1, so the remainder is never negative; value 6
		// gives 0..5.
		return (int) ((Global.rand.nextInt() >>> 1) % value);
	}

	/*
	    @brief 範囲ランダム値取得
	    @param low ランダム下限値
	    @param high ランダム上限値
	    @return 範囲ランダム値 low <= n <= high
	 */
	public static int randLowHigh(int low, int high) {
		int _tmp_rnd = high;
		// 上下が逆なら入れ替える
		if (low > high) {
			low = high + low;
			high = low - high;
			low = low - high;
		}
		// The bound is inclusive: low 1 and high 3 gives AlibEtcRandGet(3)+1, that is 1..3.
		_tmp_rnd = AlibEtcRandGet(high - low + 1) + low;
		return _tmp_rnd;
	}

	// 確率
	public static boolean AlibEtcRandPer(int num) {
		// True for draws 0..num-1 out of 0..99, so num 30 is a 30% chance; num <= 0 is never true
		// and num >= 100 always is.
		return AlibEtcRandGet(100) < num;
	}

	// =========================================
	// 配列

	// 文字列を区切り文字で分解
	public static String[] split(String src, char ky) {
		int hit = -1;
		int siz = 0;
		// The appended separator makes the last field end in a separator, so the counting loop
		// below counts fields: "a,,b" becomes "a,,b," and yields ["a","","b"].
		String s = src + ky;
		// The loop finds each separator plus one final miss, so siz ends one above the field
		// count: 3 commas give siz 4.
		do {
			hit = s.indexOf(ky, hit + 1);
			siz++;
		} while (hit >= 0);

		String[] s_array;
		s_array = new String[siz - 1];

		for (int i = 0; i < siz - 1; i++) {
			hit = s.indexOf(ky);
			if (hit >= 0) {
				String _tmp = s.substring(0, hit);
				if (_tmp.length() == 0) {
					_tmp = "";
				}
				s_array[i] = _tmp;
				s = s.substring(hit + 1);
			}
		}
		return s_array;
	}

	// TargetString,　探す文字列, 開始位置 ボトムからか？

	public static int AlibEtcStrIndexOf(String target, String key, int ofs, Boolean last) {
		return last ? target.lastIndexOf(key, ofs) : target.indexOf(key, ofs);
	}

	// 2次元配列からデータ取得
	public static String AlibEtcStrGetRowCol(String str_buf, int row, int col) {

		if (str_buf == null) {
			return "";
		}

		if (row <= 0 || col <= 0) {
			return "";
		}

		String rowStr = "";
		String s = "";

		int idx = 0;

		StringTokenizer rowTmp = new StringTokenizer(str_buf, "\n");
		/** 行数分くり返しまわす */
		while (rowTmp.hasMoreTokens()) {

			rowStr = rowTmp.nextToken();
			idx++;
			if (idx >= row) {
				break;
			}
		}
		boolean flag = true;
		// 指定行から列数ぶん取り出す
		s = "";
		StringTokenizer colTmp = new StringTokenizer(rowStr, ",");
		idx = 0;
		while (flag) {

			if (colTmp.hasMoreTokens()) {
				s = colTmp.nextToken();

			} else {
				return s;
			}
			/** 列数分くり返しまわす */
			idx++;
			if (idx >= col) {
				break;
			}
		}
		return s;
	}

	/**
	 * 文字の横幅を算出する
	 */
	public static int AlibEtcStrGetWidthForSJIS(String str, int font_size) {
		
		// A fresh Paint on each call; the width is in pixels for that text size, truncated to int,
		// and is measured from the Java string whatever its encoding.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(font_size);

		int textWidth = (int) paint.measureText(str);
		return textWidth;
	}
	/**
	 * 文字の横幅を算出する
	 * @param str 文字列
	 * @param font_size フォントサイズ
	 * @return 横幅
	 */
	public static int AlibEtcStrGetWidth(String str, int font_size)
	{
		return AlibEtcStrGetWidthForSJIS(str, font_size);
	}
	// =========================================
	// ブラウザ

	public static boolean AlibEtcBrowserConnectURL(Context ctx, String url) {
		boolean ret = false;

		// Any exception while parsing or starting the view intent yields false instead of
		// propagating.
		try {
			Uri uri = Uri.parse(url);
			// ブラウザを開く
			ctx.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * ネットが接続されているかどうか
	 */
	public static boolean IsConnected(Activity act) {
		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo(); 
		// No active network gives false.
		return (ni != null) ? cm.getActiveNetworkInfo().isConnected() : false; 
	}


	/**
	 * Subtracted from Unix seconds by CFAbsoluteTimeGetCurrent.
	 */
	private static final long IPHONE_TIME_START = 978274800;

	public static double CFAbsoluteTimeGetCurrent() {

		Date date = new Date();
		
		// Integer division drops milliseconds, so the double returned is always a whole number of
		// seconds.
		long sec = (date.getTime()/1000) - IPHONE_TIME_START;

		return sec;
	}

}
