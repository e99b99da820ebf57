package cn.gov.gardarel.app.net;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * Holds the one HttpClient the app shares. Its connection manager is thread safe, so background
 * tasks may use it at the same time.
 */
public class HttpClientManager {

	private static HttpClientManager instance;

	private final HttpClient httpClient;

	private HttpClientManager() {
		DefaultHttpClient plain = new DefaultHttpClient();
		HttpParams params = plain.getParams();
		// Reuses the default client's params and scheme registry, so the registered schemes stay
		// the same while connections become shareable across threads.
		ClientConnectionManager manager = new ThreadSafeClientConnManager(params,
				plain.getConnectionManager().getSchemeRegistry());
		httpClient = new DefaultHttpClient(manager, params);
	}

	/**
	 * synchronized so two threads cannot each create their own instance.
	 */
	public static synchronized HttpClientManager getInstance() {
		if (instance == null) {
			instance = new HttpClientManager();
		}
		return instance;
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}
}
