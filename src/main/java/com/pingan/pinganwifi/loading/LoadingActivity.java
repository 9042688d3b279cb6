/*
 * Shows a loading screen and, from the launch intent's extras and the stored user, picks how
 * sign-in proceeds. If both an SSO ticket and a mamcId arrive, or the stored user has a login
 * token, a LoginTask runs on the shared thread pool. Otherwise, with no host login listener set,
 * the user goes into in-app registration. With a listener set, login is handed back to the host
 * and the screen closes. The static mAnydoorAppLogin is shared by every instance, so it must be
 * set through setAnydoorAppLoginListener before launch. postLoadingDelay schedules
 * StartupCheckTask on the activity's handler, and back-press cancels it.
 */
package com.pingan.pinganwifi.loading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.pingan.pinganwifi.LocalData.Factory;
import com.pingan.pinganwifi.PAActivity;
import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.UserData;
import com.pingan.pinganwifi.home.CompletInfo;
import com.pingan.pinganwifi.home.InvitationActivity;
import com.pingan.pinganwifi.home.PingAnWifiActivity;
import com.pingan.pinganwifi.rym.AnydoorAppLogin;
import com.pingan.pinganwifi.util.JarUtils;
import com.pingan.wifi.Logger;
import com.pingan.wifi.StartupCheckTask;
import com.pingan.wifi.LoginTask;
import com.pingan.wifi.StringUtils;

public class LoadingActivity extends PAActivity {

    /**
     * Static, so it outlives any single activity instance; onCreate reads it to decide between
     * in-app registration and handing login back to the host.
     */
    public static AnydoorAppLogin mAnydoorAppLogin;
    /**
     * One instance per activity, so the runnable posted by postLoadingDelay is the same object
     * onBackPressed removes; removeCallbacks matches by identity.
     */
    private Runnable loadingRunnable = new StartupCheckTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = JarUtils.inflate(this, R.layout.activity_lodding, null);
        setContentView(view);

        // Shown before any branching, so it stays visible while LoginTask works.
        displayLoadingBar();
            
        Intent intent = getIntent();
        // With no intent there are no login parameters, so control goes back to the host, if one
        // is registered, and the screen closes.
        if (intent == null) {
            if (mAnydoorAppLogin != null) {
                mAnydoorAppLogin.anyDoorAppLogin();
            }
            finish();
            return;
        }

        // 处理跳转请求参数
        String ssoTicket = intent.getStringExtra("ssoTicket");
        String sourceAppId = intent.getStringExtra("sourceAppId");
        String targetAppId = intent.getStringExtra("targetAppId");
        String sha1Value = intent.getStringExtra("sha1Value");
        String timestamp = intent.getStringExtra("timestamp");
        String secretKey = intent.getStringExtra("secretKey");
        String mamcId = intent.getStringExtra("mamcId");

        // A stored loginToken lets the app log in again without a fresh ticket.
        UserData user = Factory.create().getUserData(this);

        // 直接登录
        if ((!StringUtils.isEmpty(ssoTicket) && !StringUtils.isEmpty(mamcId))
                || (user != null && null != user
                        .loginToken)) {
            // An SSO ticket with an empty mamcId and no stored token does not reach this branch.
            // The extras are passed through as read, so any of them may be null here.
            new LoginTask(this, ssoTicket, sourceAppId, targetAppId, sha1Value,
                    timestamp, secretKey, mamcId).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (mAnydoorAppLogin == null) {
            // 没有宿主可交还登录时在应用内注册：先验证邀请码，再完善信息（注册结果由onActivityResult的100处理）
            if (Factory.create().isValidateInviteCode(this)) {
                pushActivityForResult(CompletInfo.class, 100);
            } else {
                pushActivity(InvitationActivity.class, true);
            }
        } else {
            if (mAnydoorAppLogin != null) {
                // Reached only when no local login is possible and a host listener exists.
                Logger.debug("#####params is empty");
                mAnydoorAppLogin.anyDoorAppLogin();
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Drops a pending StartupCheckTask so it cannot run after the user has left this screen.
        handler.removeCallbacks(loadingRunnable);
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            case 100:
                // A missing extra defaults to true, so a result without IS_REGISTER_KEY counts as
                // registered and opens PingAnWifiActivity; only an explicit false closes the
                // screen.
                boolean isRegister = data.getBooleanExtra(
                        "IS_REGISTER_KEY", true);
                if (isRegister) {
                    pushActivity(PingAnWifiActivity.class, true);
                } else {
                    finish();
                }
                break;
            }
        }else {
            // Any non-OK result for request 100, such as the user backing out of CompletInfo, also
            // closes the loading screen; other request codes are ignored.
            switch (requestCode) {
            case 100:
                finish();
                break;
            }
        }
    }

    public static void actionStart(Context context, String ssoTicket,
            String sourceAppId, String targetAppId, String sha1Value,
            String timestamp, String secretKey, String mamcId) {
        // The extra keys must match the getStringExtra keys in onCreate, or the login parameters
        // arrive as null.
        Intent i = new Intent(context, LoadingActivity.class);

        i.putExtra("ssoTicket", ssoTicket);
        i.putExtra("sourceAppId", sourceAppId);
        i.putExtra("targetAppId", targetAppId);
        i.putExtra("sha1Value", sha1Value);
        i.putExtra("timestamp", timestamp);
        i.putExtra("secretKey", secretKey);
        i.putExtra("mamcId", mamcId);

        context.startActivity(i);
    }

    public static void setAnydoorAppLoginListener(AnydoorAppLogin listener) {
        mAnydoorAppLogin = listener;
    }

    public static void postLoadingDelay(LoadingActivity activity) {
        // Posts StartupCheckTask after 2000 ms; being static, it lets outside code trigger the
        // delay on a given instance's handler.
        activity.handler.postDelayed(activity.loadingRunnable, 2000);
    }
}
