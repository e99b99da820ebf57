/*
 * Exercises DownloadTask against a local GovServer and a raw HttpServer. Every file lands in the
 * folder built from AsyncFileUtil.SD_PATH and Constants.APKPATH, which setUp empties so that names
 * and sizes start fresh. A single-file task reports through a progress dialog and a toast naming
 * the folder. A list task reports to a Handler, with a what of 0 carrying a saved name or a what
 * of 1 on failure. The waits poll through AppHost.waitUntil because the file is not saved by the
 * time execute returns.
 */
package cn.gov.gardarel.app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

import cn.gov.gardarel.app.AppHost;
import cn.gov.gardarel.stub.GovServer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * util.DownloadTask fetching files from the server replacement into its folder on the card.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

	private GovServer server;
	private Activity activity;
	private File folder;
	/**
	 * Handler messages stored as what:data, appended on the main looper and counted by
	 * waitForReports.
	 */
	private final List<String> reports = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		AppHost.mountStorage();
		server = AppHost.serve(AppHost.SAMPLE);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		folder = new File(AsyncFileUtil.SD_PATH + Constants.APKPATH);
		// listFiles returns null when the folder does not exist yet, which the loop guard covers;
		// only files directly inside are removed.
		File[] old = folder.listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
	}

	@After
	public void tearDown() {
		AppHost.stop(server);
	}

	@Test
	public void downloadsWithProgressAndNamesSecondCopy() throws Exception {
		byte[] notice = Files.readAllBytes(new File("stubs/server/data/files/notice.doc").toPath());
		// The second save of the same name must not overwrite the first; it gets (1) inserted
		// before the suffix.
		String[] names = { "notice.doc", "notice(1).doc" };
		for (String name : names) {
			ShadowToast.reset();
			new DownloadTask(activity, Pair.create("notice.doc", server.url() + "/files/notice.doc")).execute();
			// The dialog is already showing right after execute; it must be closed and at 100 by
			// the time the toast appears.
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			waitForToast("文件保存在" + folder.getPath() + "目录下");
			assertFalse(progress.isShowing());
			assertEquals(100, progress.getProgress());
			assertArrayEquals(name, notice, Files.readAllBytes(new File(folder, name).toPath()));
		}
	}

	@Test
	public void savesWholeFileOfUnknownLength() throws Exception {
		final byte[] body = new byte[30000];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) i;
		}
		// Sent in chunks, without a content length.
		HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		chunked.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// A length of 0 here makes the JDK server use chunked encoding, so the task gets
				// no size up front and must read to the end of the stream.
				exchange.sendResponseHeaders(200, 0);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		chunked.start();
		try {
			// The server was bound to port 0, so the system picked a free port, which is read back
			// here.
			new DownloadTask(activity, Pair.create("report.doc", "http://127.0.0.1:"
					+ chunked.getAddress().getPort() + "/report.doc")).execute();
			waitForToast("文件保存在" + folder.getPath() + "目录下");
			assertArrayEquals(body, Files.readAllBytes(new File(folder, "report.doc").toPath()));
		} finally {
			chunked.stop(0);
		}
	}

	@Test
	public void reportsThroughHandlerAndRefusesNameLeavingFolder() throws Exception {
		// The Handler runs on the main looper, so its messages are handled while the waits let
		// that looper run.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				reports.add(msg.what + ":" + msg.getData().getString("data"));
			}
		};
		// No name: the URL's; a name without a suffix gets the URL's suffix.
		List<Pair<String, String>> files = new ArrayList<Pair<String, String>>();
		files.add(Pair.create("", server.url() + "/files/notice.doc"));
		files.add(Pair.create("头像", server.url() + "/files/governor.png"));
		new DownloadTask(activity, files, handler).execute();
		waitForReports(1);
		// The first report names the second file, whose .png suffix was taken from its URL.
		assertEquals("0:头像.png", reports.get(0));
		// Byte sizes of the sample files, 193 and 179, show that each was saved whole under its
		// name.
		assertEquals(193, new File(folder, "notice.doc").length());
		assertEquals(179, new File(folder, "头像.png").length());

		files = new ArrayList<Pair<String, String>>();
		// A name climbing out of the folder must fail with a what of 1, write nothing beside the
		// folder and show the invalid-attachment toast.
		files.add(Pair.create("../escape.doc", server.url() + "/files/notice.doc"));
		ShadowToast.reset();
		new DownloadTask(activity, files, handler).execute();
		waitForReports(2);
		assertTrue(reports.get(1), reports.get(1).startsWith("1:"));
		assertFalse(new File(folder.getParentFile(), "escape.doc").exists());
		waitForToast("附件无效");

		// A file the server lacks fails: its own file goes, the earlier downloads stay.
		files = new ArrayList<Pair<String, String>>();
		files.add(Pair.create("", server.url() + "/files/missing.doc"));
		new DownloadTask(activity, files, handler).execute();
		waitForReports(3);
		assertTrue(reports.get(2), reports.get(2).startsWith("1:"));
		assertFalse(new File(folder, "missing.doc").exists());
		assertEquals(193, new File(folder, "notice.doc").length());
		assertEquals(179, new File(folder, "头像.png").length());
	}

	private void waitForReports(final int count) {
		// Waits until exactly count reports exist; the list's contents become the failure message.
		assertTrue(reports.toString(), AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return reports.size() == count;
			}
		}));
	}

	private void waitForToast(final String text) {
		// If the expected text never appears, the latest toast text is shown as the failure
		// message.
		assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), AppHost.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}
}
