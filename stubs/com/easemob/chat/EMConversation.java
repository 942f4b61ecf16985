package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat SDK's EMConversation: the messages between the signed-in user and one
 * other user, oldest first, kept in this process by EMChatManager. Chats are one to one.
 */
public class EMConversation {

	private final String userName;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isGroup() {
		return false;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public EMMessage getLastMessage() {
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	void addMessage(EMMessage message) {
		messages.add(message);
	}

	/** The text that a list adapter's filter matches. */
	@Override
	public String toString() {
		return userName;
	}
}
