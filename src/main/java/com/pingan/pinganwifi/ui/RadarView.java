package com.pingan.pinganwifi.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.home.PingAnWifiActivity;
import com.pingan.pinganwifi.util.JarUtils;
import com.pingan.wifi.Logger;
import com.pingan.wifi.WifiIconResolver;
import com.pingan.wifi.WifiSdk;
import com.pingan.wifi.WifiHotspot;
import com.pingan.wifi.WifiUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * FrameLayout that inflates radar_layout into itself and drives its states: a rotating scan sweep,
 * up to three icons for nearby networks, a connecting animation with the network's logo, then
 * result and success images. Icons come from WifiIconResolver by SSID, and the network list comes
 * from WifiSdk. startRadarScan calls reset first, which hides everything. The animation field
 * holds the last animation loaded, and several methods check it before acting. initViews casts the
 * context to PingAnWifiActivity, so that activity must be the context.
 */
public class RadarView extends FrameLayout {

	private ImageView lineView;
	private ImageView loginView;
	private ImageView radarScanView;
	private WifiSdk wifiSdk;
	private AnimationDrawable lineAnimation;
	/**
	 * Shared by the scan, login and success animations; it stays non-null once any of them has
	 * been loaded.
	 */
	private Animation animation;
	private ImageView yesView;
	private TextView apNameView;
	private TextView apSsidView;
	private ImageView iconLarge;
	private ImageView iconSmall;

	private ImageView icon1;
	private ImageView icon2;
	private ImageView icon3;

	private WifiIconResolver iconResolver;
	/**
	 * Holds icon1 to icon3 in order; setScanIcons fills them by index.
	 */
	private List<ImageView> scanIconViews = new ArrayList<ImageView>();

	private RelativeLayout connectedLayout;

	private String connectingSsid = "";

	public RadarView(Context context) {
		super(context);
		initViews(context);
	}

	public RadarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public RadarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public final void startRadarScan(Context context) {
		// Clears what a previous scan or connection left on screen.
		reset();

		if (radarScanView != null && context != null) {
			// set animation
			animation = JarUtils.loadAnimation(context, R.anim.radarscan_animation);
			animation.setInterpolator(new LinearInterpolator());
			radarScanView.setVisibility(View.VISIBLE);
			radarScanView.startAnimation(animation);
		}
	}

	public final void stopRadarScan() {
		// Does nothing until some animation has been loaded.
		if (animation != null && radarScanView != null) {
			radarScanView.clearAnimation();
			radarScanView.setVisibility(View.GONE);
		}
	}

	public final void showConnecting(Context context) {

		// The logos are set before the connecting views are shown.
		setConnectingPaIcon(context);

		if (loginView != null && context != null) {
			// 清除之前的动画效果
			stopLoginAnimation();

			connectedLayout.setVisibility(View.VISIBLE);
			iconSmall.setVisibility(View.VISIBLE);

			if (yesView.getVisibility() != View.GONE && yesView != null && animation != null) {
				yesView.clearAnimation();
				yesView.setVisibility(View.GONE);
			}

			// set animation
			animation = JarUtils.loadAnimation(context, R.anim.login_animation);
			animation.setInterpolator(new LinearInterpolator());
			loginView.setVisibility(View.VISIBLE);
			loginView.startAnimation(animation);

			// 线条动画
			lineAnimation = (AnimationDrawable) lineView.getDrawable();
			lineAnimation.start();
		}
	}

	public final void showConnectResult(int resId) {
		// Only a positive resId changes the large icon; reset passes -1 to hide the login and
		// small icons while keeping the large image.
		if (animation != null && loginView != null) {
			loginView.clearAnimation();
			loginView.setVisibility(View.GONE);

			if (iconSmall.getVisibility() != View.GONE) {
				iconSmall.setVisibility(View.GONE);
			}

			if(resId > 0){
				iconLarge.setVisibility(View.VISIBLE);
				iconLarge.setImageDrawable(JarUtils.getResources().getDrawable(resId));
			}
		}
	}

	/**
	 * 连接成功后显示
	 */
	public final void showConnectSuccess(Context context) {
		if (yesView != null && context != null) {
			animation = JarUtils.loadAnimation(context, R.anim.yes_animation);
			animation.setInterpolator(new LinearInterpolator());
			// Keeps the view in the animation's final state after it ends.
			animation.setFillAfter(true);
			yesView.setVisibility(View.VISIBLE);
			yesView.startAnimation(animation);
		}
	}

	// 停止登录动画
	private void stopLoginAnimation() {
		if (lineAnimation != null) {
			lineAnimation.stop();
		}
	}

