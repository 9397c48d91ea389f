// Stand-in for the device's EGL context (renderer): android-all's one creates the native GLImpl.
// EGL10's constants build it; this one keeps only the handle and inherits the stand-in GL.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;

public class EGLContextImpl extends EGLContext {
	long mEGLContext;

	public EGLContextImpl(long ctx) {
		mEGLContext = ctx;
	}
}
