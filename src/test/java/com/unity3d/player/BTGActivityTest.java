/*
 * Launches BTGActivity under Robolectric and checks that its content view starts with a
 * UnityPlayer and that it becomes UnityPlayer.currentActivity. It then drives the activity through
 * pause, stop and destroy, and checks that the activity ends destroyed.
 */
package com.unity3d.player;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BTGActivityTest {
    @Test
    public void launcherRunsThroughItsLifecycleWithTheEngineViewAsContent() {
        // setup runs create, start and resume, so the view tree exists before findViewById.
        ActivityController<BTGActivity> controller = Robolectric.buildActivity(BTGActivity.class).setup();
        BTGActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // assertSame checks that the static field holds this very activity, not just any instance.
        assertSame(activity, UnityPlayer.currentActivity);
        controller.pause().stop().destroy();
        assertTrue(activity.isDestroyed());
    }
}
