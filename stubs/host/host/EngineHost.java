// The start: plays the host's and the engine's part under Robolectric. It launches the launcher
// activity BTGActivity through its lifecycle and says so. Run it with the README's start command.
package host;

import android.view.ViewGroup;

import com.unity3d.player.BTGActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EngineHost {
    @Test
    public void start() {
        ActivityController<BTGActivity> controller = Robolectric.buildActivity(BTGActivity.class).setup();
        BTGActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        System.out.println("BTGActivity started, content: " + content.getChildAt(0).getClass().getName());
        activity.finish();
        controller.pause().stop().destroy();
        System.out.println("BTGActivity finished");
    }
}
