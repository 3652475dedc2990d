/*
 * Adapts the shared IAdSdk interface to the vivo union and ad SDKs. init starts the union SDK with
 * the app key, then the ad SDK with the media id, the debug flag and a controller that limits
 * device data, and reports success or failure to the caller's DFInitCallback. Banner,
 * interstitial, reward and splash calls go to one long-lived handler object per ad kind, so loaded
 * state carries over between calls. onUserAgreed must run after the user accepts the privacy
 * terms; for the main activity it starts the account login, and a successful login signals the
 * registered UserAgreeCallback. onExit shows an interstitial, then the union exit dialog, then an
 * exit float ad or a closing dialog.
 */
package com.renritia.common.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.FrameLayout;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloadAdHelper;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitFloatExtraAdListener;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.renritia.common.DfGameAdSdk;
import com.renritia.common.RwAdConstant;
import com.renritia.common.activity.AdsDialog;
import com.renritia.common.activity.SplashActivity;
import com.renritia.common.ads.impl.BannerAdImpl;
import com.renritia.common.ads.impl.InteractionExpressAdImpl;
import com.renritia.common.ads.impl.RewardVideoImpl;
import com.renritia.common.ads.impl.SplashAdImpl;
import com.renritia.common.base.IAdSdk;
import com.renritia.common.callback.BannerAdCallback;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.callback.DFInitCallback;
import com.renritia.common.callback.SplashActivityFinishListener;
import com.renritia.common.callback.SplashCallback;
import com.renritia.common.callback.UserAgreeCallback;

import java.util.HashMap;
import java.util.Map;

public class AdManagerHolder extends IAdSdk {

	/**
	 * Returns the one instance held by the nested holder class; the JVM initialises that class on
	 * first access, so the instance is created lazily and only once.
	 */
	public static AdManagerHolder getInstance(){
		return AdManagerHolder.XMSingletonHolder.instance;
	}


	public static class XMSingletonHolder {
		public static final AdManagerHolder instance = new AdManagerHolder();
	}

	/**
	 * One handler per ad kind, reused by every show call so that its loaded ad and flags persist
	 * between calls.
	 */
	BannerAdImpl bannerAd = new BannerAdImpl();
	Map<Integer, BannerAdImpl> bannerAdMap = new HashMap<>();
	InteractionExpressAdImpl interactionExpressAd = new InteractionExpressAdImpl();
	RewardVideoImpl rewardVideo = new RewardVideoImpl();
	SplashAdImpl splashAd = new SplashAdImpl();

	@Override
	public void init(Context context, Map<String, Object> extras, DFInitCallback initCallback){
		//初始化SDK
		VivoConfigInfo config = new VivoConfigInfo();
		config.setPassPrivacy(true);
		VivoUnionSDK.initSdk(context, DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getApp_key(), false, config);

		// The media id and debug flag come from the shared DfGameAdSdk config. The controller
		// answers the ad SDK's permission queries: writing external storage is allowed, phone
		// state, Wi-Fi state and location are refused, and no location or IMEI is supplied.
		VAdConfig adConfig = new VAdConfig.Builder().setMediaId(DfGameAdSdk.getInstance().getAdSdkConfig().getAdParam().getApp_id()).setDebug(DfGameAdSdk.getInstance().getAdSdkConfig().getDebug()).setCustomController(new VCustomController() {
			@Override
			public boolean isCanUseWriteExternal() {
				return true;
			}

			@Override
			public boolean isCanUsePhoneState() {
				return false;
			}

			@Override
			public VLocation getLocation() {
				return null;
			}

			@Override
			public String getImei() {
				return null;
			}

			@Override
			public boolean isCanUseWifiState() {
				return false;
			}

			@Override
			public boolean isCanUseLocation() {
				return false;
			}
		}).build();
		// The context is cast to Application, so init must be given the Application and not an
		// Activity, or a ClassCastException is thrown. The SDK result alone decides between
		// onInitCompleted and onInitFail, which receives the SDK's error message.
		VivoAdManager.getInstance().init((Application) context, adConfig, new VInitCallback() {
			@Override
			public void suceess() {
				initCallback.onInitCompleted();
			}

			@Override
			public void failed(VivoAdError vivoAdError) {
				initCallback.onInitFail(vivoAdError.getMsg());
			}
		});

	}

	/**
	 * Set by registerUserAgreedCallBack and may stay null, so each use below checks it first.
	 */
	UserAgreeCallback userAgreeCallback = null;

	@Override
	public void registerUserAgreedCallBack(UserAgreeCallback userAgreeCallback) {
		this.userAgreeCallback = userAgreeCallback;
	}

	@Override
	public void mustFirstInit(Context context, DFInitCallback initCallback) {
		// Nothing has to run before the main init here, so the caller is told at once that this
		// step is complete.
		initCallback.onInitCompleted();
	}

