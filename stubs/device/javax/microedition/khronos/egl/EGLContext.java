package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's EGL (display, configs, contexts, surfaces). Under Robolectric the
 * android-all EGLContext reaches a native in its static init; this one, earlier on the test class
 * path, hands out an EGL10 whose calls all succeed: true, 0 or null, and eglChooseConfig reports
 * one config.
 */
public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
		new Class<?>[] { EGL10.class }, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				switch (method.getName()) {
				case "equals": return proxy == args[0];
				case "hashCode": return System.identityHashCode(proxy);
				default: return "EGL stand-in";
				}
			}
			// Reports one config whatever attributes were asked for, where real EGL counts only
			// the matching ones.
			if (method.getName().equals("eglChooseConfig") && args[4] != null) ((int[]) args[4])[0] = 1;
			Class<?> type = method.getReturnType();
			if (type == boolean.class) return true;
			if (type == int.class) return 0;
			return null;
		});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
