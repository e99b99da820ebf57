/*
 * Drives the app's update flow under Robolectric. Each test starts a GovServer through AppHost,
 * and the version record it serves decides whether the launch check shows the update notice. The
 * test then follows the notice's buttons into the download progress dialog and, where the download
 * is accepted, the install intent. serveVersion must run before AppHost.startApp so that the
 * launch check sees the rewritten record. Every server started is kept in servers and stopped in
 * tearDown. waitNotice and waitToast poll through AppHost.waitUntil because the check and the
 * download do not finish within the call that triggers them.
 */
package cn.gov.gardarel.app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.widget.ListView;

import cn.gov.gardarel.app.AppHost;
import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.ui.activity.MainActivity;
import cn.gov.gardarel.app.util.AppVersionManager;
import cn.gov.gardarel.stub.GovServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The update check (AppVersionManager, started by the home screen and the hot list tab) and the
 * download and install of a newer APK.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	/**
	 * Toast text expected when the served version is not newer than the current one, shared by the
	 * first and last tests.
	 */
	private static final String UP_TO_DATE = "当前版本已是最新版本";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Every GovServer a test starts is added here, so tearDown can stop each one and none outlives
	 * its test.
	 */
	private final List<GovServer> servers = new ArrayList<GovServer>();
	/** A placeholder APK larger than one read, so the progress moves in steps. */
	private final byte[] apk = new byte[250000];

	@After
	public void tearDown() {
		for (GovServer server : servers) {
			AppHost.stop(server);
		}
	}

	/**
	 * With the unchanged sample data, the launch check ends in the up-to-date toast and never
	 * shows the notice.
	 */
	@Test
	public void sameVersionShowsUpToDateMessage() throws Exception {
		servers.add(AppHost.serve(AppHost.SAMPLE));
		AppHost.startApp();
		assertTrue(waitToast(UP_TO_DATE));
		// ShadowDialog records every dialog shown during the test, so this also rules out a notice
		// that appeared and was then dismissed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof AlertDialog
					&& "友情提示".equals(shadowOf((AlertDialog) dialog).getTitle()));
		}
	}

	@Test
	public void newerVersionOnHomeDownloadsAndStartsInstall() throws Exception {
		// Version 9.9 is newer than the app's, so the launch notice appears; the url points at the
		// file serveVersion wrote beside the data.
		serveVersion("{\"version\":\"9.9\",\"url\":\"/files/JSRC.apk\"}");
		final MainActivity main = AppHost.startApp();
		AlertDialog notice = waitNotice(null);
		assertEquals("检查到新版本，是否立即更新?", shadowOf(notice).getMessage());
		// Accepting starts the download; after AppHost.idle the latest dialog must be the
		// horizontal progress dialog.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("正在下载更新", shadowOf(progress).getMessage());
		assertEquals(ProgressDialog.STYLE_HORIZONTAL, shadowOf(progress).getProgressStyle());

		// A one-element array lets the anonymous Callable hand the intent back out;
		// getNextStartedActivity consumes the intent, so it is saved on the first non-null poll.
		final Intent[] install = new Intent[1];
		assertTrue(AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				install[0] = shadowOf(main).getNextStartedActivity();
				return install[0] != null;
			}
		}));
		// By the time the installer starts, progress must be at 100, and the intent must view the
		// file at download() as a package archive holding exactly the served bytes.
		assertEquals(100, progress.getProgress());
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals(download().getAbsolutePath(), install[0].getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(download().toPath()));
		// The app ends its process after starting the installer; the shadow only records it.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Declining the launch notice downloads nothing, while accepting the hot list's notice
	 * downloads the served bytes but ends in the not-installed toast, with no installer intent and
	 * no killed process.
	 */
	@Test
	public void hotListRefusesUnsignedApkAndLaterCloses() throws Exception {
		serveVersion("{\"version\":\"9.9\",\"url\":\"/files/JSRC.apk\"}");
		MainActivity main = AppHost.startApp();
		AlertDialog home = waitNotice(null);
		home.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.idle();
		assertFalse(home.isShowing());
		// Declining only hides the notice: it is still the latest dialog, so nothing else was
		// shown, and no file was saved.
		assertSame(home, ShadowDialog.getLatestDialog());
		assertFalse(download().exists());

		// 新闻动态: its first tab, the hot list, checks again.
		ListView menu = (ListView) main.findViewById(R.id.menu_frame).findViewById(R.id.listview);
		// Position 1 of the side menu list opens the tab described above; waitNotice(home) insists
		// on a notice other than the declined one.
		menu.performItemClick(null, 1, 1);
		waitNotice(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitToast("Gardarel 政务未安装成功"));
		assertArrayEquals(apk, Files.readAllBytes(download().toPath()));
		assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * Versions compare part by part as numbers: served 1.10 is not newer than 1.10 or 1.11, but it
	 * is newer than 1.9, since 10 > 9 even though the text "1.10" sorts before "1.9".
	 */
	@Test
	public void versionsCompareByNumberAndFailureCodeShowsMessage() throws Exception {
		serveVersion("{\"version\":\"1.10\",\"url\":\"/files/JSRC.apk\"}");
		MainActivity main = AppHost.startApp();
		AlertDialog last = waitNotice(null);
		// The launch notice is dismissed and kept as last so that later waits can tell a new
		// notice from it.
		last.dismiss();
		for (String current : new String[] { "1.10", "1.11" }) {
			// Resetting the toasts keeps the previous round's toast from satisfying this round's
			// wait.
			ShadowToast.reset();
			new AppVersionManager(main, new Handler()).checkLastVersion(current);
			assertTrue(current, waitToast(UP_TO_DATE));
		}
		new AppVersionManager(main, new Handler()).checkLastVersion("1.9");
		last = waitNotice(last);
		last.dismiss();

		// A record carrying a code and message instead of a version shows that message as a toast,
		// and the latest alert is still the dismissed notice, so no new notice appeared.
		serveVersion("{\"code\":\"1\",\"message\":\"版本信息暂不可用\"}");
		new AppVersionManager(main, new Handler()).checkLastVersion("1.0");
		assertTrue(waitToast("版本信息暂不可用"));
		assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** Serves the sample data with the given version record and the placeholder APK beside it. */
	private void serveVersion(String version) throws Exception {
		// Each call gets a fresh folder, so a second call in one test leaves the first server's
		// files alone.
		File dir = temp.newFolder();
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(AppHost.SAMPLE.toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		// JsonObject.add replaces the sample's version entry with this record and keeps the rest
		// of the data.
		data.add("version", JsonParser.parseString(version));
		File file = new File(dir, "data.json");
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		new File(dir, "files").mkdir();
		// Fills the shared array with a repeating pattern, byte i*31 wrapped modulo 256 (index 9
		// gives 279, stored as 23), so a short or reordered download fails assertArrayEquals.
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) (i * 31);
		}
		Files.write(new File(dir, "files/JSRC.apk").toPath(), apk);
		servers.add(AppHost.serve(file));
	}

	/** Where the update goes. */
	private static File download() {
		return new File(Environment.getExternalStorageDirectory(), "下载/JSRC.apk");
	}

	/** Waits for the "new version" dialog shown after before, and returns it. */
	private static AlertDialog waitNotice(final Dialog before) {
		// Polls until the latest alert is showing and is a different dialog from before; a null
		// before accepts any showing alert.
		assertTrue(AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				return dialog != null && dialog != before && dialog.isShowing();
			}
		}));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The title and both button labels must match the notice, so any other alert fails here
		// rather than being returned.
		assertEquals("友情提示", shadowOf(dialog).getTitle());
		assertEquals("立即更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("下次再说", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		return dialog;
	}

	/**
	 * Returns instead of asserting, so callers can attach their own message, as the loop in the
	 * version test does with the current version.
	 */
	private static boolean waitToast(final String text) {
		return AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
