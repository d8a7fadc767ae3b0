package com.quarator.game.bubbleshoot.device;

import java.nio.IntBuffer;

import com.badlogic.gdx.backends.android.AndroidGL20;

/**
 * Stand-in for the device's GPU: every shader compiles, every program links, and nothing is drawn.
 * The rest goes to GLES20, whose natives do nothing under Robolectric. Set it with
 * AndroidGraphics.setGL20 before the surface is created.
 */
public class NoDrawGL20 extends AndroidGL20 {
	static final String VERSION = "OpenGL ES 2.0";

	@Override
	public String glGetString(int name) {
		if (name == GL_VERSION) return VERSION;
		if (name == GL_EXTENSIONS) return "";
		return "stand-in";
	}

	@Override
	public void glGetShaderiv(int shader, int pname, IntBuffer params) {
		super.glGetShaderiv(shader, pname, params);
		// This always reports a compiled shader, unlike a driver, which reports the real result.
		if (pname == GL_COMPILE_STATUS) params.put(params.position(), GL_TRUE);
	}

	@Override
	public void glGetProgramiv(int program, int pname, IntBuffer params) {
		super.glGetProgramiv(program, pname, params);
		if (pname == GL_LINK_STATUS) params.put(params.position(), GL_TRUE);
	}
}
