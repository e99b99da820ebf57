/*
 * Checks a server for a newer app version and, when there is one, offers to download the APK.
 * checkLastVersion starts AutoUpdateTask. Its onPostExecute parses the JSON reply, stores the
 * download URL in mDownloadUrl and compares version names with compareVersions, then either shows
 * the update dialog or reports back to the view. There are two download paths. The dialog's
 * positive button calls downloadApk, which writes to external storage on a plain thread and posts
 * progress to the supplied Handler. downloadAndInstallApk runs DownloadTask, which saves into the
 * app's files directory and then launches the installer. downloadAndInstallApk reads mDownloadUrl,
 * which is set only after a check that returned code "0".
 */
package cn.gov.gardarel.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.gov.gardarel.app.R;
import cn.gov.gardarel.app.net.AsyncHttpTask;
import cn.gov.gardarel.app.net.AutoUpdateResponse;
import cn.gov.gardarel.app.net.HttpClientManager;
import cn.gov.gardarel.app.net.ReqParam;
import cn.gov.gardarel.app.view.ICheckLastVersionView;
import cn.gov.gardarel.app.view.IConnectionStatus;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

/**
 * 应用版本管理类
 */
public class AppVersionManager {

	private Context mContext;
	private ICheckLastVersionView mView;
	private IConnectionStatus mConnectionStatus;

	private String mCurrentVersion;
	private String mDownloadUrl;
	private AutoUpdateTask mAutoUpdateTask;
	private Handler mHandler;

	/**
	 * @param context
	 *            Context上下文
	 * @param handler
	 *            接收下载进度等消息的Handler
	 * */
	public AppVersionManager(Context context, Handler handler) {
		mContext = context;
		// The cast requires the given Context to implement ICheckLastVersionView; any other
		// Context throws ClassCastException here.
		mView = (ICheckLastVersionView) context;
		mHandler = handler;
	}

	/**
	 * 检查新发布的版本
	 * 
	 * @param currentVerName
	 *            当前App版本
	 * */
	public void checkLastVersion(String currentVerName) {
		// Must be stored before the task runs, because onPostExecute compares against this value.
		mCurrentVersion = currentVerName;
		mAutoUpdateTask = new AutoUpdateTask(Constants.REQUEST_URL_UPApp);
		mAutoUpdateTask.execute(new ReqParam());
	}

	/** 取消检查 */
	public void cancelCheckLastVersion() {

	}

	/** 下载并安装新版本 */
	public void downloadAndInstallApk() {
		// Before a successful check mDownloadUrl is null, so isBlank(null) in doInBackground
		// yields false and the user sees the "下载失败" toast.
		new DownloadTask().execute(mDownloadUrl);
	}

	/** 取消下载 */
	public void cancelDownloadApk() {

	}

