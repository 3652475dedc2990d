/*
 * Shared test helpers. reset puts the SDK singletons and static flags back, using reflection for
 * the fields it cannot assign directly. idle and idleFor drive the Robolectric main looper,
 * startMain builds MainActivity, and dialogSaying finds a shown dialog by its message. Recorder
 * turns each SDK callback into a short string in a single list. Tests compare that list with an
 * expected sequence, so the order of its entries is the order of the calls.
 */
package com.renritia.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.evveza.fkdssly.MainActivity;
import com.renritia.common.ads.AdManagerHolder;
import com.renritia.common.ads.impl.BannerAdImpl;
import com.renritia.common.ads.impl.InteractionExpressAdImpl;
import com.renritia.common.ads.impl.RewardVideoImpl;
import com.renritia.common.ads.impl.SplashAdImpl;
import com.renritia.common.base.IAdSdk;
import com.renritia.common.callback.BannerAdCallback;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.callback.SplashCallback;
import com.renritia.common.callback.UserAgreeCallback;
import com.renritia.common.floating.FloatingView;
import com.renritia.common.floating.MoreGameView;
import com.renritia.common.manager.StartAdShowController;
import com.renritia.common.manager.TimeAdShowController;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests share: the SDK's singletons back to a first start, the main looper, and a listener
 * that records what it hears.
 */
public class TestSdk {

    /**
     * The SDK's state as on a new start of the app; the next test's application builds it again.
     */
    public static void reset() throws Exception {
        set(DfGameAdSdk.class, null, "instance", null);
        // The holder object is kept, but its four ad objects are swapped for new instances, so
        // loaded ads or pending listeners cannot pass from one test to the next.
        AdManagerHolder holder = AdManagerHolder.getInstance();
        set(AdManagerHolder.class, holder, "bannerAd", new BannerAdImpl());
        set(AdManagerHolder.class, holder, "interactionExpressAd", new InteractionExpressAdImpl());
        set(AdManagerHolder.class, holder, "rewardVideo", new RewardVideoImpl());
        set(AdManagerHolder.class, holder, "splashAd", new SplashAdImpl());
        set(AdManagerHolder.class, holder, "userAgreeCallback", null);
        set(MoreGameView.class, null, "mInstance", null);
        set(FloatingView.class, null, "mInstance", null);
        set(StartAdShowController.class, null, "leaveAppTime", 0L);
        // Public static flags are assigned directly; showAdTimeInterval goes back to 30 because
        // AdJobsTest sets it to 0, and ScreensTest's timings are read from it.
        IAdSdk.bIsUserAgreement = false;
        RwAdConstant.isShowSplashADSuccess = false;
        // loopTime is the timed-ad counter; zeroing it makes each test count its interval from the
        // start.
        TimeAdShowController.loopTime = 0;
        RwAdConstant.showAdTimeInterval = 30;
        RwAdConstant.bNeedChangeMoreToRate = false;
    }

    /**
     * target is the object whose field is written, or null for a static field. getDeclaredField
     * only sees fields declared on owner itself, and a wrong name throws NoSuchFieldException,
     * which fails tearDown. setAccessible lets this write private fields too.
     */
    private static void set(Class<?> owner, Object target, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    public static void idle() {
        // Runs every task already due on the main looper without moving the clock, so delayed
        // posts stay pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Moves the main looper clock forward by millis and runs every task that falls due, which
        // is how tests wait out timers such as the splash timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static MainActivity startMain() {
        // The idle after setup lets any work MainActivity posted during create, start and resume
        // run before the test looks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * The last shown dialog with that message, or null.
     */
    public static AlertDialog dialogSaying(String message) {
        // Walks every dialog shown so far and keeps the last match, so a later dialog with the
        // same text wins. The message goes through String.valueOf, so a dialog with no message
        // becomes "null".
        AlertDialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                found = (AlertDialog) dialog;
            }
        }
        return found;
    }

    /**
     * Implements each callback interface the tests hand to the SDK, so one object can serve init,
     * user-agreed, splash, banner and ad calls. Each method only appends a fixed word, so a test
     * can compare a whole sequence with List.of.
     */
    public static class Recorder extends CommonAdListener implements DFInitCallback, UserAgreeCallback, SplashCallback, BannerAdCallback {
        /**
         * Public and mutable, so tests can clear it between phases.
         */
        public final List<String> heard = new ArrayList<>();

        @Override
        public void showView(View view) {
            heard.add("showView");
        }

        @Override
        public void removeAllView() {
            heard.add("removeAllView");
        }

        @Override
        public void onInitCompleted() {
            heard.add("completed");
        }

        @Override
        public void onInitFail(String message) {
            // The reason is kept after "fail ", so a test can match the exact message.
            heard.add("fail " + message);
        }

        @Override
        public void onSessionReady() {
            heard.add("session");
        }

        @Override
        public void gotoMain() {
            heard.add("gotoMain");
        }

        @Override
        public void onAdLoaded() {
            heard.add("loaded");
        }

        @Override
        public void onAdFailedToLoad(int code, String message) {
            // Code and message are joined by spaces: code 402111 with "position id is empty" gives
            // "failed 402111 position id is empty".
            heard.add("failed " + code + " " + message);
        }

        @Override
        public void onAdClicked() {
            heard.add("clicked");
        }

        @Override
        public void onAdOpened() {
            heard.add("opened");
        }

        @Override
        public void onAdClosed() {
            heard.add("closed");
        }

        @Override
        public void onRewardVerify() {
            heard.add("verify");
        }

        @Override
        public void onRewardedCompleted() {
            heard.add("rewarded");
        }

        @Override
        public void onTimetooShort() {
            heard.add("tooShort");
        }
    }
}
