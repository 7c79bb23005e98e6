/*
 * Data holder for one news item or sub-block, with five Integer ids or counts and eleven strings.
 * apps_id, blocks_id, clicknumber, createtime and prent_id have only setters: their values travel
 * with the object but cannot be read through this class.
 */
package com.oblarel.electron.utility;

import java.io.Serializable;

/**
 * 一条资讯（或子栏目）；放进 Bundle 传给 Handler，所以可序列化
 */
public class News implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These are boxed Integers, so a field stays null until set; unboxing a null getter result
	 * into an int throws NullPointerException.
	 */
	private Integer _id, apps_id, blocks_id, kindid, clicknumber;
	private String block_name, title, con_abstract, createtime, updatetime,
			imageurl, crawl_url, prent_id, flag, mediaState, istop;

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public void setApps_id(Integer apps_id) {
		this.apps_id = apps_id;
	}

	public void setBlocks_id(Integer blocks_id) {
		this.blocks_id = blocks_id;
	}

	public Integer getKindid() {
		return kindid;
	}

	public void setKindid(Integer kindid) {
		this.kindid = kindid;
	}

	public void setClicknumber(Integer clicknumber) {
		this.clicknumber = clicknumber;
	}

	public String getBlock_name() {
		return block_name;
	}

	public void setBlock_name(String block_name) {
		this.block_name = block_name;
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

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getImageurl() {
		return imageurl;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public String getCrawl_url() {
		return crawl_url;
	}

	public void setCrawl_url(String crawl_url) {
		this.crawl_url = crawl_url;
	}

	public void setPrent_id(String prent_id) {
		this.prent_id = prent_id;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMediaState() {
		return mediaState;
	}

	public void setMediaState(String mediaState) {
		this.mediaState = mediaState;
	}

	public String getIstop() {
		return istop;
	}

	public void setIstop(String istop) {
		this.istop = istop;
	}
}
