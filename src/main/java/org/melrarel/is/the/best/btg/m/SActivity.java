/*
 * Static native entry points that take a Context or a file path and text; the two fields are never
 * assigned in Java.
 */
package org.melrarel.is.the.best.btg.m;

import android.content.Context;

import org.melrarel.is.the.best.btg.MelraRel;

public class SActivity {
	static
	{
		MelraRel.classesInit0(0);
	}
	
	private static boolean started;
	  
	public static String cacheDir;
	  
	public static native void Start(Context context);
	  
	public static native void writeToFile(String path, String text);
}
