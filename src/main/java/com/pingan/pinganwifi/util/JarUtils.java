/*
 * Holds the application Context in a static field, set by setAsJar or inflate, and serves
 * resources, layouts and name parts from it. setAsJar also copies the bundled agreement page to
 * external storage whenever it is missing there.
 */
package com.pingan.pinganwifi.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pingan.wifi.Logger;
import com.pingan.wifi.PackageInfoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 资源访问：界面和资源都取自应用本身
 */
public final class JarUtils {

	/**
	 * getResources and getJarVersionSuffix read this field and need a prior setAsJar or inflate.
	 */
	private static Context context;

	/**
	 * 记下应用的Context，之后getResources不需要参数；协议页不在外部存储时从assets复制过去
	 */
	public static void setAsJar(Activity activity) {
		context = activity.getApplicationContext();
		File agreement = new File(Environment.getExternalStorageDirectory(), "pawifi/agreement_android.html");
		// An existing copy is kept as it is, so the asset is copied only when the file is absent.
		if (!agreement.exists()) {
			copyAsset("agreement_android.html", agreement);
		}
	}

	private static void copyAsset(String name, File target) {
		target.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop; each chunk of up to
			// 8192 bytes is written as read.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			Logger.errorThrowable("copy " + name, e);
		}
	}

	public static Resources getResources() {
		return context.getResources();
	}

	public static View inflate(Activity activity, int layout, ViewGroup root) {
		setAsJar(activity);
		// With a non-null root the view is also attached to it.
		return LayoutInflater.from(activity).inflate(layout, root);
	}

	public static Animation loadAnimation(Context context, int id) {
		return AnimationUtils.loadAnimation(context, id);
	}

	public static String getResBaseName() {
		return "pawifi_res";
	}

	public static String getJarVersionSuffix() {
		// Example: version code 12 gives "_12".
		return "_" + PackageInfoUtils.getVersionCode(context);
	}

	public static String getJarSuffix() {
		return ".jar";
	}
}
