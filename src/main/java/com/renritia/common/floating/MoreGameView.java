/*
 * Keeps one floating panel, reached through get(), that is inflated from a layout and added
 * straight to the main activity's WindowManager rather than to an activity's view tree. attach()
 * builds and adds the panel through ensureFloatingView(), which does nothing once moreview exists.
 * detach() or remove() take the panel off and clear moreview, so a later attach() builds it anew.
 * The open_close image both drags the window, by moving mLayoutParams, and expands or collapses
 * the three text buttons, with bVisible recording which state is shown. Button labels, colours and
 * which buttons appear come from RwAdConstant flags and the SDK's platform checks at build time.
 */
package com.renritia.common.floating;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.renritia.common.RwAdConstant;
import com.renritia.common.activity.AdsDialog;
import com.renritia.common.activity.PolicyDialog;
import com.renritia.common.callback.CommonAdListener;
import com.renritia.common.commonlib.R;

public class MoreGameView {
    /**
     * Set only through customView() and read by getWidth(), getView() and listener(). The window
     * added by attach() is moreview, not this view.
     */
    private FloatingMagnetView mEnFloatingView;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * volatile so the double-checked locking in get() publishes a fully built instance.
     */
    private static volatile MoreGameView mInstance;
    /**
     * Root of the panel in the window. Null means not attached, which lets ensureFloatingView()
     * build it at most once per attach.
     */
    private LinearLayout moreview;
    private boolean isClicked = false;
    /**
     * True while the panel is expanded. The more-game and privacy buttons ignore clicks while it
     * is false.
     */
    private boolean bVisible = false;
    /**
     * 窗口类型
     */
    public static final int PARAM_TYPE = 13;

    private MoreGameView() {

    }