	/**
	 * 获取当前程序的版本号
	 */
	public static String getAppVersionName(Context ctx) {
		// Stays empty when the lookup throws, because the exception is only printed, and is also
		// returned empty when the package has no version name.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = ctx.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(Constants.THIS_APP_PACKAGE_NAME,
					0);
			versionName = pi.versionName;
			if (TextUtils.isEmpty(versionName)) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * 显示提示更新对话框
	 */
	public void showUpdateNoticeDialog(final String apkUrl) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle("友情提示")
				.setMessage("检查到新版本，是否立即更新?").setCancelable(false);
		builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// what=3 is queued before the thread starts, so the handler receives it ahead of
				// any what=2 progress message from that download.
				mHandler.sendEmptyMessage(3);
				downloadApk(apkUrl);
			}
		}).create().show();
	}

	/*
	 * 文件下载
	 */

	int DownedFileLength = 0;
	/**
	 * Holds the Content-Length of the latest download, or -1 when the server sends none; it is
	 * forwarded as arg2 of each progress message.
	 */
	int FileLength = 0;

	public void downloadApk(final String apkUrl) {
		new Thread() {
			public void run() {
				try {

					// The result also lands in the shared field file; an exception is swallowed,
					// so the handler gets no message about the failure.
					file = getFileFromServer(apkUrl);
				} catch (Exception e) {
				}
			}
		}.start();
	}

	/**
	 * Set by getFileFromServer to the target path before any bytes are read, so it names that path
	 * even when the download fails.
	 */
	File file;

	public File getFileFromServer(String path) throws Exception {
		// 创建文件夹
		File f = new File(Environment.getExternalStorageDirectory() + "/下载");
		if (!f.exists()) {
			f.mkdir();
		}
		// The file name is fixed, so each download overwrites the previous APK in this folder.
		file = new File(Environment.getExternalStorageDirectory()
				+ "/下载/JSRC.apk");

		URL url;
		try {
			url = new URL(path);
			try {
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();

				// getInputStream already sends the request, so the later connect() adds nothing; a
				// status of 400 or above makes it throw, which ends in the IOException handler.
				InputStream is = conn.getInputStream();

				FileOutputStream fileOutput = new FileOutputStream(file);
				conn.connect();
				int code = conn.getResponseCode();
				if (code == HttpURLConnection.HTTP_OK) {

					if (is != null) {
						FileLength = conn.getContentLength();
						Message msg = new Message();
						int len;
						int total = 0;
						// 100 KB buffer; each read sends one progress message, e.g. reads of
						// 102400, 102400 and 51200 bytes give arg1 102400, 204800, 256000 with
						// arg2 256000.
						byte[] buf = new byte[1024*100];
						while ((len = is.read(buf)) != -1) {
							
							fileOutput.write(buf, 0, len);
							total += len;
							msg = new Message();
							// what=2 marks progress: arg1 is bytes written so far, arg2 is the
							// total length.
							msg.what = 2;
							msg.arg1 = total;
							msg.arg2 = FileLength;
							mHandler.sendMessage(msg);

						}

					}
				}
				conn.disconnect();
				fileOutput.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();

			}
		} catch (MalformedURLException e) {

			e.printStackTrace();
		}

		return file;
	}

	private void installApk(File apkfile) {
		// When the file exists, the install attempt is followed by killing this process, whether
		// startActivity succeeded or threw.
		if (!apkfile.exists()) {
			Toast.makeText(mContext, "文件不存在", Toast.LENGTH_SHORT).show();
		} else {
			try {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
						"application/vnd.android.package-archive");
				mContext.startActivity(i);
			} catch (Exception ex) {
				ToastUtil.showLongToast(mContext,
						String.format("%1$s未安装成功",
								mContext.getString(R.string.app_name)));
			}
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * Compares dotted version names part by part as numbers ("1.9" comes before "1.10"); a missing
	 * part counts as 0.
	 */
	private static int compareVersions(String a, String b) {
		// The dot is escaped because split takes a regex. Example: "1.2" vs "1.10.0": part 0 gives
		// 1 = 1, part 1 gives 2 < 10, so the result is -1. A non-numeric part throws
		// NumberFormatException.
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/*
	 * 异步进行app网络更新获取
	 */

	class AutoUpdateTask extends AsyncHttpTask {

		public AutoUpdateTask(String urlStr) {
			super(urlStr);
		}

		/*
		 * 初始化
		 */
		@Override
		protected void onPreExecute() {
		}

		/*
		 * 返回结果
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// If fromJson yields null, or a version is not numeric, the try block throws and the
			// exception is ignored, so the view gets no callback at all.
			AutoUpdateResponse response = JSONUtils.fromJson(result,
					AutoUpdateResponse.class);
			try {
				if ("0".equals(response.getCode())) {
					// 判断服务器版本号是否比当前版本新
					mDownloadUrl = response.getUrl();
					// An update is offered only when the server version is strictly greater; an
					// equal or older server version reports "当前版本已是最新版本".
					if (compareVersions(mCurrentVersion, response.getVersion()) < 0) {
						showUpdateNoticeDialog(mDownloadUrl);
					} else {
						mView.onCheckVersionFailed("当前版本已是最新版本");
					}
				} else {
					mView.onCheckVersionFailed(response.getMessage());
				}
			} catch (Exception ex) {

			}
		}

		/*
		 * 异步更新app线程取消
		 */
		@Override
		protected void onCancelled() {
		}
	}

	/**
	 * Downloads the APK named by the last URL path segment into internal storage and starts
	 * installation when the byte count checks out.
	 */
	class DownloadTask extends AsyncTask<String, Integer, Boolean> {
		private String downloadPath;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onCancelled() {
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// downloadPath is non-null here, because result is true only after the SC_OK
				// branch has assigned it.
				installApk(new File(downloadPath));
			} else {
				ToastUtil.showLongToast(mContext, "下载失败");
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			boolean res = false;
			String urlStr = params[0];
			if (params != null && !CheckUtils.isBlank(urlStr)) {
				final HttpClient httpClient = HttpClientManager.getInstance()
						.getHttpClient();
				FileOutputStream outputStream = null;
				try {
					HttpGet httpGet = new HttpGet(urlStr);
					HttpResponse response = httpClient.execute(httpGet);
					// 获得服务器响应状态
					int resStatus = response.getStatusLine().getStatusCode();
					if (resStatus == HttpStatus.SC_OK) {
						// 获得文件总长度
						HttpEntity httpEntity = response.getEntity();
						// getContentLength returns -1 when the length is unknown, which the
						// success check below allows for.
						int maxLength = (int) httpEntity.getContentLength();
						downloadPath = new File(mContext.getFilesDir(),
								urlStr.substring(urlStr.lastIndexOf("/") + 1))
								.getAbsolutePath();
						InputStream is = httpEntity.getContent();
						outputStream = new FileOutputStream(downloadPath);
						int len = 0;
						byte[] buf = new byte[10240];
						int sum = 0;
						while ((len = is.read(buf)) != -1) {
							outputStream.write(buf, 0, len);
							// 向outputStream写入buf数组，长度为len字节
							sum += len;
							// Progress values are published, but onProgressUpdate is empty, so
							// nothing is shown.
							publishProgress(maxLength, sum);
						}
						// 关闭输出流
						outputStream.close();
						// Success needs at least one byte and, when the length is known, an exact
						// match: 4000 of 5000 bytes gives false; with length -1, any non-zero
						// count passes.
						res = sum > 0 && (maxLength < 0 || sum == maxLength);
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			return res;
		}
	}
}
