/*
 * Downloads a list of files, each given as a name and URL pair, into one SD card directory while a
 * horizontal progress dialog shows the running total. The background work makes two passes: it
 * first opens each URL only to add up the reported content lengths, then it downloads every file
 * and publishes the cumulative byte count. When a Handler is supplied, one message reports success
 * (what 0, last file name) or failure (what 1, exception text). Cancelling the dialog cancels the
 * task, and onCancelled deletes the files written so far.
 */
package cn.gov.gardarel.app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载.
 */
public class DownloadTask extends AsyncTask<Void, Integer, List<File>> {

	private Context mContext;
    private ProgressDialog mProgDlg;
    /**
     * Both counters span all files of the batch, not one file, so progress covers the whole
     * download.
     */
    private int downLoadFileSize=0;
    private int fileSize =0;
    private DecimalFormat decimalFormat;
    /**
     * first is the wanted file name, which may be empty, and second is the URL.
     */
    private List<Pair<String,String>> filePairs;
    private String filePath;
    private Handler handler;

    public DownloadTask(Context context, List<Pair<String,String>> filePairs) {
    	mContext = context;
    	decimalFormat = new DecimalFormat("0.00");
    	this.filePairs = filePairs;
    	filePath = AsyncFileUtil.SD_PATH+Constants.APKPATH;
    }

	public DownloadTask(Context context, List<Pair<String,String>> filePairs, Handler handler) {
		mContext = context;
		decimalFormat = new DecimalFormat("0.00");
		this.filePairs = filePairs;
		this.handler = handler;
		filePath = AsyncFileUtil.SD_PATH+Constants.APKPATH;
    }
    
    public DownloadTask(Context context, Pair<String,String> filePair) {
    	this(context, new ArrayList<Pair<String,String>>());
    	this.filePairs.add(filePair);
    	// 默认下载到SD卡目录下
    	filePath = AsyncFileUtil.SD_PATH+Constants.APKPATH;
	}

