/*
 * Declares one native static method, backed by a library that is loaded when the class
 * initializes.
 */
package org.melrarel.is.the.best.btg;

public class N {
	public native static void z5(String className, int i);

	static {
		System.loadLibrary("androidrepublicz");
	}
}
