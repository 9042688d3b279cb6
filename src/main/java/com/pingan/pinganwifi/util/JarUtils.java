package com.pingan.pinganwifi.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pingan.wifi.PackageInfoUtils;

/**
 * 资源访问：界面和资源都取自应用本身
 */
public final class JarUtils {

	private static Context context;

	/**
	 * 记下应用的Context，之后getResources不需要参数
	 */
	public static void setAsJar(Activity activity) {
		context = activity.getApplicationContext();
	}

	public static Resources getResources() {
		return context.getResources();
	}

	public static View inflate(Activity activity, int layout, ViewGroup root) {
		setAsJar(activity);
		return LayoutInflater.from(activity).inflate(layout, root);
	}

	public static Animation loadAnimation(Context context, int id) {
		return AnimationUtils.loadAnimation(context, id);
	}

	public static String getResBaseName() {
		return "pawifi_res";
	}

	public static String getJarVersionSuffix() {
		return "_" + PackageInfoUtils.getVersionCode(context);
	}

	public static String getJarSuffix() {
		return ".jar";
	}
}
