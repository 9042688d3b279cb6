/*
 * Runs the home screen's Wi-Fi flow. onCreate registers this activity as a listener on the WifiSdk
 * singleton and starts its network monitoring. initData then either starts an AP search or shows
 * the open-Wi-Fi button, and onWifiStateChange maps each SDK state and error code to a numeric
 * WifiConnectView status plus follow-up work. That work (connecting, login tasks, network checks,
 * anti-phishing checks, mobile-data fallback) runs as async tasks or requests. Their callback
 * objects are handed this activity and reach back into it through the public static accessors.
 * Card-expiry and network-error retry counts are kept in fields and cleared by a Connected event
 * that arrives while fetching.
 */
package com.pingan.pinganwifi.home;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.pingan.pinganwificore.service.request.AntiFishRequest;
import com.pingan.pinganwificore.service.request.CheckNetRequest;
import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.LoginManager;
import com.pingan.pinganwifi.NotificationController;
import com.pingan.pinganwifi.PAActivity;
import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.UserData;
import com.pingan.pinganwifi.hot.HotActivity;
import com.pingan.pinganwifi.more.MoreActivity;
import com.pingan.pinganwifi.loading.LoadingActivity;
import com.pingan.pinganwifi.test.TestFragment;
import com.pingan.pinganwifi.ui.WifiConnectView;
import com.pingan.pinganwifi.util.JarUtils;
import com.pingan.pinganwifi.wifi.ApNotifyReceiver;
import com.pingan.wifi.Logger;
import com.pingan.wifi.TaskRunner;
import com.pingan.wifi.CheckVersionManager;
import com.pingan.wifi.CheckVersionObserver;
import com.pingan.wifi.WifiStateNames;
import com.pingan.wifi.LoginDialog;
import com.pingan.wifi.DismissListener;
import com.pingan.wifi.MobileDataEnableListener;
import com.pingan.wifi.ActivationCallback;
import com.pingan.wifi.AntiFishCallback;
import com.pingan.wifi.MobileDataFallbackListener;
import com.pingan.wifi.NetworkCheckListener;
import com.pingan.wifi.UiStateListener;
import com.pingan.wifi.HomeExitClickListener;
import com.pingan.wifi.LoginWaitTask;
import com.pingan.wifi.CardCheckRunnable;
import com.pingan.wifi.ContinuousLoginCallback;
import com.pingan.wifi.AutoConnectCallback;
import com.pingan.wifi.ContinuousLoginTask;
import com.pingan.wifi.LoginNoCardTask;
import com.pingan.wifi.UpdateDialog;
import com.pingan.wifi.EventDispatcherHolder;
import com.pingan.wifi.MobileDataPopup;
import com.pingan.wifi.MobileDataPopupListener;
import com.pingan.wifi.StateController;
import com.pingan.wifi.ConfigXmlLoader;
import com.pingan.wifi.ViewUtils;
import com.pingan.wifi.AnalyticsUtils;
import com.pingan.wifi.WifiCardGroup;
import com.pingan.wifi.ErrorCode;
import com.pingan.wifi.WifiSdk;
import com.pingan.wifi.SignalLevelProvider;
import com.pingan.wifi.SdkListener;
import com.pingan.wifi.WifiStateInfo;
import com.pingan.wifi.WifiState;
import com.pingan.wifi.WifiType;
import com.pingan.wifi.WifiUtils;

/**
 * The activity implements the dismiss, state, signal and SDK listener interfaces itself, so the
 * login dialog, the connect view and the SDK all call back into this single instance.
 */
public class PingAnWifiActivity extends PAActivity implements OnClickListener, DismissListener, StateController, SignalLevelProvider, SdkListener {

    private WifiConnectView connectView;

    private ImageButton exitButton;

    private Button wifiOpenButton;

    /**
     * Only read by the log line in connect.
     */
    private boolean connecting = false;

    private WifiSdk wifiController;

    /**
     * Exposed through getApName and cleared to empty on a successful connection.
     */
    private String apName = "";

    /**
     * Counts GetCardFailNetworkError and NetWorkAuthentication failures; after the third, the
     * activity stops trying mobile data.
     */
    private int networkErrorCount = 0;