	@Override
	public void onUserAgreed(Activity activity) {
		// Only the main activity, matched by its full class name, triggers privacy agreement and
		// login; for any other activity the session is reported ready immediately.
		if(activity.getClass().getName().equals(DfGameAdSdk.getInstance().getMainActivityName())){
			VivoUnionSDK.onPrivacyAgreed(activity);

			// A successful login is the point where the session becomes ready; one second later
			// setJianKangClose runs on the activity's main looper.
			VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
				@Override
				public void onVivoAccountLogin(String userName, String openId, String authToken) {
					if(userAgreeCallback!=null){
						userAgreeCallback.onSessionReady();
					}
					new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							setJianKangClose();
						}
					}, 1000);

				}

				@Override
				public void onVivoAccountLogout(int i) {
				}

				@Override
				public void onVivoAccountLoginCancel() {
				}
			});

			// Login waits 1000 ms by default, or half of jiankangAfterGameDelaytime when
			// bNeedDelayLoginSdk is set; for example a value of 6000 gives a 3000 ms wait.
			long delayTime =1000;
			if(RwAdConstant.bNeedDelayLoginSdk){
				delayTime = RwAdConstant.jiankangAfterGameDelaytime/2;
			}
			// The no-argument Handler binds to the calling thread's looper, so onUserAgreed has to
			// be called on a thread that has one; the posted work switches to the UI thread for
			// the SDK calls.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// If the splash ad was not shown successfully, SplashActivity is opened first
					// and login starts only when it finishes; otherwise login starts directly.
					if(!RwAdConstant.isShowSplashADSuccess) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								SplashActivity.startForExitAd(activity, new SplashActivityFinishListener() {
									@Override
									public void onFinish() {
										activity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												VivoUnionSDK.login(activity);
											}
										});
									}
								});
							}
						});
					}else{
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								VivoUnionSDK.login(activity);
							}

						});
					}
				}
			}, delayTime);
		}else{
			if (userAgreeCallback!=null)
				userAgreeCallback.onSessionReady();
		}
		// The base implementation runs after either branch, for every activity.
		super.onUserAgreed(activity);
	}

	@Override
	public void requestPermissionIfNecessary(Context context) {

	}

	@Override
	public void hideBannerAd(Map<String, Object> extras) {
		bannerAd.hideBannerAd(extras);
	}


	@Override
	public void showBannerAd(Activity context, Map<String, Object> extras, FrameLayout containerView, BannerAdCallback callback, int adWidth, int adHeight) {
		bannerAd.show(context,extras,containerView,callback,adWidth,adHeight);
	}

	@Override
	public void showInsertAd(Activity context, Map<String, Object> extras, boolean bPrepare, CommonAdListener callback) {
		interactionExpressAd.show(context,extras,bPrepare,callback);
	}
	@Override
	public void showRewardAd(Activity context, Map<String, Object> extras, boolean bPrepare, CommonAdListener callback) {
		rewardVideo.show(context,extras,bPrepare,callback);
	}
	@Override
	public void showFullVideoAd(Activity context, Map<String, Object> extras, boolean bPrepare, CommonAdListener callback) {

	}
	@Override
	public void showSplashAd(Activity context, Map<String, Object> extras, FrameLayout containerView, SplashCallback listener) {
		splashAd.show(context,extras,containerView,listener);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {

	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onTerminate(Context context) {

	}

	@Override
	public void onExit(final Activity activity){

		// Unless the build is the no-ads version, an interstitial is requested with no listener
		// before the exit dialog is opened.
		if(!DfGameAdSdk.getInstance().versionNoads)
			DfGameAdSdk.getInstance().showInsertAd(activity, new HashMap<String, Object>(), false,  null);


		// Cancelling the exit dialog does nothing; confirming hands off to showVivoExitFloadAd on
		// the UI thread.
		VivoUnionSDK.exit(activity,new VivoExitCallback(){

			@Override
			public void onExitCancel(){

			}

			@Override
			public void onExitConfirm() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showVivoExitFloadAd(activity);
					}
				});
			}
		});
	}
	private void showVivoExitFloadAd(final Activity activity) {
		// The float ad is used only when the helper reports one available and ads are enabled.
		// Otherwise AdsDialog is shown, and closing it finishes the activity and ends the process
		// with System.exit(0).
		if(UnifiedVivoExitFloadAdHelper.hasAd() && !DfGameAdSdk.getInstance().versionNoads){
			UnifiedVivoExitFloadAdHelper.showAd(activity,adListener);
		}else{
			AdsDialog.show(new CommonAdListener() {
				@Override
				public void onAdClosed() {
					activity.finish();
					System.exit(0);
				}

			}, false, true, true);
		}
	}
	/**
	 * Listener for the exit float ad; every callback is empty, so nothing in this class reacts to
	 * its show, failure, click or close.
	 */
	private UnifiedVivoExitFloatExtraAdListener adListener = new UnifiedVivoExitFloatExtraAdListener() {
		@Override public void onAdShow() { }
		@Override public void onAdFailed(VivoAdError vivoAdError) { }
		@Override public void onAdClick(int i) { }
		@Override public void onAdClose() { }
	};



	public void prepareAllAd(Activity mainActivity, Map<String, Object> adExtraMap){

	}
}
