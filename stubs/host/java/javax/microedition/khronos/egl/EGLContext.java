// Stand-in for the device's EGL (renderer): android-all's EGLContext creates the native EGLImpl,
// which can't load off a device. This one hands out an EGL whose calls answer default values and
// whose contexts give a GL that draws nothing, so the game's own render loop runs unchanged.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public abstract class EGLContext {
	private static final GL GL_NONE = (GL) none(GL10.class, GL11.class, GL11Ext.class);

	public static EGL getEGL() {
		return (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(), new Class<?>[] { EGL10.class, EGL11.class },
				(proxy, method, args) -> method.getName().equals("eglCreateContext")
						? new com.google.android.gles_jni.EGLContextImpl(1) : answer(method.getReturnType()));
	}

	public GL getGL() {
		return GL_NONE;
	}

	static Object none(Class<?>... types) {
		return Proxy.newProxyInstance(EGLContext.class.getClassLoader(), types, (proxy, method, args) -> answer(method.getReturnType()));
	}

	private static Object answer(Class<?> type) {
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == float.class) return 0f;
		if (type == long.class) return 0L;
		return null;
	}
}
