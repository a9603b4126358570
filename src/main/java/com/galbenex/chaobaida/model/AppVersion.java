/*
 * Version record of version string, download url and description; getUrl and getDownloadUrl both
 * return the same url field.
 */
package com.galbenex.chaobaida.model;

/**
 * 版本信息
 */
public class AppVersion {

	private String version;
	private String url;
	private String desc;

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getDownloadUrl() {
		return url;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}
}
