/*
 * Loads the native library once, on first use of this class, and declares its three init entry
 * points.
 */
package org.melrarel.is.the.best.btg;

public class MelraRel {
	public native static void classes2Init0(int i);
	public native static void classes3Init0(int i);
	public native static void classesInit0(int i);
	
	static {
		System.loadLibrary("androidrepublicz");
	}
}
