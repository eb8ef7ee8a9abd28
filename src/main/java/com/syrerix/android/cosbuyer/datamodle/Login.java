package com.syrerix.android.cosbuyer.datamodle;

import java.io.Serializable;

/**
 * The signed-in account. maishouUserId is the account key sent as deviceId; isCompleteInfo "0"
 * means the profile is complete and hasSetPassword "y" that a pay password is set.
 */
public class Login implements Serializable {

	private static final long serialVersionUID = 1L;
	public String userName = "";
	public String userAccount = "";
	public String userImgUrl = "";
	public String passwordMd5 = "";
	public String accessToken = "";
	public String userId = "";
	public String maishouUserId = "";
	public String isCompleteInfo = "";
	public String hasSetPassword = "";

	public Login(String userName, String userAccount, String userImgUrl, String passwordMd5,
			String accessToken, String userId, String maishouUserId) {
		this.userName = userName;
		this.userAccount = userAccount;
		this.userImgUrl = userImgUrl;
		this.passwordMd5 = passwordMd5;
		this.accessToken = accessToken;
		this.userId = userId;
		this.maishouUserId = maishouUserId;
	}

	public void setIsCompleteInfo(String isCompleteInfo) {
		this.isCompleteInfo = isCompleteInfo;
	}
}
