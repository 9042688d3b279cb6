package com.pingan.wifi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pingan.pinganwificore.service.request.CheckVersionRequest;
import com.pingan.pinganwificore.service.response.CheckVersionResponse;
import com.pingan.pinganwificore.service.service.CheckVersionService;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide singleton that compares the installed version with the channel's version and
 * reports each status change to the registered observers.
 */
public final class CheckVersionManager {
    private static CheckVersionManager instance = new CheckVersionManager();
    private CheckVersionResponse response;
    /**
     * Only the keys matter; observerSet is a live view of them, so adding or removing entries in
     * the map also changes that set.
     */
    private ConcurrentHashMap<CheckVersionObserver, Object> observers = new ConcurrentHashMap<CheckVersionObserver, Object>();
    private Set<CheckVersionObserver> observerSet = observers.keySet();
    private int status = STATUS_CHECK_NONE;
    private static final int STATUS_CHECK_NONE = 0;
    private static final int STATUS_CHECKING = 1;
    private static final int STATUS_CHECK_NOTHING = 2;
    private static final int STATUS_CHECK_FORCE = 3;
    private static final int STATUS_CHECK_ADVISE = 4;
    private static final int STATUS_CHECK_FAILED = 5;
    private static final int STATUS_CHECK_ADVISE_CANCEL = 6;

    private CheckVersionManager() {
    }


    public static final CheckVersionManager getInstance() {
        return instance;
    }

    public final void removeObserver(CheckVersionObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    /**
     * Observers are told only about a real change, so setting the same status twice notifies once,
     * on the calling thread.
     */
    private void updateStatus(final int status) {
        if (this.status != status) {
            this.status = status;
            final int stat = status;
            String statusName;
            switch (stat) {
                case STATUS_CHECK_NONE:
                    statusName = "STATUS_CHECK_NONE";
                    break;
                case STATUS_CHECKING:
                    statusName = "STATUS_CHECKING";
                    break;
                case STATUS_CHECK_NOTHING:
                    statusName = "STATUS_CHECK_NOTHING";
                    break;
                case STATUS_CHECK_FORCE:
                    statusName = "STATUS_CHECK_FORCE";
                    break;
                case STATUS_CHECK_ADVISE:
                    statusName = "STATUS_CHECK_ADVISE";
                    break;
                case STATUS_CHECK_FAILED:
                    statusName = "STATUS_CHECK_FAILED";
                    break;
                case STATUS_CHECK_ADVISE_CANCEL:
                    statusName = "STATUS_CHECK_ADVISE_CANCEL";
                    break;
                default:
                    statusName = String.valueOf(stat);
                    break;
            }
            Logger.debug(String.format("CheckVersionManager %s", "notifyObservers " + statusName));

            // The key view is iterated without the lock, so an observer removed during
            // notification may still be called this round.
            for (CheckVersionObserver observer : observerSet) {
                observer.onStatusChanged(stat);
            }
        }
    }

    /**
     * Blocks until RequestExecutor.execute returns; STATUS_CHECKING is set first, and any
     * exception, such as a missing body, ends in STATUS_CHECK_FAILED.
     */
    public final void checkVersion(Context context) {
        try {
            updateStatus(STATUS_CHECKING);
            final CheckVersionRequest request = new CheckVersionRequest();
            final CheckVersionService service = new CheckVersionService();
            request.channelid = PackageInfoUtils.getChannelId(context).toLowerCase();

            // getResponse returns whatever was stored here last, including null after a failed
            // request.
            response = (CheckVersionResponse) ServiceExecutor.execute(request, service);
            if (response == null) {
                updateStatus(STATUS_CHECK_FAILED);
            } else {
                // If the package lookup fails, versionCode stays 0, so any server version above 0
                // counts as newer.
                int versionCode = 0;
                try {
                    versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException ex) {
                }

                // An installed version equal to or above the channel's version means no update.
                if (versionCode >= response.body.channelInfo.VersionCode) {
                    updateStatus(STATUS_CHECK_NOTHING);
                } else {
                    // The upgrade type for the installed version decides forced vs. advised update
                    UpgradeInfo upgradeInfo;
                    // The first entry matching the installed version decides: UpgradeType 1
                    // forces, 0 advises, and any other value means no update.
                    for (int i = 0; i < response.body.channelInfo.upgradeList.size(); i++) {
                        if (response.body.channelInfo.upgradeList.get(i).VersionCode == versionCode) {
                            upgradeInfo = response.body.channelInfo.upgradeList.get(i);
                            if (upgradeInfo.UpgradeType == 1) {
                                updateStatus(STATUS_CHECK_FORCE);
                                return;

                            } else if (upgradeInfo.UpgradeType == 0) {
                                updateStatus(STATUS_CHECK_ADVISE);
                                return;
                            } else {
                                updateStatus(STATUS_CHECK_NOTHING);
                                return;
                            }
                        }
                    }
                    // Installed version not listed: force the update
                    updateStatus(STATUS_CHECK_FORCE);
                }
            }
        } catch (Exception e) {
            Logger.errorThrowable(e.getMessage(), e);
            updateStatus(STATUS_CHECK_FAILED);
        }
    }

    public final CheckVersionResponse getResponse() {
        return this.response;
    }
}
