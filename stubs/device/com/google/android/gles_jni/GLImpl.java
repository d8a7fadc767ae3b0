package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's GL ES 1.x binding. The android-all one reaches a native in its static
 * init; nothing here calls it, so it is empty.
 */
public class GLImpl implements GL {
}
