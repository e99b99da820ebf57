/*
 * Downloads attachment files into a folder under external storage and reuses local copies.
 * loadFile maps a URL to a local path using GetFileFolder plus the last path segment, after
 * dropping anything from '|' onward. If that file exists, it returns the path at once. Otherwise
 * it starts a thread that runs loadFileFromUrlWithStore and posts the resulting path through a
 * Handler to FileCallback. isFileExist uses the same mapping, so both agree on file names.
 */
package cn.gov.gardarel.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;

public class AsyncFileUtil {

	static Context context;
	public final static String SD = "/Android/data/jsrc/";

	/**
	 * Evaluated once at class load; if storage is not mounted then, the path is SD alone, rooted
	 * at the file system root.
	 */
	public final static String SD_PATH = Environment.getExternalStorageState()
			.equals(Environment.MEDIA_MOUNTED) ? Environment
			.getExternalStorageDirectory().getPath()
			+ SD
			: SD;

	/**
	 * 判断文件是否已存在于本地
	 * 
	 * @param fileType
	 * @param fileUrl
	 * @return 本地文件是否存在
	 */
	public static boolean isFileExist(EnumFileType fileType, String fileUrl) {
		final String url = fileUrl.split("\\|", 2)[0];

		String folder = GetFileFolder(fileType);
		String outFilename = folder + url.substring(url.lastIndexOf("/") + 1);
		return new File(outFilename).exists();
	}

	/**
	 * 获取文件类型路径
	 * 
	 * @param type
	 * @return
	 */
	public static String GetFileFolder(EnumFileType type) {
		String fileRoot = SD_PATH + "file/";
		String folder = fileRoot + "attchment/";
		// Every EnumFileType value maps to the same "attchment/" folder.
		switch (type) {
		default:
			folder = fileRoot + "attchment/";
		}
		return folder;
	}

	/**
	 * 异步加载文件，从服务器下载文件并保存到本地；如果本地已经存在，则生成打开文件的Intent
	 * 
	 * @param fileType
	 * @param fileUrl
	 * @param fileCallback
	 * @return 本地已存在时返回文件路径，否则返回空字符串
	 */
	public static String loadFile(EnumFileType fileType, final String fileUrl,
			final FileCallback fileCallback) {
		String result = "";
		if (fileUrl.trim().equals("")) {
			return result;
		}
		String url = fileUrl.split("\\|", 2)[0];
		String folder = GetFileFolder(fileType);
		String outFilename = folder + url.substring(url.lastIndexOf("/") + 1);

		File f = new File(outFilename);
		if (f.exists()) {
			openCebxFileIntent(f);
			// When the file exists, the path is returned synchronously and fileCallback is not
			// invoked.
			result = outFilename;
		} else {
			// 本地不存在，开线程从网络下载
			final Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					fileCallback.fileLoaded((String) msg.obj);
				}
			};
			new Thread() {
				public void run() {

					// Yields "" on any failure, and that empty string is still passed to
					// fileLoaded.
					String filePath = loadFileFromUrlWithStore(folder, url);
					// 通知handler当前线程已结束

					handler.sendMessage(handler.obtainMessage(0, filePath));
				};
			}.start();
		}
		return result;
	}

	/**
	 * 从url 指定的地址下载文件并保存到sd卡，如果有sd 卡
	 * 
	 * @param savePath
	 *            保存的文件夹
	 * @param fileUrl
	 *            文件地址
	 * @return 本地文件地址，失败返回空字符串
	 */
	public static String loadFileFromUrlWithStore(String savePath,
			String fileUrl) {
		try {
			// The query is stripped only when '?' is past index 0.
			if (fileUrl.indexOf("?") > 0)
				// 去掉地址中的参数
				fileUrl = fileUrl.substring(0, fileUrl.indexOf("?"));
			String name = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
			name = URLEncoder.encode(name);
			URL url = new URL(fileUrl.replace(
					fileUrl.substring(fileUrl.lastIndexOf("/") + 1), name));
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

			// Without mounted storage nothing is downloaded and "" is returned.
			if (sdCardExist) {
				MakeDir(savePath);
				savePath += fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
				InputStream is = url.openStream();
				readInputStream(is, savePath);
				return savePath;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static void MakeDir(String dirPath) {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

		if (sdCardExist) {
			File destDir = new File(dirPath);
			if (!destDir.exists())
				destDir.mkdirs();
		}
	}

	/**
	 * 从InputStream 读取数据并写入文件
	 * 
	 * @param inStream
	 * @param fileName
	 * @throws Exception
	 */
	public static void readInputStream(InputStream inStream, String fileName)
			throws Exception {

		OutputStream outStream = new FileOutputStream(fileName);
		// Copies in 4 KB chunks until read returns -1, then closes both streams, so the caller
		// must not reuse inStream.
		byte[] buffer = new byte[4 * 1024];
		while (true) {
			int len = inStream.read(buffer);
			if (len == -1) {
				break;
			}
			outStream.write(buffer, 0, len);

		}
		outStream.close();
		inStream.close();
	}

	/**
	 * 打开对应的文档
	 * 
	 * @param file
	 * @return
	 */
	public static Intent openCebxFileIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// 这种方法需要新建一个Context.对于非Activity的Context
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(file);

		// 按Word文档类型打开
		intent.setDataAndType(uri, "application/msword");

		return intent;
	}

	public static interface FileCallback {
		void fileLoaded(String filePath);
	}

	public static interface FileCallback1 {
		void fileLoaded(String filePath);
	}

	public static enum EnumFileType {
		DoctorReport
	}

}
