/*
 * Wraps an OpenGL ES 1.x context for 2D drawing, both to the screen and into off-screen AlibImage
 * bitmaps. An image keeps a Bitmap until _AlibImageSetUpTexture pads it to a power-of-two square
 * texture and releases it. Drawing into an image edits its bitmap through Canvas or Graphics and
 * sets tex_renew, so the next screen draw uploads it again. Textured screen draws reuse one unit
 * quad and one UV buffer built by init: a texture matrix picks the source rectangle and a
 * modelview matrix places the quad in clip space. Outline and filled shapes share the static color
 * set by setColor and the vertexs and colors scratch arrays. Screen text is turned into textures
 * held in a static map keyed by the string.
 */
package ralberix.MarineZoo.libs;

import ralberix.MarineZoo.Global;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * gl and color are static, so every instance draws through the GL object and the shape colour set
 * most recently by any instance.
 */
public class AlibGL {
	private Context mContext;
	/* GLオブジェクト */
	public static GL10 gl;
	/**
	 * Shape colour as four 0–255 ints in r, g, b, a order, as setColor writes them; each shape
	 * draw divides them by 255 for the GL colour array.
	 */
	private static int[] color = { 0, 0, 0, 255 };
	/**
	 * Text size for screen text; it is read only when a string's cache texture is first built, so
	 * strings already cached keep their old size.
	 */
	private int font_size = 16;
	/**
	 * Pixel size of the surface, set by init; the textured draws and the screen path of
	 * AlibImageFillRect divide by these values to reach clip units.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * GL buffer names for the shared quad and UV coordinates, made in init; each is -1 if creation
	 * threw.
	 */
	private int vertexBufferId;
	private int uvBufferId;
	public int texture1;
	public int texture2;
	private static final BitmapFactory.Options options;
	/**
	 * Static text-texture cache keyed by the exact string, so it outlives any single instance.
	 */
	private static HashMap<String, AlibImage> mTxtCash;
	/**
	 * Scratch arrays reused by every shape draw: room for 256 vertices of 3 floats and 256 colours
	 * of 4 floats. A longer vertex list throws, the exception is caught, and nothing is drawn.
	 */
	private float[] vertexs = new float[256 * 3];
	private float[] colors = new float[256 * 4];

	/**
	 * Gate for AlibImageOpenGL_ReflectTexture; while false that method does nothing.
	 */
	public boolean alibimage_tex_renew = false;

	static {
		// Runs once per class load, so the text cache persists across instances.
		options = new BitmapFactory.Options();
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		mTxtCash = new HashMap<String, AlibImage>();
	}

	/**
	 * Storing ogl in the static field replaces the GL object for every existing instance as well.
	 */
	public AlibGL(Context ctx, GL10 ogl) {
		mContext = ctx;
		gl = ogl;
	}

	/**
	 * Reports only the heap still free, not the total; e.g. 2,097,152 free bytes gives "2048KB".
	 */
	public static String getMem() {
		Runtime r = Runtime.getRuntime();
		return String.format("%dKB", (int) (r.freeMemory() / 1024L));
	}

	/**
	 * glGetError also clears the pending error, and every call in this class discards the result,
	 * so here its effect is to clear that error.
	 */
	public static int getGlError(String mes) {
		int glError = gl.glGetError();
		return glError;
	}

	/**
	 * 初期化
	 * 
	 * @param w
	 * @param h
	 */
	public void init(int w, int h) {
		// 初期化に必要なデータを登録
		screenWidth = w;
		// Must run before any textured draw or screen fill, because those divide by the screen
		// size and use the buffers made below.
		screenHeight = h;
		Global.screenWidth = w;
		Global.screenHeight = h;
		Global.org.px = 0;
		Global.org.py = 0;
		// テクスチャ関連，頂点の設定
		gl.glClearColor(0, 0, 0, 1);
		// Only depth is cleared here; clear() handles the colour buffer.
		gl.glClear(GL10.GL_DEPTH_BUFFER_BIT);
		// Vertex and texture-coordinate arrays are enabled once for all draws. Shape draws later
		// enable the colour array and no code here disables it, so the textured draws set both
		// glColor4f and a colour pointer, which covers either state.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glEnable(GL10.GL_BLEND);
		// Default straight-alpha blending; each textured draw sets it again from the image's blend
		// mode.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Both buffers need a GL11 context; on failure the ids stay -1.
		vertexBufferId = makeVertexBuffer(gl);
		uvBufferId = makeUVBuffer(gl);
	}

	/**
	 * UVマップを作る
	 * 
	 * @param x
	 *            x座標
	 * @param y
	 *            y座標
	 * @param w
	 *            幅
	 * @param h
	 *            高さ
	 */
	private void setTextureArea(GL10 gl, int textureW, int textureH, int x,
			int y, int w, int h) {
		// The texture matrix maps UV (u, v) of the unit square to (tx + u*tw, ty + v*th). E.g. for
		// a 256 texture with x=64 and w=32, tx=0.25 and tw=0.125, so u runs from 0.25 to 0.375.
		float tw = (float) w / (float) textureW;
		float th = (float) h / (float) textureH;
		float tx = (float) x / (float) textureW;
		float ty = (float) y / (float) textureH;

		// Leaves the matrix mode at GL_TEXTURE; drawTextureRect switches back to MODELVIEW before
		// it touches the model matrix.
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadIdentity();
		gl.glTranslatef(tx, ty, 0);
		gl.glScalef(tw, th, 1);
	}

