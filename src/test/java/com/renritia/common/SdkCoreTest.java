/*
 * Exercises the DfGameAdSdk singleton's setup paths under Robolectric. mustFirstInit, init and
 * init2 report through one Recorder, and the lifecycle hooks keep track of MainActivity.
 * onUserAgreed either goes through SplashActivity or reports the session at once. Ad calls end
 * with a toast or the exit dialog when ads cannot show. Every test reads and writes the
 * process-wide singleton and static flags, so tearDown puts them back through TestSdk.reset. The
 * Recorder's heard list records the order in which the code under test made its callbacks.
 */
package com.renritia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SPUtils;
import com.evveza.fkdssly.MainActivity;
import com.renritia.common.activity.SplashActivity;
import com.renritia.common.base.IAdSdk;
import com.renritia.common.utils.AppSpUtil;
import com.umeng.commonsdk.UMConfigure;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test method, so each test starts with its own
     * Recorder and an empty heard list.
     */
    private final TestSdk.Recorder recorder = new TestSdk.Recorder();

    @After
    public void tearDown() throws Exception {
        // Runs after every test, so the singleton, ad holders and static flags never carry over to
        // the next test, whatever order JUnit picks.
        TestSdk.reset();
    }

    /**
     * Builds an AdParam with the given app id and fixed key and ad-code strings; passing "" as
     * appId is how the init2 test gets an empty media id.
     */
    private static AdParam params(String appId) {
        return new AdParam(appId, "key", "splash", "banner", "interstitial", "video", "reward");
    }

    @Test
    public void mustFirstInitSetsTheFlagsPreInitsUmengFromTheManifestAndCompletes() {
        DfGameAdSdk.getInstance().mustFirstInit(app, recorder);

        // All three flags are checked in one assertion, so a failure does not say which of them
        // mustFirstInit left false.
        assertTrue(RwAdConstant.bNeedAgeImage && RwAdConstant.bNeedDelayLoginSdk && DfGameAdSdk.getInstance().bNeedMoreGame);
        // sAppkey and sChannel are read straight off UMConfigure to check the app key and channel
        // that mustFirstInit passed to it.
        assertEquals("game-umeng-appkey", UMConfigure.sAppkey);
        assertEquals("vivo", UMConfigure.sChannel);
        assertEquals(List.of("completed"), recorder.heard);
    }

    @Test
    public void initRestoresTheSavedParametersAndASavedTypeWinsOverTheDefault() throws Exception {
        // setAdParam must persist both the parameters and the type, because the fresh instance
        // built below can only find them in storage.
        DfGameAdSdk.getInstance().getAdSdkConfig().setAdParam(AppSpUtil.SDKTYPE.oppo, params("saved"));
        // Clearing the singleton makes getInstance build a new object, so nothing can come from
        // the old instance's memory.
        TestSdk.reset();
        DfGameAdSdk next = DfGameAdSdk.getInstance();
        next.init(app, null, recorder);
        assertEquals("saved", next.getAdSdkConfig().getAdParam().getApp_id());
        assertSame(AppSpUtil.SDKTYPE.oppo, next.getAdSdkConfig().getSDKTYPE());
        assertEquals(List.of("completed"), recorder.heard);

        // Only the stored "sdk_type" key is removed, so the saved app id is still restored while
        // the type falls back to the default.
        SPUtils.getInstance().remove("sdk_type");
        TestSdk.reset();
        DfGameAdSdk withoutType = DfGameAdSdk.getInstance();
        withoutType.init(app, null, recorder);
        assertEquals("saved", withoutType.getAdSdkConfig().getAdParam().getApp_id());
        assertSame(AppSpUtil.SDKTYPE.vivo, withoutType.getAdSdkConfig().getSDKTYPE());
    }

    @Test
    public void lifecycleHooksActOnTheMainActivityAlone() {
        // setup runs create, start and resume; afterwards the SDK must hold this activity as its
        // main activity and mark it visible.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(main.get(), DfGameAdSdk.getInstance().getMainActivity());
        assertTrue(DfGameAdSdk.getInstance().mainActivityVisible);

        main.pause().stop();
        // Resuming a plain Activity must neither replace the stored main activity nor mark it
        // visible again; only MainActivity's own pause and stop cleared the flag.
        Robolectric.buildActivity(Activity.class).setup();
        assertSame(main.get(), DfGameAdSdk.getInstance().getMainActivity());
        assertFalse(DfGameAdSdk.getInstance().mainActivityVisible);
    }

    @Test
    public void init2InitialisesUmengAndVivoOrReportsTheAdSdkFailure() {
        DfGameAdSdk sdk = DfGameAdSdk.getInstance();
        sdk.init2(app, null, recorder);
        // Drains the main looper before the callbacks are read, in case init2 reports through a
        // posted task.
        TestSdk.idle();
        assertEquals(List.of("completed"), recorder.heard);

        // An empty media id turns the next init2 into onInitFail with that message; the list grows
        // because the same recorder is reused.
        sdk.getAdSdkConfig().setAdParam(AppSpUtil.SDKTYPE.vivo, params(""));
        sdk.init2(app, null, recorder);
        TestSdk.idle();
        assertEquals(List.of("completed", "fail media id is empty"), recorder.heard);
    }

    @Test
    public void userAgreedOnTheMainActivityLogsInAfterTheSplashScreen() {
        DfGameAdSdk.getInstance().registerUserAgreedCallBack(recorder);
        // Starting MainActivity sets the agreement flag at once, but the session callback must
        // wait for the splash screen.
        MainActivity main = TestSdk.startMain();
        assertTrue(IAdSdk.bIsUserAgreement);
        assertTrue(recorder.heard.isEmpty());

        TestSdk.idleFor(RwAdConstant.jiankangAfterGameDelaytime / 2);
        // Robolectric records started activities without launching them, so the intent is fetched
        // and SplashActivity is built from it by hand.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, started).setup().get();
        TestSdk.idle();
        assertTrue(RwAdConstant.isShowSplashADSuccess);

        // 3000 ms of looper time lets the splash ad run out; the splash must then finish, and only
        // then is the session reported.
        TestSdk.idleFor(3000);
        assertTrue(splash.isFinishing());
        assertEquals(List.of("session"), recorder.heard);
        // Launching SplashActivity must not change which activity the SDK holds as main.
        assertSame(main, DfGameAdSdk.getInstance().getMainActivity());
    }

    @Test
    public void userAgreedOnAnotherActivityIsReadyAtOnce() {
        DfGameAdSdk.getInstance().registerUserAgreedCallBack(recorder);
        // On any activity other than MainActivity, onUserAgreed reports onSessionReady
        // synchronously, with no splash step and no looper idling.
        DfGameAdSdk.getInstance().onUserAgreed(Robolectric.buildActivity(Activity.class).setup().get());

        assertEquals(List.of("session"), recorder.heard);
        assertTrue(IAdSdk.bIsUserAgreement);
    }

    @Test
    public void withoutAdsEveryFlowStillEnds() throws Exception {
        TestSdk.reset();
        DfGameAdSdk sdk = DfGameAdSdk.getInstance();
        // With showAd off, every flow must still call its callback: three init completions, the
        // session, and gotoMain from the splash call with nothing shown.
        sdk.getAdSdkConfig().setShowAd(false);
        sdk.mustFirstInit(app, recorder);
        sdk.init(app, null, recorder);
        sdk.init2(app, null, recorder);
        sdk.registerUserAgreedCallBack(recorder);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.onUserAgreed(activity);
        sdk.showSplashAd(activity, null, new FrameLayout(activity), recorder);

        assertEquals(List.of("completed", "completed", "completed", "session", "gotoMain"), recorder.heard);
    }

    @Test
    public void adsThatCannotShowStopAndTellThePlayer() {
        MainActivity main = TestSdk.startMain();
        DfGameAdSdk sdk = DfGameAdSdk.getInstance();
        sdk.hideBannerAd(null);
        TestSdk.idle();
        // isCanShowAds is a public field written directly; while it is false, the banner,
        // interstitial and reward calls add no view and call no listener, and a toast is shown
        // instead.
        sdk.isCanShowAds = false;
        FrameLayout banner = new FrameLayout(main);
        ((FrameLayout) main.findViewById(android.R.id.content)).addView(banner);
        sdk.showBannerAd(main, null, banner, null, 0, 0);
        sdk.showInsertAd(main, null, false, recorder);
        sdk.showRewardAd(main, null, false, recorder);
        TestSdk.idle();
        assertEquals(0, banner.getChildCount());
        assertTrue(recorder.heard.isEmpty());
        assertEquals("没有广告，无法观看", ShadowToast.getTextOfLatestToast());

        // In the same state, showSplashAd opens the exit confirmation dialog rather than calling
        // gotoMain.
        sdk.showSplashAd(main, null, banner, recorder);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("确定要退出游戏吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(recorder.heard.isEmpty());
    }
}