    /**
     * These three popup listeners are handed out through static accessors so callback classes can
     * pass them to showPopup.
     */
    private MobileDataPopupListener mobileDataEnableListener = new MobileDataEnableListener(this);

    private MobileDataPopupListener checkNetListener = new MobileDataFallbackListener(this);

    private MobileDataPopupListener cardListener = new NetworkCheckListener(this);

    /**
     * Counts CardExpire failures; after the third, the activity stops fetching a new card.
     */
    private int cardExpireCount;

    private LoginDialog loginDialog;

    /**
     * The static accessors below give the task and callback classes that receive this activity
     * access to its private fields and methods.
     */
    public static LoginDialog getLoginDialog(PingAnWifiActivity target) {
        return target.loginDialog;
    }

    public static MobileDataPopupListener getMobileDataEnableListener(
            PingAnWifiActivity target) {
        return target.mobileDataEnableListener;
    }

    public static MobileDataPopupListener getCheckNetListener(PingAnWifiActivity target) {
        return target.checkNetListener;
    }

    public static void setViewStateFor(PingAnWifiActivity wifiActivity,
                                       int state) {
        wifiActivity.setViewState(state);
    }

    /**
     * Builds a new MobileDataPopup on each call and centres it over the whole window through the
     * decor view.
     */
    public static void showPopup(final PingAnWifiActivity wifiActivity,
                                 MobileDataPopupListener listener) {
        MobileDataPopup popup = new MobileDataPopup(wifiActivity);
        popup.setListener(listener);
        popup.showAtCenter(wifiActivity.getWindow().getDecorView());
    }

    /**
     * Runs on TaskRunner's shared executor and records flow-tracking step 13.
     */
    public static void startAccountFetch(PingAnWifiActivity wifiActivity) {
        ContinuousLoginTask task = new ContinuousLoginTask(wifiActivity, wifiActivity.getApplicationContext());
        task.executeOnExecutor(TaskRunner.getExecutor());
        AnalyticsUtils.trackEvent(wifiActivity, "流程追踪", "13获取上网账号开始", null);
    }

    public static void setState(PingAnWifiActivity activity, int state) {
        activity.showState(state);
    }

    public static void showUpdateDialog(PingAnWifiActivity activity) {
        // Passes the response that CheckVersionManager cached from its last version check.
        new UpdateDialog(activity, null, CheckVersionManager.getInstance().getResponse(), null);
    }

    public static String getApName(PingAnWifiActivity target) {
        return target.apName;
    }

    public static WifiSdk getWifiController(PingAnWifiActivity target) {
        return target.wifiController;
    }

    public static void logTrace(String msg) {
        EventDispatcherHolder.getInstance().dispatch(msg);
    }

    public static void retryAnyDoorLogin() {
        anyDoorLogin();
    }

    /**
     * Does nothing while LoadingActivity.mAnydoorAppLogin is null, so a login requested before it
     * is set is dropped.
     */
    private static void anyDoorLogin() {
        Logger.info("register");
        if (LoadingActivity.mAnydoorAppLogin != null) {
            LoadingActivity.mAnydoorAppLogin.anyDoorAppLogin();
        }
    }

    /**
     * Shows status 21. It then starts a non-restart login if user data is cached, otherwise it
     * falls back to anyDoorLogin.
     */
    public static void onNotFindApHasNet(PingAnWifiActivity target) {
        Logger.info("onNotFindApHasNet");
        target.showState(21);
        UserData cacheUserData = LocalData.Factory.create().getUserData(target);
        if (cacheUserData == null) {
            anyDoorLogin();
        } else {
            target.startLogin(false);
        }
    }

    /**
     * If the current Wi-Fi is supported, shows status 23 and starts an anti-phishing check,
     * otherwise shows 21. The login choice that follows is the same as in onNotFindApHasNet.
     */
    public static void onFindApHasNet(PingAnWifiActivity target) {
        boolean freeWifi = target.wifiController.isCurrentWifiSupported();
        Logger.info("onFindApHasNet freeWifi:" + freeWifi);
        if (freeWifi) {
            target.showState(23);
            target.runAntiFishCheck();
        } else {
            target.showState(21);
        }
        UserData cacheUserData = LocalData.Factory.create().getUserData(target);
        if (cacheUserData == null) {
            anyDoorLogin();
        } else {
            target.startLogin(false);
        }
    }

