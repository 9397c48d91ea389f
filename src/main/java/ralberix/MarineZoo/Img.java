/*
 * Keeps up to 512 reference-counted images, each keyed by name, and hands out handles equal to
 * slot index plus one, so handle 0 means failure. init must run before any other call. exec pushes
 * every loaded image to OpenGL each frame, and exit disposes all of them. When the screen language
 * is not Japanese, loading prefers a resource whose name carries an "_en" suffix before the
 * extension.
 */
package ralberix.MarineZoo;

import ralberix.MarineZoo.libs.AlibFile;
import ralberix.MarineZoo.libs.AlibImage;
import ralberix.MarineZoo.libs.AlibScreenCtrl;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Img {
	private static final int IMG_MAX	= 512;
	private static final String IMG_LANG_ADD_STR_EN = "_en";

	private static AlibImage[] img_dynamic;
	private static String[] str_dynamic;
	private static int[] ctr_dynamic;

	public static void init(){
		img_dynamic = new AlibImage[IMG_MAX];
		str_dynamic = new String[IMG_MAX];
		ctr_dynamic = new int[IMG_MAX];
		for(int _ictr = 0; _ictr < IMG_MAX; _ictr++){
			img_dynamic[_ictr] = null;
			str_dynamic[_ictr] = null;
			ctr_dynamic[_ictr] = 0;
		}
	}

	public static void exit(){
		for(int _ictr = 0; _ictr < IMG_MAX; _ictr++){
			if(img_dynamic[_ictr] != null) Global.g.AlibImageDispose(img_dynamic[_ictr]);
			img_dynamic[_ictr] = null;
			str_dynamic[_ictr] = null;
			ctr_dynamic[_ictr] = 0;
		}
	}

	public static void exec(){
		for(int _ictr = 0; _ictr < IMG_MAX; _ictr++){
			if(img_dynamic[_ictr] != null) Global.g.AlibImageOpenGL_ReflectTexture(img_dynamic[_ictr]);
		}
	}

	private static AlibImage _dataLoad(String _name){
		String _name_en;

		// 言語判定。日本語でなければデフォルト（英語）表示
		if(AlibScreenCtrl.AlibScreenIsLangJa() != true){
 			_name_en = new String(_name);
			// ファイル名を見て、英語版のファイル名が存在すれば置き換える
			int _eo;
			String _exp = "";
			// The name is split at its first dot only when that dot is not the first character.
			// "fish.png" becomes "fish_en.png", "a.b.png" becomes "a_en.b.png", and a name with no
			// dot just gains "_en".
			if((_eo = _name_en.indexOf('.')) > 0){ _exp = _name_en.substring(_eo).trim(); _name_en = _name_en.substring(0, _eo).trim(); }
			_name_en = _name_en.concat(IMG_LANG_ADD_STR_EN).concat(_exp);
			// The original name is kept when no English resource exists.
			if(AlibFile.AlibFileResIs(_name_en) == true){ _name = _name_en; }
		}

		return Global.g.AlibImageCreateFromResource(_name);
	}

	/**
	 * Handle 0 maps to index -1. Handles above 512 are also turned into -1, so dynamicGet and
	 * dynamicDestroy ignore them.
	 */
	private static int _handle2Idx(int _handle){
		int _idx = _handle - 1;
		if(_idx >= IMG_MAX) _idx = -1;
		return _idx;
	}

	private static int _idx2Handle(int _idx){ return ((_idx < 0) ? 0 : _idx+1); }

	public static int dynamicLoadStr(String _name, String _str){
		int _idx;

		// The suffix is part of both the cache key and the resource name handed to the loader.
		_name = _name.concat(((_str == null) ? "" : _str));

		// A name that is already loaded reuses its slot and only increases the count, so each load
		// must be matched by one dynamicDestroy.
		for(_idx = 0; _idx < IMG_MAX; _idx++){
			if(str_dynamic[_idx] == null) continue;
			if(_name.compareTo(str_dynamic[_idx]) == 0){
				ctr_dynamic[_idx]++;
				break;
			}
		}
		if(_idx >= IMG_MAX){
			// Takes the first free slot. A full table or a failed load makes _idx -1, which
			// becomes handle 0.
			for(_idx = 0; _idx < IMG_MAX; _idx++){ if(img_dynamic[_idx] == null) break; }
			if(_idx >= IMG_MAX) _idx = -1;
			else {
				img_dynamic[_idx] = _dataLoad(_name);
				if(img_dynamic[_idx] == null) _idx = -1;
				else {
					str_dynamic[_idx] = new String(_name);
					ctr_dynamic[_idx] = 1;
				}
			}
		}

		return _idx2Handle(_idx);
	}

	public static int dynamicLoad(String _name){
		return dynamicLoadStr(_name, null);
	}

	public static AlibImage dynamicGet(int _handle){
		int _idx = _handle2Idx(_handle);
		return ((_idx < 0) ? null : img_dynamic[_idx]);
	}

	/**
	 * Decrements the count and disposes the image and clears its name when the count reaches zero;
	 * it returns 0 in every case.
	 */
	public static int dynamicDestroy(int _handle){
		int _idx = _handle2Idx(_handle);
		if(_idx >= 0){
			ctr_dynamic[_idx]--;
			if(ctr_dynamic[_idx] == 0){
				str_dynamic[_idx] = null;
				if(img_dynamic[_idx] != null){
					Global.g.AlibImageDispose(img_dynamic[_idx]);
					img_dynamic[_idx] = null;
				}
			}
		}
		return 0;
	}

	public static void changeFillColor(AlibImage _img, int _color){
		// Only the RGB bytes of _color are used; for example 0x3366CC gives r 0x33, g 0x66, b
		// 0xCC, and each pixel keeps its own alpha.
		int _col_r = (_color & 0x00ff0000) >> 16;
		int _col_g = (_color & 0x0000ff00) >>  8;
		int _col_b = (_color & 0x000000ff);

		Bitmap _bmp = Global.g.AlibImageGetBitmap(_img);

		for(int _yctr = 0; _yctr < Global.g.AlibImageGetHeight(_img); _yctr++){
			for(int _xctr = 0; _xctr < Global.g.AlibImageGetWidth(_img); _xctr++){
				int _col = _bmp.getPixel(_xctr, _yctr);
				int _ca  = Color.alpha(_col);
				_bmp.setPixel(_xctr, _yctr, Color.argb(_ca, _col_r, _col_g, _col_b));
			}
		}
		// The edited bitmap is pushed back into the image so the new colour appears when drawn.
		Global.g.AlibImageReflectBitmap(_img);
	}
}
