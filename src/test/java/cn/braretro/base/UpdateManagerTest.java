/*
 * Drives UpdateManager through an update notice built the way a caller would build it. Confirming
 * starts downloadThread behind a progress dialog, and the tests cover a full download from
 * StandIn, a cancel partway through against a local HttpServer, and a download from a closed port.
 * Each test joins downloadThread, then idles the main looper so that progress, dialog and install
 * work posted back by the download is applied before the checks.
 */
package cn.braretro.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.pingan.wifi.CancelListener;
import com.pingan.wifi.UpdateLaterListener;
import com.pingan.wifi.UpdateConfirmListener;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandIn;

/**
 * G3：确认后下载到应用自己的files/dingkesen.apk并显示进度，完成后发出安装的Intent；取消则停止，下载失败则关掉进度框
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	private File apk;
	private Activity activity;
	private UpdateManager manager;
	private boolean updated;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		apk = new File(activity.getFilesDir(), "dingkesen.apk");
		manager = new UpdateManager(activity);
		// The flag records whether the manager reported back to its caller. The cancel test
		// expects it set, while the full download expects it to stay false.
		manager.listener = () -> updated = true;
	}

	/** 调用方的更新提示框 */
	private AlertDialog notice() {
		// Wires the three manager listeners to the notice: positive starts the download, negative
		// defers it, and cancelling the dialog reports through CancelListener.
		return new AlertDialog.Builder(activity).setMessage("发现新版本")
				.setPositiveButton("更新", new UpdateConfirmListener(manager))
				.setNegativeButton("以后再说", new UpdateLaterListener(manager))
				.setOnCancelListener(new CancelListener(manager)).show();
	}

	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// A click only queues work on the paused main looper, so idling makes the dialog change,
		// and the download dialog it opens, happen before the next step.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void confirmDownloadsTheStandInApkWithProgressThenInstalls() throws Exception {
		StandIn.start();
		try {
			manager.message = "http://localhost:8090/pawifi/download/pinganwifi-11.apk";
			click(notice(), DialogInterface.BUTTON_POSITIVE);
			assertTrue(manager.downloadDialog.isShowing());
			// The join is limited to 10 seconds, so a stuck download lets the test go on and fail
			// at the checks instead of hanging.
			manager.downloadThread.join(10000);
		} finally {
			StandIn.stop();
		}
		// The download thread has finished, but its last progress update and the install start are
		// still queued on the main looper until this runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, manager.progressBar.getProgress());
		try (ZipFile zip = new ZipFile(apk)) {
			// Opening the file as a zip and finding the expected entry catches a truncated or
			// empty download.
			assertNotNull(zip.getEntry("stand-in.txt"));
		}
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("file://" + apk, install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertFalse(updated);
	}

	@Test
	public void cancelledNoticeTellsTheCallerAndCancelledDownloadStops() throws Exception {
		// Cancelling the notice, rather than clicking a button, must still reach the manager's
		// listener.
		notice().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(updated);

		// 先发1K，取消之后再发其余的
		CountDownLatch cancelled = new CountDownLatch(1);
		// Port 0 lets the system choose a free port. The URL below reads the port back from the
		// server.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", ex -> {
			// The response declares 8192 bytes but sends only 1024 before waiting, so the download
			// is caught partway when the cancel button is clicked.
			ex.sendResponseHeaders(200, 8192);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(new byte[1024]);
				out.flush();
				// The await has a timeout, so the handler finishes after 10 seconds even if the
				// latch is never released.
				cancelled.await(10, TimeUnit.SECONDS);
				out.write(new byte[7168]);
			} catch (Exception e) {
				// 下载方已关闭连接
			}
		});
		server.start();
		try {
			manager.message = "http://localhost:" + server.getAddress().getPort() + "/big.apk";
			click(notice(), DialogInterface.BUTTON_POSITIVE);
			// The negative button of the progress dialog is the cancel for a running download.
			click((AlertDialog) manager.downloadDialog, DialogInterface.BUTTON_NEGATIVE);
			cancelled.countDown();
			manager.downloadThread.join(10000);
		} finally {
			server.stop(0);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(manager.downloadThread.isAlive());
		assertFalse(manager.downloadDialog.isShowing());
		// A limit of 2048 leaves room for the first 1024 bytes plus some buffering. The full 8192
		// would mean the cancel did not stop the copy.
		assertTrue(apk.length() <= 2048);
		assertTrue(manager.progressBar.getProgress() < 100);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void failedDownloadClosesTheProgressDialog() throws Exception {
		// Nothing normally listens on loopback port 1, so the connection is refused at once and
		// the failure path runs.
		manager.message = "http://127.0.0.1:1/closed.apk";
		click(notice(), DialogInterface.BUTTON_POSITIVE);
		manager.downloadThread.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(manager.downloadDialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
