package cn.gov.gardarel.app.net;

import android.os.AsyncTask;

import cn.gov.gardarel.app.util.HttpGetUtil;

/**
 * GETs one url in the background and hands the body, or null when the request failed, to
 * {@link #onPostExecute(String)}. Subclasses override onPreExecute, onPostExecute (calling super)
 * and onCancelled.
 * <p>
 * When the system property {@value #SERVER_PROPERTY} is set (for example
 * {@code http://127.0.0.1:8765}), its scheme, host and port replace those of the url; path and
 * query stay.
 */
public class AsyncHttpTask extends AsyncTask<ReqParam, Integer, String> {

	/** System property naming the server that answers in place of the one in the url. */
	public static final String SERVER_PROPERTY = "gardarel.server";

	private final String url;

	public AsyncHttpTask(String url) {
		// The property is read once, when the task is built. Setting it later does not affect
		// tasks that already exist.
		this.url = replaceServer(url, System.getProperty(SERVER_PROPERTY));
	}

	/**
	 * Puts server in front of the path and query of url. Returns url unchanged when server is
	 * empty or url has no scheme.
	 */
	private static String replaceServer(String url, String server) {
		if (url == null || server == null || server.length() == 0) {
			return url;
		}
		int schemeEnd = url.indexOf("://");
		if (schemeEnd < 0) {
			return url;
		}
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		int pathStart = url.indexOf('/', schemeEnd + 3);
		if (pathStart < 0) {
			// No path: a query may still follow the host.
			pathStart = url.indexOf('?', schemeEnd + 3);
		}
		// With no path and no query, the server alone is the url.
		return pathStart < 0 ? server : server + url.substring(pathStart);
	}

	@Override
	protected String doInBackground(ReqParam... params) {
		return HttpGetUtil.HTTPGet(url);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}
}
