/*
 * Holder for one block entry with eight string fields. All eight have setters, but only name,
 * type, bid, pptid and weburl have getters, so title, imgurl and version cannot be read back
 * through this class.
 */
package com.oblarel.electron.utility;

/**
 * 栏目信息：res/xml/myxml.xml 的一行
 */
public class InfoSort {
	private String name, type, bid, title, imgurl, pptid, weburl, version;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getPptid() {
		return pptid;
	}

	public void setPptid(String pptid) {
		this.pptid = pptid;
	}

	public String getWeburl() {
		return weburl;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
