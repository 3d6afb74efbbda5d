/*
 * A Runnable that holds a final Context for its native run method; the static block runs native
 * init index 25 first.
 */
package org.melrarel.is.the.best.btg.m;

import android.content.Context;

import org.melrarel.is.the.best.btg.MelraRel;

// Class and field names are looked up by the native library
public final class SActivity$1 implements Runnable
{
	static
	{
		MelraRel.classesInit0(25);
	}
	
	public final Context val$context;
	
	public SActivity$1(Context context)
	{
	val$context = context;
	}
	
	@Override
	public native void run();
}
