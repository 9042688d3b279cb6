/*
 * Compound connection panel that inflates wifi_connect_view and drives its status line, message,
 * signal label, connection timer and radar animation from integer state codes. updateViewByType
 * stores the code, turns network broadcasts on or off through setAutoRefresh, and sets the texts,
 * visibility and radar steps for that code. updateView handles codes 17 to 20 separately and
 * changes only the message line. Broadcast results come back from the WifiApStateView through
 * onNetworkStateChanged, which can overwrite the status text and enable or reset the
 * StateController listener. setWifiConnectListener must be called before any path that reaches the
 * listener.
 */
package com.pingan.pinganwifi.ui;

import android.content.Context;
import android.net.NetworkInfo.DetailedState;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.home.PingAnWifiActivity;
import com.pingan.pinganwifi.util.JarUtils;
import com.pingan.wifi.AppConfig;
import com.pingan.wifi.Logger;
import com.pingan.wifi.StateController;
import com.pingan.wifi.ViewUtils;
import com.pingan.wifi.WifiEventMarker;
import com.pingan.wifi.WifiIconResolver;
import com.pingan.wifi.WifiSdk;
import com.pingan.wifi.WifiStateNames;
import com.pingan.wifi.WifiUtils;

public class WifiConnectView extends LinearLayout implements WifiEventMarker {
    private Context context;
    /**
     * Last code applied by updateViewByType, and the value getStatus returns. It is -1 until the
     * first call, so that first call always takes effect.
     */
    private int status;
    /**
     * Set through setWifiConnectListener; asked for the signal level and told to enable or reset
     * when broadcasts arrive.
     */
    private StateController listener;
    private WifiApStateView statusText;
    private TextView messageText;
    private TextView signalText;
    private TimerTextView timeText;
    private WifiIconResolver iconResolver;
    private RadarView radarView;
    {
        status = -1;
    }

