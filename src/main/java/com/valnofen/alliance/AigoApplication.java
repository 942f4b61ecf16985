/*
 * Keeps one process-wide object reachable through a static getter. It also holds the chat account
 * name and password, and a contact list that callers share and change by reference.
 */
package com.valnofen.alliance;

import android.app.Application;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用对象，全局可取。
 */
public class AigoApplication extends Application {

	private static AigoApplication instance;
	private String userName;
	private String password;
	/** 聊天的联系人 */
	private List<User> contactList = new ArrayList<User>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Until the platform runs this, getInstance returns null.
		instance = this;
	}

	public static AigoApplication getInstance() {
		return instance;
	}

	/** 聊天账号的用户名和密码，登录聊天后记下。 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public List<User> getContactList() {
		return contactList;
	}
}
