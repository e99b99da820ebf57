/*
 * Checks HttpGetUtil.HTTPGet against a GovServer serving the sample data. A known document URL
 * returns a body with code 0 and its title, and an unknown path returns null. After the server
 * stops, the same document URL also returns null.
 */
package cn.gov.gardarel.app.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.gov.gardarel.app.AppHost;
import cn.gov.gardarel.stub.GovServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * HttpGetUtil.HTTPGet against the server replacement: the body on 200, null otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpGetUtilTest {

	@Test
	public void bodyOnOkNullOnErrorOrNoServer() throws Exception {
		GovServer server = AppHost.serve(AppHost.SAMPLE);
		String document = server.url() + "/wcm/androidServlet?type=document&id=1001";
		try {
			String body = HttpGetUtil.HTTPGet(document);
			assertTrue(body, body.contains("\"code\":\"0\"") && body.contains("省政府召开常务会议"));
			assertNull(HttpGetUtil.HTTPGet(server.url() + "/nowhere"));
		} finally {
			AppHost.stop(server);
		}
		assertNull(HttpGetUtil.HTTPGet(document));
	}
}
