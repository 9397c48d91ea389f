/*
 * Holds the frame-buffer position, size, drawable area, scaled size and centering margins that
 * AlibScreenCtrl.AlibScreenSetFrameBuffer fills in.
 */
package ralberix.MarineZoo.libs;

public final class AlibScreenInfo {  //スクリーン位置やスケール関連
	public int px,py;      //フレームバッファの位置
	public int sw,sh;      //フレームバッファのサイズ
	public int dw,dh;      //描画可能最大サイズ（フレームバッファ変更時に再計算。画面サイズ-位置）
	public int rw,rh;      //拡大後のサイズ
	public int ax,ay;      //余白位置

	public AlibScreenInfo() {
		clear();
	}

	public void clear() {
		px=0;py=0;
		sw=0;sh=0;
		dw=0;dh=0;
		rw=0;rh=0;
		ax=0;ay=0;
	}
}
