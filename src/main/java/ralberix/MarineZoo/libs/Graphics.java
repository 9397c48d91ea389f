package ralberix.MarineZoo.libs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * 描画API
 *
 */
public final class Graphics {
    /**
     * Wraps one Canvas and one shared Paint. Draw calls change the paint's style and stroke width,
     * so later calls see what earlier ones left.
     */
    private static final int DEFAULT_COLOR = Color.BLACK;
    private static final int DEFAULT_FONT_SIZE = 24;

    private SurfaceHolder holder;
    private Canvas canvas = null;
    private Paint paint;
    private Flip flip = Flip.NONE;
    private int alpha = 255;
    private int angle = 0;

    /**
     * Surface form: the canvas is null until lock(), so size queries and drawing work only between
     * lock() and unlock().
     */
    public Graphics(SurfaceHolder holder) {
        this.holder = holder;

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setAntiAlias(true);
        this.paint.setColor(DEFAULT_COLOR);
        this.paint.setTextSize(DEFAULT_FONT_SIZE);
        fontMetrics = this.paint.getFontMetrics();
    }

    /**
     * Offscreen form: the canvas stays bound to the bitmap and holder stays null, so lock() and
     * unlock() must not be called.
     */
    public Graphics(Bitmap offscreenBuffer){
        this.canvas = new Canvas(offscreenBuffer);

        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setAntiAlias(true);
        this.paint.setColor(DEFAULT_COLOR);
        this.paint.setTextSize(DEFAULT_FONT_SIZE);
        fontMetrics = this.paint.getFontMetrics();
    }

    /*
     * リソース解放
     */
    public void dispose() {
        // Afterwards every method dereferences a null field, so the object cannot be used again.
        this.holder = null;
        this.paint = null;
        this.canvas = null;
        this.flip = null;
    }

    /*
     * 画面の横幅(pixel)を取得
     *
     * @return 横幅(pixel)
     */
    public int getWidth() {
        return this.canvas.getWidth();
    }

    /*
     * 画面の縦幅(pixel)を取得
     *
     * @return 縦幅(pixel)
     */
    public int getHeight() {
        return this.canvas.getHeight();
    }

    /**
     * 描画準備
     */
    public void lock() {
        // Pair with unlock(). The surface stays locked until then.
        this.canvas = this.holder.lockCanvas();
    }

    /**
     * 描画終了
     */
    public void unlock() {
        // Posts the frame. The canvas still held in the field must not be drawn on again until the
        // next lock().
        this.holder.unlockCanvasAndPost(this.canvas);
    }

    /*
     * 描画色を設定
     *
     * @param color RGBカラー(R:オモテ８ビット、G:中８ビット、B:下位８ビット)
     *
     */
    public void setColor(int color) {
        this.paint.setColor(color);
    }

    /*
     * 現在設定しているフォントサイズを設定
     *
     * @param fontSize フォントサイズ
     *
     */
    public void setFontSize(int fontSize) {
        this.paint.setTextSize(fontSize);
        // Metrics are refreshed so drawString's offset and getFontHeight follow the new size.
        fontMetrics = this.paint.getFontMetrics();
    }

    /*
     * 現在設定しているフォントサイズを取得
     *
     * @return フォントサイズ
     */
    public int getFontSize() {
        return (int) this.paint.getTextSize();
    }

    /*
     * フォント縦幅(pixel)を取得
     *
     * @return 縦幅(pixel)
     */
    public int getFontHeight() {
        return (int) (fontMetrics.descent - fontMetrics.ascent);
    }


    Paint.FontMetrics fontMetrics = null;

    /*
     * 現在設定しているアルファ値を設定
     *
     * @param alpha アルファ値
     *
     */
    public void setAlpha(int alphaValue) {
        // Clamped to 0..255, e.g. 300 becomes 255 and -5 becomes 0.
        alphaValue = alphaValue < 0 ? 0 : alphaValue;
        alphaValue = alphaValue > 255 ? 255 : alphaValue;

        this.alpha = alphaValue;
    }

    /*
     * 現在設定しているアルファ値を取得(0〜255)
     *
     * @return アルファ値
     */
    public int getAlpha() {
        return this.alpha;
    }

    /*
     * 現在設定しているローテイト角を設定
     *
     * @param angle 角度（0〜360度）
     *
     */
    public void setRotate(int angle) {
        // Negatives gain whole turns and values above 360 are reduced modulo 360, e.g. -90 gives
        // 270 and 450 gives 90. 360 itself is kept.
        while( angle < 0 ){
            angle = angle + 360 ;
        }
        if( angle > 360 ){
            angle = angle % 360 ;
        }
        this.angle = angle ;
    }