    private void showOpenButton() {
        Logger.debug("onWifiDisabled");
        ViewUtils.setVisibility(wifiOpenButton, View.VISIBLE);
    }

    private void hideOpenButton() {
        Logger.debug("onWifiEnabled");
        // INVISIBLE rather than GONE keeps the button's layout space.
        ViewUtils.setVisibility(wifiOpenButton, View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wifiController = WifiSdk.getInstance();
        // The SDK is initialised before the listener is added, and the listener is added before
        // monitoring starts, so events raised when monitoring begins reach this activity;
        // onDestroy undoes these steps.
        wifiController.init("", getApplicationContext(), ConfigXmlLoader.getValue("CONFIG_TAG"), Logger.isEnabled());
        wifiController.addListener(this);
        wifiController.startNetworkListener();
        View v = JarUtils.inflate(this, R.layout.ping_an_wifi_activity, null);
        setContentView(v);
        navigationBar.init();
        Button hotButton = (Button) findViewById(R.id.activity_frame_title_btn_back);
        hotButton.setText("热门应用");
        hotButton.setOnClickListener(button -> pushActivity(HotActivity.class));
        navigationBar.rightButton.setText("更多");
        navigationBar.rightButton.setOnClickListener(button -> pushActivity(MoreActivity.class));
        navigationBar.showRightButton();
        // The observer is registered before the background version check is queued, so its result
        // cannot arrive unobserved.
        CheckVersionManager.getInstance().addObserver(checkVersionObserver);
        TaskRunner.execute(() -> CheckVersionManager.getInstance().checkVersion(getApplicationContext()));
        // exitButton is assigned only in initComp, so this line depends on initComp having run
        // during the steps above.
        exitButton.setOnClickListener(new HomeExitClickListener(this));
        // The debug console shows the event lines while debug logging is on.
        if (Logger.isEnabled()) {
            getFragmentManager().beginTransaction().add(R.id.auto_test_container, new TestFragment()).commit();
        }
    }

    @Override
    protected final void initComp() {
        connectView = (WifiConnectView) findViewById(R.id.wifi_connect_view);
        connectView.setWifiConnectListener(this);
        exitButton = (ImageButton) findViewById(R.id.ib_exit);
        wifiOpenButton = (Button) findViewById(R.id.wifi_open);
        wifiOpenButton.setOnClickListener(this);
    }

    @Override
    protected final void initData() {
        loginDialog = new LoginDialog(this);
        // Dismissing the dialog calls onDismissed, which may start connect.
        loginDialog.setDismissListener(this);
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // With Wi-Fi on, status 2 is shown and then replaced at once by status 3 when
        // startSearchWifi runs.
        if (wm.isWifiEnabled()) {
            Logger.info("wifi isWifiEnabled true");
            showState(2);
            hideOpenButton();
            startSearchWifi();
        } else {
            Logger.info("wifi isWifiEnabled false");
            showState(0);
            showOpenButton();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CheckVersionManager.getInstance().removeObserver(checkVersionObserver);
        wifiController.removeListener(this);
        wifiController.stopNetworkListener();
    }

    private void startSearchWifi() {
        Logger.info("search start");
        showState(3);
        wifiController.searchWifi();
    }

    /**
     * Without cached user data, it only calls anyDoorLogin. Otherwise it cancels running tasks,
     * shows status 8 and branches on LoginManager's state. A positive state sets the session id
     * and key and connects. A state of -1 triggers anyDoorLogin. Any other value, for example 0,
     * starts LoginWaitTask on AsyncTask's pool instead of TaskRunner's executor.
     */
    public final void connect() {
        Logger.info("connect start " + connecting);
        LocalData localdata = LocalData.Factory.create();
        UserData userData = localdata.getUserData(this);
        if (userData != null) {
            Logger.info("userData is not expire");
            cancelAllTask();
            showState(8);
            int state = LoginManager.getInstance().getState();
            if (state > 0) {
                wifiController.setJessionId(userData.jsessionid);
                wifiController.setSecurityKey(userData.secretKey);
                wifiController.connectDefault();
                return;
            }
            if (state == -1) {
                anyDoorLogin();
                return;
            }
            Logger.info("connect waitLoginAndConnect");
            new LoginWaitTask(this, userData).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Logger.info("userData is expire");
            anyDoorLogin();
        }
    }

    @Override
    public final void onDismissed(boolean cancelled) {
        int status = connectView.getStatus();
        if (cancelled) {
            showState(7);
        } else {
            if (status != 21 && status != 23) {
                AnalyticsUtils.trackEvent(getApplication(), "主页", "点击立即使用后自动连接", null);
                connect();
            }
        }
    }

    /**
     * Status 13 also shows a toast. Because 12 and 14 are matched first for the detailed event,
     * the generic failure event fires only for 11, 13 and 24.
     */
    private void showState(int status) {
        if (status == 13) {
            toast(JarUtils.getResources().getString(R.string.wifi_free_connect_ap_failed_tip));
        }
        connectView.updateViewByType(status);
        if (status == 12) {
            AnalyticsUtils.trackEventWithDetails(this, "主页", "连接失败_详细", null, "获取上网账号失败", null);
        } else if (status == 14) {
            AnalyticsUtils.trackEventWithDetails(this, "主页", "连接失败_详细", null, "登陆WLAN失败", null);
        } else if (status == 11 || status == 12 || status == 13 || status == 14 || status == 24) {
            AnalyticsUtils.trackEvent(this, "主页", "连接失败", null);
        }
    }

    /**
     * Uses updateView rather than updateViewByType and skips showState's toast and analytics.
     */
    private void setViewState(int state) {
        connectView.updateView(state);
    }

    //连接状态和事件
    @Override
    public final void onWifiStateChange(WifiState wifiState, ErrorCode error, WifiStateInfo info) {
        String ext = "";
        if (info != null) {
            ext = info.detail;
        }
        Logger.info("onWifiStateChange " + wifiState + " " + error + " " + ext);
        // Captured before any showState call in this method, so the branches below compare against
        // the status the view had when the event arrived.
        int preState = connectView.getStatus();
        String wifiSSID = WifiUtils.getSsid(this);
        Logger.info("status:" + WifiStateNames.describeState(preState) + ",ssid:" + wifiSSID + ",cardExpireCount:" + cardExpireCount);
        // The event line carries the Wi-Fi type only when the SDK has card info.
        WifiCardGroup cardInfo = wifiController.getCardInfo();
        if (cardInfo != null) {
            EventDispatcherHolder.getInstance().dispatch(wifiState + " " + error + " " + ext + " " + cardInfo.getWifiType());
        } else {
            EventDispatcherHolder.getInstance().dispatch(wifiState + " " + error + " " + ext);
        }
        // WifiDisabled gets this toast and also its own branch further down.
        if (wifiState == WifiState.WifiClosed || wifiState == WifiState.WifiDisabled) {
            Toast.makeText(this, "请打开wifi", 3).show();
        }
        if (wifiState == WifiState.StartConnect) {
            showState(8);
        } else if (wifiState == WifiState.StartConnectToAp) {
            showState(9);
        } else if (wifiState == WifiState.StartLogin) {
            showState(10);
        } else if (wifiState == WifiState.GetCardInfoFail) {
            showState(14);
        } else if (wifiState == WifiState.NotSetCardInfo) {
            showState(14);
        } else if (wifiState == WifiState.NoValidCardInfo) {
            showState(14);
        } else if (wifiState == WifiState.HasConnected) {
            showState(15);
            runAntiFishCheck();
        } else if (wifiState == WifiState.Connected) {
            // Connected is acted on only while the view is in a fetching status.
            if (WifiConnectView.isFetchingStatus(preState)) {
                if (wifiSSID != null) {
                    long connectApNotifyTime = wifiController.getApNotifyTime();
                    WifiType wifiType = WifiType.NO;
                    // cardNum stays null and the type stays WifiType.NO unless there is card info;
                    // the number is read only when the list is non-empty and its first entry is
                    // non-null.
                    String cardNum = null;
                    if (cardInfo != null) {
                        wifiType = cardInfo.getWifiType();
                        if (cardInfo.cardList != null && !cardInfo.cardList.isEmpty() && cardInfo.cardList.get(0) != null) {
                            cardNum = cardInfo.cardList.get(0).cardNum;
                        }
                    }
                    Logger.debug("type:" + wifiType + ",cardNum:" + cardNum);
                    ApNotifyReceiver.startApConnect(this, wifiSSID, connectApNotifyTime, wifiType, cardNum);
                }
                // A successful connection clears the card-expiry and network-error retry counts and
                // the AP name.
                cardExpireCount = 0;
                networkErrorCount = 0;
                apName = "";
                showState(15);
                runAntiFishCheck();
                AnalyticsUtils.trackEvent(this, "主页", "连接成功", null);

            }
        } else if (wifiState == WifiState.ConnectFail) {
            // As with Connected, failures are mapped only while fetching; any error not listed
            // falls through to status 14.
            if (WifiConnectView.isFetchingStatus(preState)) {
                if (error == ErrorCode.NoSupportedAp) {
                    showState(11);
                } else if (error == ErrorCode.ConnectApTimeout) {
                    showState(13);
                    AnalyticsUtils.trackEventWithDetails(this, "主页", "连接失败_详细", null, "连接AP失败", null);
                } else if (error == ErrorCode.NoValidCard) {
                    showState(14);
                } else if (error == ErrorCode.CardExpire) {
                    // Expiries 1 and 2 trigger a fresh network check whose ContinuousLoginCallback
                    // fetches a card again. The third shows status 14 and a toast. The count keeps
                    // rising until a Connected event clears it.
                    cardExpireCount++;
                    EventDispatcherHolder.getInstance().dispatch("cardExpireCount:" + cardExpireCount);
                    if (cardExpireCount > 2) {
                        showState(14);
                        toast(JarUtils.getResources().getString(R.string.wifi_login_card_expire_again));
                    } else {
                        EventDispatcherHolder.getInstance().dispatch("卡过期，开始拿卡流程");
                        EventDispatcherHolder.getInstance().dispatch("开始检测网络");
                        CheckNetRequest checkNetRequest = new CheckNetRequest();
                        async(new ContinuousLoginCallback(this), checkNetRequest);
                    }
                } else if (error == ErrorCode.NoValidLoginInfo) {
                    //登陆参数过期
                    startLogin(true);
                } else if (error == ErrorCode.GetCardFailNetworkError || error == ErrorCode.NetWorkAuthentication) {
                    // Same three-strike scheme: failures 1 and 2 try mobile data, and the third
                    // shows status 12.
                    networkErrorCount++;
                    EventDispatcherHolder.getInstance().dispatch("networkErrorCount:" + networkErrorCount);
                    if (networkErrorCount > 2) {
                        showState(12);
                        toast(JarUtils.getResources().getString(R.string.mobile_data_popup_open_fail));
                    } else {
                        EventDispatcherHolder.getInstance().dispatch("网络不通，提示开启数据网络");
                        //异常情况尝试开启数据网络
                        WifiSdk.getInstance().backupNetworks();
                        if (WifiUtils.enableMobileData(this)) {
                            AnalyticsUtils.trackEvent(this, "流程追踪", "10打开蜂窝移动数据成功", null);
                            // Gives mobile data 2000 ms to come up before CardCheckRunnable runs
                            // on the base class's handler.
                            handler.postDelayed(new CardCheckRunnable(this), 2000);
                        } else {
                            //无法开启数据网络
                            EventDispatcherHolder.getInstance().dispatch("无法开启数据网络");
                            showState(12);
                            toast(JarUtils.getResources().getString(R.string.mobile_data_popup_open_fail));
                            AnalyticsUtils.trackEvent(this, "流程追踪", "10打开蜂窝移动数据失败", null);
                        }

                    }
                } else {
                    showState(14);
                }
            }
        } else if (wifiState == WifiState.NotPersistLogin) {
            //免登陆失败
            startLogin(true);
        } else if (wifiState == WifiState.WifiDisabled) {
            showOpenButton();
            // Keeps status 7, set when the login dialog was cancelled, instead of overwriting it
            // with 0.
            if (preState != 7) {
                showState(0);
            }
        } else if (wifiState == WifiState.Disconnected) {
            showState(2);
        } else if (wifiState == WifiState.WifiScan) {
            connectView.setRadarAroundView(this);
        }
        // Re-reads the status after the chain above, so these availability and lifecycle events
        // are ignored while a connect attempt is fetching.
        if (!WifiConnectView.isFetchingStatus(connectView.getStatus())) {
            // If Wi-Fi is not connected yet, it starts connect; if it is, it checks the network
            // with auto-connect set to true.
            if (wifiState == WifiState.Available) {
                showState(5);
                boolean wifiConnected = WifiUtils.isWifiConnected(this);
                Logger.info("onAvailable " + wifiConnected);
                if (!wifiConnected) {
                    connect();
                } else {
                    checkNetOnAvailable(true);
                }
            } else if (wifiState == WifiState.NotAvailable) {
                showState(4);
                boolean wifiConnected = WifiUtils.isWifiConnected(this);
                Logger.info("onNotAvailable wifiConnected:" + wifiConnected);
                if (wifiConnected) {
                    checkNetOnNotAvailable();
                }
            } else if (wifiState == WifiState.WifiOpenFail) {
                AnalyticsUtils.trackEvent(getBaseContext(), "流程追踪", "05开启WLAN失败", null);
                showState(0);
                toast(JarUtils.getResources().getString(R.string.wifi_open_failed));
            } else if (wifiState == WifiState.WifiEnabled) {
                hideOpenButton();
                wifiController.startSearch();
                if (preState == -1 || preState == 0 || preState == 1) {
                    showState(2);
                    startSearchWifi();
                } else if (preState == 15) {
                    AnalyticsUtils.trackEvent(this, "主页", "自动连接", null);
                    connect();
                }
            } else if (wifiState == WifiState.ConnectLost) {
                AnalyticsUtils.trackEvent(getBaseContext(), "流程追踪", "18异常断开", null);
                showState(16);
                NotificationController.sendLostNotification(this);
            }
        }
    }

    /**
     * restart is true after expired login parameters or a failed persistent login, and false on
     * the has-net paths.
     */
    private void startLogin(boolean restart) {
        LoginNoCardTask task = new LoginNoCardTask(this, getApplicationContext(), restart);
        task.executeOnExecutor(TaskRunner.getExecutor());
    }

    @Override
    public final void reset() {
        Logger.info("onWifiAutoDisConnected");
        showState(2);
    }

    @Override
    public final void setEnabled(boolean freeWifi) {
        Logger.info("onWifiAutoConnected freeWifi:" + freeWifi);
        if (freeWifi) {
            checkNetOnAvailable(false);
        } else {
            checkNetOnNotAvailable();
        }
    }

    private void checkNetOnAvailable(boolean wifiConnected) {
        Logger.info("onAvailableCheckNet autoConnect:" + wifiConnected);
        // Unlike checkNetOnNotAvailable, this cancels running tasks before the request.
        cancelAllTask();
        showState(6);
        CheckNetRequest checkNetRequest = new CheckNetRequest();
        async(new AutoConnectCallback(this, wifiConnected), checkNetRequest);
    }

    private void checkNetOnNotAvailable() {
        Logger.info("onNotAvailableCheckNet");
        showState(6);
        CheckNetRequest checkNetRequest = new CheckNetRequest();
        async(new ActivationCallback(this), checkNetRequest);
    }

    /**
     * Set up at construction, so it already exists when onCreate registers it.
     */
    private CheckVersionObserver checkVersionObserver = new UiStateListener(this);

    private void runAntiFishCheck() {
        Logger.info("onAntiFish");
        // Uses setViewState, so status 17 triggers no toast or analytics.
        setViewState(17);
        AntiFishRequest antiFishRequest = new AntiFishRequest();
        async(new AntiFishCallback(this), antiFishRequest);
    }

    public void onClick(View v) {
        // Only shows status 1 and starts the SDK's wait timeout; the later WifiEnabled event moves
        // the screen from status 1 into a search.
        if (v.getId() == R.id.wifi_open) {
            AnalyticsUtils.trackEvent(this, "流程追踪", "05开启WLAN成功", null);
            showState(1);
            hideOpenButton();
            wifiController.startWaitTimeOut();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Maps the SDK value to three levels: (-60, 0] gives 2, [-80, -60] gives 1, and anything else
     * gives 0. For example, -59 gives 2, -60 gives 1, and -81 or any positive value gives 0.
     */
    @Override
    public final int getSignalLevel() {
        int rssi = wifiController.getNetworkState();
        if (-60 < rssi && rssi <= 0) {
            return 2;
        } else if (-80 <= rssi && rssi <= -60) {
            return 1;
        } else {
            return 0;
        }
    }

}
