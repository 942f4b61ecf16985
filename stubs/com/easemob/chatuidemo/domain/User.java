package com.easemob.chatuidemo.domain;

/**
 * Stand-in for the chat UI library's User: a chat contact, its name, nick name, icon address and
 * the letter its contact list groups it under.
 */
public class User {

	private String username;
	private String nick;
	private String icon;
	private String header;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}
}
