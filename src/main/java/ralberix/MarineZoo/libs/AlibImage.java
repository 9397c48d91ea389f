/*
 * Holds one image's bitmap together with its OpenGL texture state, blend mode, sizes, color and
 * font size; init resets every field and is shared by the constructor and dispose, while Copy
 * takes another image's values with a new bitmap.
 */
package ralberix.MarineZoo.libs;

import android.graphics.Bitmap;

/**
 * 画像データ格納クラス.
 */
public final class AlibImage {
	public	Bitmap	bmp;						/// 画像データ
	public	int		texture;					/// テクスチャID
	public	boolean	tex_renew;					/// 再ロードフラグ
	public	ALIB_IMAGE_OPENGL_BLEND_MODE	blend_mode;	/// ブレンディングモード
	
	public	int		tex_width;					/// テクスチャの幅
	public	int		tex_height;					/// テクスチャの高さ
	public	int		width;						/// 画像の幅
	public	int		height;						/// 画像の高さ
	public	int		size;						/// データ総サイズ
	
	/**
	 * 色設定
	 */
	public	AlibColor	color = new AlibColor();
	public	int			font_size;

	/**
	 * コンストラクタ.
	 */
	public AlibImage(){
		init();
	}
	
	/**
	 * 解放処理
	 */	
	public	void	dispose(){
		init();
	}
	
	/**
	 * 初期化処理
	 */
	private	void	init(){
		bmp = null;
		texture = 0;
		// A fresh or disposed image is marked so its texture is loaded again.
		tex_renew = true;
		blend_mode = ALIB_IMAGE_OPENGL_BLEND_MODE.ALPHA;
		tex_width = 0;
		tex_height = 0;
		width = 0;
		height = 0;
		size  = 0;
		color = new AlibColor();
		font_size = 16;
	}
	
	
	public	void	Copy(AlibImage img){
		// img.bmp must be non-null; the size field is not copied, and the color channels are
		// copied into this object's own AlibColor.
		bmp = Bitmap.createBitmap(img.bmp);
		texture = img.texture;
		tex_renew = img.tex_renew;
		blend_mode = img.blend_mode;
		tex_width = img.tex_width;
		tex_height = img.tex_height;
		width = img.width;
		height = img.height;
		color.rr = img.color.rr;
		color.gg = img.color.gg;
		color.bb = img.color.bb;
		color.aa = img.color.aa;
		font_size = img.font_size;
	}	
}
