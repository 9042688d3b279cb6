/*
 * Covers the home title bar, the More screen, and the Help, About and version-check flows, all run
 * against StandIn, which reports version 11 unless a test sets another. UpdateDialog keeps
 * updateAvailable and dialogShowing in static fields, so start() clears them before each test to
 * keep dialog state from carrying over between tests. Version checks and APK downloads run in the
 * background and post results back to the main thread. waitFor therefore polls the main looper
 * until a condition holds, for up to about 10 s, and FeedbackActivityTest reuses it.
 */
package com.pingan.pinganwifi.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.pingan.pinganwifi.LocalData;
import com.pingan.pinganwifi.R;
import com.pingan.pinganwificore.service.response.CheckVersionResponse;
import com.pingan.pinganwifi.home.PingAnWifiActivity;
import com.pingan.pinganwifi.hot.HotActivity;
import com.pingan.wifi.CheckVersionManager;
import com.pingan.wifi.CheckVersionObserver;
import com.pingan.wifi.StorageUtils;
import com.pingan.wifi.UpdateDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.server.StandIn;

/**
 * E1更多、E2帮助、E3关于、E5检测新版本和升级（安装的版本为10，后台最新为11）
 */
@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	@Before
	public void start() throws Exception {
		StandIn.start();
		UpdateDialog.updateAvailable = false;
		UpdateDialog.dialogShowing = false;
	}

	@After
	public void stop() {
		StandIn.stop();
	}

	@Test
	public void homeBarOpensHotAppsAndMoreAndHomeAdvisesTheUpdate() throws Exception {
		PingAnWifiActivity home = Robolectric.buildActivity(PingAnWifiActivity.class).setup().get();
		// The left title button opens HotActivity and the right one opens MoreActivity.
		home.findViewById(R.id.activity_frame_title_btn_back).performClick();
		assertEquals(HotActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.activity_frame_title_btn_right).performClick();
		assertEquals(MoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// 首页打开时检测版本，建议升级时弹出升级框
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(UpdateDialog.dialogShowing);
	}

	@Test
	public void moreShowsVersionKeepsSwitchAndOpensItsScreens() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("当前版本:1.0.10", text(more, R.id.more_version_textview));
		assertEquals(View.GONE, more.findViewById(R.id.more_hasnewversion).getVisibility());
		Switch notify = (Switch) more.findViewById(R.id.more_wifi_switch);
		// The scan notification switch starts on, and one click must store false in LocalData.
		assertTrue(notify.isChecked());
		notify.performClick();
		assertFalse(LocalData.Factory.create().isScanApNotification(more));

		// These are parallel arrays: the row at index i must start the screen class at the same
		// index.
		int[] rows = { R.id.more_qustion_btn, R.id.more_feedback_btn, R.id.more_aboutus_btn };
		Class<?>[] screens = { HelpActivity.class, FeedbackActivity.class, AboutUsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			more.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void helpLoadsTheConfiguredPageAndAboutShowsTheBuild() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		WebView web = (WebView) help.findViewById(R.id.help_webView);
		assertEquals("http://localhost:8090/pawifi/help.html", shadowOf(web).getLastLoadedUrl());
		// A failed load replaces the help WebView with loading_error.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR", "http://localhost:8090/pawifi/help.html");
		assertEquals(View.VISIBLE, help.findViewById(R.id.loading_error).getVisibility());
		assertEquals(View.GONE, web.getVisibility());

		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("版本 1.0.10", text(about, R.id.aboutus_version_textview));
		assertEquals("pawifi.stg.10.20261216", text(about, R.id.build_info));
	}

	@Test
	public void advisedUpdateDownloadsTheApkAndStartsTheInstaller() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.more_checkversion_btn).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(UpdateDialog.updateAvailable);
		// The dialog shows the update notes from the version reply under a heading.
		assertEquals("更新提示\n\n1. 连接更稳定\n2. 修复已知问题", text(dialog, R.id.update_message));

		// The installer intent is sent only after the download ends, so the test waits for it.
		dialog.findViewById(R.id.force_update_button).performClick();
		waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
		Intent install = shadowOf(more).getNextStartedActivity();
		assertEquals("com.android.packageinstaller.PackageInstallerActivity", install.getComponent().getClassName());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("pinganwifi-11.apk", apk.getName());
		// The APK is saved as pinganwifi-11.apk in the app's own external files dir, and the
		// dialog is closed once the installer starts.
		assertEquals(more.getExternalFilesDir(null), apk.getParentFile());
		assertTrue(apk.length() > 0);
		assertTrue(text(dialog, R.id.update_filesize_textview).endsWith("M"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void resumedDownloadIsWholeAndOpensAnInstallerOfAnotherName() throws Exception {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// getResponse is read right after checkVersion, so this test needs the check to be
		// complete when checkVersion returns.
		CheckVersionManager.getInstance().checkVersion(more);
		CheckVersionResponse response = CheckVersionManager.getInstance().getResponse();
		// The dialog is built directly, with null for the other arguments, so that download can be
		// called without showing it.
		UpdateDialog update = new UpdateDialog(more, null, response, null);
		// A first complete download provides the full length to compare against after the file is
		// cut in half.
		update.download(response.body.channelInfo.VersionAddress, true);
		File apk = new File(more.getExternalFilesDir(null), "pinganwifi-11.apk");
		long whole = apk.length();
		// 上次下载断在一半，不覆盖接着下
		try (RandomAccessFile partial = new RandomAccessFile(apk, "rw")) {
			partial.setLength(whole / 2);
		}
		// An installer under another package name is registered, and checkActivities enables
		// resolution checks. The install intent must then resolve to that component through its
		// action and type.
		ComponentName installer = new ComponentName("com.google.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("application/vnd.android.package-archive");
		shadowOf(more.getPackageManager()).addActivityIfNotPresent(installer);
		shadowOf(more.getPackageManager()).addIntentFilterForActivity(installer, filter);
		shadowOf(more.getApplication()).checkActivities(true);
		update.download(response.body.channelInfo.VersionAddress, false);
		// Resuming must bring the file back to exactly its full length.
		assertEquals(whole, apk.length());
		// The installer is started through the main looper, so the looper is idled before the
		// started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(installer, shadowOf(more).getNextStartedActivity().resolveActivity(more.getPackageManager()));
	}

	@Test
	public void noListableStorageFindsNoFolder() throws Exception {
		// External storage is pointed at a path under a regular file, where no directory can be
		// listed, and findLargestWritableDir must then return null.
		File notAFolder = File.createTempFile("storage", null);
		ShadowEnvironment.setExternalStorageDirectory(new File(notAFolder, "sdcard").toPath());
		assertNull(StorageUtils.findLargestWritableDir());
	}

	@Test
	public void upToDateSaysSoWithoutADialog() throws Exception {
		// With the backend at version 10, the same as the installed one, the check only rewrites
		// the version text.
		StandIn.setVersion(10);
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.more_checkversion_btn).performClick();
		waitFor(() -> text(more, R.id.more_version_textview).startsWith("已是"));
		assertEquals("已是最新版本:1.0.10", text(more, R.id.more_version_textview));
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(UpdateDialog.updateAvailable);
	}

	@Test
	public void managerTellsItsObserversForcedOrAdvisedUntilRemoved() {
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		List<Integer> statuses = new ArrayList<Integer>();
		// The observer is a lambda that appends each status it receives.
		CheckVersionObserver observer = statuses::add;
		CheckVersionManager manager = CheckVersionManager.getInstance();
		manager.addObserver(observer);
		manager.checkVersion(more);
		StandIn.setUpgradeType(10, 1);
		manager.checkVersion(more);
		manager.removeObserver(observer);
		manager.checkVersion(more);
		// All four statuses come from the first two checks, because the third check runs after
		// removeObserver.
		assertEquals(List.of(1, 4, 1, 3), statuses);
	}

	/**
	 * Activity and Dialog share no type that declares findViewById, hence the two overloads.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** 等后台请求或下载的结果回到主线程 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each round sleeps 50 ms so background threads can progress, then idles the main looper
		// so whatever they posted runs. The final assert fails the test if the condition never
		// became true within the 200 rounds.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}
}
