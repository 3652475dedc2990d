/*
 * Tests the ad calls on DfGameAdSdk against a MainActivity built for each test. They cover banner
 * sizing and hiding, interstitial spacing and the periodic video interstitial, reward videos, the
 * splash ad's routes back to the game, and the exit flow. Each ad here appears as an alert dialog
 * whose message names the ad kind, so tests find it with dialogSaying and end it by dismissing it.
 * Callbacks land in a Recorder, and tearDown resets the shared state after each test.
 */
package com.renritia.common.ads;

import static com.renritia.common.TestSdk.dialogSaying;
import static com.renritia.common.TestSdk.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.evveza.fkdssly.MainActivity;
import com.renritia.common.AdParam;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.RwAdConstant;
import com.renritia.common.TestSdk;
import com.renritia.common.manager.TimeAdShowController;
import com.renritia.common.utils.AppSpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private final TestSdk.Recorder recorder = new TestSdk.Recorder();
    /**
     * Field initialisers run in order, so MainActivity is through setup before getInstance below,
     * and sdk is the instance that activity set up.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity main = controller.get();
    private final DfGameAdSdk sdk = DfGameAdSdk.getInstance();

    @After
    public void tearDown() throws Exception {
        TestSdk.reset();
    }

    /**
     * Saves new parameters with a fixed media id and key. An empty code is how a test makes that
     * ad fail, and the same string in two slots makes those codes equal.
     */
    private void codes(String splash, String banner, String interstitial, String video, String reward) {
        sdk.getAdSdkConfig().setAdParam(AppSpUtil.SDKTYPE.vivo, new AdParam("media", "key", splash, banner, interstitial, video, reward));
    }

    /**
     * Dismissing an ad dialog is what fires its closed callback; the idle lets that callback and
     * anything it posts run before the assertions.
     */
    private void close(String message) {
        dialogSaying(message).dismiss();
        idle();
    }

    @Test
    public void bannerFillsTheScreenWidthAndHidesOrGoesThroughTheCallback() {
        idle();
        // Reaches the banner container that MainActivity created as the first child of content's
        // first child, so this depends on that layout order.
        FrameLayout container = (FrameLayout) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        container = (FrameLayout) container.getChildAt(0);
        assertEquals(ScreenUtils.getScreenWidth(), container.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, container.getLayoutParams().height);
        assertEquals(1, container.getChildCount());

        sdk.hideBannerAd(null);
        idle();
        assertEquals(0, container.getChildCount());

        // Passing 300 by 100 sets the container width to 300 and reports showView. The next call,
        // with an empty banner code, reports removeAllView and leaves the container empty.
        sdk.showBannerAd(main, null, container, recorder, 300, 100);
        idle();
        assertEquals(300, container.getLayoutParams().width);
        codes("splash", "", "interstitial", "video", "reward");
        sdk.showBannerAd(main, null, container, recorder, 0, 0);
        idle();
        assertEquals(List.of("showView", "removeAllView"), recorder.heard);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialShowsOnceAnIntervalAndPreparesWithoutShowing() {
        // With the true flag the interstitial is only prepared: no dialog appears, and with a null
        // listener there is nothing to record.
        sdk.showInsertAd(main, null, true, null);
        idle();
        assertNull(dialogSaying("插屏广告"));
        sdk.showInsertAd(main, null, false, recorder);
        idle();
        close("插屏广告");
        // A shown interstitial reports opened, verify, rewarded and closed in that order. It
        // raises the interstitial count to 1 and sets loopTime back to 0, so the timed ad starts
        // counting again.
        assertEquals(List.of("opened", "verify", "rewarded", "closed"), recorder.heard);
        assertEquals(1, sdk.getAdSdkConfig().getInterstitialAdTime());
        assertEquals(0, TimeAdShowController.loopTime);

        recorder.heard.clear();
        // Straight after a shown interstitial, the full video call reports onTimetooShort because
        // the interval has not passed. A prepare-only interstitial still reports loaded, and
        // neither call changes the count from 1.
        sdk.showFullVideoAd(main, null, false, recorder);
        sdk.showInsertAd(main, null, true, recorder);
        idle();
        assertEquals(List.of("tooShort", "loaded"), recorder.heard);
        assertEquals(1, sdk.getAdSdkConfig().getInterstitialAdTime());
    }

    @Test
    public void everyFifthInterstitialIsTheVideoOneUnlessTheCodesAreEqual() {
        // Setting the count to showFullAdForTimes - 1 makes the next interstitial the video one,
        // which is found by its own dialog message.
        sdk.getAdSdkConfig().setInterstitialAdTime(RwAdConstant.showFullAdForTimes - 1);
        sdk.showInsertAd(main, null, false, recorder);
        idle();
        close("插屏视频广告");

        // An interval of 0 lets a second interstitial show in the same test. With equal
        // interstitial and video codes, that turn stays an ordinary interstitial.
        RwAdConstant.showAdTimeInterval = 0;
        codes("splash", "banner", "same", "same", "reward");
        sdk.getAdSdkConfig().setInterstitialAdTime(RwAdConstant.showFullAdForTimes - 1);
        sdk.showInsertAd(main, null, false, recorder);
        idle();
        close("插屏广告");

        // bOnlySHowFullAD forces the video interstitial whatever the count is.
        sdk.bOnlySHowFullAD = true;
        sdk.showInsertAd(main, null, false, recorder);
        idle();
        assertEquals("插屏视频广告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void rewardVideoRewardsAndReportsAFailedLoad() {
        sdk.showRewardAd(main, null, false, recorder);
        idle();
        close("激励视频广告");
        // The reward order differs from the interstitial's: loaded comes first, and rewarded comes
        // before verify.
        assertEquals(List.of("loaded", "opened", "rewarded", "verify", "closed"), recorder.heard);

        recorder.heard.clear();
        // An empty reward code fails the load with code 402111 and shows no dialog.
        codes("splash", "banner", "interstitial", "video", "");
        sdk.showRewardAd(main, null, false, recorder);
        idle();
        assertEquals(List.of("failed 402111 position id is empty"), recorder.heard);
    }

    @Test
    public void rewardWithTheInterstitialCodeShowsTheInterstitial() {
        // When the reward and interstitial codes are equal, showRewardAd shows the interstitial
        // dialog and no reward dialog.
        codes("splash", "banner", "same", "video", "same");
        sdk.showRewardAd(main, null, false, recorder);
        idle();
        assertNotNull(dialogSaying("插屏广告"));
        assertEquals(null, dialogSaying("激励视频广告"));
    }

    @Test
    public void splashGoesToTheGameOnceOnTimeOutSkipResumeOrFailure() {
        FrameLayout container = new FrameLayout(main);
        // A successful splash sets isShowSplashADSuccess and calls gotoMain once 3000 ms have
        // passed.
        sdk.showSplashAd(main, null, container, recorder);
        idle();
        assertTrue(RwAdConstant.isShowSplashADSuccess);
        TestSdk.idleFor(3000);
        assertEquals(List.of("gotoMain"), recorder.heard);

        sdk.showSplashAd(main, null, container, recorder);
        idle();
        // Child 1 of the container is clicked as the skip view. The skip, a pause and resume, and
        // the timer running out still add just one gotoMain, so the splash ends its flow only
        // once.
        container.getChildAt(1).performClick();
        controller.pause().resume();
        TestSdk.idleFor(3000);
        assertEquals(Collections.nCopies(2, "gotoMain"), recorder.heard);

        sdk.showSplashAd(main, null, container, recorder);
        idle();
        // A pause and resume during a splash ends it with gotoMain without any time passing. An
        // empty splash code then sends the next splash straight to gotoMain, for four calls in
        // all.
        controller.pause().resume();
        codes("", "banner", "interstitial", "video", "reward");
        sdk.showSplashAd(main, null, container, recorder);
        idle();
        assertEquals(Collections.nCopies(4, "gotoMain"), recorder.heard);
    }

    @Test
    public void exitAsksThenShowsTheExitAdOrTheFarewellDialog() {
        idle();
        // Back press asks for confirmation first. Confirming shows the exit interstitial and a
        // further dialog, and dismissing that dialog finishes the activity.
        main.onBackPressed();
        dialogSaying("确定要退出游戏吗？").getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(dialogSaying("插屏广告"));
        close("退出推荐");
        assertTrue(main.isFinishing());

        // With versionNoads set, confirming the exit shows the rating dialog instead of an ad.
        sdk.versionNoads = true;
        sdk.onBackPress(main);
        TestSdk.idle();
        dialogSaying("确定要退出游戏吗？").getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(dialogSaying("喜欢这款游戏吗？给我们一个好评吧！"));
    }
}
