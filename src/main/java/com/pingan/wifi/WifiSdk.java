/*
 * Runs a single shared Wi-Fi login session on Android. It loads supplier, SSID, portal and card
 * settings from a secure cache or from bundled defaults, refreshes them from the server, scans for
 * hotspots, chooses the SSID and carrier type, joins the access point and then hands login to a
 * carrier-specific Connector. Progress is held in sdkState and reported through sdkListener.
 * Main-thread timeout tasks and the network-change and connector handlers call the static helpers
 * at the end of the class to change the shared flags. A connect runs connect,
 * connectWithCardAndWifi, calcWillConnectWifiType2, prepareConnect and then connectToAp, which
 * checks the network on an SSID already joined, joins a new one, or calls wifiLogin directly.
 */
package com.pingan.wifi;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pingan.pinganwificore.NetWorkChangeBroadcastReceiver;
import com.pingan.pinganwificore.connector.ConnectorManager;
import com.pingan.pinganwificore.service.Service;
import cn.braretro.net.http.ServiceRequest;
import com.pingan.pinganwificore.service.request.CheckNetRequest;
import com.pingan.pinganwificore.service.request.GetCardInfoRequest;
import com.pingan.pinganwificore.service.request.GetPortalInfoRequest;
import com.pingan.pinganwificore.service.request.GetSsidConfigRequest;
import com.pingan.pinganwificore.service.request.MultiRequest;
import com.pingan.pinganwificore.service.request.SupplierConfigRequest;
import com.pingan.pinganwificore.service.request.VerifySafetyRequest;
import com.pingan.pinganwificore.service.response.GetCardResponse;
import com.pingan.pinganwificore.service.response.GetSsidConfigResponse;
import com.pingan.pinganwificore.service.response.SupplierConfigResponse;
import com.pingan.pinganwificore.service.response.VerifySafetyResponse;
import com.pingan.pinganwificore.service.service.CheckNetService;
import com.pingan.pinganwificore.service.service.VerifySafetyService;
import com.pingan.pinganwificore.wifi.SupplierConfig;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class WifiSdk {
    /**
     * Set through markConnectTimedOut; connectToAp resets it to false before it posts a fresh
     * AP-join timeout.
     */
    boolean connectTimedOut = false;
    /**
     * Set through setNetCheckPending; checkLoginNet clears it before each login network check
     * starts.
     */
    boolean netCheckPending = false;
    /**
     * Set through markLoginTimedOut; wifiLogin resets it to false before it posts its login
     * timeout.
     */
    boolean loginTimedOut = false;
    /**
     * Set true by startSearchHotspot and cleared only through clearSearchingWifi.
     */
    boolean searchingWifi = false;

    /**
     * Set by startWaitTimeOut and cleared only through clearRestartPending.
     */
    boolean restartPending = false;
    /**
     * Guards init, so every call after the first does nothing.
     */
    private boolean initialized = false;

    /**
     * True only when both supplierConfigLoaded and ssidConfigLoaded were true at load time, or
     * after markConfigLoaded; connect returns false while it is false.
     */
    boolean configLoaded = false;
    boolean portalInfoLoaded = false;
    boolean supplierConfigLoaded = false;
    boolean ssidConfigLoaded = false;
    private boolean reserved = false;
    boolean wifiPendingFlag = false;

    /**
     * Created lazily by getInstance; the constructor is private, so getInstance hands out this one
     * object.
     */
    private static WifiSdk instance;
    /**
     * Sent with the portal-info and card-info requests.
     */
    private String jessionId = "";
    /**
     * Sent with the SSID config request.
     */
    private String appKey = "";
    /**
     * Key that setNewCardInfo passes to CryptoUtils.decrypt for the encrypted card payload.
     */
    String securityKey = "";
    /**
     * Target SSID of the current attempt; empty asks calcWillConnectWifiType to choose one from
     * the scan.
     */
    String willConnectSsid = "";

    WifiHelper wifiHelper;
    /**
     * Carrier type chosen for the attempt; connect resets it to NO before it calculates a new one.
     */
    WifiType willConnectWifiType = WifiType.NO;
    ConnectorManager connectorManager;
    /**
     * Connector of the latest login; wifiLogin clears it first, and disconnect and connectToAp use
     * it to log out.
     */
    Connector currentConnector;
    /**
     * Mutable state and sub-state pair, changed only through setSdkState.
     */
    SdkStateHolder sdkState = new SdkStateHolder(this);
    List<SdkListener> listeners = new ArrayList<SdkListener>();

    String lastError = null;
    Context context;
    /**
     * Card groups from the secure cache or from setNewCardInfo; null when nothing was cached or
     * loading threw, which connect treats the same as an empty list.
     */
    List<WifiCardGroup> cardList;

    /**
     * Seconds since the epoch at the moment wifiLogin handed the card to the connector.
     */
    long connectStartTime = 0;
    long lastSyncTime = 0;

    private NetWorkChangeBroadcastReceiver networkReceiver;
    /**
     * Latest BSSID seen for each SSID; a later scan entry with the same SSID overwrites the
     * earlier one.
     */
    private HashMap<String, String> ssidBssidMap = new HashMap<>();
    /**
     * Emptied at the start of every connect.
     */
    private Set<String> visitedSsids = new HashSet<>();

    /**
     * Card group for the current attempt; checkLoginNet resets it to type OTHER with an empty card
     * list.
     */
    WifiCardGroup currentCardInfo = new WifiCardGroup();


    /**
     * Bound to the main looper, so every timeout task below runs on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each timeout field keeps only the most recently posted task, so the next post can cancel it
     * first and at most one of each kind stays pending.
     */
    private Runnable connectTimeoutRunnable;

    private Runnable netCheckTimeoutRunnable;

    private Runnable loginTimeoutRunnable;

    private Runnable searchTimeoutRunnable;

    private Runnable waitTimeoutRunnable;

    private SdkCallback sdkCallback;

    /**
     * True from startSearchHotspot until the scan fails to start or clearScanning runs.
     */
    boolean scanning = false;

    /**
     * Built with this SDK; these handlers reach its private state through the static helpers at
     * the end of the class.
     */
    private NetworkChangeListener networkChangeListener = new NetworkChangeHandler(this);

    private ConnectorListener connectorCallback = new ConnectorResultHandler(this);

    SdkListener sdkListener = new SdkEventDispatcher(this);

    /**
     * Shorthand that also resets the sub-state to None.
     */
    private void setSdkState(SdkStateType state) {
        setSdkState(state, SdkSubState.None);
    }

    /**
     * Logs the old and the new state, so each transition appears as a pair in the debug log.
     */
    private void setSdkState(SdkStateType state, SdkSubState subState) {
        Logger.logDebug("WifiSdk", "sdkState from " + sdkState);
        sdkState.state = state;
        sdkState.subState = subState;
        Logger.logDebug("WifiSdk", "sdkState to " + sdkState);
    }

    private WifiSdk() {
    }

    /**
     * Double-checked creation: the lock is taken only while no instance exists, and the inner
     * check stops two racing threads from each building one.
     */
    public static WifiSdk getInstance() {
        if (instance == null) {
            synchronized (WifiSdk.class) {
                if (instance == null) {
                    instance = new WifiSdk();
                }
            }
        }
        return instance;
    }

    /**
     * Works only on the first call; later calls are ignored even if they pass different arguments.
     * It must run before any other instance method, because those methods use the context,
     * wifiHelper, connectorManager and cardList that are set here.
     */
    public final synchronized void init(String appKey, Context context, String channel, boolean debug) {
        if (!initialized) {
            initialized = true;
            Logger.enabled = debug;
            Logger.logDebug("WifiSdk", "sdk.init()");
            // With debug on, logs also go to the file writer; if that writer cannot be set up, the
            // error is logged and init carries on.
            if(Logger.isEnabled()){
                try {
                    Logger.setLogWriter(LogFileWriter.getInstance());
                } catch (Exception e) {
                    Logger.errorThrowable("init file logger error", e);
                }
            } else {
                Logger.setLogWriter(null);
            }

            SignalConfigProvider.getInstance().setChannel(channel);
            this.appKey = appKey;
            wifiHelper = WifiHelper.getInstance();
            wifiHelper.init(context);
            this.context = context;
            SupplierConfig.loadWifiConfigForTest(context);

            CacheManager.context = context;

            // Connector results go to connectorCallback. The manager becomes SupplierConfig's
            // callback only after its connectors are loaded.
            this.connectorManager = new ConnectorManager(this.context, connectorCallback);
            this.connectorManager.loadConnector();
            SupplierConfig.callBack = this.connectorManager;
            // Can leave cardList null; see loadCardInfo.
            cardList = loadCardInfo();
        }

    }

    public final void setSdkCallback(SdkCallback sdkCallback) {
        this.sdkCallback = sdkCallback;
    }

    public final SdkCallback getSdkCallback() {
        return sdkCallback;
    }

    /**
     * 开启网络监听
     */
    public final synchronized void startNetworkListener() {
        // Returns early when a receiver is already registered, so repeated calls never register
        // twice; it needs the context from init.
        Logger.logDebug("WifiSdk", "sdk.startNetworkListener()");
        if (networkReceiver != null) {
            return;
        }

        // One receiver covers connectivity, Wi-Fi enable state, network state and scan-result
        // broadcasts and forwards them to networkChangeListener.
        networkReceiver = new NetWorkChangeBroadcastReceiver();
        networkReceiver.setListener(this.networkChangeListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        context.registerReceiver(networkReceiver, filter);
    }

    /**
     * 停止网络监听
     */
    public final synchronized void stopNetworkListener() {
        Logger.logDebug("WifiSdk", "sdk.stopNetworkListener()");
        if (this.networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }

        // The state returns to Idle even when no receiver was registered, which abandons any
        // attempt in progress.
        setSdkState(SdkStateType.Idle, SdkSubState.None);
    }

    /**
     * 添加sdk事件监听器
     */
    public final void addListener(SdkListener listener) {
        // Not de-duplicated: a listener added twice is held twice, and removeListener drops only
        // one of the copies.
        listeners.add(listener);
    }

    /**
     * 删除sdk事件监听器
     */
    public final void removeListener(SdkListener listener) {
        listeners.remove(listener);
    }

    /**
     * 设置jessionId以便调用服务
     */
    public final void setJessionId(String jessionId) {
        Logger.logDebug("WifiSdk", "sdk.setJessionId()");
        this.jessionId = jessionId;
    }

    /**
     * 设置安全Key，用以解密卡号信息
     */
    public final void setSecurityKey(String securityKey) {
        Logger.logDebug("WifiSdk", "sdk.setSecurityKey()");
        this.securityKey = securityKey;
    }

    final void checkLoginNet() {
        // Starts the network check that follows joining an SSID that is already connected.
        setSdkState(SdkStateType.Connecting, SdkSubState.ConnectionWaitNetCheck);
        currentCardInfo.wifiType = WifiType.OTHER.name;
        currentCardInfo.cardList.clear();
        this.netCheckPending = false;
        Logger.printObject("mStartNetCheckTimeOutRunnable");
        if (this.netCheckTimeoutRunnable != null) {
            mainHandler.removeCallbacks(this.netCheckTimeoutRunnable);
        }

        // Cancels any earlier net-check timeout and posts a fresh one that fires after four
        // seconds.
        this.netCheckTimeoutRunnable = new NetCheckTimeoutTask(this);
        mainHandler.postDelayed(netCheckTimeoutRunnable, 4000L);
        Logger.logDebug("WifiSdk", "checkLoginNet() startNetCheckTimeOut");

        // The login flag is true here; recheckNetwork runs the same check with the flag false.
        checkNetwork(WifiState.LoginNetCheckSuccess, WifiState.LoginNetCheckFail, true);

    }

    /**
     * 联网检查
     * @param success 连接成功时触发的事件
     * @param fail 连接失败时触发的事件
     * @param isLoginCheck 是否登陆时的联网检查
     */
    private void checkNetwork(final WifiState success, final WifiState fail, final boolean isLoginCheck) {
        // Creates the service directly instead of going through the name lookup in executeRequest;
        // CheckNetCallback receives both outcome events.
        CheckNetRequest request = new CheckNetRequest();
        Logger.logDebug("WifiSdk", "开始测试网络[" + willConnectSsid + "," + willConnectWifiType + "]连通性");
        executeService(new CheckNetCallback(this, isLoginCheck, fail, success), request, new CheckNetService());
    }

    /**
     * 判断当前活动网络是否为WIFI
     */
    public static boolean isWifiConnected(Context context) {
        // Returns false for a null context or when there is no active network; only an active
        // Wi-Fi network counts.
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是否有数据流量或wifi
     */
    final boolean hasAnyNetworkConnected() {
        // Returns true as soon as any listed network reports connected, Wi-Fi or mobile; it
        // returns false when the manager or its list is null.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo[] allNetworkInfo = manager.getAllNetworkInfo();
        if (allNetworkInfo == null) return false;
        for (int i = 0; i < allNetworkInfo.length; i++) {
            if (allNetworkInfo[i].isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Merges the server's SSID list into the cached SsidConfig, saves it, and applies it to
     * SupplierConfig. When the list is empty, it returns false and leaves both the cache and
     * SupplierConfig unchanged.
     */
    private static boolean saveSsidConfig(GetSsidConfigResponse response) {
        if (response.body.ssidList.size() > 0) {
            SsidConfig ssidConfig = (SsidConfig) CacheManager.getSecure("SsidConfigKey", SignalConfigProvider.getInstance().getStorageKey());
            if (ssidConfig == null) {
                ssidConfig = new SsidConfig();
            }

            // 先移除已停用的运营商，运营商为空的ssid整条删除
            for (GetSsidConfigResponse.SsidList ssidList : response.body.ssidList) {
                // The first pass only touches SSIDs that are already cached and drops the
                // suppliers the response marks as inactive.
                SsidItem ssidItem = ssidConfig.ssidList.get(ssidList.ssid);
                if (ssidItem != null) {
                    for (int i = 0; i < ssidList.supplierList.size(); ++i) {
                        // A status of 1 marks an active supplier; any other status removes that
                        // supplier from the cached item.
                        if (1 != ssidList.supplierList.get(i).status && ssidItem.supplierList.contains(ssidList.supplierList.get(i).supplier)) {
                            ssidItem.supplierList.remove(ssidList.supplierList.get(i).supplier);
                        }
                    }

                    if (ssidItem.supplierList.isEmpty()) {
                        ssidConfig.ssidList.remove(ssidList.ssid);
                    }
                }
            }

            // The second pass creates missing items, copies identifier, priorSsid and the
            // whitelist flag, and appends active suppliers not yet listed. For example, cached A
            // with suppliers [X, Y] and a response with X at status 0 and Z at status 1 gives [Y]
            // after pass one and [Y, Z] after pass two.
            for (GetSsidConfigResponse.SsidList ssidList : response.body.ssidList) {
                SsidItem ssidItem = ssidConfig.ssidList.get(ssidList.ssid);
                if (ssidItem == null) {
                    ssidItem = new SsidItem();
                    ssidItem.ssid = ssidList.ssid;
                    ssidConfig.ssidList.put(ssidItem.ssid, ssidItem);
                }

                ssidItem.identifier = ssidList.identifier;
                ssidItem.priorSsid = ssidList.priorSsid;
                ssidItem.isSupportWhiteList = ssidList.isSupportWhiteList;

                for (int i = 0; i < ssidList.supplierList.size(); ++i) {
                    if (1 == ssidList.supplierList.get(i).status && !ssidItem.supplierList.contains(ssidList.supplierList.get(i).supplier)) {
                        ssidItem.supplierList.add(ssidList.supplierList.get(i).supplier);
                    }
                }
            }

            // The server's timestamp is stored here and sent back by loadSupplierAndSsidConfig as
            // the basis for the next update.
            ssidConfig.updateTimestamp = response.body.lastUpdatedTime;
            CacheManager.putSecure("SsidConfigKey", ssidConfig, SignalConfigProvider.getInstance().getStorageKey());
            SupplierConfig.initSsidConfig(ssidConfig);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true at once after one full load. Otherwise it fills SupplierConfig from the cache
     * or the bundled defaults and returns whether both parts loaded, while it always sends a
     * server refresh whose result arrives later.
     */
    private boolean loadSupplierAndSsidConfig() {
        if (configLoaded) {
            return true;
        }


        // Supplier config is read from the plain cache and SSID config from the secure cache under
        // the storage key.
        SupplierConfigResponse response = (SupplierConfigResponse)CacheManager.get("SupplierConfig");
        SsidConfig ssidConfig = (SsidConfig)CacheManager.getSecure("SsidConfigKey", SignalConfigProvider.getInstance().getStorageKey());

        if (response != null) {
            SupplierConfig.initFromLocal(response);
            Logger.logDebug("WifiSdk", "从缓存初始化运营商信息成功");
            supplierConfigLoaded = true;
        } else {

            SupplierConfigResponse supplierConfigResponse = SupplierConfig.getDefaultConfig(context);
            if (supplierConfigResponse != null) {
                SupplierConfig.initFromLocal(supplierConfigResponse);
                Logger.logDebug("WifiSdk", "加载默认运营商信息成功");
                supplierConfigLoaded = true;
            }
        }

        // Stays 0 when there is no cached SSID config, including when the bundled default has just
        // been saved.
        long updateTime = 0L;
        if (ssidConfig != null) {
            updateTime = ssidConfig.updateTimestamp;
            SupplierConfig.initSsidConfig(ssidConfig);
            ssidConfigLoaded = true;
        } else {
            // The bundled default SSID config is saved and applied.
            GetSsidConfigResponse defaultSsidConfig = SupplierConfig.getDefaultSsidConfig(context);
            if (saveSsidConfig(defaultSsidConfig)) {
                Logger.logDebug("WifiSdk", "加载默认Ssid信息成功");
                ssidConfigLoaded = true;
            }
        }

        // A failure of either part keeps configLoaded false, so the next call retries the local
        // load.
        configLoaded = supplierConfigLoaded && ssidConfigLoaded;


        // Supplier and SSID config are requested together; ConfigCallback handles the reply after
        // this method has returned.
        MultiRequest request = new MultiRequest();
        GetSsidConfigRequest ssidRequest = new GetSsidConfigRequest(updateTime, appKey);
        request.requestList.add(new SupplierConfigRequest());
        request.requestList.add(ssidRequest);
        executeRequest(new ConfigCallback(this), request);
        return configLoaded;
    }

    /**
     * Marks the portal info loaded when the cache already has it, then always requests an update.
     * It returns false on a first run, and prepareConnect stops at that point.
     */
    private boolean loadPortalInfo() {
        if (portalInfoLoaded) {
            return true;
        }
        Logger.logDebug("WifiSdk", "private sdk.initPortalInfo()");

        if (CacheManager.get("PortalInfoKey") != null) {
            Logger.logDebug("WifiSdk", "从缓存初始化Portal信息成功");
            portalInfoLoaded = true;
        }

        // A missing cached time is sent as 0.
        Integer cachedPortalInfoTime = CacheManager.getInteger("PortalInfoTimeKey");
        int portalInfoTime = 0;
        if (cachedPortalInfoTime != null) {
            portalInfoTime = cachedPortalInfoTime;
        }

        GetPortalInfoRequest request = new GetPortalInfoRequest(jessionId, Integer.valueOf(portalInfoTime));
        executeRequest(new PortalInfoCallback(this), request);
        return portalInfoLoaded;
    }

    /**
     * An empty SSID is never supported. SupplierConfig is loaded on demand, and the types NO,
     * OTHER and ALL all count as unsupported.
     */
    public final boolean isSupportedSsid(String ssid) {
        if (StringUtils.isEmpty(ssid)) {
            return false;
        } else {
            if (!SupplierConfig.hasInitialized()) {
                loadSupplierAndSsidConfig();
            }

            WifiType type = SupplierConfig.getWifiTypeBySsid(ssid);
            return type == WifiType.NO || type == WifiType.OTHER || type == WifiType.ALL ? false : true;
        }
    }

    public final boolean isCurrentWifiSupported() {
        // Applies the same rule to the carrier type of the network currently connected.
        WifiType type = wifiHelper.getConnectedWifiType();
        return type == WifiType.NO || type == WifiType.OTHER || type == WifiType.ALL ? false : true;

    }

    /**
     * Finds the service by name. For example, service.request.CheckNetRequest becomes
     * service.service.CheckNetService, because lowercase "request" and then "Request" are replaced
     * at every place they occur in the full class name.
     */
    public final void executeRequest(ResultCallback callback, ServiceRequest request) {
        hasAnyNetworkConnected();
        // 按命名约定由 xxx.request.XxxRequest 得到对应的 xxx.service.XxxService
        String serviceName = request.getClass().getName().replaceAll("request", "service").replaceAll("Request", "Service");
        Service service = null;
        try {
            // If the lookup or the instantiation fails, the stack trace is printed and the service
            // is passed on as null.
            service = (Service) Class.forName(serviceName).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Logger.printObject(serviceName);
        executeService(callback, request, service);
    }

    public static void executeService(ResultCallback callback, ServiceRequest request, Service service) {
        // Each call builds and starts a new ServiceTask that reports to the callback.
        new ServiceTask(request, service, callback).execute();
    }

    public final void saveCardInfo() {
        // Persists the whole current cardList under the secure storage key.
        CacheManager.putSecure("cardInfoKey", this.cardList, SignalConfigProvider.getInstance().getStorageKey());
    }

    /**
     * Returns null when the read or the cast throws.
     */
    private static List<WifiCardGroup> loadCardInfo() {
        try {
            return (List<WifiCardGroup>) CacheManager.getSecure("cardInfoKey", SignalConfigProvider.getInstance().getStorageKey());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds fresh CardInfo objects field by field, so fields not listed here, such as active,
     * keep their defaults. Throws when the json is empty, because Gson then returns null;
     * setNewCardInfo catches this.
     */
    static List<WifiCardGroup> parseCardInfo(String response) {
        List<WifiCardGroup> cardList = new ArrayList<WifiCardGroup>();
        Gson gson = new Gson();
        GetCardResponse[] responseList= gson.fromJson(response, GetCardResponse[].class);
        for (GetCardResponse wifiTypeCardList: responseList) {
            WifiCardGroup cardInfo = new WifiCardGroup();
            cardInfo.wifiType = wifiTypeCardList.wifiType;
            cardInfo.cardList = new ArrayList<CardInfo>();
            for (CardInfo cardItem: wifiTypeCardList.cardList) {
                CardInfo newCardItem = new CardInfo();
                newCardItem.areaCode = cardItem.areaCode;
                newCardItem.openKey = cardItem.openKey;
                newCardItem.openid = cardItem.openid;
                newCardItem.cardNum = cardItem.cardNum;
                newCardItem.cardPwd = cardItem.cardPwd;
                newCardItem.timeLen = cardItem.timeLen;
                newCardItem.expire = cardItem.expire;
                newCardItem.uid = cardItem.uid;
                cardInfo.cardList.add(newCardItem);
            }
            cardList.add(cardInfo);
        }

        return cardList;
    }

    public final WifiCardGroup getCardInfo() {
        return this.currentCardInfo;
    }

    private void requestCardInfo() {
        // Requests cards for the chosen carrier type; CardInfoCallback handles the reply.
        GetCardInfoRequest request = new GetCardInfoRequest(jessionId, willConnectWifiType.name);
        executeRequest(new CardInfoCallback(this), request);
    }

    /**
     * Stops early until the portal info is loaded, and fails with NoValidConnector when no
     * connector exists for the chosen type. A usable cached card goes straight to connectToAp;
     * otherwise cards are fetched from the server.
     */
    final void prepareConnect() {
        Logger.logDebug("WifiSdk", "private sdk.getCardInfo()");

        if (!portalInfoLoaded) {
            if (!loadPortalInfo()) return;
        }


        Connector connector = connectorManager.getConnector(willConnectWifiType);
        if (connector == null) {
            setSdkState(SdkStateType.Idle);
            sdkListener.onWifiStateChange(WifiState.ConnectFail, ErrorCode.NoValidConnector, new WifiStateInfo("没有有效的运营商连接器: " + willConnectWifiType));
            return;
        }

        WifiCardGroup currentCard = null;
        // Cached cards are used only when the connector accepts local cards; the first group of
        // the matching type that the connector finds valid is chosen.
        if (!connector.isMustGetCardFromServer() && cardList != null && cardList.size() > 0) {
            Iterator<WifiCardGroup> iter = cardList.iterator();
            while (iter.hasNext()) {
                WifiCardGroup cardInfo = iter.next();
                if (cardInfo.getWifiType() == willConnectWifiType && connector.hasValidCard(cardInfo)) {
                    currentCard = cardInfo;
                    break;
                }
            }
        }

        if (currentCard != null) {
            connectToAp();
            return;
        } else {
            if (willConnectWifiType == WifiType.CHINA_NET) {
                TraceReporter.reportEvent(context, "流程追踪", "13获取上网账号开始", null, null, willConnectWifiType.nickname);
            }
            requestCardInfo();
        }
    }

    public final int getNetworkState() {
        // Returns the signal strength reported by wifiHelper, not a connection state.
        return wifiHelper.getRssi();
    }

    public final String getCurrentSsid() {
        // A null or empty target SSID gives an empty string.
        if (!"".equals(willConnectSsid) && willConnectSsid != null) {
            return willConnectSsid;
        } else {
            return "";
        }
    }

    /**
     * 保存wifi名称与mac地址的对应关系
     * @param ssidInfoList 搜索到的wifi
     * */
    private void saveSsidBssid(List<WifiHotspot> ssidInfoList) {
        // Entries with a null SSID or a null BSSID are skipped.
        for (int i = 0; i < ssidInfoList.size(); i++) {
            String ssid = ssidInfoList.get(i).ssid;
            String bssid = ssidInfoList.get(i).bssid;
            if (ssid != null && bssid != null) {
                ssidBssidMap.put(ssid, bssid);
                Logger.logDebug("WifiSdk", "saveSsid :=" + ssid + "  saveBSsid :=" + bssid);
            }
        }
    }

    /**
     * 根据ssid获取bssid
     */
    public final String getBssid(String ssid) {
        // Unknown or empty SSIDs get this default address string.
        String bssid = "00:00:00:00:00:00";
        if (ssid == null || "".equals(ssid)) {
            return bssid;
        }
        bssid = ssidBssidMap.containsKey(ssid) ? ssidBssidMap.get(ssid) : bssid;
        Logger.logDebug("WifiSdk",  "getBssid =" + bssid);
        return bssid;
    }

    public final boolean connectDefault() {
        // An empty SSID lets the scan order choose the network.
        return this.connect("");
    }

    /**
     * Returns false when config has not loaded or an attempt, search or other non-idle state is
     * active. It returns true once an attempt starts, even when that attempt fails at once with
     * NotSetCardInfo, which is reported only through the listener.
     */
    public final boolean connect(String ssid) {
        Logger.logDebug("WifiSdk", "sdk.connect(" + ssid + ") with isConfig = " + configLoaded + " with sdkState = " + sdkState);
        if (!configLoaded) {
            return false;
        }

        if (sdkState.state == SdkStateType.Idle || sdkState.state == SdkStateType.Connected) {
            willConnectSsid = ssid;
            getBssid(willConnectSsid);
            Logger.logDebug("WifiSdk",  "willConnectSsid :" + willConnectSsid);
            willConnectWifiType = WifiType.NO;
            setSdkState(SdkStateType.Connecting);
            visitedSsids.clear();
            if (cardList != null && cardList.size() > 0) {
                Logger.logDebug("WifiSdk", "private sdk.connectWithCard()");
                // With Wi-Fi off, this call only turns Wi-Fi on; no scan or network choice happens
                // here.
                if (!wifiHelper.isWifiEnabled()) {
                    wifiHelper.openWifi();
                } else {
                    connectWithCardAndWifi();
                }
            } else {
                setSdkState(SdkStateType.Idle);
                sdkListener.onWifiStateChange(WifiState.ConnectFail, ErrorCode.NotSetCardInfo, new WifiStateInfo("App未设置卡信息"));
                // Even on this failure, the current scan list is still recorded for later BSSID
                // lookups.
                saveSsidBssid(wifiHelper.getSearchList());
            }
            return true;
        }
        return false;
    }

    public static boolean isMockMode() {
        return false;
    }

    public final long getApNotifyTime() {
        return SupplierConfig.getApNotifyTime(wifiHelper.getConnectedWifiType());
    }

    /**
     * 设置应用服务器返回的卡号信息
     */
    public final boolean setNewCardInfo(String cardInfo) {
        // Decrypts the card payload with securityKey and parses it. On success it replaces
        // cardList, reports for each group whether it has cards, saves the list and returns true.
        Logger.logDebug("WifiSdk", "sdk.setNewCardInfo()");

        try {
            if (cardInfo != null && cardInfo.length() > 0) {
                String cardJson = CryptoUtils.decrypt(cardInfo, securityKey);
                List<WifiCardGroup> newCardList = parseCardInfo(cardJson);
                if (newCardList != null && newCardList.size() > 0) {
                    // Only a non-empty parsed list replaces the cards held so far.
                    cardList = newCardList;
                    Iterator<WifiCardGroup> iterator = newCardList.iterator();
                    while (iterator.hasNext()) {
                        WifiCardGroup card = iterator.next();
                        String name = SupplierConfig.getWifiTypeByName(card.wifiType).nickname;
                        if (!card.cardList.isEmpty()) {
                            Logger.printObject(name + "有卡");
                            TraceReporter.reportEvent(context, "流程追踪", "13获取上网账号成功", "", "",name + "有卡");
                        } else {
                            Logger.printObject(name + "无卡");
                            TraceReporter.reportEvent(context, "流程追踪", "13获取上网账号成功", "", "",name + "无卡");
                        }
                    }
                    this.saveCardInfo();
                    return true;
                }
            }
        } catch(Throwable t) {
            t.printStackTrace();
        }
        // Reached for null or empty input, an empty parsed list, or any throwable; cardList keeps
        // its previous value and is saved again.
        TraceReporter.reportEvent(context, "流程追踪", "13获取上网账号失败", "解析卡失败", null, null);
        this.saveCardInfo();
        return false;
    }

    final void connectWithCardAndWifi() {
        Logger.logDebug("WifiSdk", "private sdk.connectWithCardAndWifi()");

        // Sets the find-wifi sub-state and sends StartConnect before the scan starts.
        setSdkState(SdkStateType.Connecting, SdkSubState.ConnectionWaitFindWifi);
        sdkListener.onWifiStateChange(WifiState.StartConnect, ErrorCode.None, new WifiStateInfo(""));

        wifiHelper.startScan();
        // Works on the search list available right now, right after the scan has been requested.
        calcWillConnectWifiType2();
    }

    final void calcWillConnectWifiType2(){
        List<WifiHotspot> ssidList = wifiHelper.getSearchList();
        // An empty list fails with NoSupportedAp; this also makes sure calcWillConnectWifiType
        // never reads the first element of an empty list.
        if (ssidList.size() <= 0) {
            setSdkState(SdkStateType.Idle);
            sdkListener.onWifiStateChange(WifiState.ConnectFail, ErrorCode.NoSupportedAp, new WifiStateInfo("无可用的Wifi"));
            Logger.info("WifiSdk无可用的Wifi ");
            return;
        }
        // Code 0 continues to prepareConnect; every other code returns to Idle and reports
        // ConnectFail with its own error code.
        int resultCode = calcWillConnectWifiType(ssidList);
        if (resultCode == 0) {
            prepareConnect();
        } else if (resultCode == 1) {
            setSdkState(SdkStateType.Idle);
            sdkListener.onWifiStateChange(WifiState.ConnectFail, ErrorCode.NoValidCard, new WifiStateInfo("无可用的卡"));
            Logger.info("WifiSdk无可用的卡");
        } else if (resultCode == 2) {
            setSdkState(SdkStateType.Idle);
            sdkListener.onWifiStateChange(WifiState.ConnectFail, ErrorCode.CardExpire, new WifiStateInfo("卡过期"));
        } else if (resultCode == 3) {
            setSdkState(SdkStateType.Idle);
            sdkListener.onWifiStateChange(WifiState.ConnectFail, ErrorCode.SsidNotExists, new WifiStateInfo("卡过期"));
        } else {
            setSdkState(SdkStateType.Idle);
            sdkListener.onWifiStateChange(WifiState.ConnectFail, ErrorCode.None, new WifiStateInfo("计算SSID和运营商返回非预定义结果"));
        }
    }

    /**
     * 计算应用将要连接的wifi
     * @return 0 可连接，1 没有缓存的卡，3 指定的ssid不是首选
     */
    private int calcWillConnectWifiType(List<WifiHotspot> ssidInfoList) {
        // Sorts a copy of the scan list and fixes willConnectSsid and willConnectWifiType. It
        // returns 1 when there are no cards and 3 when a requested SSID is not first after
        // sorting.
        int resultCode = 0;
        Logger.logDebug("WifiSdk", "calcWillConnectWifiType");
        Logger.logDebug("WifiSdk", "ssidList :" + ssidInfoList);
        if (this.cardList != null && cardList.size() != 0) {
            String currentSsid = wifiHelper.getConnectedSsid();

            // Sorts a copy so the list held by wifiHelper keeps its order.
            List<WifiHotspot> calcList = new ArrayList<>();
            calcList.addAll(ssidInfoList);
            Logger.logDebug("WifiSdk", "willConnectSsid :" + willConnectSsid);
            Logger.logDebug("WifiSdk", "calcList :" + calcList);
            // BSSIDs are recorded before the sort, so getBssid works for every scanned SSID.
            saveSsidBssid(calcList);
            Collections.sort(calcList, new SsidComparator(this, currentSsid));

            // A requested SSID must sort first. For example, a request for A when the order is [B,
            // A] returns 3 even though A is in range.
            if (!StringUtils.isEmpty(willConnectSsid)) {
                if (!willConnectSsid.equals(calcList.get(0).ssid)) {
                    return 3;
                } else {
                    willConnectWifiType = SupplierConfig.getWifiTypeBySsid(willConnectSsid);
                }
            } else {
                // 首选ssid若在列表中，则移到最前面
                String priorSsid = SupplierConfig.getPriorSsid(calcList.get(0).ssid);
                if (!StringUtils.isEmpty(priorSsid)) {
                    // Index 0 means "not found", because the search starts at 1. For example,
                    // sorted [B, A, C] where B names C as its prior SSID gives index 2, and C
                    // moves to the front: [C, B, A].
                    int index = 0;
                    for(int i = 1;i < calcList.size(); i++) {
                        if(priorSsid.equals(calcList.get(i).ssid)) {
                            index = i;
                            break;
                        }
                    }
                    if (index > 0) {
                        calcList.add(0, calcList.remove(index));
                    }
                }
                willConnectSsid = calcList.get(0).ssid;
                Logger.logDebug("WifiSdk",  "willConnectSsid :" + willConnectSsid);

                getBssid(willConnectSsid);


                willConnectWifiType = SupplierConfig.getWifiTypeBySsid(willConnectSsid);
            }
        } else {
            Logger.logDebug("WifiSdk", "calcWillConnectWifiType() 没有缓存的卡");
            resultCode = 1;
        }
        return resultCode;
    }


    /**
     * 连接指定SSID的AP
     */
    final void connectToAp() {

        // Connectors that do not need a fresh AP join skip straight to login; an AP that is still
        // joined is dropped first, and the disconnect event is left to carry the flow on.
        if (!connectorManager.isNeedConnectToAp(willConnectWifiType)) {
            if (wifiHelper.isApConnected()) {
                setSdkState(SdkStateType.Connecting, SdkSubState.ConnectionWaitDisconnectWifi);
                wifiHelper.disconnectWifi();
            } else {
                wifiLogin();
            }
            return;
        }

        String connectedSsid = wifiHelper.getConnectedSsid();
        WifiType currentWifiType = wifiHelper.getConnectedWifiType();

        if (!StringUtils.isEmpty(connectedSsid)) {
            // Trimmed so that stray whitespace in the reported SSID does not defeat the equality
            // check below.
            connectedSsid = connectedSsid.trim();
        }
        Logger.logDebug("WifiSdk",  "currSsid：" + connectedSsid);
        Logger.logDebug("WifiSdk",  "currWifiType：" + currentWifiType);
        Logger.logDebug("WifiSdk",  "willConnectWifiType：" + willConnectWifiType);
        // 当前连接的wifi和即将要连接的是相同wifi(ssid)，则进行联网验证
        if (willConnectSsid.equals(connectedSsid)) {
            checkLoginNet();
        } else {
            // Before another AP is joined, the previous connector logs out, but only when the
            // current network belongs to a different type that it supports.
            if (!currentWifiType.equals(willConnectWifiType) && currentConnector != null && currentConnector.isSupportVendor(currentWifiType)) {
                currentConnector.disconnect();
            }

            setSdkState(SdkStateType.Connecting, SdkSubState.ConnectionWaitConnectWifi);
            sdkListener.onWifiStateChange(WifiState.StartConnectToAp, ErrorCode.None, new WifiStateInfo(""));
            // The flag is reset and any old timeout is cancelled before the new one is posted, so
            // only the latest join can time out.
            connectTimedOut = false;
            if (connectTimeoutRunnable != null) {
                mainHandler.removeCallbacks(connectTimeoutRunnable);
            }

            connectTimeoutRunnable = new ConnectTimeoutTask(this);
            // The configured connect timeout is in seconds and is multiplied to get milliseconds
            // for postDelayed.
            mainHandler.postDelayed(connectTimeoutRunnable, SignalConfigProvider.getInstance().getConnectTimeout() * 1000);
            wifiHelper.connectWifi(willConnectSsid, new ConnectWifiCallback(this));
        }
    }

    /**
     * Needs a non-null cardList; it clears the active flag of every card in every group.
     */
    final void clearCardActive() {
        for(WifiCardGroup cardInfo: cardList) {
            for(CardInfo card: cardInfo.cardList) {
                card.active = false;
            }
        }
    }

    /**
     * Starts the carrier login under a configured timeout. It picks the first valid card group of
     * the chosen type and hands it with the SSID to the connector; with no connector or no valid
     * card, it cancels the timeout, returns to Idle and reports NoValidCard.
     */
    final void wifiLogin() {
        Logger.logDebug("WifiSdk", "wifiLogin()");
        currentConnector = null;
        setSdkState(SdkStateType.Connecting, SdkSubState.ConnectionWifiLogin);
        sdkListener.onWifiStateChange(WifiState.StartLogin, ErrorCode.None, new WifiStateInfo(""));

        loginTimedOut = false;

        Logger.printObject("startConnectLoginTimeOut");
        if (loginTimeoutRunnable != null) {
            mainHandler.removeCallbacks(loginTimeoutRunnable);
        }

        loginTimeoutRunnable = new LoginTimeoutTask(this);
        mainHandler.postDelayed(loginTimeoutRunnable, SignalConfigProvider.getInstance().getLoginTimeout() * 1000);
        Logger.logDebug("WifiSdk", "运营商网络已连通，未认证");
        Connector connector = connectorManager.getConnector(willConnectWifiType);
        if (connector != null) {
            currentConnector = connector;
            WifiCardGroup currentCard = null;
            for (WifiCardGroup cardInfo : cardList) {
                if (cardInfo.getWifiType() == willConnectWifiType && connector.hasValidCard(cardInfo)) {
                    currentCard = cardInfo;
                    break;
                }
            }

            if (currentCard != null) {
                // Every card loses its active flag before the new login starts.
                clearCardActive();
                // Only the first card of the group is used for the trace report.
                CardInfo cardItem = currentCard.cardList.get(0);
                String cardNo = "";
                if (cardItem != null) {
                    cardNo = TraceReporter.maskMiddle(getCardNumOrOpenid(cardItem));
                }

                TraceReporter.reportEvent(context, "流程追踪", "15登陆运营商WLAN开始", null, willConnectSsid, currentCard.getWifiType().nickname, cardNo, null, getBssid(willConnectSsid));
                // Taken immediately before connector.connect, so later code can measure the login
                // duration in seconds.
                connectStartTime = System.currentTimeMillis() / 1000L;
                connector.connect(currentCard, willConnectSsid);
                return;
            }

            mainHandler.removeCallbacks(loginTimeoutRunnable);
            setSdkState(SdkStateType.Idle);
            sdkListener.onWifiStateChange(WifiState.ConnectFail, ErrorCode.NoValidCard, new WifiStateInfo("没有可用的卡"));
            return;
        }


        mainHandler.removeCallbacks(loginTimeoutRunnable);
        setSdkState(SdkStateType.Idle);
        sdkListener.onWifiStateChange(WifiState.ConnectFail, ErrorCode.NoValidCard, new WifiStateInfo("没有可支持的运营商网络"));
    }



    public final void disconnect() {
        Logger.logDebug("WifiSdk", "sdk.disconnect()");
        Logger.logDebug("WifiSdk", "当前状态：" + sdkState);
        // Logs out only when Connected and the current connector supports the type of the network
        // now connected; that connector then reports the result.
        if (sdkState.state == SdkStateType.Connected) {
            sdkListener.onWifiStateChange(WifiState.StartDisConnect, ErrorCode.None, new WifiStateInfo(""));
            if (currentConnector != null && currentConnector.isSupportVendor(wifiHelper.getConnectedWifiType())) {
                currentConnector.disconnect();
                return;
            }
        } else {
            Logger.logDebug("WifiSdk", "当前没有登录");
        }

        // Also reached after StartDisConnect was sent, when the state was Connected but no
        // suitable connector existed.
        sdkListener.onWifiStateChange(WifiState.DisconnectFail, ErrorCode.NoValidConnector, new WifiStateInfo("不支持的运营商"));
    }

    /**
     * Marks a restart as pending, replaces any earlier wait timeout and turns Wi-Fi on.
     */
    public final void startWaitTimeOut() {
        restartPending = true;
        if (waitTimeoutRunnable != null) {
            mainHandler.removeCallbacks(waitTimeoutRunnable);
        }
        waitTimeoutRunnable = new WaitTimeoutTask(this);
        mainHandler.postDelayed(waitTimeoutRunnable, SignalConfigProvider.getInstance().getWaitTimeout() * 1000);
        wifiHelper.openWifi();
    }

    private List<Integer> backupNetworkIds;
    /**
     * 将原有的所有网络设置关闭
     */
    public final void backupNetworks() {
        // Keeps the IDs returned by disableAllConfigs so restoreNetworks can turn them back on.
        this.backupNetworkIds = wifiHelper.disableAllConfigs();
    }

    /**
     * 恢复备份的wifi连接
     */
    public final void restoreNetworks() {
        // Does nothing without a backup; the IDs are dropped after use, so a second call has no
        // effect.
        if(this.backupNetworkIds != null) {
            wifiHelper.enableConfigs(backupNetworkIds);
            backupNetworkIds = null;
        }
    }

    public final boolean startSearch() {
        // Starts a raw scan without any change to state or timeouts.
        return wifiHelper.startScan();
    }

    /**
     * Searches only from Idle. It moves to SearchWifi, loads config first when needed, and on
     * failure returns to Idle and reports NotAvailable.
     */
    public final boolean searchWifi() {
        Logger.logDebug("WifiSdk", "sdk.searchWifi()");
        if (sdkState.state != SdkStateType.Idle) {
            Logger.logDebug("WifiSdk", "sdk is not idle: " + sdkState);
            return false;
        } else {
            setSdkState(SdkStateType.SearchWifi);
            boolean result = false;
            if (this.configLoaded) {
                result = this.startSearchHotspot();
            } else if (this.loadSupplierAndSsidConfig()) {
                result = this.startSearchHotspot();
            }

            if (!result) {
                setSdkState(SdkStateType.Idle);
                sdkListener.onWifiStateChange(WifiState.NotAvailable, ErrorCode.None, new WifiStateInfo("启动热点搜索失败"));
            }

            return result;
        }
    }

    final boolean startSearchHotspot() {
        Logger.info("开始搜索热点");
        // When the scan fails to start, only scanning is cleared; searchingWifi and the search
        // timeout remain as set.
        scanning = true;
        searchingWifi = true;
        if (searchTimeoutRunnable != null) {
            mainHandler.removeCallbacks(searchTimeoutRunnable);
        }
        searchTimeoutRunnable = new SearchTimeoutTask(this);
        // The search timeout is configured in seconds; any earlier pending search timeout is
        // cancelled first.
        mainHandler.postDelayed(searchTimeoutRunnable, SignalConfigProvider.getInstance().getSearchTimeout() * 1000);
        boolean result = wifiHelper.startScan();
        if (!result) {
            scanning = false;
        }

        Logger.logDebug("WifiSdk", "searchPaWifi: " + result);
        return result;
    }

    public final List<WifiHotspot> getWifiList() {
        return wifiHelper.getSearchList();
    }


    /**
     * Uses the card number, then the openid, then an empty string.
     */
    private static String getCardNumOrOpenid(CardInfo cardItem) {
        if (cardItem == null) {
            return "";
        } else {
            return !TextUtils.isEmpty(cardItem.cardNum) ? cardItem.cardNum : (!TextUtils.isEmpty(cardItem.openid) ? cardItem.openid : "");
        }
    }

    /**
     * Sends the connected SSID, the local IP, the resolved DNS host address, the carrier type and
     * a random token, then checks that a positive answer echoes the token.
     */
    public final VerifySafetyResponse syncVerifySafety() {
        Logger.logDebug("WifiSdk", "sdk.syncVerifySafety()");

        int ipAddress = this.wifiHelper.getIpAddress();
        VerifySafetyRequest request = new VerifySafetyRequest();
        request.ssid = this.wifiHelper.getConnectedSsid();
        request.localIP = WifiHelper.ipToString(ipAddress);
        request.parsedIP = resolveHostAddress(SupplierConfig.getDns());
        request.operator = this.wifiHelper.getConnectedWifiType().name;
        SecureRandom rnd = new SecureRandom();
        // nextInt(900000) gives 0 to 899999, so adding 100000 always yields six digits, from
        // 100000 to 999999.
        int keyRandom = rnd.nextInt(900000) + 100000;
        request.exparm = String.valueOf(keyRandom);
        Logger.logDebug("WifiSdk", "VerifySafetyRequest: " + request.ssid + ">" + request.localIP + ">" + request.parsedIP + ">" + request.operator + ">"+request.exparm);
        VerifySafetyService service = new VerifySafetyService();
        VerifySafetyResponse response = (VerifySafetyResponse) service.syncExecute(request);
        // No response is turned into a response with code "404" that carries the sent token.
        if (response == null) {
            response = new VerifySafetyResponse();
            response.code = "404";
            response.exparm = request.exparm;
        } else if ("200".equals(response.code) && "Y".equals(response.msg) && !request.exparm.equals(response.exparm)) {
            // 服务端回传的随机数与请求不一致
            response = new VerifySafetyResponse();
            // A positive answer with the wrong token is replaced by code "380", again with the
            // sent token.
            response.code = "380";
            response.exparm = request.exparm;
        }

        return response;
    }

    /**
     * Returns an empty string when the host cannot be resolved.
     */
    private static String resolveHostAddress(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * These static helpers let the handler, callback and timeout classes change the SDK's private
     * state.
     */
    static void clearSearchingWifi(WifiSdk sdk) {
        sdk.searchingWifi = false;
    }

    static void clearScanning(WifiSdk sdk) {
        sdk.scanning = false;
    }

    static void updateSdkState(WifiSdk sdk, SdkStateType state) {
        sdk.setSdkState(state);
    }

    static void clearRestartPending(WifiSdk sdk) {
        sdk.restartPending = false;
    }

    /**
     * 将中英文标点替换为空格并去掉首尾空白
     */
    static String removeSpecialChars(String text) {
        return Pattern.compile("[`~!@#$%^&*()+=|':;',.<>/?~\uff01@#\uffe5%\u2026\u2026&*\u2014\u2014\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f]")
                .matcher(text).replaceAll(" ").trim();
    }

    /**
     * Returns the masked card number or openid of the result, or an empty string for a null
     * result.
     */
    static String maskCardNumber(ConnectorResult result) {
        if (result != null) {
            return TraceReporter.maskMiddle(getCardNumOrOpenid(result.cardItem));
        }
        return "";
    }

    static void updateSdkState(WifiSdk sdk, SdkStateType state, SdkSubState subState) {
        sdk.setSdkState(state, subState);
    }

    /**
     * Runs the network check with the login flag false and the given outcome events.
     */
    static void recheckNetwork(WifiSdk sdk, WifiState success, WifiState fail) {
        sdk.checkNetwork(success, fail, false);
    }

    static WifiType getConnectedWifiType(WifiSdk sdk) {
        return sdk.wifiHelper.getConnectedWifiType();
    }

    static void markSupplierConfigLoaded(WifiSdk sdk) {
        sdk.supplierConfigLoaded = true;
    }

    /**
     * Lets the config callback merge and cache a server SSID response.
     */
    static boolean storeSsidConfig(GetSsidConfigResponse response) {
        return saveSsidConfig(response);
    }

    static void markSsidConfigLoaded(WifiSdk sdk) {
        sdk.ssidConfigLoaded = true;
    }

    static void markConfigLoaded(WifiSdk sdk) {
        sdk.configLoaded = true;
    }

    /**
     * Returns the portal entries in order, or null when Gson yields no array.
     */
    static List parsePortalInfo(String json) {
        Gson gson = new Gson();
        List list = new ArrayList<>();
        PortalConfig[] portalInfos = gson.fromJson(json, PortalConfig[].class);
        if (portalInfos != null) {
            for (PortalConfig portalInfo : portalInfos) {
                list.add(portalInfo);
            }
            return list;
        }
        return null;
    }

    static void markPortalInfoLoaded(WifiSdk sdk) {
        sdk.portalInfoLoaded = true;
    }

    static void clearWifiPending(WifiSdk sdk) {
        sdk.wifiPendingFlag = false;
    }

    /**
     * 互为首选的ssid优先排序，其余按信号值排序
     */
    static int compareSsid(WifiHotspot lhs, WifiHotspot rhs) {
        // Puts the ssid of a mutual-preference pair first. Returning 1 when lhs names rhs as its
        // prior ssid sorts rhs ahead of lhs. All other pairs are ordered strongest signal first.
        String lhsPriorSsid = SupplierConfig.getPriorSsid(lhs.ssid);
        Logger.logDebug("WifiSdk", "lhsPriorSsid:" + lhsPriorSsid);
        if (!StringUtils.isEmpty(lhsPriorSsid) && lhsPriorSsid.equals(rhs.ssid)) {
            return 1;
        }
        String rhsPriorSsid = SupplierConfig.getPriorSsid(rhs.ssid);
        Logger.logDebug("WifiSdk", "rhsPriorSsid:" + rhsPriorSsid);
        if (!StringUtils.isEmpty(rhsPriorSsid) && rhsPriorSsid.equals(lhs.ssid)) {
            return -1;
        }
        // For example, signal levels of 4 for lhs and 2 for rhs give 2 - 4 = -2, so lhs, the
        // stronger one, sorts first.
        return rhs.signalLevel - lhs.signalLevel;
    }

    static void setNetCheckPending(WifiSdk sdk) {
        sdk.netCheckPending = true;
    }

    static void markConnectTimedOut(WifiSdk sdk) {
        sdk.connectTimedOut = true;
    }

    static void markLoginTimedOut(WifiSdk sdk) {
        sdk.loginTimedOut = true;
    }
}
