/*
 * Runs billing for a hotspot session. start, connect and stop each move the persisted
 * BillingStatus and build a BillingDomain from the current ApRecord and saved AccountConfig. They
 * then store it through BillingDao and ask BillingService to upload. start and connect also arm a
 * one-shot alarm to ApNotifyReceiver after pollInterval minutes. upload sends queued rows in
 * batches, then retries earlier failures one by one. State shared across calls: the singleton's
 * status field, mirrored in LocalData, and the AccountConfig saved under "bmac". connect and stop
 * do nothing until start has set a status other than none.
 */
package com.pingan.wifi;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.UserData;
import com.pingan.pinganwifi.billing.BillingService;
import com.pingan.pinganwifi.wifi.ApNotifyReceiver;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public final class BillingManager {
    
    /**
     * Created eagerly, so every caller shares one status field.
     */
    private static BillingManager instance = new BillingManager();
    
    /**
     * none doubles as "not yet loaded": getStatus reloads from storage whenever memory holds none.
     */
    private BillingStatus status = BillingStatus.none;
    
    public static BillingManager getInstance() {
        return instance;
    }
    
    /**
     * Writes to memory and LocalData together, so the status survives a process restart.
     */
    private void saveStatus(Context context, BillingStatus newStatus) {
        status = newStatus;
        LocalData.Factory.create().save(context, BillingStatus.class.getSimpleName(), status);
    }
    
    /**
     * A missing stored value maps to none, which the callers treat as billing not started.
     */
    private BillingStatus getStatus(Context context) {
        if (status == BillingStatus.none) {
            status = LocalData.Factory.create().get(context, BillingStatus.class.getSimpleName(), BillingStatus.class);
            if (status == null) {
                status = BillingStatus.none;
            }
        }
        return status;
    }
    
    /**
     * Marks billing started, refreshes the config from the server if it can, then records a
     * "start" event. Without a stored user, nothing is changed.
     */
    public final void start(Context appContext) {
        log("start");
        UserData ud = LocalData.Factory.create().getUserData(appContext);
        if (ud == null) {
            return;
        }

        BillingStatus s = getStatus(appContext);
        log("status:" + s);
        // A repeated start is only logged; the method goes on and writes another start record.
        if (s == BillingStatus.start) {
            log("start??");
        }
        saveStatus(appContext, BillingStatus.start);

        AccountConfig ac = null;
        // A null or unsuccessful reply falls back to the config saved by an earlier call.
        AccountConfigResponse response = fetchAccountConfig();
        if (response != null && response.header != null
                && response.header.success && response.body != null && response.body.accountConfig != null) {
            // 获取到配置，更新配置
            long time = System.currentTimeMillis();
            ac = response.body.accountConfig;
            ac.from = formatTime(time);
            // currentTime is taken as seconds here. For example, a device time of
            // 1,700,000,000,000 ms and a server time of 1,699,999,990 s give 1,700,000,000 -
            // 1,699,999,990 = 10.
            ac.difference = time / 1000 - ac.currentTime;
            saveAccountConfig(appContext, ac);
        }

        if (ac == null) {
            ac = loadAccountConfig(appContext);
        }
        // Only reached when there is neither a fresh nor a saved config. A default is stored and
        // the method returns, so this start writes no record and arms no alarm.
        if (ac == null) {
            // 配置为空，创建默认配置并保存
            ac = new AccountConfig();
            ac.currentTime = System.currentTimeMillis();
            ac.pollInterval = 3;
            ac.pollRepeat = 5;
            ac.pawfAccountUrl = ConfigXmlLoader.getValue("pawfAccountUrl");
            ac.from = formatTime(System.currentTimeMillis());
            ac.difference = 0;
            saveAccountConfig(appContext, ac);
            return;
        }

        // The status field was just set to start by saveStatus above, so the record is labelled
        // "start".
        BillingDomain billingData = generateBillingData(appContext, status, ac, ud.openid);
        // Null when there is no ApRecord or the hotspot type is not one of the known carriers;
        // rows already queued are still uploaded.
        if (billingData == null) {
            BillingService.uploadBilling(appContext);
            return;
        }

        log(billingData.toString());

        // 保存计费record
        BillingDao.insertBilling(appContext, billingData);

        BillingService.uploadBilling(appContext);

        // Minutes are turned into milliseconds: the default 3 gives 3 * 60 * 1000 = 180000.
        scheduleAlarm(appContext, ac.pollInterval * 60 * 1000);
        
        log("start over");
    }

    /**
     * Records a "connecting" event using only the saved config, with no server fetch, and re-arms
     * the alarm. This needs status start or connecting.
     */
    public final void connect(Context appContext) {
        log("connecting");
        UserData ud = LocalData.Factory.create().getUserData(appContext);
        if (ud == null) {
            return;
        }

        AccountConfig ac = loadAccountConfig(appContext);
        if (ac == null) {
            return;
        }

        BillingStatus s = getStatus(appContext);
        log("status:" + s);
        if (s == BillingStatus.end) {
            log("end???");
            return;
        }
        if (s == BillingStatus.none) {
            log("none???");
            return;
        }
        saveStatus(appContext, BillingStatus.connecting);

        BillingDomain billingData = generateBillingData(appContext, this.status, ac, ud.openid);
        if (billingData == null) {
            BillingService.uploadBilling(appContext);
            return;
        }

        log(billingData.toString());

        // 保存计费数据
        BillingDao.insertBilling(appContext, billingData);

        BillingService.uploadBilling(appContext);

        scheduleAlarm(appContext, ac.pollInterval * 60 * 1000);
        
        log("connecting over");
    }
    
    /**
     * The alarm is cancelled before any check, so polling stops even when the method returns
     * early. No new alarm is set.
     */
    public final void stop(Context appContext) {
        log("stop");
        
        cancelAlarm(appContext);
        
        UserData ud = LocalData.Factory.create().getUserData(appContext);
        if (ud == null) {
            log("UserData is empty");
            return;
        }

        AccountConfig ac = loadAccountConfig(appContext);
        if (ac == null) {
            log("ac is empty");
            return;
        }

        BillingStatus s = getStatus(appContext);
        if (s == BillingStatus.end) {
            log("already end!");
            return;
        }
        if (s == BillingStatus.none) {
            log("none???");
            return;
        }
        saveStatus(appContext, BillingStatus.end);

        BillingDomain billingData = generateBillingData(appContext, this.status, ac, ud.openid);
        if (billingData == null) {
            BillingService.uploadBilling(appContext);
            return;
        }

        log(billingData.toString());

        // 保存计费数据
        BillingDao.insertBilling(appContext, billingData);

        BillingService.uploadBilling(appContext);

        log("stop over");
    }

    /**
     * Sends queued rows to the configured account URL using the user's session id. Each row ends
     * up deleted, flagged for the next pass, or counted as a failure. A row fails at most three
     * sends before it is dropped: counts 1 and 2 are retried, and 3 is deleted at the start of the
     * following pass.
     */
    public static void upload(Context appContext) {
        log("upload start");
        
        AccountConfig ac = loadAccountConfig(appContext);
        if (ac == null) {
            log("ac is empty");
            return;
        }

        UserData ud = LocalData.Factory.create().getUserData(appContext);
        if (ud == null) {
            log("UserData is empty");
            return;
        }

        // 重置网络失败标记
        {
            // Clears every network flag so rows that hit network errors in the previous pass are
            // queried again.
            SQLiteDatabase database = PawifiDbHelper.getInstance(appContext).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("_fail_net_count", 0);
            database.update("billing", values, null, null);
        }

        // idx goes from 0 to 10 before the post-increment test fails, so there are at most 11
        // batches of 25, or 275 rows. The loop ends early once no unsent rows remain.
        int idx = 0;
        while (idx++ <= 10) {
            log("uploading data");

            // 查询待发送的数据
            ArrayList<BillingDomain> billingRecords = BillingDao.queryUnsentRecords(appContext);
            if (billingRecords == null || billingRecords.isEmpty()) {
                break;
            }

            // 上传计费数据
            FlagHolder holder = sendData(ac.pawfAccountUrl, ud.jsessionid, billingRecords);
            // A null holder means sendData threw or the reply parsed to nothing; a reply without
            // success counts as a server-side failure.
            if (holder == null) {
                // 网络失败，记录为网络失败
                BillingDao.markNetFailed(appContext, billingRecords);
            } else if (holder.flag != null && holder.flag.success) {
                // 上传成功
                BillingDao.deleteRecords(appContext, billingRecords);
            } else {
                // 上传失败增加上传失败次数
                BillingDao.incrementFailCount(appContext, billingRecords);
            }
        }

        log("uploading failed data");

        // 删掉上传失败3次及以上的数据
        {
            // Runs before the retry below, so rows already at 3 failures are removed instead of
            // being sent again.
            SQLiteDatabase database = PawifiDbHelper.getInstance(appContext).getWritableDatabase();

            StringBuilder whereClause = new StringBuilder();
            whereClause.append("_fail_count>=?");
            String[] whereArgs = { "3" };
            database.delete("billing", whereClause.toString(), whereArgs);
        }

        // 上传上传失败过的数据
        {
            // This also picks up rows that failed in the batch loop above during this same pass.
            ArrayList<BillingDomain> billingRecords = BillingDao.queryFailedRecords(appContext);
            if (billingRecords != null && !billingRecords.isEmpty()) {
                // 挨个发送
                for (BillingDomain billingRecord : billingRecords) {
                    // 上传计费数据
                    ArrayList<BillingDomain> newBillingRecords = new ArrayList<BillingDomain>();
                    newBillingRecords.add(billingRecord);
                    FlagHolder holder = sendData(ac.pawfAccountUrl, ud.jsessionid, newBillingRecords);
                    // A network error leaves the fail count as it is, so the row waits for the
                    // next pass without using up a try.
                    if (holder == null) {
                        // 网络失败，跳过
                        continue;
                    }
                    if (holder.flag != null && holder.flag.success) {
                        // 上传成功
                        SQLiteDatabase database = PawifiDbHelper.getInstance(appContext).getWritableDatabase();
                        StringBuilder whereClause = new StringBuilder();
                        whereClause.append("_id=?");
                        String[] whereArgs = { billingRecord.id };
                        database.delete("billing", whereClause.toString(), whereArgs);
                    } else {
                        // 上传失败增加上传失败次数
                        SQLiteDatabase database = PawifiDbHelper.getInstance(appContext).getWritableDatabase();

                        StringBuilder sql = new StringBuilder();
                        sql.append("update billing set ");
                        sql.append("_fail_count=_fail_count+1 ");
                        sql.append("where _id=?");
                        String[] whereArgs = { billingRecord.id };
                        database.execSQL(sql.toString(), whereArgs);
                    }
                }
            }
        }

        log("upload over");
    }

    /**
     * Cancelling first, then setting a one-shot ELAPSED_REALTIME_WAKEUP alarm, keeps at most one
     * billing alarm pending. The alarm uses boot-relative time and wakes the device.
     */
    private static void scheduleAlarm(Context context, long timeLength) {
        log("scheduleAlarm " + timeLength);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = createAlarmIntent(context);
        alarmManager.cancel(pendingIntent);
        long triggerAtTime = SystemClock.elapsedRealtime() + timeLength;
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pendingIntent);
    }

    private static void cancelAlarm(Context context) {
        log("cancelAlarm");
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(createAlarmIntent(context));
    }

    /**
     * The same component, action and request code 1 make each call produce a matching
     * PendingIntent, which cancelAlarm relies on to find the alarm set earlier.
     */
    private static PendingIntent createAlarmIntent(Context context) {
        Intent intent = new Intent(context, ApNotifyReceiver.class);
        intent.setAction("com.pingan.pinganwifi.billing.BILLING_SERVICE_CONNECTING");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, 0);
        return pendingIntent;
    }
    
    /**
     * saveAccountConfig and loadAccountConfig must keep the same "bmac" key.
     */
    private static void saveAccountConfig(final Context appContext, final AccountConfig ac) {
        LocalData.Factory.create().save(appContext, "bmac", ac);
    }
    
    private static AccountConfig loadAccountConfig(final Context appContext) {
        return LocalData.Factory.create().get(appContext, "bmac", AccountConfig.class);
    }

    /**
     * Posts the records as a JSON array with a wifi_jsessionid cookie, and returns the parsed
     * FlagHolder. It returns null for an empty list or any exception, including a bad URL, timeout
     * or JSON error. A new client is used for each call and is shut down in finally.
     */
    private static FlagHolder sendData(final String accountUrl, final String jsessionid,
            final ArrayList<BillingDomain> billingRecords) {
        FlagHolder result = null;
        if (billingRecords == null || billingRecords.isEmpty()) {
            return result;
        }

        DefaultHttpClient httpclient = new DefaultHttpClient();
        try {
            Gson gson = new Gson();
            String jsonString = gson.toJson(billingRecords);
            log("send data " + jsonString);

            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 10000);
            HttpConnectionParams.setSoTimeout(httpclient.getParams(), 30000);

            HttpPost httpPost = new HttpPost(accountUrl);
            StringEntity stringEntity = new StringEntity(jsonString);
            stringEntity.setContentEncoding("UTF-8");
            stringEntity.setContentType("application/json");

            CookieStore cookieStore = httpclient.getCookieStore();
            BasicClientCookie clientCookie = new BasicClientCookie("wifi_jsessionid", jsessionid);
            // 注意版本号
            String path = "/";
            // The cookie is only sent if its domain matches the host being posted to, so it is
            // taken from the same URL.
            String domain = new URL(accountUrl).getHost();
            clientCookie.setPath(path);
            clientCookie.setDomain(domain);
            clientCookie.setVersion(0);
            cookieStore.addCookie(clientCookie);
            httpclient.setCookieStore(cookieStore);

            httpPost.setEntity(stringEntity);
            HttpResponse httpResponse = httpclient.execute(httpPost);
            HttpEntity entity = httpResponse.getEntity();
            // 获取响应实体
            String response = EntityUtils.toString(entity);
            log("send result " + response);

            result = gson.fromJson(response, FlagHolder.class);
        } catch (Exception e) {
            Logger.errorThrowable(e.getMessage(), e);
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Sends an empty POST to AppConfig.accountUrl with a 20 s connect timeout and a 30 s read
     * timeout; returns null on any failure.
     */
    private static AccountConfigResponse fetchAccountConfig() {
        log("fetchAccountConfig");
        AccountConfigResponse result = null;
        HttpClient httpclient = new DefaultHttpClient();
        try {

            HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 20000);
            HttpConnectionParams.setSoTimeout(httpclient.getParams(), 30000);

            HttpPost httpPost = new HttpPost(AppConfig.accountUrl);

            HttpResponse httpResponse = httpclient.execute(httpPost);
            HttpEntity entity = httpResponse.getEntity();
            // 获取响应实体
            String response = EntityUtils.toString(entity);
            Gson gson = new Gson();
            result = gson.fromJson(response, AccountConfigResponse.class);
        } catch (Exception e) {
            Logger.errorThrowable(e.getMessage(), e);
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }

    /**
     * Returns null when there is no ApRecord or the type is unknown. cardId defaults to the stored
     * phone number. For CHINA_NET and CHINA_UNICOM it is replaced by the hotspot card number, or
     * the literal text "null" if that is empty. Each record gets a new random UUID as its primary
     * key, plus the config's from and difference.
     */
    private static BillingDomain generateBillingData(final Context appContext, BillingStatus billingStatus,
            final AccountConfig ac, final String userOpenId) {
        log("generateBillingData");
        BillingDomain billingData = null;
        ApRecord apRecord = ApRecord.get(appContext);
        if (apRecord == null) {
            return billingData;
        }

        String cardId = LocalData.Factory.create().getMobilePhone(appContext);
        String carrier;

        switch (apRecord.type) {
        case CHINA_NET:
            cardId = TextUtils.isEmpty(apRecord.cardNum) ? "null" : apRecord.cardNum;
            carrier = "telecom";
            break;
        case BEI_WEI:
            carrier = "wft";
            break;
        case FENG_CHUAN:
            carrier = "fengchuan";
            break;
        case CHINA_UNICOM:
            cardId = TextUtils.isEmpty(apRecord.cardNum) ? "null" : apRecord.cardNum;
            carrier = "unicom";
            break;
        case CMCC:
            carrier = "mobile";
            break;
        case EXANDS:
            carrier = "exands";
            break;
        default:
            log("wifi type " + apRecord.type + " unknown");
            return billingData;
        }

        billingData = new BillingDomain();
        billingData.cardId = cardId;
        billingData.userId = userOpenId;
        billingData.deviceId = AnalyticsUtils.getDeviceId(appContext);
        billingData.os = "android";
        billingData.appVersion = PackageInfoUtils.getVersionName(appContext);
        billingData.logTime = formatTime(System.currentTimeMillis());
        billingData.id = UUID.randomUUID().toString();
        billingData.status = billingStatus.toString();
        billingData.ssid = apRecord.ssid;
        billingData.carrier = carrier;
        billingData.from = ac.from;
        billingData.difference = ac.difference;
        return billingData;
    }
    
    /**
     * A new formatter is made on each call because SimpleDateFormat is not thread-safe to share.
     * It uses the device's default time zone.
     */
    private static String formatTime(long timeInMilliseconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        return sdf.format(new Date(timeInMilliseconds));
    }
    
    private static void log(String text) {
        Logger.debug("BillingManager " + text);
    }
}
