/*
 * Plain holder for one collected item as PersonCenterActivity reads it from collectinfo. Every
 * field is a string copied from a text column: _id holds server_id and mediaState holds media.
 */
package com.oblarel.electron.utility;

/**
 * 收藏表 collectinfo 的一行：flag 为 "true" 是资讯，否则是产品
 */
public class CollecNewProInfo {
	private String _id, flag, title, con_abstract, mediaState, imageurl;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCon_abstract() {
		return con_abstract;
	}

	public void setCon_abstract(String con_abstract) {
		this.con_abstract = con_abstract;
	}

	public String getMediaState() {
		return mediaState;
	}

	public void setMediaState(String mediaState) {
		this.mediaState = mediaState;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}
}
