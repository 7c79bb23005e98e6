/*
 * Plain bean for a user reply with nine fields, all of which have setters. Getters exist only for
 * Text, UserID, SentCost, SentTime, ExpressID and ExpressName, so id, nickName and userHeadImg can
 * be set but not read here.
 */
package com.oblarel.electron.utility;

/**
 * 注册、登录接口返回的用户信息
 */
public class UserInfo {
	private int id, SentTime;
	/**
	 * UserID is boxed and may be null, while id and SentTime are primitive ints that read as 0
	 * until set.
	 */
	private Integer UserID;
	private String Text, SentCost, ExpressID, ExpressName, nickName, userHeadImg;

	public void setId(int id) {
		this.id = id;
	}

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}

	public Integer getUserID() {
		return UserID;
	}

	public void setUserID(Integer userID) {
		UserID = userID;
	}

	public String getSentCost() {
		return SentCost;
	}

	public void setSentCost(String sentCost) {
		SentCost = sentCost;
	}

	public int getSentTime() {
		return SentTime;
	}

	public void setSentTime(int sentTime) {
		SentTime = sentTime;
	}

	public String getExpressID() {
		return ExpressID;
	}

	public void setExpressID(String expressID) {
		ExpressID = expressID;
	}

	public String getExpressName() {
		return ExpressName;
	}

	public void setExpressName(String expressName) {
		ExpressName = expressName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserHeadImg(String userHeadImg) {
		this.userHeadImg = userHeadImg;
	}
}
