/*
 * Screen that offers phone verification or exit, and hands the registration result back unchanged
 * to the screen that opened it.
 */
package com.pingan.pinganwifi.home;

import android.content.Intent;
import android.os.Bundle;

import com.pingan.pinganwifi.PAActivity;
import com.pingan.pinganwifi.R;
import com.pingan.wifi.ConfigXmlLoader;
import com.pingan.wifi.ExitClickListener;
import com.pingan.wifi.Logger;
import com.pingan.wifi.RegisterClickListener;
import com.pingan.wifi.WifiSdk;

/**
 * 完善信息：去验证手机号（RegisterActivity，请求码100）或退出；注册结果原样交回打开本页的界面
 */
public class CompletInfo extends PAActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册页用到WifiSdk（移动数据弹窗、会话和卡），从这里注册时还没有经过首页，按首页的方式先初始化
		WifiSdk.getInstance().init("", getApplicationContext(), ConfigXmlLoader.getValue("CONFIG_TAG"), Logger.isEnabled());
		setContentView(R.layout.activity_complet_info);
	}

	@Override
	protected final void initListeners() {
		findViewById(R.id.complet_info_register).setOnClickListener(new RegisterClickListener(this));
		findViewById(R.id.complet_info_exit).setOnClickListener(new ExitClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 is passed on; other results are ignored and the page stays open.
		if (requestCode == 100) {
			setResult(resultCode, data);
			finish();
		}
	}
}
