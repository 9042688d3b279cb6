/*
 * Base screen that puts each page's layout inside the shared activity_frame, under a
 * NavigationBar. Whenever content is set, it runs the page's lookup, listener, data and web hooks.
 * It tracks the AsyncTasks it starts so they can be cancelled together, and maps a request class
 * to its service by name. On creation it installs a process-wide handler that reports uncaught
 * exceptions and ends the process.
 */
package com.pingan.pinganwifi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cn.braretro.base.BasicActivity;
import cn.braretro.base.SendErrorActivity;
import cn.braretro.net.BasicAsyncTask;
import cn.braretro.net.IBasicAsyncTask;
import cn.braretro.net.IBasicAsyncTaskFinish;
import cn.braretro.net.http.ServiceRequest;

import com.pingan.pinganwifi.util.JarUtils;
import com.pingan.pinganwificore.service.Service;
import com.pingan.wifi.CacheManager;
import com.pingan.wifi.ConfigXmlLoader;
import com.pingan.wifi.Logger;
import com.pingan.wifi.WifiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用界面的基类：标题栏、内容区和加载条。
 * setContentView放入内容后依次调用initComp、initListeners、initData和loadHotAppUrl。
 */
public class PAActivity extends BasicActivity implements IBasicAsyncTaskFinish {

	public Handler handler = new Handler(Looper.getMainLooper());
	protected NavigationBar navigationBar;

	private ViewGroup content;
	/**
	 * Tasks still running: async adds each one, and asyncTaskFinish removes it when its result
	 * arrives on the main thread.
	 */
	private final List<BasicAsyncTask> tasks = new ArrayList<BasicAsyncTask>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		JarUtils.setAsJar(this);
		ConfigXmlLoader.init(this);
		// 未捕获的异常：打开错误报告界面并带上堆栈，然后结束进程
		final Context app = getApplicationContext();
		// Replaces the default handler for every thread in the process, again on each screen
		// creation; the application Context is used because the failing screen may be gone.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
			Logger.errorThrowable("uncaught", e);
			app.startActivity(new Intent(app, SendErrorActivity.class).putExtra("msg", Log.getStackTraceString(e))
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			Process.killProcess(Process.myPid());
		});
		// 登录(LoginTask)在WifiSdk.init之前就把卡交给SDK保存
		CacheManager.context = getApplicationContext();
		// Goes to Activity's own version, since the override below would add into content, which
		// is still null here.
		super.setContentView(R.layout.activity_frame);
		content = (ViewGroup) findViewById(R.id.activity_frame_content);
		navigationBar = new NavigationBar(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		// The content view is passed as parent only so the layout's params resolve; attaching is
		// left to setContentView(View).
		setContentView(getLayoutInflater().inflate(layoutResID, content, false));
	}

	@Override
	public void setContentView(View view) {
		// Each call replaces the previous page and runs all four hooks again in this order, so
		// initListeners and initData can use views found in initComp.
		content.removeAllViews();
		content.addView(view);
		initComp();
		initListeners();
		initData();
		loadHotAppUrl();
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// The bar exists only after onCreate has built it; earlier title changes just reach the
		// framework.
		if (navigationBar != null) {
			navigationBar.setTitle(title);
		}
	}

	/** 查找界面控件 */
	protected void initComp() {
	}

	/** 设置监听器 */
	protected void initListeners() {
	}

	/** 填充数据 */
	protected void initData() {
	}

	/** 加载网页内容 */
	protected void loadHotAppUrl() {
	}

	public void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void toast(int resId) {
		toast(getString(resId));
	}

	public void pushActivity(Class<?> cls) {
		pushActivity(cls, false);
	}

	/**
	 * 打开界面，finish为true时关闭当前界面
	 */
	public void pushActivity(Class<?> cls, boolean finish) {
		startActivity(new Intent(this, cls));
		if (finish) {
			finish();
		}
	}

	public void pushActivityForResult(Class<?> cls, int requestCode) {
		startActivityForResult(new Intent(this, cls), requestCode);
	}

	public void displayLoadingBar() {
		displayProgressBar();
	}

	public void hideLoadingBar() {
		hiddenProgressBar();
	}

	/**
	 * 后台执行请求，服务按请求类名找到（XxxRequest对应service包中的XxxService），结果在主线程交给回调，失败时为null
	 */
	public void async(IBasicAsyncTask callback, ServiceRequest request) {
		// Example: TokenLoginRequest becomes TokenLoginService, looked up in
		// com.pingan.pinganwificore.service.service; only a trailing Request is replaced.
		String name = request.getClass().getSimpleName().replaceFirst("Request$", "Service");
		try {
			Class<?> cls = Class.forName(Service.class.getPackage().getName() + ".service." + name);
			// Needs a no-argument constructor; a missing class or constructor becomes an
			// IllegalArgumentException.
			async(callback, request, (Service) cls.getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException("no service for " + request.getClass().getName(), e);
		}
	}

	public void async(IBasicAsyncTask callback, ServiceRequest request, Service service) {
		BasicAsyncTask task = new BasicAsyncTask(callback, this);
		tasks.add(task);
		// The pool executor lets several requests run at once instead of queueing on AsyncTask's
		// serial default.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request, service);
	}

	@Override
	public void asyncTaskFinish(BasicAsyncTask asyncTask) {
		tasks.remove(asyncTask);
	}

	/**
	 * 取消未完成的请求，它们的回调不再调用
	 */
	public void cancelAllTask() {
		// Cancelled tasks never reach onPostExecute, so asyncTaskFinish will not remove them; the
		// list is cleared here instead.
		for (BasicAsyncTask task : tasks) {
			task.cancel(true);
		}
		tasks.clear();
	}

	public boolean isEmpty(String text) {
		// Whitespace counts as empty: "  " trims to "" and gives true.
		return text == null || text.trim().length() == 0;
	}

	public boolean isEmpty(EditText editText) {
		return isEmpty(editText.getText().toString());
	}

	public PackageInfo getPackageInfo() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public int dip2px(float dp) {
		// Adding 0.5 rounds positive values to the nearest pixel: 3 dp at density 1.5 is 4.5, and
		// plus 0.5 gives 5.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 提示后退出
	 */
	public void exitAppWithToast() {
		toast(R.string.exit_toast);
		finish();
	}

	public void setMobileDataStatus(Context context, boolean enabled) {
		WifiUtils.setMobileDataEnabled(context, enabled);
	}
}
