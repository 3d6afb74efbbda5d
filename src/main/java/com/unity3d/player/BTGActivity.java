/*
 * An Android activity whose lifecycle, input, focus and memory callbacks are all declared native,
 * so the framework's calls go straight into the loaded library. The Java side only runs setup in
 * its static block and constructor, and keeps a context field, a result string and a handler.
 * Result_Scanning is a further native entry point.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.melrarel.is.the.best.btg.MelraRel;
import org.melrarel.is.the.best.btg.N;

public class BTGActivity extends Activity
{
	static
	{
		// Calling any MelraRel method first runs MelraRel's static block, so the native library is
		// loaded before this class's native methods can be reached.
		MelraRel.classesInit0(14);
	}
	
	public Context activityContext;
	/**
	 * Never assigned in Java, so it is null unless native code sets it; it is read only through
	 * access$0.
	 */
	private String param_result;
    protected UnityPlayer mUnityPlayer;
    /**
     * Created during construction, so it binds to the Looper of the constructing thread, normally
     * the main thread.
     */
    private Handler resultHandler = new Handler();

    public BTGActivity()
    {
        // Runs on every construction, before the framework calls onCreate, and passes a fully
        // qualified class name and the number 2.
        N.z5("org.melrarel.is.the.best.btg.BTG01", 2);
    }

    // Accessor for param_result, kept for callers outside this class
    static String access$0(BTGActivity activity)
    {
        // A null activity throws NullPointerException here.
        return activity.param_result;
    }

    public native void Result_Scanning(String result);

    @Override protected native void onCreate (Bundle savedInstanceState);
    @Override protected native void onNewIntent(Intent intent);
    @Override protected native void onDestroy ();
    @Override protected native void onPause();
    @Override protected native void onResume();

    @Override public native void onTrimMemory(int level);

    @Override public native void onConfigurationChanged(Configuration newConfig);

    @Override public native boolean onKeyUp(int keyCode, KeyEvent event);
    @Override public native boolean onKeyDown(int keyCode, KeyEvent event);
    @Override public native boolean onTouchEvent(MotionEvent event);
    @Override public native boolean onGenericMotionEvent(MotionEvent event);
    @Override public native boolean dispatchKeyEvent(KeyEvent event);

    @Override public native void onWindowFocusChanged(boolean hasFocus);
    @Override public native void onLowMemory();
}