    private void ensureFloatingView() {
        // Returns early so repeated attach() calls do not add a second window.
        if(moreview != null) {
            return;
        }
        mWindowManager = (WindowManager) RwAdConstant.iAdSdk.getMainActivity().getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = generateLayoutParams();

        final Activity mainActivity = RwAdConstant.iAdSdk.getMainActivity();
        final LinearLayout moregameLayout = (LinearLayout) mainActivity.getLayoutInflater().inflate(R.layout.danji_dialog_more, null);
        moreview = moregameLayout;

        // View ids are looked up by name at run time in the main activity's package.
        final int moregame_id = mainActivity.getResources().getIdentifier("moregame", "id", mainActivity.getPackageName());
        final TextView moregame = moregameLayout.findViewById(moregame_id);
        moregame.setTextColor(getColorFromGameId(RwAdConstant.iAdSdk.getAdSdkConfig().getDfgameid()));
        // With bNeedChangeMoreToRate the more-game button becomes a rating button and opens
        // AdsDialog instead of calling moreGameClick().
        if(RwAdConstant.bNeedChangeMoreToRate) {
            moregame.setText( "给我\n评价");
        } else {
            moregame.setText( "更多\n精彩");
        }
        moregame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!bVisible)return;
                if(RwAdConstant.bNeedChangeMoreToRate) {
                    AdsDialog.show(new CommonAdListener(), false, false, true);
                } else {
                    RwAdConstant.iAdSdk.moreGameClick();
                }

            }});

        // The personalized-ad choice is stored under PersonalizedAdEnabled in the PersonalizedAd
        // preferences, defaulting to true. The label names the action a tap performs, so it is the
        // opposite of the stored state.
        final SharedPreferences pref = RwAdConstant.iAdSdk.getMainActivity().getSharedPreferences("PersonalizedAd", Context.MODE_PRIVATE);
        final int gexinghua_id = mainActivity.getResources().getIdentifier("gexinghua", "id", mainActivity.getPackageName());
        final TextView gexinghua = moregameLayout.findViewById(gexinghua_id);
        gexinghua.setTextColor(getColorFromGameId(RwAdConstant.iAdSdk.getAdSdkConfig().getDfgameid()));
        if(pref.getBoolean("PersonalizedAdEnabled", true) ){
            gexinghua.setText( "关闭个性\n化广告");
        }else{
            gexinghua.setText( "开启个性\n化广告");
        }

        // When isOppo() and bNeedExitInsertAd both hold, the personalized-ad button is relabelled
        // and opens AdsDialog instead of toggling the setting.
        final boolean bNeedOppoOtherGame = RwAdConstant.iAdSdk.isOppo() && RwAdConstant.iAdSdk.bNeedExitInsertAd;//oppo另一种游戏盒子方式
        if(bNeedOppoOtherGame) {
            gexinghua.setText( "其他\n游戏");
            gexinghua.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            gexinghua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdsDialog.show(new CommonAdListener() {
                    }, false);
                }
            });
        } else {
            gexinghua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the stored value, tells the SDK and updates the label. apply() writes
                    // the preference in the background.
                    SharedPreferences.Editor editor = pref.edit();
                    if (pref.getBoolean("PersonalizedAdEnabled", true)) {
                        editor.putBoolean("PersonalizedAdEnabled", false);
                        RwAdConstant.iAdSdk.setPersonalizedAdEnabled(false);

                        gexinghua.setText("开启个性\n化广告");

                    } else {
                        editor.putBoolean("PersonalizedAdEnabled", true);
                        RwAdConstant.iAdSdk.setPersonalizedAdEnabled(true);
                        gexinghua.setText("关闭个性\n化广告");
                    }
                    editor.apply();
                }
            });
        }

        int pravitepolices_id = mainActivity.getResources().getIdentifier("pravite_policy", "id", mainActivity.getPackageName());
        final TextView pravite_policy = moregameLayout.findViewById(pravitepolices_id);
        pravite_policy.setTextColor(getColorFromGameId(RwAdConstant.iAdSdk.getAdSdkConfig().getDfgameid()));

        // isYyb() gets a longer two-line label, so its text size drops to 7sp from 12sp.
        if(RwAdConstant.iAdSdk.isYyb()) {
            pravite_policy.setText("用户协议\n隐私政策");
            pravite_policy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
        } else {
            pravite_policy.setText("隐私\n协议");
            pravite_policy.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        pravite_policy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!bVisible) return;
                PolicyDialog.show(null);
            }});

        final int open_close_id = mainActivity.getResources().getIdentifier("open_close", "id", mainActivity.getPackageName());
        final ImageView open_close = moregameLayout.findViewById(open_close_id);
        open_close.setImageResource(R.drawable.open);
        // open_close has both a touch listener and a click listener. The touch listener returns
        // false, so a tap still reaches the click handler while drags move the window.
        open_close.setOnTouchListener(new FloatingOnTouchListener());
        open_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding always shows the privacy button. It shows the more-game button only
                // with bNeedMoreGameButton, and the personalized-ad button only for isXiaomi() or
                // bNeedOppoOtherGame. Collapsing hides all three.
                if(!bVisible) {
                    pravite_policy.setVisibility(View.VISIBLE);
                    if(RwAdConstant.bNeedMoreGameButton) {
                        moregame.setVisibility(View.VISIBLE);
                    }
                    if(RwAdConstant.iAdSdk.isXiaomi() || bNeedOppoOtherGame) {
                        gexinghua.setVisibility(View.VISIBLE);
                    }
                    open_close.setImageResource(R.drawable.close);
                } else {
                    pravite_policy.setVisibility(View.GONE);
                    moregame.setVisibility(View.GONE);
                    gexinghua.setVisibility(View.GONE);
                    open_close.setImageResource(R.drawable.open);
                }
                bVisible = !bVisible;
            }
        });
        // Every button starts hidden, and the block below may expand the panel at once.
        gexinghua.setVisibility(View.GONE);
        moregame.setVisibility(View.GONE);
        pravite_policy.setVisibility(View.GONE);

        //去广告就不显示更多游戏了
        if(!RwAdConstant.iAdSdk.versionNoads || RwAdConstant.iAdSdk.isYyb()) {
            // isVivo() or isYyb() start expanded with the more-game and privacy buttons, and the
            // bNeedOppoOtherGame case also shows the third button. This start state does not check
            // bNeedMoreGameButton. In every other case the panel starts collapsed.
            if (RwAdConstant.iAdSdk.isVivo() || RwAdConstant.iAdSdk.isYyb()) {
                bVisible = true;
                moregame.setVisibility(View.VISIBLE);
                pravite_policy.setVisibility(View.VISIBLE);
                open_close.setImageResource(R.drawable.close);
            } else if(bNeedOppoOtherGame) {
                bVisible = true;
                moregame.setVisibility(View.VISIBLE);
                pravite_policy.setVisibility(View.VISIBLE);
                gexinghua.setVisibility(View.VISIBLE);
                open_close.setImageResource(R.drawable.close);
            }
        }

        // Adds the panel as its own window with mLayoutParams, which the drag listener later
        // moves.
        mWindowManager.addView(moreview, mLayoutParams);
    }


    /**
     * 生成Window的layoutParams
     */
    private WindowManager.LayoutParams generateLayoutParams() {

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        layoutParams.type = PARAM_TYPE;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Without focus the window does not take key input, which stays with the activity beneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Offsets count from the top-left because of the gravity. On a 1080 by 1920 screen, x is
        // 1080 (the right edge) and y is 1920 * 4 / 5 = 1536.
        layoutParams.x = ScreenUtils.getScreenWidth();
        layoutParams.y = ScreenUtils.getScreenHeight() * 4 / 5;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        return layoutParams;
    }

    /**
     * The lock is taken only while no instance exists, and the second check inside it stops two
     * threads from each building one.
     */
    public static MoreGameView get() {
        if (mInstance == null) {
            synchronized (MoreGameView.class) {
                if (mInstance == null) {
                    mInstance = new MoreGameView();
                }
            }
        }
        return mInstance;
    }

    /**
     * 获取 浮窗宽度
     */
    public int getWidth() {
        if (mEnFloatingView == null) {
            return 0;
        }
        return mEnFloatingView.getWidth();
    }

    /**
     * 展示浮窗
     */
    public MoreGameView attach() {
        try {
            // Returns null and builds nothing when bIsUseGameOldPrivacyPolicy is set and the user
            // has not accepted the agreement. Any exception while building is printed, and this is
            // still returned.
            if(!RwAdConstant.iAdSdk.bIsUserAgreement && RwAdConstant.iAdSdk.bIsUseGameOldPrivacyPolicy) {
                return null;
            }
            ensureFloatingView();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return this;
    }

    /**
     * 自定义浮窗View
     */
    public MoreGameView customView(FloatingMagnetView floatingView) {
        mEnFloatingView = floatingView;
        return this;
    }

    /**
     * 移除浮窗
     */
    public MoreGameView detach() {
        // Removes moreview and clears it, so the next attach() builds a new panel. Unlike
        // remove(), this runs on the calling thread.
        mWindowManager.removeViewImmediate(moreview);
        moreview = null;
        return this;
    }


    public WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }


    public FloatingMagnetView getView() {
        return mEnFloatingView;
    }

    public WindowManager getWindowManager() {
        return mWindowManager;
    }


    /**
     * 点击事件监听
     */
    public MoreGameView listener(MagnetViewListener magnetViewListener) {
        // Does nothing when no custom view was set.
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    /**
     * 释放浮窗引用
     */
    public MoreGameView remove() {
        // 在UI线程中移除浮窗并清空浮窗引用
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The null check makes a second remove(), or one after detach(), do nothing.
                if (moreview == null) {
                    return;
                }
                mWindowManager.removeViewImmediate(moreview);
                moreview = null;
            }
        });

        return this;
    }

    /**
     * Only ids 12001 to 12999 give black. Every other id, including range edges such as 11000,
     * falls through to white. Example: 12500 gives BLACK and 13500 gives WHITE.
     */
    private static int getColorFromGameId(int dfgameid) {
        //按游戏id区间返回文字颜色
        if(dfgameid>10000 && dfgameid<11000) {
            return Color.WHITE;
        } else if(dfgameid>11000 && dfgameid<12000) {
            return Color.WHITE;
        } else if(dfgameid>12000 && dfgameid<13000) {
            return Color.BLACK;
        } else if(dfgameid>13000 && dfgameid<14000) {
            return Color.WHITE;
        }
        return Color.WHITE;
    }

    /**
     * 拖动事件监听
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {
        /**
         * Last raw touch position on screen, updated on down and on each move.
         */
        private int x;
        private int y;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    Log.d("FloatingOnTouchListener", "按下");
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    // Each move adds only the change since the last event. A finger going from x
                    // 500 to 520 moves the window 20 pixels right.
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    mLayoutParams.x = mLayoutParams.x + movedX;
                    mLayoutParams.y = mLayoutParams.y + movedY;

                    mWindowManager.updateViewLayout(moreview, mLayoutParams);
                    break;
                }
                default:
                    break;
            }
            return false;
        }
    }

}
