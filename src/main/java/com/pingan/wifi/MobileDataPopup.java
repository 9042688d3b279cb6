/*
 * A full-screen popup that asks whether mobile data may be used. It inflates its layout through
 * JarUtils and routes its three buttons to onClick. Each button shows a toast, dismisses the popup
 * and then calls the matching MobileDataPopupListener method. The allow button also backs up
 * networks and logs an analytics event first.
 */
package com.pingan.wifi;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pingan.pinganwifi.R;
import com.pingan.pinganwifi.util.JarUtils;

/**
 * 启用移动数据确认弹窗
 * 
 */
public final class MobileDataPopup extends PopupWindow implements
		OnClickListener {

	private MobileDataPopupListener listener;
	private Context context;
	private TextView descText;

	public MobileDataPopup(Context context) {
		super(context);
		this.context = context;

		// context is cast to Activity, so this popup can only be built from an Activity.
		View popwindowLayout = JarUtils.inflate((Activity) context,
				R.layout.setting_popwindow_layout, null);

		ImageView closeButton = (ImageView) popwindowLayout
				.findViewById(R.id.close_button);
		Button allowedButton = (Button) popwindowLayout
				.findViewById(R.id.allowed_button);
		Button notAllowedButton = (Button) popwindowLayout
				.findViewById(R.id.not_allowed_button);
		descText = (TextView) popwindowLayout
				.findViewById(R.id.setting_popup_desc);
		// The description is made INVISIBLE, not GONE, so it still takes up its space in the
		// layout.
		if (AppConfig.hideDescription) {
			descText.setVisibility(View.INVISIBLE);
		}
		closeButton.setOnClickListener(this);
		allowedButton.setOnClickListener(this);
		notAllowedButton.setOnClickListener(this);

		// The popup fills its parent, takes focus and ignores touches outside it, so the user has
		// to choose one of the buttons.
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setOutsideTouchable(false);

		this.setBackgroundDrawable(context.getResources().getDrawable(
				android.R.color.transparent));
		this.setContentView(popwindowLayout);

	}

	public void setListener(MobileDataPopupListener listener) {
		this.listener = listener;
	}

	public void setDescription(String name) {
		descText.setText(name);
	}

	/**
	 * listener is called without a null check, so setListener must be called before the popup is
	 * shown.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.close_button) {
			ViewUtils.showToast(context, JarUtils.getResources().getString(
					R.string.mobile_data_popup_open));
			this.dismiss(); // 关闭窗口
			listener.onCloseClicked(); // 关闭
		} else if (id == R.id.allowed_button) {
			// Networks are backed up before mobile data is checked, whatever that check then
			// finds.
			WifiSdk.getInstance().backupNetworks();

			// 统计
			if (WifiUtils.isMobileDataOn(context)) {
				AnalyticsUtils.trackEvent(context, "流程追踪", "10打开蜂窝移动数据成功",
						null);
			} else {
				AnalyticsUtils.trackEvent(context, "流程追踪", "10打开蜂窝移动数据失败",
						null);
			}

			ViewUtils.showToast(context, JarUtils.getResources().getString(
					R.string.mobile_data_popup_opening));
			this.dismiss(); // 关闭窗口
			listener.onAllowedClicked(); // 允许启动蜂窝移动数据连接
		} else if (id == R.id.not_allowed_button) {
			// Not-allowed shows the same toast as close, but it calls a different listener method.
			ViewUtils.showToast(context, JarUtils.getResources().getString(
					R.string.mobile_data_popup_open));
			this.dismiss(); // 关闭窗口
			listener.onNotAllowedClicked(); // 不允许启动蜂窝移动数据连接
		}
	}

	/**
	 * The popup is centred on parent's window with no offset.
	 */
	public void showAtCenter(View parent) {
		showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
}
