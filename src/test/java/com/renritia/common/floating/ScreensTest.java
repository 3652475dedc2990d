/*
 * Tests the on-screen pieces the SDK adds around MainActivity. These are the floating panel added
 * through the window manager and the floating button used instead of it. They also cover
 * SplashActivity as an exit ad, the shared dialogs, the timed interstitial and the ad shown on a
 * return from the background. start builds the activity and finds the panel among the window
 * manager's views. channel changes only the saved channel type, which changes what the panel and
 * policy dialog show.
 */
package com.renritia.common.floating;

import static com.renritia.common.TestSdk.dialogSaying;
import static com.renritia.common.TestSdk.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evveza.fkdssly.MainActivity;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.RwAdConstant;
import com.renritia.common.TestSdk;
import com.renritia.common.activity.AdsDialog;
import com.renritia.common.activity.AdsexitDialog;
import com.renritia.common.activity.PolicyDialog;
import com.renritia.common.activity.SplashActivity;
import com.renritia.common.commonlib.R;
import com.renritia.common.manager.TimeAdShowController;
import com.renritia.common.utils.AppSpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final DfGameAdSdk sdk = DfGameAdSdk.getInstance();
    private final TestSdk.Recorder recorder = new TestSdk.Recorder();
    /**
     * Set by start and used later to drive the lifecycle; null until start has run.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() throws Exception {
        TestSdk.reset();
    }

    /**
     * Returns the first window-manager view that contains a moregame child, or null when no panel
     * was added; the floating-button test relies on that null.
     */
    private View start() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(main.get().getWindowManager())).getViews()) {
            if (view.findViewById(R.id.moregame) != null) {
                return view;
            }
        }
        return null;
    }

    private void channel(AppSpUtil.SDKTYPE type) {
        // Saves the current AdParam again under the given type, so only the channel type changes.
        sdk.getAdSdkConfig().setAdParam(type, sdk.getAdSdkConfig().getAdParam());
    }

    @Test
    public void panelOpensOnVivoAndItsButtonsActUntilItCloses() {
        View panel = start();
        TextView more = panel.findViewById(R.id.moregame);
        TextView policy = panel.findViewById(R.id.pravite_policy);
        View toggle = panel.findViewById(R.id.open_close);
        assertEquals("更多\n精彩", more.getText().toString());
        assertEquals("隐私\n协议", policy.getText().toString());
        // On the default channel the gexinghua entry is hidden.
        assertEquals(View.GONE, panel.findViewById(R.id.gexinghua).getVisibility());

        // moregame opens the coming-soon dialog, and pravite_policy opens a dialog titled with the
        // privacy policy.
        more.performClick();
        assertNotNull(dialogSaying("更多精彩游戏，敬请期待！"));
        policy.performClick();
        assertEquals("隐私协议", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        // The open_close toggle collapses the panel by hiding both buttons; the panel view itself
        // stays in the window.
        toggle.performClick();
        assertEquals(View.GONE, more.getVisibility());
        assertEquals(View.GONE, policy.getVisibility());
        int x = MoreGameView.get().getLayoutParams().x;
        int y = MoreGameView.get().getLayoutParams().y;
        long now = SystemClock.uptimeMillis();
        // A drag from (5,5) to (15,25) moves the panel's window layout params by the same 10 and
        // 20 pixels: x becomes x + 10 and y becomes y + 20.
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 15, 25, 0));
        assertEquals(x + 10, MoreGameView.get().getLayoutParams().x);
        assertEquals(y + 20, MoreGameView.get().getLayoutParams().y);

        // Destroying MainActivity removes the panel from the window.
        main.pause().stop().destroy();
        assertFalse(panel.isAttachedToWindow());
    }

    @Test
    public void panelOnXiaomiOpensOnTapWithThePersonalisedAdSwitchAndRating() {
        // Under this type the panel starts with moregame hidden, and a tap on open_close shows
        // gexinghua.
        channel(AppSpUtil.SDKTYPE.xiaomi);
        RwAdConstant.bNeedChangeMoreToRate = true;
        View panel = start();
        TextView personalised = panel.findViewById(R.id.gexinghua);
        TextView more = panel.findViewById(R.id.moregame);
        assertEquals(View.GONE, more.getVisibility());

        panel.findViewById(R.id.open_close).performClick();
        assertEquals(View.VISIBLE, personalised.getVisibility());
        // Each tap flips PersonalizedAdEnabled in the PersonalizedAd preferences; the two reads
        // use opposite defaults, so each assertion passes only if the value was really stored.
        personalised.performClick();
        assertEquals("开启个性\n化广告", personalised.getText().toString());
        assertFalse(app.getSharedPreferences("PersonalizedAd", 0).getBoolean("PersonalizedAdEnabled", true));
        personalised.performClick();
        assertTrue(app.getSharedPreferences("PersonalizedAd", 0).getBoolean("PersonalizedAdEnabled", false));

        // With bNeedChangeMoreToRate set, moregame opens the rating dialog instead of the
        // coming-soon one.
        more.performClick();
        assertNotNull(dialogSaying("喜欢这款游戏吗？给我们一个好评吧！"));
    }

    @Test
    public void noAdsVersionKeepsThePanelClosed() {
        sdk.versionNoads = true;
        // With versionNoads the panel is still added, but its moregame button stays hidden.
        assertEquals(View.GONE, start().findViewById(R.id.moregame).getVisibility());
    }

    @Test
    public void floatingButtonStandsInForThePanelWhenMoreGameIsOff() {
        // With bNeedMoreGame off, no panel is added and the last child of content is a
        // FloatingMagnetView. Clicking it opens the coming-soon dialog, and destroy detaches it.
        sdk.bNeedMoreGame = false;
        assertNull(start());
        ViewGroup content = main.get().findViewById(android.R.id.content);
        View button = content.getChildAt(content.getChildCount() - 1);
        assertTrue(button instanceof FloatingMagnetView);
        button.performClick();
        assertNotNull(dialogSaying("更多精彩游戏，敬请期待！"));

        main.pause().stop().destroy();
        assertNull(button.getParent());
    }

    @Test
    public void splashScreenShowsTheSplashAdThenClosesAndTellsTheListener() {
        start();
        // startForExitAd only records an intent, so SplashActivity is built from it. The splash
        // stays open after idle, and clicking the first view in its layout finishes it and runs
        // the callback once.
        SplashActivity.startForExitAd(main.get(), () -> recorder.heard.add("finish"));
        Intent started = shadowOf(app).getNextStartedActivity();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, started).setup().get();
        idle();
        assertFalse(splash.isFinishing());
        ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(List.of("finish"), recorder.heard);
    }

    @Test
    public void dialogsTellTheirListenerLeaveTheGameAndNameThePolicy() {
        start();
        // AdsDialog reports opened when shown and closed when dismissed.
        AdsDialog.show(recorder, false);
        dialogSaying("更多精彩游戏，敬请期待！").dismiss();
        idle();
        assertEquals(List.of("opened", "closed"), recorder.heard);

        AdsexitDialog.show();
        // Confirming AdsexitDialog finishes the main activity.
        dialogSaying("确定要退出游戏吗？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.get().isFinishing());

        // For this channel type the policy dialog carries a different title.
        channel(AppSpUtil.SDKTYPE.yyb);
        PolicyDialog.show(null);
        assertEquals("用户协议/隐私政策", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void interstitialComesEveryIntervalWhileTheMainActivityIsVisible() {
        start();
        // loopTime counts seconds while MainActivity is visible. After 29 seconds at the reset
        // interval of 30 it reads 29 and no ad has shown; one more second shows the interstitial
        // and sets it back to 0.
        TestSdk.idleFor((RwAdConstant.showAdTimeInterval - 1) * 1000L);
        assertEquals(RwAdConstant.showAdTimeInterval - 1, TimeAdShowController.loopTime);
        assertNull(dialogSaying("插屏广告"));
        TestSdk.idleFor(1000);
        assertNotNull(dialogSaying("插屏广告"));
        assertEquals(0, TimeAdShowController.loopTime);

        // Once the activity is paused the count stays at 0, because it only ticks while
        // MainActivity is visible.
        main.pause();
        TestSdk.idleFor(5000);
        assertEquals(0, TimeAdShowController.loopTime);
    }

    @Test
    public void startAdShowsOnceOnAReturnAfterTheIntervalAndNotAfterTheSdkSplash() {
        start();
        // The first start launches no start ad.
        assertNull(shadowOf(app).getNextStartedActivity());
        main.pause().stop();
        TestSdk.idleFor(RwAdConstant.showAdTimeInterval * 1000L);
        // Clearing the recorded intents here means the only intent read below is the one from the
        // resume. A full interval in the background makes that resume launch SplashActivity.
        shadowOf(app).clearNextStartedActivities();
        main.restart().resume();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());

        main.pause().stop();
        TestSdk.idleFor(RwAdConstant.showAdTimeInterval * 1000L);
        // Running SplashActivity through setup, pause and stop in between means the next return
        // starts no splash, even after a full interval.
        Robolectric.buildActivity(SplashActivity.class, started).setup().pause().stop();
        main.restart().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