	public void setScanIcons(Set<Integer> icons) {
		int index = 0;
		// A HashSet gives no defined order, so which icon lands in which slot is unspecified;
		// entries past the third are skipped.
		for (Integer icon : icons) {
			// 最多显示3个图标
			if (index < 3) {
				scanIconViews.get(index).setVisibility(View.VISIBLE);
				setIconResource(scanIconViews.get(index), icon);
				index++;
			} 
		}
	}

	private static void setIconResource(ImageView view, int iconRes) {
		// -1 leaves the view's current image in place.
		if (-1 != iconRes) {
			view.setImageDrawable(JarUtils.getResources().getDrawable(iconRes));
		}
	}

	
	public final void reset() {		
		// The connected views, scan icons, login animations and scan sweep are cleared before the
		// AP name views are hidden.
		if (connectedLayout.getVisibility() != View.GONE) {
			connectedLayout.setVisibility(View.GONE);
		}
		
		hideScanIcons();
		stopLoginAnimation();
		showConnectResult(-1);
		stopRadarScan();

		if (apNameView != null && apSsidView != null) {
			if (apNameView.getVisibility() != View.GONE) {
				apNameView.setVisibility(View.GONE);
			}

			if (apSsidView.getVisibility() != View.GONE) {
				apSsidView.setVisibility(View.GONE);
			}
		}
	}	

	private void hideScanIcons() {
		icon1.setVisibility(View.GONE);
		icon2.setVisibility(View.GONE);
		icon3.setVisibility(View.GONE);
	}

	private void initViews(Context context) {

		// The layout is inflated with this view as parent, so the findViewById calls below find
		// its children.
		JarUtils.inflate((PingAnWifiActivity) context, R.layout.radar_layout, this);

		// 连接中动画
		loginView = (ImageView) findViewById(R.id.login);
		// 扫描
		radarScanView = (ImageView) findViewById(R.id.radar_scan);
		// 连接成功
		yesView = (ImageView) findViewById(R.id.yes);

		// 线条动画
		lineView = (ImageView) findViewById(R.id.line);

		// ap name
		apNameView = (TextView) findViewById(R.id.tv_ap_name);
		// ap ssid
		apSsidView = (TextView) findViewById(R.id.tv_ap_ssid);
		// 大连接图标
		iconLarge = (ImageView) findViewById(R.id.icon_l);
		// 小连接图标
		iconSmall = (ImageView) findViewById(R.id.icon_s);

		// 扫描到的ssid图标
		icon1 = (ImageView) findViewById(R.id.icon_1);
		icon2 = (ImageView) findViewById(R.id.icon_2);
		icon3 = (ImageView) findViewById(R.id.icon_3);

		scanIconViews.add(icon1);
		scanIconViews.add(icon2);
		scanIconViews.add(icon3);

		// 已连接布局
		connectedLayout = (RelativeLayout) findViewById(R.id.the_connected);

		wifiSdk = WifiSdk.getInstance();
		iconResolver = new WifiIconResolver();
	}

	private void setConnectingPaIcon(Context context) {
		// UI提示显示logo

		connectingSsid = WifiUtils.getSsid(context);
		// No SSID, or either string, means no usable SSID was read, so the SSID from WifiSdk is used
		// instead.
		if (connectingSsid == null || "0x".equals(connectingSsid) || "<unknown ssid>".equals(connectingSsid)) {
			// 特殊情况下，获得不到ssid，话用当前连接
			connectingSsid = wifiSdk.getCurrentSsid();
		}

		Logger.debug("setConnectingPaIcon WillConnectSsid ::::: " + connectingSsid);

		int iconId = iconResolver.getIcon(connectingSsid);
		int smallIconId = iconResolver.getSmallIcon(connectingSsid);

		// Both ids must be positive; otherwise both views keep their earlier images.
		if (iconId > 0 && smallIconId > 0) {
			setIconResource(iconLarge, iconId);
			setIconResource(iconSmall, smallIconId);
		}
	}

	public final void showScanResults(Context context) {
		hideScanIcons();

		// The network currently connected is excluded from the icons.
		String connectedSsid = WifiUtils.getSsid(context);
		List<WifiHotspot> scanResults = wifiSdk.getWifiList();
		Set<Integer> icons = new HashSet<Integer>();
		int index = 0;
		for (WifiHotspot result : scanResults) {

			String ssid = result.ssid;

			// Each result's ssid must be non-null for this comparison.
			if (ssid.equals(connectedSsid)) {
				continue;
			}

			// index counts the networks kept; the loop stops after three. If two of them share an
			// icon, the set holds only two and two slots are shown.
			if (index > 2) {
				break;
			}

			int iconId = iconResolver.getIcon(ssid);
			icons.add(iconId);

			index++;
		}

		Logger.debug("scanResult set ::::: " + icons.size());
		setScanIcons(icons);
	}

}