    public WifiConnectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Because of this cast, the view can only be built with a PingAnWifiActivity context; any
        // other context throws ClassCastException.
        JarUtils.inflate((PingAnWifiActivity) context, R.layout.wifi_connect_view, this);
        statusText = (WifiApStateView) findViewById(R.id.connect_status_text);
        // Back-link so that WifiApStateView.handleWifiStateChanged can call onNetworkStateChanged
        // on this view.
        statusText.setWifiConnectView(this);
        messageText = (TextView) findViewById(R.id.connect_message_text);
        signalText = (TextView) findViewById(R.id.signal_strength_text);
        radarView = (RadarView) findViewById(R.id.radarView);
        timeText = (TimerTextView) findViewById(R.id.time_text);
        iconResolver = new WifiIconResolver();
    }

    public WifiConnectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiConnectView(Context context) {
        this(context, null);
    }

    public void setWifiConnectListener(StateController controller) {
        listener = controller;
    }

    public final void updateView(int type) {
        Logger.debug("updateView " + WifiStateNames.describeState(type));
        // The warning style is cleared first, so only code 19 leaves the message in warning style.
        // Codes outside 17 to 20 change nothing else, and status is never touched here, so
        // updateViewByType's dedupe is unaffected.
        ViewUtils.setWarningStyle(messageText, false);
        switch (type) {
        case 17:
            messageText.setText(JarUtils.getResources()
                    .getString(R.string.verification_security_ing));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            return;

        case 18:
            messageText.setText(JarUtils.getResources()
                    .getString(R.string.verification_security_safety));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            return;

        case 19:
            messageText.setText(JarUtils.getResources()
                    .getString(R.string.verification_security_dangerous));
            ViewUtils.setWarningStyle(messageText, true);
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            return;

        case 20:
            messageText.setText(JarUtils.getResources()
                    .getString(R.string.verification_security_failed));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            return;
        }
    }

    public final void updateViewByType(int type) {
        Logger.info("updateViewByType " + WifiStateNames.describeState(type));
        // Repeating the current code does nothing, so the timer start for codes 15 and 23 is
        // stamped once per entry into that state, and radar animations are not restarted.
        if (status == type)
            return;
        ViewUtils.setWarningStyle(messageText, false);
        // status is stored and listening is decided before the switch, so an unknown code falls to
        // default and still changes both, while every view stays as it was.
        status = type;
        setAutoRefresh(type);
        switch (type) {
        default:
            break;

        // Each branch sets the status line, then the message, then the visibility of message,
        // signal and timer; only codes 15, 21 and 23 show the signal label, through
        // updateSignalText.
        case 0:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_state_no_connect));
            messageText.setText(JarUtils.getResources().getString(
                    R.string.wifi_close_text));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            // INVISIBLE keeps the view's space in the layout.
            ViewUtils.setVisibility(signalText, View.INVISIBLE);
            ViewUtils.setVisibility(timeText, View.INVISIBLE);
            // reset is called for codes 0, 2, 4, 11, 14 and 16. Codes that do not touch radarView
            // keep whatever animation the previous code left running.
            radarView.reset();
            return;

        case 1:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_state_no_connect));
            messageText.setText(JarUtils.getResources().getString(
                    R.string.wifi_open_ing_text));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            ViewUtils.setVisibility(signalText, View.INVISIBLE);
            ViewUtils.setVisibility(timeText, View.INVISIBLE);
            return;

        case 2:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_state_no_connect));
            messageText.setText(JarUtils.getResources().getString(
                    R.string.wifi_opened));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            ViewUtils.setVisibility(signalText, View.INVISIBLE);
            ViewUtils.setVisibility(timeText, View.INVISIBLE);
            radarView.reset();
            return;

        case 3:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_state_no_connect));
            // AppConfig.alternateMode only chooses between two searching messages; the visibility
            // and radar handling are the same either way.
            if (AppConfig.alternateMode)
                messageText.setText(JarUtils.getResources().getString(
                        R.string.wifi_search_ing_text2));
            else
                messageText.setText(JarUtils.getResources().getString(
                        R.string.wifi_search_ing_text));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            ViewUtils.setVisibility(signalText, View.INVISIBLE);
            ViewUtils.setVisibility(timeText, View.INVISIBLE);
            // Only code 3 starts the radar scan; codes 8, 9, 15, 21 and 23 stop it before showing
            // the connecting frame.
            radarView.startRadarScan(context);
            return;

        // Codes 4 and 11 show identical texts and both reset the radar. They differ only in
        // setAutoRefresh, where 11 listens for broadcasts and 4 does not.
        case 4:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_no_ap));
            messageText.setText(JarUtils.getResources().getString(
                    R.string.wifi_free_ap_no_finded));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            ViewUtils.setVisibility(signalText, View.INVISIBLE);
            ViewUtils.setVisibility(timeText, View.INVISIBLE);
            radarView.reset();
            return;

        case 5:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_state_no_connect));
            messageText.setText(JarUtils.getResources().getString(
                    R.string.wifi_free_ap_finded));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            ViewUtils.setVisibility(signalText, View.INVISIBLE);
            ViewUtils.setVisibility(timeText, View.INVISIBLE);
            return;

        case 6:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_state_connecting));
            messageText.setText(JarUtils.getResources().getString(
                    R.string.wifi_checking_net));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            ViewUtils.setVisibility(signalText, View.INVISIBLE);
            ViewUtils.setVisibility(timeText, View.INVISIBLE);
            return;

        case 7:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.verified_button_string));
            messageText.setText(JarUtils.getResources().getString(
                    R.string.unverified_string));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            ViewUtils.setVisibility(signalText, View.INVISIBLE);
            ViewUtils.setVisibility(timeText, View.INVISIBLE);
            return;

        // Codes 8 and 9 differ only in their message. Both switch the radar from scanning to the
        // connecting frame, while code 10 leaves the radar alone.
        case 8:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_state_connecting));
            messageText.setText(JarUtils.getResources().getString(
                    R.string.wifi_connect_fetch_card));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            ViewUtils.setVisibility(signalText, View.INVISIBLE);
            ViewUtils.setVisibility(timeText, View.INVISIBLE);
            radarView.stopRadarScan();
            radarView.showConnecting(context);
            return;

        case 9:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_state_connecting));
            messageText.setText(JarUtils.getResources().getString(
                    R.string.wifi_connect_fetch_ip));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            ViewUtils.setVisibility(signalText, View.INVISIBLE);
            ViewUtils.setVisibility(timeText, View.INVISIBLE);
            radarView.stopRadarScan();
            radarView.showConnecting(context);
            return;

        case 10:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_state_connecting));
            messageText.setText(JarUtils.getResources().getString(
                    R.string.wifi_connect_login));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            ViewUtils.setVisibility(signalText, View.INVISIBLE);
            ViewUtils.setVisibility(timeText, View.INVISIBLE);
            return;

        case 11:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_no_ap));
            messageText.setText(JarUtils.getResources().getString(
                    R.string.wifi_free_ap_no_finded));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            ViewUtils.setVisibility(signalText, View.INVISIBLE);
            ViewUtils.setVisibility(timeText, View.INVISIBLE);
            radarView.reset();
            return;

        case 12:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_state_connect_failed));
            messageText.setText(JarUtils.getResources().getString(
                    R.string.wifi_state_get_card_failed));
            messageText.setVisibility(View.VISIBLE);
            signalText.setVisibility(View.INVISIBLE);
            timeText.setVisibility(View.INVISIBLE);
            return;

        case 13:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_state_connect_failed));
            messageText.setText(JarUtils.getResources().getString(
                    R.string.wifi_free_connect_ap_failed));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            ViewUtils.setVisibility(signalText, View.INVISIBLE);
            ViewUtils.setVisibility(timeText, View.INVISIBLE);
            return;

        case 14:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_state_connect_failed));
            messageText.setText(JarUtils.getResources().getString(
                    R.string.wifi_connect_fail));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            ViewUtils.setVisibility(signalText, View.INVISIBLE);
            ViewUtils.setVisibility(timeText, View.INVISIBLE);
            radarView.reset();
            return;

        // Codes 15 and 23 share this branch, and getSSID fills the status string with "" when no
        // SSID is known.
        case 15:
        case 23:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_state_connect_success, getSSID()));
            ViewUtils.setVisibility(messageText, View.INVISIBLE);
            updateSignalText();
            // The timer start is restamped every time this branch runs, before the timer is made
            // visible.
            timeText.recordStartTime();
            ViewUtils.setVisibility(timeText, View.VISIBLE);
            // The radar steps run in this order: stop scanning, show the connecting frame, show
            // the large icon for the current SSID, then show success.
            radarView.stopRadarScan();
            radarView.showConnecting(context);
            radarView.showConnectResult(WifiIconResolver.getLargeIcon(WifiUtils
                    .getSsid(context)));
            radarView.showConnectSuccess(context);
            return;

        case 16:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_state_no_connect));
            messageText.setText(JarUtils.getResources().getString(
                    R.string.wifi_connect_lost));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            ViewUtils.setVisibility(signalText, View.INVISIBLE);
            ViewUtils.setVisibility(timeText, View.INVISIBLE);
            radarView.reset();
            return;

        case 21:
            // Unlike 15 and 23, this branch keeps the timer hidden, shows a message, and takes the
            // icon's SSID from WifiSdk instead of WifiUtils.
            radarView.stopRadarScan();
            radarView.showConnecting(context);
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_state_connected, getSSID()));
            messageText.setText(JarUtils.getResources().getString(
                    R.string.wifi_other_ap));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            updateSignalText();
            ViewUtils.setVisibility(timeText, View.INVISIBLE);
            radarView.showConnectResult(WifiIconResolver.getLargeIcon(WifiSdk
                    .getInstance().getCurrentSsid()));
            radarView.showConnectSuccess(context);
            return;

        // Code 22 shows the connected status like 21 but hides signal and timer and leaves the
        // radar unchanged.
        case 22:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_state_connected, getSSID()));
            messageText.setText(JarUtils.getResources().getString(
                    R.string.wifi_other_ap_no_net));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            ViewUtils.setVisibility(signalText, View.INVISIBLE);
            ViewUtils.setVisibility(timeText, View.INVISIBLE);
            return;

        // Shows the same texts as code 14 but, unlike 14, does not reset the radar.
        case 24:
            statusText.setText(JarUtils.getResources().getString(
                    R.string.wifi_state_connect_failed));
            messageText.setText(JarUtils.getResources().getString(
                    R.string.wifi_connect_fail));
            ViewUtils.setVisibility(messageText, View.VISIBLE);
            ViewUtils.setVisibility(signalText, View.INVISIBLE);
            ViewUtils.setVisibility(timeText, View.INVISIBLE);
            break;
        }
    }

    private String getSSID() {
        String ssid = WifiUtils.getSsid(getContext());
        // A null from WifiUtils becomes "", so the formatted status line never shows "null".
        if (ssid == null)
            ssid = "";
        return ssid;
    }

    public int getStatus() {
        return status;
    }

    public static boolean isFetchingStatus(int status) {
        // Static check that is true only for 8, 9 and 10; code 6 also shows the connecting status
        // but returns false.
        return status == 8 || status == 9 || status == 10;
    }

    // Listen for Wi-Fi state broadcasts only while in one of these settled states
    private void setAutoRefresh(int type) {
        boolean listen = false;
        switch (type) {
        case 0:
        case 2:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 23:
        case 16:
        case 21:
        case 22:
        case 24:
            listen = true;
            break;

        default:
            listen = false;
            break;
        }
        // Register and unregister each check the filter state, so calling them on every change is
        // harmless. Codes such as 3 or 8 switch listening off, which keeps broadcasts from
        // overwriting the text while those states are shown.
        if (listen)
            statusText.registerStateReceiver();
        else
            statusText.unregisterStateReceiver();
    }

    /**
     * Needs a listener set through setWifiConnectListener. Signal level 1 maps to strength_2, 2 to
     * strength_3, and any other value to strength_1.
     */
    private void updateSignalText() {
        // The label is made visible before the text is chosen, so it shows on every path through
        // the switch.
        ViewUtils.setVisibility(signalText, View.VISIBLE);
        switch (listener.getSignalLevel()) {
        default:
            signalText.setText(JarUtils.getResources().getString(
                    R.string.signal_strength_1));
            return;

        case 1:
            signalText.setText(JarUtils.getResources().getString(
                    R.string.signal_strength_2));
            return;

        case 2:
            signalText.setText(JarUtils.getResources().getString(
                    R.string.signal_strength_3));
            break;
        }
    }

    public final void onNetworkStateChanged(DetailedState state, String ssid,
            boolean supported) {
        // Only CONNECTED and DISCONNECTED are handled; any other detailed state returns without
        // effect.
        if (state == DetailedState.CONNECTED) {
            int current = getStatus();
            // Codes 15, 21, 22, 23 and 24 are left alone on a connect broadcast. In any other
            // code, for example 2, the status shows the broadcast SSID and the listener is enabled
            // only if WifiSdk reported the network as supported.
            if (current != 21 && current != 22 && current != 23 && current != 24
                    && current != 15) {
                statusText.setText(JarUtils.getResources().getString(
                        R.string.wifi_state_connected, ssid));
                listener.setEnabled(supported);
            }
            return;
        }
        if (state != DetailedState.DISCONNECTED)
            return;
        // A disconnect resets the listener unless the code is 0, 2, 14 or 16; in code 21, for
        // example, a disconnect broadcast calls listener.reset().
        if (status != 14 && status != 16 && status != 0
                && status != 2)
            listener.reset();
    }
    
    public void setRadarAroundView(Context context){
        // This only passes the call to the radar; status and listening stay as they are.
        radarView.showScanResults(context);
    }
    
}
