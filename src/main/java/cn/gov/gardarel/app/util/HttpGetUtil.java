/*
 * Performs one blocking HTTP GET with a fresh client per call. It returns the response body as a
 * string for status 200, or null for any other status or an exception. The client's connection
 * manager is shut down before returning, so nothing is reused between calls.
 */
package cn.gov.gardarel.app.util;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpGetUtil {

	//定义静态方法    
	public static String HTTPGet(String url){

		//定义HttpClient    
		HttpClient client = new DefaultHttpClient();

		//实例化HTTP方法    
		HttpGet request = new HttpGet(url);

		String result = null;

		try{

			HttpResponse response = client.execute(request);

			//请求发送成功，并得到响应    
			if ((response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)){

				// 读取服务器返回过来的字符串数据   

				 result = EntityUtils.toString(response.getEntity());
				
			}
			else{
				request.abort();
				result = null;
			}

		}catch(Exception e){
			e.printStackTrace();
			request.abort();
		}
		client.getConnectionManager().shutdown();

		return result;
	}

}