    @Override
    protected void onPreExecute() {
    	super.onPreExecute();
    	mProgDlg = new ProgressDialog(mContext);
    	mProgDlg.setTitle("正在下载");
    	mProgDlg.setMessage("");
    	mProgDlg.setMax(100);
    	mProgDlg.setCancelable(true);
    	mProgDlg.setCanceledOnTouchOutside(false);
    	mProgDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	mProgDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				cancel(true);
			}
		});
    	mProgDlg.show();
    }
    
    @Override
    protected void onPostExecute(List<File> result) {
    	super.onPostExecute(result);
    	
    	if (mProgDlg != null && mProgDlg.isShowing()) {
    		mProgDlg.dismiss();
		}
		
		if (result != null) {
			Toast.makeText(mContext, "文件保存在"+ filePath+"目录下", Toast.LENGTH_LONG).show(); ;
		} else {
			Toast.makeText(mContext,"附件无效", Toast.LENGTH_LONG).show(); ;
		}
    }

    protected List<File> doInBackground(Void... params) {
    	Message msg = null;
    	
    	if (handler != null) {
			msg = handler.obtainMessage();
			msg.what = 0;
		}
    	
    	List<File> files = null;
    	// With no pairs, nothing is downloaded, null is returned and the Handler gets no message.
    	if (filePairs != null && filePairs.size() > 0) {

			File downloadDir = new File(filePath);
			if (!downloadDir.exists()) {
				downloadDir.mkdirs();
			}

			try {
				for (Pair<String, String> filePair : filePairs) {
					URL url = new URL(filePair.second);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(10 * 1000);
					connection.setReadTimeout(10 * 1000);
					connection.connect();

					int size = connection.getContentLength();
					connection.disconnect();
					// A length of -1 means the server sent none, so it is skipped. With no known
					// lengths, fileSize stays 0 and the percentage shows 0.
					if (size > 0) {
						fileSize += size;
					}
				}
				downLoadFileSize = 0;
				byte[] buffer = new byte[10240];
				files = new ArrayList<File>();
				String fileName = "";

				for (Pair<String, String> filePair : filePairs) {
					URL url = new URL(filePair.second);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(10 * 1000);
					connection.setReadTimeout(10 * 1000);
					connection.connect();

					fileName = filePair.first;
					File file = null;
					// Falls back to the text after the last separator of the URL path: /doc/a.pdf
					// gives a.pdf.
					if (TextUtils.isEmpty(fileName)) {
						fileName = url.getFile().substring(url.getFile().lastIndexOf(File.separator) + 1);
					}

					// 附件防止无后缀
					if (fileName.indexOf(".") < 0) {
						fileName = filePair.first + ".";
						fileName +=  url.getFile().substring(url.getFile().lastIndexOf(".") + 1);
					}

					file = fileInDownloadDir(fileName);
					if (!file.exists()) {
						if (file.getParentFile().mkdirs()) {
							file.createNewFile();
						}
					} else {
						// An existing name gets a counter before the extension: a.pdf becomes
						// a(1).pdf, then a(2).pdf, until a free name is found.
						int index = 1;
						while (file.exists()) {
							int dotIndex = fileName.lastIndexOf(".");
							file = fileInDownloadDir(fileName.substring(0, dotIndex)
									+ "(" + index + ")" + fileName.substring(dotIndex, fileName.length()));
							index++;
						}
					}
					files.add(file);

					FileOutputStream fos = new FileOutputStream(file);
					InputStream is = connection.getInputStream();
					int len = 0;

					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
						downLoadFileSize += len;
						// 更新进度条
						publishProgress(downLoadFileSize, fileSize);
						// fileSize is the sum for the whole batch (3 MB and 2 MB files give 5 MB),
						// so this stop only triggers once the running total reaches that sum.
						if (isCancelled() || (fileSize > 0 && downLoadFileSize >= fileSize)) {
							break;
						}
					}
					is.close();
					fos.close();
					connection.disconnect();
				}
				if (msg != null) {
					Bundle data = new Bundle();
					data.putString("data", fileName);
					msg.setData(data);
				}
				return files;
			} catch (Exception e) {
				if (msg != null) {
					msg.what = 1;
					Bundle data = new Bundle();
					data.putString("data", e.getMessage());
					msg.setData(data);
				}

				e.printStackTrace();
				// Any failure, including a rejected name, drops the files of this batch and
				// returns null, which leads to the invalid-attachment toast.
				deleteFiles(files);
				files = null;
			} finally {
				if (mProgDlg != null && mProgDlg.isShowing()) {
					mProgDlg.dismiss();
				}
				if (handler != null) {
					handler.sendMessage(msg);
				}
			}
		}
		return files;
    }

	@Override
    protected void onProgressUpdate(Integer... progress){
		super.onProgressUpdate(progress);
		float countSize = (float)fileSize/1024/1024;
		float downloadSize = (float)downLoadFileSize/1024/1024;
		mProgDlg.setMessage("已下载 "+decimalFormat.format(downloadSize)+" MB,共  "+decimalFormat.format(countSize)+" MB");
	    // For example, 2,621,440 of 5,242,880 bytes shows 2.50 MB of 5.00 MB and 50 percent.
	    int percent =fileSize > 0 ? downLoadFileSize*100/fileSize : 0;
		mProgDlg.setProgress(percent);
	}

	/**
	 * Canonical paths resolve .. segments and links, so a name such as ../x that would land
	 * outside the download directory raises an IOException.
	 */
	private File fileInDownloadDir(String name) throws IOException {
		String dir = new File(filePath).getCanonicalPath();
		String prefix = dir.endsWith(File.separator) ? dir : dir + File.separator;
		File target = new File(filePath, name);
		if (!target.getCanonicalPath().startsWith(prefix)) {
			throw new IOException("Invalid file name: " + name);
		}
		return target;
	}

	@Override
	protected void onCancelled(List<File> result) {
		super.onCancelled(result);
		// result is the list doInBackground returned after its loop stopped, so partly written
		// files are removed.
		deleteFiles(result);
	}

	void deleteFiles(List<File> files) {
		File dir = new File(filePath);
		// A missing directory is recreated and nothing is deleted; the results of delete are
		// ignored.
		if (!dir.exists()) {
			dir.mkdir();
		} else if (files != null) {
		    //删除本次下载的文件 
		    for (int i = 0; i < files.size(); i++) {
		    	files.get(i).delete();
		    }
		}
	}
}