	/**
	 * Draws the shared quad (corners at ±0.5) centred on the target rectangle. In GL order the
	 * quad is scaled and rotated about its centre, then moved, so rotation turns about the rectangle's
	 * centre and a negative scale mirrors it in place. The ROTATE_* cases use fixed angles and
	 * ignore r. Any exception, including a gl that is not GL11, is swallowed and nothing is drawn.
	 */
	private void drawTextureRect(GL10 gl, int x, int y, int w, int h,
			ALIB_IMAGE_FLIP flip, int r) {
		try {
			// 拡大率を出す（-1.0から1.0の範囲に変換）
			float sizeX = (float) w / (float) screenWidth * 2.0f;
			float sizeY = (float) h / (float) screenHeight * 2.0f;
			// 位置を出す
			float xx = (float) x / (float) screenWidth * 2.0f;
			float yy = (float) y / (float) screenHeight * 2.0f;
			// 描画先座標
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			// The translate puts the quad centre at -1 plus the x offset plus half the width, and
			// mirrors that in y because screen y grows downward. E.g. x=0 and w=480 on a 480-wide
			// screen gives centre 0.
			gl.glLoadIdentity();
			// 座標設定
			gl.glTranslatef(-1 + sizeX / 2 + xx, 1 - sizeY / 2 - yy, 0f);
			// 拡大
			switch (flip) {
			// Scaling to clip, rotating, then scaling to w by h pixels means the rotation happens
			// in pixel units, so unequal screen width and height do not shear a turned rectangle.
			case HORIZONTAL:
				gl.glScalef(-2f / screenWidth, 2f / screenHeight, 1f);
				gl.glRotatef(r, 0f, 0f, 1f);
				gl.glScalef(w, h, 1f);
				break;
			case VERTICAL:
				gl.glScalef(2f / screenWidth, -2f / screenHeight, 1f);
				gl.glRotatef(r, 0f, 0f, 1f);
				gl.glScalef(w, h, 1f);
				break;
			// The unit quad is turned before it is scaled to sizeX by sizeY, and a square turned
			// by a multiple of 90° is the same square. The footprint therefore stays w by h and
			// only the texture turns inside it, whereas r=90 in the pixel branches gives an h by w
			// footprint.
			case ROTATE_RIGHT:
				gl.glScalef(sizeX, sizeY, 1f);
				gl.glRotatef(90f, 0f, 0f, 1f);
				break;
			case ROTATE:
				gl.glScalef(sizeX, sizeY, 1f);
				gl.glRotatef(180f, 0f, 0f, 1f);
				break;
			case ROTATE_LEFT:
				gl.glScalef(sizeX, sizeY, 1f);
				gl.glRotatef(270f, 0f, 0f, 1f);
				break;
			default:
				gl.glScalef(2f / screenWidth, 2f / screenHeight, 1f);
				gl.glRotatef(r, 0f, 0f, 1f);
				gl.glScalef(w, h, 1f);
				break;
			}
			// 描画
			GL11 gl11 = (GL11) gl;
			// The strip order of the shared quad (top-left, bottom-left, top-right, bottom-right)
			// matches the UV buffer, so texture row 0 lands at the top. The caller must already
			// have set the texture-coordinate pointer.
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBufferId);
			gl11.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		} catch (Exception e) {
		}
	}

	/**
	 * Passing an existing col updates it in place and returns it; null allocates a new one.
	 */
	public AlibColor AlibImageMakeColor(AlibColor col, int cr, int cg, int cb,
			int ca) {
		if (col == null)
			col = new AlibColor();
		col.rr = cr;
		col.gg = cg;
		col.bb = cb;
		col.aa = ca;
		return col;
	}

	// AlibImageFunctions
	public AlibImage AlibImageCreate(final int dw, final int dh) {
		// makeAlibImage uploads and recycles this bitmap. When that succeeds, the result has a
		// texture and a null bmp, and a later bitmap draw into it allocates a new bitmap sized to
		// that draw.
		Bitmap bmp = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
		AlibImage retimg = makeAlibImage(bmp);
		return retimg;
	}

	/**
	 * Returns an empty AlibImage when the resource is absent or fails to decode, and null only
	 * when an exception escapes. Decoding passes null options.
	 */
	public AlibImage AlibImageCreateFromResource(final String name) {
		AlibImage retImg = null;
		try {
			Bitmap bitmap = null;
			if (AlibFile.AlibFileResIs(name)) {
				byte[] imagebody = AlibFile.AlibFileResRead(name);
				if (imagebody != null)
					bitmap = BitmapFactory.decodeByteArray(imagebody, 0,
							imagebody.length, null);
			}
			if (bitmap != null)
				retImg = makeAlibImage(bitmap);
			else
				retImg = new AlibImage();
		} catch (Exception e) {
		}
		return retImg;
	}

	public void AlibImageDispose(AlibImage img) {
		if (img != null) {
			try {
				// A texture id of 0 means nothing was uploaded, so no GL delete is issued.
				if (img.texture != 0) {
					int[] textures = { img.texture };
					gl.glDeleteTextures(1, textures, 0);
				}
				if (img.bmp != null) {
					img.bmp.recycle();
					img.bmp = null;
				}
				img.dispose();
				getGlError("AlibImageDispose");
			} catch (Exception e) {
			}
		}
	}

	/**
	 * These getters return the size of the bitmap the image was made from, not the padded texture
	 * size, and 0 or null for a null image.
	 */
	public int AlibImageGetWidth(AlibImage img) {
		return (img == null) ? 0 : img.width;
	}

	public int AlibImageGetHeight(AlibImage img) {
		return (img == null) ? 0 : img.height;
	}

	public Bitmap AlibImageGetBitmap(AlibImage img) {
		return (img == null) ? null : img.bmp;
	}

	public void AlibImageReflectBitmap(AlibImage img) {
		// Uploads the current bmp immediately, whatever tex_renew says; with a null bmp nothing
		// happens.
		_AlibImageSetUpTexture(img);
	}

	public void AlibImageOpenGL_SetBlendMode(AlibImage img,
			ALIB_IMAGE_OPENGL_BLEND_MODE blend_mode) {
		if (img != null)
			img.blend_mode = blend_mode;
	}

	public void AlibImageOpenGL_ReflectTexture(AlibImage img) {
		if (img != null && alibimage_tex_renew == true) {
			_AlibImageSetUpTexture(img);
		}
	}

	public void AlibImageDrawImage(AlibImage dst, final int dx, final int dy,
			AlibImage src, ALIB_IMAGE_FLIP flip) {
		// The texture is padded with the image in its top-left corner, so passing the original
		// width and height as the source size selects exactly the image and not the padding.
		_AlibImageDrawImage(dst, dx, dy, src.width, src.height, src, 0, 0,
				src.width, src.height, flip, 0);
	}

	public void AlibImageDrawImageScaledRect(AlibImage dst, final int dx,
			final int dy, final int dw, final int dh, AlibImage src,
			final int sx, final int sy, final int sw, final int sh, int angle) {
		_AlibImageDrawImage(dst, dx, dy, dw, dh, src, sx, sy, sw, sh,
				ALIB_IMAGE_FLIP.NONE, angle);
	}

	public void AlibImageDrawImageScaledRectFlip(AlibImage dst, final int dx,
			final int dy, final int dw, final int dh, AlibImage src,
			final int sx, final int sy, final int sw, final int sh,
			ALIB_IMAGE_FLIP flip) {
		_AlibImageDrawImage(dst, dx, dy, dw, dh, src, sx, sy, sw, sh, flip, 0);
	}

	/**
	 * A null img draws src to the screen from its texture; a non-null img draws src's bitmap into
	 * img's bitmap.
	 */
	private void _AlibImageDrawImage(AlibImage img, final int dx, final int dy,
			int dw, int dh, AlibImage src, int sx, int sy, int sw, int sh,
			ALIB_IMAGE_FLIP flip, int agl) {
		if (src != null) {
			try {
				if (img == null) {
					// Uploads again first if src's bitmap was changed since its last upload.
					if (src.tex_renew == true)
						_AlibImageSetUpTexture(src);
					if (src.texture == 0)
						return;
					// A non-positive source size means the whole texture, including padding; e.g.
					// a 100×60 image in a 128 texture gets sw=128. A non-positive destination size
					// then copies the source size.
					if (sw <= 0)
						sw = src.tex_width;
					if (sh <= 0)
						sh = src.tex_height;
					if (dw <= 0)
						dw = sw;
					if (dh <= 0)
						dh = sh;
					gl.glPushMatrix();
					gl.glEnable(GL10.GL_BLEND);
					// ALPHA uses straight-alpha blending; any other mode uses GL_ONE, the
					// premultiplied-alpha form.
					if (src.blend_mode == ALIB_IMAGE_OPENGL_BLEND_MODE.ALPHA)
						gl.glBlendFunc(GL10.GL_SRC_ALPHA,
								GL10.GL_ONE_MINUS_SRC_ALPHA);
					else {
						gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
					}
					// Only aa is used in this path; the vertex colours are white, so rr, gg and bb
					// do not tint the image here.
					gl.glColor4f(1, 1, 1, (float) src.color.aa / 255f);
					for (int i = 0; i < 4; i++) {
						int bi = i * 4;
						colors[bi] = 1;
						colors[bi + 1] = 1;
						colors[bi + 2] = 1;
						colors[bi + 3] = (float) src.color.aa / 255f;
					}
					// makeFloatBuffer allocates a new direct buffer on every call.
					gl.glColorPointer(4, GL10.GL_FLOAT, 0,
							makeFloatBuffer(colors));
					gl.glBindTexture(GL10.GL_TEXTURE_2D, src.texture);
					GL11 gl11 = (GL11) gl;
					gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, uvBufferId);
					gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
					setTextureArea(gl, src.tex_width, src.tex_height, sx, sy,
							sw, sh);
					drawTextureRect(gl, dx, dy, dw, dh, flip, agl);
					// Unbinding the texture and both buffers matters: the shape draws pass
					// client-side arrays, which GL reads from memory only while no GL_ARRAY_BUFFER
					// is bound.
					gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
					gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
					gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
					gl.glPopMatrix();
					gl.glDisable(GL10.GL_BLEND);
					gl.glColor4f(1, 1, 1, 1);
				} else {
					// Uploading sets bmp to null, so an image already turned into a texture cannot
					// be the source of a bitmap draw.
					if (src.bmp == null)
						return;
					if (sw <= 0)
						sw = src.bmp.getWidth();
					if (sh <= 0)
						sh = src.bmp.getHeight();
					if (dw <= 0)
						dw = sw;
					if (dh <= 0)
						dh = sh;
					// A missing destination bitmap is made just large enough for this draw; e.g.
					// dx=10 and dw=50 give a width of 60.
					if (img.bmp == null)
						img.bmp = Bitmap.createBitmap(dw + dx, dh + dy,
								Bitmap.Config.ARGB_8888);
					Graphics g = new Graphics(img.bmp);
					// agl is applied only in the last branch, which NONE and VERTICAL share; the
					// fixed flips ignore it.
					switch (flip) {
					case HORIZONTAL:
						g.setFlipMode(Graphics.Flip.HORIZONTAL);
						break;
					case ROTATE_RIGHT:
						g.setFlipMode(Graphics.Flip.RIGHT_90);
						break;
					case ROTATE:
						g.setFlipMode(Graphics.Flip.ROTATE_180);
						break;
					case ROTATE_LEFT:
						g.setFlipMode(Graphics.Flip.LEFT_270);
						break;
					case VERTICAL:
					case NONE:
					default:
						g.setFlipMode(Graphics.Flip.NONE);
						g.setRotate(agl);
						break;
					}
					g.drawImage(src.bmp, dx, dy, dw, dh, sx, sy, sw, sh);
					// The change shows on screen only after the next screen draw uploads it again.
					img.tex_renew = true;
				}
				getGlError("_AlibImageDrawImage");
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Same placement as the flip-enum version, but mirroring is chosen per axis, and rot is in
	 * degrees and turns the rectangle about its centre before the mirroring.
	 */
	private void drawTextureRect(GL10 gl, int x, int y, int w, int h,
			boolean flh, boolean flv, float rot) {
		try {
			// 拡大率を出す（-1.0から1.0の範囲に変換）
			float sizeX = (float) w / (float) screenWidth * 2;
			float sizeY = (float) h / (float) screenHeight * 2;
			// 位置を出す
			float xx = (float) x / (float) screenWidth * 2;
			float yy = (float) y / (float) screenHeight * 2;
			// 描画先座標
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			// E.g. a 64×32 quad at (0,0) on a 320×480 screen gives sizeX 0.4 and sizeY 0.133, so
			// its centre sits at (-0.8, 0.933). A negative scale on an axis then mirrors it.
			gl.glLoadIdentity();
			// 座標設定
			gl.glTranslatef(-1 + sizeX / 2 + xx, 1 - sizeY / 2 - yy, 0);
			// 拡大
			gl.glScalef(flh ? -2f / screenWidth : 2f / screenWidth, flv ? -2f / screenHeight : 2f / screenHeight, 1);
			gl.glRotatef(rot, 0, 0, 1);
			gl.glScalef(w, h, 1);
			// 描画
			GL11 gl11 = (GL11) gl;
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBufferId);
			gl11.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			getGlError("drawTextureRect");
		} catch (Exception e) {
		}
	}

	/**
	 * Screen-only counterpart of the screen path above that takes separate mirror flags and a
	 * float rotation in degrees. A null src throws inside the try, so nothing is drawn.
	 */
	public void AlibImageDrawImageScaledRectAffine(int dx, int dy, int dw,
			int dh, AlibImage src, int sx, int sy, int sw, int sh, float tnx,
			float tny, float rot, float scx, float scy, boolean flh, boolean flv) {
		try {
			if (src.tex_renew == true)
				_AlibImageSetUpTexture(src);
			if (src.texture == 0)
				return;
			if (sw <= 0)
				sw = src.tex_width;
			if (sh <= 0)
				sh = src.tex_height;
			if (dw <= 0)
				dw = sw;
			if (dh <= 0)
				dh = sh;
			gl.glPushMatrix();

			gl.glEnable(GL10.GL_BLEND);
			if (src.blend_mode == ALIB_IMAGE_OPENGL_BLEND_MODE.ALPHA)
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			else {
				gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			}
			gl.glColor4f(1, 1, 1, (float) src.color.aa / 255f);

			// Unlike _AlibImageDrawImage, the vertex colours carry rr, gg and bb as well as aa, so
			// the texture is tinted whenever the colour array is enabled.
			for (int i = 0; i < 4; i++) {
				int bi = i * 4;
				colors[bi] = (float) src.color.rr / 255f;
				colors[bi + 1] = (float) src.color.gg / 255f;
				colors[bi + 2] = (float) src.color.bb / 255f;
				colors[bi + 3] = (float) src.color.aa / 255f;
			}
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, makeFloatBuffer(colors));
			gl.glBindTexture(GL10.GL_TEXTURE_2D, src.texture);
			GL11 gl11 = (GL11) gl;
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, uvBufferId);
			gl11.glTexCoordPointer(2, GL10.GL_FLOAT, 0, 0);
			setTextureArea(gl, src.tex_width, src.tex_height, sx, sy, sw, sh);
			drawTextureRect(gl, dx, dy, dw, dh, flh, flv, rot);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
			gl11.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
			gl.glPopMatrix();
			gl.glDisable(GL10.GL_BLEND);
			gl.glColor4f(1, 1, 1, 1);
			getGlError("AlibImageDrawImageScaledRectAffine");
		} catch (Exception e) {
		}
	}

	/**
	 * A null img sets the shared shape colour without range checks and also sets the line width to
	 * 2. For an image, each component outside 0–255 is skipped, so -1 leaves that channel
	 * unchanged.
	 */
	public void AlibImageSetColor(AlibImage img, int cr, int cg, int cb, int ca) {
		if (img == null) {
			setLineWidth(2);
			setColor(cr, cg, cb, ca);
		} else {
			if (cr >= 0 && cr <= 255)
				img.color.rr = (int) (cr & 0xff);
			if (cg >= 0 && cg <= 255)
				img.color.gg = (int) (cg & 0xff);
			if (cb >= 0 && cb <= 255)
				img.color.bb = (int) (cb & 0xff);
			if (ca >= 0 && ca <= 255)
				img.color.aa = (int) (ca & 0xff);
		}
	}

	public void AlibImageSetColor(AlibImage img, final int cr, final int cg,
			final int cb) {
		AlibImageSetColor(img, cr, cg, cb, 255);
	}

	/**
	 * Stores the charset name in Global; a value not listed keeps the UTF-8 default.
	 */
	public void AlibImageSetEncoding(ALIB_IMAGE_ENCODING encoding) {
		String cset = "UTF-8";
		switch (encoding) {
		case UTF8:
			cset = "UTF-8";
			break;
		case SJIS:
			cset = "Shift_JIS";
			break;
		case EUC:
			cset = "EUC-JP";
			break;
		}
		Global.alibimage_encoding = cset;
	}

	private void _AlibImageSetUpTexture(AlibImage img) {
		try {
			if (img == null || img.bmp == null)
				return;
			// 長辺を収める2の累乗(32〜4096)の正方形テクスチャにする
			int w;
			// E.g. a 100×300 bitmap gives w=300, and size doubles 32, 64, 128, 256, 512 and stops
			// at 512. A side over 4096 still gets 4096, and the pixels past it are cut by
			// resizeBitmap.
			if (img.bmp.getWidth() > img.bmp.getHeight())
				w = img.bmp.getWidth();
			else
				w = img.bmp.getHeight();
			int size = 32;
			while (size < 4096 && w > size)
				size *= 2;
			// After this step the image's pixels live only in the texture, because the source
			// bitmap is recycled and bmp becomes null.
			Bitmap result = resizeBitmap(img.bmp, size, size);
			img.bmp.recycle();
			img.bmp = null;
			// The old texture is deleted, so repeated uploads replace it and do not pile up.
			if (img.texture != 0) {
				int[] oldTextures = { img.texture };
				gl.glDeleteTextures(1, oldTextures, 0);
			}
			int[] textures = new int[1];
			gl.glGenTextures(1, textures, 0);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, result, 0);
			// Both filters are linear because no mipmaps are made; a texture whose min filter uses
			// mipmaps would be incomplete without them.
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
					GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
					GL10.GL_LINEAR);
			img.texture = textures[0];
			// tex_width and tex_height hold the padded square size, while width and height keep
			// the original bitmap size.
			img.tex_width = result.getWidth();
			img.tex_height = result.getHeight();
			img.size = size;
			img.tex_renew = false;
			result.recycle();
		} catch (Exception e) {
		}
	}

	/**
	 * Clears colour only; the depth buffer is cleared once in init.
	 */
	public void clear() {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}

	public void setLineWidth(float lineWidth) {
		gl.glLineWidth(lineWidth);
		// The shape draws also draw GL_POINTS at each vertex with this size; e.g. a line width of
		// 2 gives 1.2.
		gl.glPointSize(lineWidth * 0.6f);
	}

	public void setColor(int r, int g, int b, int a) {
		color[0] = r;
		color[1] = g;
		color[2] = b;
		color[3] = a;
	}

	public void setColor(int r, int g, int b) {
		setColor(r, g, b, 255);
	}

	public void setTranslate(float x, float y) {
		// y is negated to match the shape draws, which store -y, so a positive y moves content
		// down the screen.
		gl.glTranslatef(x, -y, 0.0f);
	}

	public void setRotate(float rotate) {
		// Converts radians to degrees and negates the result, e.g. π/2 becomes -90°, so the turn
		// direction matches the y-down coordinates used by the shapes.
		gl.glRotatef((float) (-180.0f * rotate / Math.PI), 0.0f, 0.0f, 1.0f);
	}

	public void setScale(float w, float h) {
		gl.glScalef(w, h, 1.0f);
	}

	public void pushMatrix() {
		gl.glPushMatrix();
	}

	public void popMatrix() {
		gl.glPopMatrix();
	}

	public void AlibImageDrawLine(AlibImage img, final float x0, final float y0,
			final float x1, final float y1) {
		try {
			if (img == null) { // 画面直
				// Coordinates go to GL as given, with y negated and no division by the screen
				// size, so where the line appears depends on the current matrices.
				vertexs[0 * 3 + 0] = x0;
				vertexs[0 * 3 + 1] = -y0;
				vertexs[0 * 3 + 2] = 0.0f;
				vertexs[1 * 3 + 0] = x1;
				vertexs[1 * 3 + 1] = -y1;
				vertexs[1 * 3 + 2] = 0.0f;
				for (int i = 0; i < 2; i++) {
					colors[i * 4 + 0] = (float) color[0] / 255f; // r
					colors[i * 4 + 1] = (float) color[1] / 255f; // g
					colors[i * 4 + 2] = (float) color[2] / 255f; // b
					colors[i * 4 + 3] = (float) color[3] / 255f; // a
				}
				// Binding texture 0 leaves only the default texture, which has no image, so GL
				// draws untextured and the vertex colours show.
				gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				// The whole 256-vertex array is copied, but only the first 2 vertices are drawn.
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, makeFloatBuffer(vertexs));
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, makeFloatBuffer(colors));
				gl.glPushMatrix();
				gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, 2);
				gl.glPopMatrix();
			} else { // image
				if (img.bmp == null) {
					// A missing bitmap is sized to the far corner of the line's box; e.g. (10,20)
					// to (40,5) gives 40×20. A line with zero height at y=0 would ask for height
					// 0, which throws and is caught.
					int aX = (int) (((x0 < x1) ? x0 : x1));
					int aY = (int) (((y0 < y1) ? y0 : y1));
					int aW = (int) Math.abs(x0 - x1);
					int aH = (int) Math.abs(y0 - y1);
					img.bmp = Bitmap.createBitmap(aX + aW, aY + aH,
							Bitmap.Config.ARGB_8888);
				}
				Graphics g = new Graphics(img.bmp);
				g.setColor(Color.argb(img.color.aa, img.color.rr, img.color.gg,
						img.color.bb));
				g.drawLine((int) x0, (int) y0, (int) x1, (int) y1);
				img.tex_renew = true;
			}
		} catch (Exception e) {
		}
	}

	public void AlibImageSetFontSize(AlibImage img, int size) {
		// A null img sets the screen text size, which applies only to strings not yet cached.
		if (img == null)
			font_size = size;
		else
			img.font_size = size;
	}

	public int AlibImageGetFontWidth(AlibImage img, final String str) {
		// Measures with img's own font size; img must not be null.
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(img.color.rr, img.color.gg, img.color.bb));
		paint.setTextSize((int) img.font_size);
		paint.setStyle(Paint.Style.STROKE);
		return (int) paint.measureText(str);
	}

	public void AlibImageDrawStrScale(AlibImage img, final String str,
			final int dx, final int dy, float factor) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// An empty string draws nothing. On screen, the text is drawn at the natural size of its
		// cached texture.
		if (str.length() > 0) {
			if (img == null) { // 画面直
				// This call always returns true; it builds the texture on the first use of str.
				if (AlibScreenSetTextImageCash(str)) {
					AlibImage mTxtTex = AlibScreenGetTextImageCash(str);
					_AlibImageDrawImage(null, dx, dy, mTxtTex.width,
							mTxtTex.height, mTxtTex, 0, 0, mTxtTex.width,
							mTxtTex.height, ALIB_IMAGE_FLIP.NONE, 0);
				}
			} else {
				paint.setTextSize(img.font_size);
				paint.setColor(Color.argb(img.color.aa, img.color.rr,
						img.color.gg, img.color.bb));
				if (img.bmp == null) {
					int width = (int) paint.measureText(str);
					int height = (int) (paint.descent() - paint.ascent());
					// The bitmap is sized for this first string only; later text that runs past it
					// is clipped.
					img.bmp = Bitmap.createBitmap(dx + width, dy + height,
							Bitmap.Config.ARGB_8888);
				}
				Canvas canvas = new Canvas(img.bmp);
				// Putting the baseline at dy minus ascent makes dy the top of the text; e.g.
				// ascent -12 gives a baseline at dy+12.
				canvas.drawText(str, dx, dy - (int) paint.ascent(), paint);
				img.tex_renew = true;
			}
		}
	}

	public void AlibImageDrawStringsScale(AlibImage img, final String[] str,
			final int dx, final int dy, float factor) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		if (str == null || str.length <= 0)
			return;
		// Joins the lines with "\n" for makeStringsTexture to split again. That split treats a run
		// of newlines as one, so an empty middle line such as ["a", "", "b"] vanishes.
		String tmp = "";
		for (int i = 0; i < str.length; i++) {
			if (i == 0) {
				tmp += str[i];
			} else {
				tmp += "\n" + str[i];
			}
		}
		if (tmp.length() == 0)
			return;
		// Each distinct joined string is its own cache entry, in the same map as single strings.
		if (AlibScreenSetTextsImageCash(tmp)) {
			AlibImage mTxtTex = AlibScreenGetTextImageCash(tmp);
			_AlibImageDrawImage(null, dx, dy, mTxtTex.width, mTxtTex.height,
					mTxtTex, 0, 0, mTxtTex.width, mTxtTex.height,
					ALIB_IMAGE_FLIP.NONE, 0);
		}
	}

	public void AlibImageDrawStr(AlibImage img, final String str,
			final int px, final int py) {
		AlibImageDrawStrScale(img, str, px, py, 1.0f);
	}

	/**
	 * length must be no more than 256 and no more than either array's length, or the draw throws
	 * and is skipped; a length of 0 draws nothing.
	 */
	public void drawPolyline(float[] x, float[] y, int length) {
		try {
			for (int i = 0; i < length; i++) {
				vertexs[i * 3 + 0] = x[i];
				vertexs[i * 3 + 1] = -y[i];
				vertexs[i * 3 + 2] = 0.0f;
			}
			for (int i = 0; i < length; i++) {
				colors[i * 4 + 0] = (float) color[0] / 255f; // r
				colors[i * 4 + 1] = (float) color[1] / 255f; // g
				colors[i * 4 + 2] = (float) color[2] / 255f; // b
				colors[i * 4 + 3] = (float) color[3] / 255f; // a
			}
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, makeFloatBuffer(vertexs));
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, makeFloatBuffer(colors));
			gl.glPushMatrix();
			gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, length);
			gl.glDrawArrays(GL10.GL_POINTS, 0, length);
			gl.glPopMatrix();
		} catch (Exception e) {
		}
	}

	public void AlibImageDrawRect(AlibImage img, final float x, final float y,
			final float w, final float h) {
		try {
			if (img == null) { // 画面直
				// Corners go top-left, bottom-left, bottom-right, top-right so that GL_LINE_LOOP
				// traces the outline.
				vertexs[0 * 3 + 0] = x;
				vertexs[0 * 3 + 1] = -y;
				vertexs[0 * 3 + 2] = 0.0f;
				vertexs[1 * 3 + 0] = x;
				vertexs[1 * 3 + 1] = -y - h;
				vertexs[1 * 3 + 2] = 0.0f;
				vertexs[2 * 3 + 0] = x + w;
				vertexs[2 * 3 + 1] = -y - h;
				vertexs[2 * 3 + 2] = 0.0f;
				vertexs[3 * 3 + 0] = x + w;
				vertexs[3 * 3 + 1] = -y;
				vertexs[3 * 3 + 2] = 0.0f;
				for (int i = 0; i < 4; i++) {
					colors[i * 4 + 0] = (float) color[0] / 255f; // r
					colors[i * 4 + 1] = (float) color[1] / 255f; // g
					colors[i * 4 + 2] = (float) color[2] / 255f; // b
					colors[i * 4 + 3] = (float) color[3] / 255f; // a
				}
				gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				gl.glVertexPointer(3, GL10.GL_FLOAT, 0, makeFloatBuffer(vertexs));
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, makeFloatBuffer(colors));
				gl.glPushMatrix();
				gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, 4);
				gl.glDrawArrays(GL10.GL_POINTS, 0, 4);
				gl.glPopMatrix();
			} else { // image
				if (img.bmp == null)
					img.bmp = Bitmap.createBitmap((int) (w + x), (int) (h + y),
							Bitmap.Config.ARGB_8888);
				Graphics g = new Graphics(img.bmp);
				g.setColor(Color.argb(img.color.aa, img.color.rr, img.color.gg,
						img.color.bb));
				g.drawRect((int) x, (int) y, (int) w, (int) h);
				img.tex_renew = true;
			}
		} catch (Exception e) {
		}
	}

	public void AlibImageFillRect(AlibImage img, final float x, final float y,
			final float w, final float h) {
		try {
			if (img == null) {
				// Converts pixels to clip units using half the screen size; e.g. on a 480×800
				// screen x=120 gives left -0.5 and y=0 gives a top edge of 1. The extra pixel in
				// w+1 makes w=239 span exactly 1.0 unit.
				int width = screenWidth >> 1;
				int height = screenHeight >> 1;
				float left = x / width - 1;
				float top = y / height - 1;
				float w2 = (w + 1) / width;
				float h2 = h / height;
				// The vertices are 2D here and already in clip units, so the fill lands on the
				// pixel rectangle only while the modelview and projection leave clip coordinates
				// unchanged. The strip order is top-left, bottom-left, top-right, bottom-right.
				vertexs[0] = left;
				vertexs[1] = -top;
				vertexs[2] = left;
				vertexs[3] = -top - h2;
				vertexs[4] = left + w2;
				vertexs[5] = -top;
				vertexs[6] = left + w2;
				vertexs[7] = -top - h2;
				for (int i = 0; i < 4; i++) {
					colors[i * 4 + 0] = (float) color[0] / 255f; // r
					colors[i * 4 + 1] = (float) color[1] / 255f; // g
					colors[i * 4 + 2] = (float) color[2] / 255f; // b
					colors[i * 4 + 3] = (float) color[3] / 255f; // a
				}
				// This is the only shape draw that enables and then disables blending itself.
				gl.glEnable(GL10.GL_BLEND);
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
				gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
				gl.glVertexPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(vertexs));
				gl.glColorPointer(4, GL10.GL_FLOAT, 0, makeFloatBuffer(colors));
				gl.glPushMatrix();
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
				getGlError("gl.glDrawArrays");
				gl.glPopMatrix();
				gl.glDisable(GL10.GL_BLEND);
			} else { // image
				// A missing bitmap is sized to the rectangle's far corner, (x+w) by (y+h).
				if (img.bmp == null)
					img.bmp = Bitmap.createBitmap((int) (w + x), (int) (h + y),
							Bitmap.Config.ARGB_8888);
				Graphics g = new Graphics(img.bmp);
				g.setColor(Color.argb(img.color.aa, img.color.rr, img.color.gg,
						img.color.bb));
				g.fillRect((int) x, (int) y, (int) w, (int) h);
				img.tex_renew = true;
			}
			getGlError("AlibImageFillRect");
		} catch (Exception e) {
		}
	}

	public void drawCircle(float x, float y, float r) {
		// 100 rim points 3.6° apart, joined into a closed outline by GL_LINE_LOOP.
		int length = 100;
		try {
			for (int i = 0; i < length; i++) {
				float angle = (float) ((Math.PI * 2) * i / length);
				vertexs[i * 3 + 0] = (float) (x + Math.cos(angle) * r);
				vertexs[i * 3 + 1] = (float) (-y + Math.sin(angle) * r);
				vertexs[i * 3 + 2] = 0.0f;
			}
			for (int i = 0; i < length; i++) {
				colors[i * 4 + 0] = (float) color[0] / 255f; // r
				colors[i * 4 + 1] = (float) color[1] / 255f; // g
				colors[i * 4 + 2] = (float) color[2] / 255f; // b
				colors[i * 4 + 3] = (float) color[3] / 255f; // a
			}
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, makeFloatBuffer(vertexs));
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, makeFloatBuffer(colors));
			gl.glPushMatrix();
			gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, length);
			gl.glDrawArrays(GL10.GL_POINTS, 0, length);
			gl.glPopMatrix();
		} catch (Exception e) {
		}
	}

	public void fillCircle(float x, float y, float r) {
		try {
			// Vertex 0 is the centre; rim points 1 to 101 step 2π/100, so point 101 (2π·101/100)
			// lands on point 1 and the fan closes.
			int length = 102;
			vertexs[0 * 3 + 0] = x;
			vertexs[0 * 3 + 1] = -y;
			vertexs[0 * 3 + 2] = 0.0f;
			for (int i = 1; i < length; i++) {
				float angle = (float) ((Math.PI * 2) * i / (length - 2));
				vertexs[i * 3 + 0] = (float) (x + Math.cos(angle) * r);
				vertexs[i * 3 + 1] = (float) (-y + Math.sin(angle) * r);
				vertexs[i * 3 + 2] = 0.0f;
			}
			for (int i = 0; i < length; i++) {
				colors[i * 4 + 0] = (float) color[0] / 255f; // r
				colors[i * 4 + 1] = (float) color[1] / 255f; // g
				colors[i * 4 + 2] = (float) color[2] / 255f; // b
				colors[i * 4 + 3] = (float) color[3] / 255f; // a
			}
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, makeFloatBuffer(vertexs));
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, makeFloatBuffer(colors));
			gl.glPushMatrix();
			gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, length);
			gl.glPopMatrix();
		} catch (Exception e) {
		}
	}

	public void drawTriangle(float[] x, float[] y) {
		int length = 3;
		try {
			for (int i = 0; i < length; i++) {
				vertexs[i * 3 + 0] = x[i];
				vertexs[i * 3 + 1] = -y[i];
				vertexs[i * 3 + 2] = 0.0f;
			}
			for (int i = 0; i < length; i++) {
				colors[i * 4 + 0] = (float) color[0] / 255f; // r
				colors[i * 4 + 1] = (float) color[1] / 255f; // g
				colors[i * 4 + 2] = (float) color[2] / 255f; // b
				colors[i * 4 + 3] = (float) color[3] / 255f; // a
			}
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, makeFloatBuffer(vertexs));
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, makeFloatBuffer(colors));
			gl.glPushMatrix();
			gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, length);
			gl.glDrawArrays(GL10.GL_POINTS, 0, length);
			gl.glPopMatrix();
		} catch (Exception e) {
		}
	}

	/**
	 * Both arrays need at least 3 entries; the outline, the fill and the corner points are drawn
	 * in turn.
	 */
	public void fillTriangle(float[] x, float[] y) {
		int length = 3;
		try {
			for (int i = 0; i < length; i++) {
				vertexs[i * 3 + 0] = x[i];
				vertexs[i * 3 + 1] = -y[i];
				vertexs[i * 3 + 2] = 0.0f;
			}
			for (int i = 0; i < length; i++) {
				colors[i * 4 + 0] = (float) color[0] / 255f; // r
				colors[i * 4 + 1] = (float) color[1] / 255f; // g
				colors[i * 4 + 2] = (float) color[2] / 255f; // b
				colors[i * 4 + 3] = (float) color[3] / 255f; // a
			}
			gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, makeFloatBuffer(vertexs));
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, makeFloatBuffer(colors));
			gl.glPushMatrix();
			gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, length);
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, length);
			gl.glDrawArrays(GL10.GL_POINTS, 0, length);
			gl.glPopMatrix();
		} catch (Exception e) {
		}
	}

	/**
	 * テクスチャをOESを用いた自乗長方形として描画
	 * 
	 * @param img
	 *            テクスチャ
	 * @param dx
	 *            x座標
	 * @param dy
	 *            y座標
	 * @param dw
	 *            幅
	 * @param dh
	 *            高さ
	 */
	public void drawScaledTextureOES(AlibImage img, final float dx,
			final float dy, final float dw, final float dh) {
		try {
			gl.glPushMatrix();
			gl.glEnable(GL10.GL_BLEND);
			if (img.blend_mode == ALIB_IMAGE_OPENGL_BLEND_MODE.ALPHA)
				gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			else {
				gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			}
			gl.glColor4f(1, 1, 1, ((float) color[3]) / 255f);
			for (int i = 0; i < 4; i++) {
				int bi = i * 4;
				colors[bi] = (float) img.color.rr / 255f;
				colors[bi + 1] = (float) img.color.gg / 255f;
				colors[bi + 2] = (float) img.color.bb / 255f;
				colors[bi + 3] = (float) img.color.aa / 255f;
			}
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, makeFloatBuffer(colors));
			gl.glBindTexture(GL10.GL_TEXTURE_2D, img.texture);
			// A negative crop height reverses the vertical direction, so texture row 0, the
			// bitmap's top, is drawn at the top. The crop covers the whole padded texture.
			int[] rect = { 0, 0, img.tex_width, -img.tex_height };
			((GL11) gl).glTexParameteriv(GL10.GL_TEXTURE_2D,
					GL11Ext.GL_TEXTURE_CROP_RECT_OES, rect, 0);
			((GL11Ext) gl).glDrawTexfOES(dx, screenHeight - dh - dy, 0.0f, dw,
					dh);
			gl.glPopMatrix();
			gl.glDisable(GL10.GL_BLEND);
			gl.glColor4f(1, 1, 1, 1);
			getGlError("drawScaledTextureOES");
		} catch (Exception e) {
		}
	}

	// Bitmapを直接(aa)lib_imageに張り付け
	private AlibImage makeAlibImage(Bitmap bitmap) {
		// Every new image defaults to alpha blending and an aa of 255, and is uploaded at once, so
		// it leaves here holding a texture rather than a bitmap.
		AlibImage img = new AlibImage();
		img.bmp = bitmap;
		img.texture = 0;
		img.tex_width = 0;
		img.tex_height = 0;
		img.width = bitmap.getWidth();
		img.height = bitmap.getHeight();
		img.size = 0;
		img.blend_mode = ALIB_IMAGE_OPENGL_BLEND_MODE.ALPHA;
		img.color.aa = 255;
		_AlibImageSetUpTexture(img);
		return img;
	}

	public AlibImage makeStrTexture(String str, Paint paint) {
		Bitmap bitmap = null;
		// Height is descent minus ascent and the baseline sits at minus ascent; e.g. ascent -15
		// and descent 4 give a 19 px bitmap with its baseline at 15. An empty string gives width
		// 0, which createBitmap rejects.
		bitmap = Bitmap.createBitmap((int) paint.measureText(str),
				(int) (paint.descent() - paint.ascent()),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawText(str, 0, (int) -paint.ascent(), paint);
		return makeAlibImage(bitmap);
	}

	public AlibImage makeStringsTexture(String str, Paint paint) {
		String[] strs = str.split("[\n]+");
		int[] strpos = new int[strs.length];
		int maxWidth = 0;
		int sumHeight = 0;
		// Every line has the same height; e.g. 3 lines of 19 px start at 0, 19 and 38 in a 57 px
		// bitmap whose width is that of the widest line. An empty line is replaced by a space so
		// it still measures.
		for (int i = 0; i < strs.length; i++) {
			if (strs[i].length() == 0)
				strs[i] = " ";
			strpos[i] = sumHeight;
			int aW = (int) paint.measureText(strs[i]);
			int aH = (int) (paint.descent() - paint.ascent());
			if (aW > maxWidth)
				maxWidth = aW;
			sumHeight = sumHeight + aH;
		}
		Bitmap bitmap = null;
		bitmap = Bitmap.createBitmap(maxWidth, sumHeight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (int s = 0; s < strs.length; s++) {
			canvas.drawText(strs[s], 0, strpos[s] - paint.ascent(), paint);
		}
		return makeAlibImage(bitmap);
	}

	/**
	 * Bitmapをリサイズしたものを返す
	 * 
	 * @param bmp
	 *            元画像
	 */
	private Bitmap resizeBitmap(Bitmap bmp, int w, int h) {
		// Nothing is scaled: bmp is copied into the top-left of a w by h bitmap, so a larger
		// target adds transparent padding and a smaller one crops.
		Bitmap ret = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(ret);
		canvas.drawBitmap(bmp, 0, 0, null);
		return ret;
	}

	// FloatBuffer系の処理
	public static FloatBuffer makeFloatBuffer(float[] arr) {
		FloatBuffer fb = null;
		try {
			// A direct buffer in native byte order is what GL needs to read the data through a
			// native pointer.
			ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4); // floatは4バイト（32ビット）のため
			bb.order(ByteOrder.nativeOrder());
			fb = bb.asFloatBuffer();
			fb.put(arr);
			fb.position(0);
		} catch (Exception e) {
			fb = null;
		}
		return fb;
	}

	public static IntBuffer makeFloatBuffer(int[] arr) {
		IntBuffer ib = null;
		try {
			ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 4);
			bb.order(ByteOrder.nativeOrder());
			ib = bb.asIntBuffer();
			ib.put(arr);
			ib.position(0);
		} catch (Exception e) {
			ib = null;
		}
		return ib;
	}

	// 頂点バッファ
	private int makeVertexBuffer(GL10 gl) {
		int id = -1;
		try {
			// A unit quad centred on the origin in strip order top-left, bottom-left, top-right,
			// bottom-right; drawTextureRect scales and places it.
			float[] vertex = { -0.5f, 0.5f, 0.0f, -0.5f, -0.5f, 0.0f, 0.5f,
					0.5f, 0.0f, 0.5f, -0.5f, 0.0f };
			FloatBuffer vertices = makeFloatBuffer(vertex);
			GL11 gl11 = (GL11) gl;
			int buffer[] = new int[1];
			gl11.glGenBuffers(1, buffer, 0);
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, buffer[0]);
			gl11.glBufferData(GL11.GL_ARRAY_BUFFER, vertices.capacity() * 4,
					vertices, GL11.GL_STATIC_DRAW);
			id = buffer[0];
		} catch (Exception e) {
		}
		return id;
	}

	// UVバッファ
	private int makeUVBuffer(GL10 gl) {
		int id = -1;
		try {
			// UV (0,0) goes to the top-left corner and (1,1) to the bottom-right, following the
			// quad's vertex order.
			float[] uvs = { 0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f };
			FloatBuffer uv = makeFloatBuffer(uvs);
			GL11 gl11 = (GL11) gl;
			int buffer[] = new int[1];
			gl11.glGenBuffers(1, buffer, 0);
			gl11.glBindBuffer(GL11.GL_ARRAY_BUFFER, buffer[0]);
			gl11.glBufferData(GL11.GL_ARRAY_BUFFER, uv.capacity() * 4, uv,
					GL11.GL_STATIC_DRAW);
			id = buffer[0];
		} catch (Exception e) {
		}
		return id;
	}

	public void AlibScreenSetTextImageCashAllClear() {
		try {
			// Disposes every cached texture before the map is emptied.
			if (mTxtCash.size() > 0) {
				Iterator<String> it = mTxtCash.keySet().iterator();
				while (it.hasNext()) { // keyをすべて処理
					String strKey = (String) it.next();
					AlibImage delImg = mTxtCash.get(strKey);
					if (delImg != null)
						AlibImageDispose(delImg);
				}
				mTxtCash.clear();
			}
		} catch (Exception e) {
		}
	}

	public boolean AlibScreenSetTextImageCash(final String str) {
		// When 17 entries are already cached, a new string empties the whole cache first, so at
		// most 17 are held. The texture's alpha is fixed at 255, so the alpha of the shared color
		// never reaches cached text.
		if (!mTxtCash.containsKey(str)) {
			if (mTxtCash.size() > 16)
				AlibScreenSetTextImageCashAllClear();
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setAntiAlias(true);
			paint.setTextSize(font_size);
			paint.setColor(Color.argb(255, color[0], color[1], color[2]));
			AlibImage mTxtTex = makeStrTexture(str, paint);
			AlibImageReflectBitmap(mTxtTex);
			mTxtCash.put(str, mTxtTex);
		}
		return true;
	}

	public boolean AlibScreenSetTextsImageCash(final String str) {
		if (!mTxtCash.containsKey(str)) {
			if (mTxtCash.size() > 16)
				AlibScreenSetTextImageCashAllClear();
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setAntiAlias(true);
			paint.setTextSize(font_size);
			paint.setColor(Color.argb(255, color[0], color[1], color[2]));
			AlibImage mTxtTex = makeStringsTexture(str, paint);
			AlibImageReflectBitmap(mTxtTex);
			mTxtCash.put(str, mTxtTex);
		}
		return true;
	}

	public AlibImage AlibScreenGetTextImageCash(final String str) {
		// Returns null for a string not yet cached.
		if (mTxtCash.containsKey(str)) {
			return mTxtCash.get(str);
		}
		return null;
	}

	public void AlibScreenInitTextImageCash() {
		if (mTxtCash == null || mTxtCash.size() == 0)
			return;
		// Removing through the iterator keeps the iteration valid; an exception on one entry skips
		// that entry and the loop goes on.
		Iterator<String> i = mTxtCash.keySet().iterator();
		while (i.hasNext()) {
			try {
				Object obj = i.next();
				AlibImage delImg = mTxtCash.get(obj);
				AlibImageDispose(delImg);
				i.remove();
			} catch (Exception e) {
			}
		}
		mTxtCash.clear();
	}

	public void AlibScreenResetTextImageCash() {
		AlibScreenInitTextImageCash();
	}

	public void AlibScreenExitTextImageCash() {
		AlibScreenInitTextImageCash();
	}

	public AlibImage AlibImageCreateFromUIImage(Bitmap bitmap) {
		// The caller's bitmap is recycled once it is uploaded, so it must not be drawn or reused
		// afterward.
		return makeAlibImage(bitmap);
	}
}
