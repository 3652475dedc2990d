/*
 * Starts the app under Robolectric and checks that the SDK init steps logged success. It also
 * checks that the SDK sees MainActivity as both the launcher and the main activity, then prints
 * the banner's text and the floating panel's more-games text for inspection.
 */
package com.evveza.fkdssly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renritia.common.DfGameAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsFromItsManifestAndItsLauncherIsTheSdkMainActivity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs anything posted to the main looper before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> said = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("gameads")) {
            said.add(item.msg);
        }
        System.out.println("SDK log: " + said);
        // Only the presence of the three messages is checked, not their order or count.
        assertTrue(said.containsAll(List.of("mustFirstInit completed", "init completed", "init2 completed")));
        assertEquals(MainActivity.class.getName(), DfGameAdSdk.getInstance().getMainActivityName());
        assertSame(activity, DfGameAdSdk.getInstance().getMainActivity());

        // The content frame's first child is MainActivity's root frame, whose first child is the
        // banner container; the test expects a TextView as the banner's first child.
        ViewGroup banner = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        banner = (ViewGroup) banner.getChildAt(0);
        System.out.println("main activity: " + activity.getClass().getName());
        System.out.println("banner: " + ((TextView) banner.getChildAt(0)).getText());
        // Searches each window view held by the shadow window manager for the moregame view and
        // prints its text with line breaks removed.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            View moreGame = view.findViewById(com.renritia.common.commonlib.R.id.moregame);
            if (moreGame != null) {
                System.out.println("floating panel: " + ((TextView) moreGame).getText().toString().replace("\n", ""));
            }
        }
    }
}