    /*
     * 現在設定しているローテイト角を取得
     *
     * @return 角度
     */
    public int getRotate() {
        return this.angle;
    }

    /**
     * 文字列を描画
     *
     * @param string
     *            画面に表示する文字列
     * @param x
     *            X座標
     * @param y
     *            Y座標
     */
    public void drawString(String string, int x, int y) {
        this.paint.setStyle(Paint.Style.FILL);
        // Android font ascent is negative, so adding its absolute value makes y the top of the
        // text rather than the baseline.
        this.canvas.drawText(string, x, y + Math.abs(fontMetrics.ascent), this.paint);
    }

    /*
     * ここまでの描画内容をクリア
     *
     */
    public void drawClear() {
        // CLEAR mode replaces pixels with transparent instead of blending, so the whole canvas is
        // emptied.
        this.canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    /**
     * 指定の文字列の横幅を取得
     *
     * @param string 文字列
     * @return 文字列の横幅(pixel)
     */
    public int stringWidth(String string) {
        return (int) this.paint.measureText(string);
    }

    /*
     * 以後のdraw系で指定する加工パターン
     */
    enum Flip {
        NONE, /* 加工なし */
        HORIZONTAL, /* 左右反転 */
        VERTICAL, /* 上下反転 */
        /**
         * The 90 and 270 degree cases swap the result's width and height.
         */
        RIGHT_90, /* 右に90度傾ける */
        ROTATE_180, /* 180度傾ける(= 上下反転＋左右反転) */
        LEFT_270 /* 左に90度傾ける(= 右に270度傾ける) */
    };

    /**
     * 以後のdraw系で適用する加工を指定
     * @param flipType Flipで設定した値
     */
    public void setFlipMode(Flip flipType) {
        // null means no flip.
        this.flip = flipType == null ? Flip.NONE : flipType;
    }

    /**
     * 指定の四角を描画<br>
     *
     * @param x1 左上のx座標
     * @param y1 左上のy座標
     * @param width 四角の横幅
     * @param height 四角の縦幅
     */
    public void drawRect(int x1, int y1, int width, int height) {
        this.paint.setStyle(Paint.Style.STROKE);

        /* 四角描画 */
        Rect rect = new Rect(x1, y1, x1 + width, y1 + height);
        this.canvas.drawRect(rect, this.paint);

        // Style goes back to FILL so calls that draw without setting a style fill their shapes.
        this.paint.setStyle(Paint.Style.FILL);
        return;
    }

    /**
     * 指定の四角を塗りつぶして描画<br>
     *
     * @param x1 左上のx座標
     * @param y1 左上のy座標
     * @param width 四角の横幅
     * @param height 四角の縦幅
     */
    public void fillRect(int x1, int y1, int width, int height) {
        this.paint.setStyle(Paint.Style.FILL);

        /* 四角描画 */
        Rect rect = new Rect(x1, y1, x1 + width, y1 + height);
        this.canvas.drawRect(rect, this.paint);

    }

    /**
     * 直線描画
     *
     * @param x1 線の始点x座標
     * @param y1 線の始点y座標
     * @param x2 線の終点x座標
     * @param y2 線の終点y座標
     */
    public void drawLine(int x1, int y1, int x2, int y2) {
        // Stroke width stays 2 after the call, which also applies to later drawRect outlines.
        this.paint.setStrokeWidth(2.0f);
        this.paint.setStyle(Paint.Style.STROKE);

        this.canvas.drawLine(x1, y1, x2, y2, this.paint);

        this.paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 円の描画(Canvas.drawArc( ) の代替です)
     * @param x
     * @param y
     * @param width
     * @param height
     * @param startAngle
     * @param arcAngle
     */
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        this.paint.setStrokeWidth(2.0f);
        this.paint.setStyle(Paint.Style.STROKE);

        // Radius is width / 2 - 2 and the circle is centred in its box, e.g. x 10 and width 20 give
        // radius 8 centred at 20.
        float r = width / 2f - 2;
        this.canvas.drawCircle((float) x + r + 2, (float) y + r + 2, r, this.paint);

        this.paint.setStyle(Paint.Style.FILL);

    }

    /**
     * 塗りつぶす円の描画
     * @param x
     * @param y
     * @param width
     * @param height
     * @param startAngle
     * @param arcAngle
     */
    public void drawFillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        this.paint.setStrokeWidth(2.0f);
        this.paint.setStyle(Paint.Style.FILL);

        float r = width / 2f - 2;
        this.canvas.drawCircle((float) x + r + 2, (float) y + r + 2, r, this.paint);

        this.paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Bitmapを加工する(内部使用 外部から呼ばれる必要なし)
     *
     * @param bmp
     * @return
     */
    private Bitmap flipBmp(Bitmap bmp) {
        if ( bmp == null )
            return null;

        Matrix matrix = new Matrix();

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        // With no flip and no angle the same bitmap is returned. Every other case creates a new
        // bitmap.
        if (this.flip == Flip.NONE && this.angle == 0 )
            return bmp;

        // Only NONE reaches default, so the free angle applies only when no flip is set.
        switch (this.flip) {
            case HORIZONTAL: /* 左右反転 */
                matrix.preScale(-1, 1);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                break;

            case VERTICAL: /* 上下反転 */
                matrix.preScale(1, -1);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                break;

            case RIGHT_90: /* 右に90度傾ける */
                matrix.postRotate(90);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                break;

            case ROTATE_180: /* 180度傾ける(= 上下反転＋左右反転) */
                matrix.preScale(-1, -1);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                break;

            case LEFT_270: /* 左に90度傾ける(= 右に270度傾ける) */
                matrix.postRotate(270);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                break;

            default:
                matrix.postRotate(angle);
                bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                break;	}

        return bmp;
    }

    /**
     * Bitmapを描画(他の描画と同じく即座反映ではない点に注意)
     * flipMode(2Dモードでの「＊」の意味と同じ)やsetAlphaは、描画に関する機能で、
     * 加工の結果を指定する機能ではない
     *
     * @param bmp 描画のBitmap
     * @param x   画面のX座標位置
     * @param y   画面のY座標位置
     */
    public void drawImage(Bitmap bmp, int x, int y) {
        /* Paintの生成 */
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A fresh paint per call keeps image alpha off the shared paint used for text and shapes.
        mPaint.setAntiAlias(true);
        mPaint.setAlpha(this.alpha);
        bmp = flipBmp(bmp);

        this.canvas.drawBitmap(bmp, x, y, mPaint);

        return;
    }

    /**
     * Bitmapを描画
     *
     * @param bmp Bitmap
     * @param dx  描画X座標
     * @param dy  描画Y座標
     * @param sx  切り出し開始X座標
     * @param sy  切り出し開始Y座標
     * @param sw  切り出し横幅
     * @param sh  切り出し縦幅
     */
    public void drawImage(Bitmap bmp, int dx, int dy, int sx, int sy, int sw, int sh) {
        /*
         * 指定部分を切り取る
         */
        Bitmap dst = Bitmap.createBitmap(bmp, sx, sy, sw, sh);

        /*
         * 切り取った部分を指定座標に描画
         */
        drawImage(dst, dx, dy);

        return;
    }

    /**
     * Bitmapを描画
     *
     * @param bmp Bitmap
     * @param dx  描画X座標
     * @param dy  描画Y座標
     * @param dw  描画横幅
     * @param dh  描画縦幅
     * @param sx  切り出し開始X座標
     * @param sy  切り出し開始Y座標
     * @param sw  切り出し横幅
     * @param sh  切り出し縦幅
     */
    public void drawImage(Bitmap bmp, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh) {
        /*
         * 指定部分を切り出す
         */
        Bitmap dst = Bitmap.createBitmap(bmp, sx, sy, sw, sh);
        // Flip and rotation apply to the cropped piece only, so the crop rectangle is given in
        // unflipped source coordinates.
        dst = flipBmp(dst);

        /*
         * 切り出した部分を指定の領域に対して描画
         */
        drawScaledImage(dst, dx, dy, dw, dh, 0, 0, dst.getWidth(), dst.getHeight());

        return;
    }

    /**
     * Bitmapの指定範囲を指定の領域へ描画
     *
     * @param bmp Bitmap
     * @param dx  描画X座標
     * @param dy  描画Y座標
     * @param dw  描画横幅
     * @param dh  描画縦幅
     * @param sx  切り出し開始X座標
     * @param sy  切り出し開始Y座標
     * @param sw  切り出し横幅
     * @param sh  切り出し縦幅
     */
    public void drawScaledImage(Bitmap bmp, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh) {
        /*
         * 指定部分を切り出す
         */
        Rect dst = new Rect(dx, dy, dx + dw, dy + dh);
        // src is stretched onto dst, e.g. sw 32 into dw 64 draws at double width. No flip or
        // rotation is applied here.
        Rect src = new Rect(sx, sy, sx + sw, sy + sh);
        /* Paintの生成 */
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setAlpha(this.alpha);

        /*
         * 切り出した部分を指定の領域に対して描画
         */
        this.canvas.drawBitmap(bmp, src, dst, mPaint);

        return;
    }
}
