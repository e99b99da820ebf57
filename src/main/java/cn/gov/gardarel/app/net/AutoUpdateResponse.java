package cn.gov.gardarel.app.net;

import com.google.gson.annotations.Expose;

import cn.gov.gardarel.app.entity.BaseResponse;

/**
 * Answer of the version check: the newest version name and the url of its package.
 */
public class AutoUpdateResponse extends BaseResponse {

	/**
	 * Both fields are Strings and null when absent. url is where the package downloads from.
	 */
	@Expose
	private String version;

	@Expose
	private String url;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
