package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * Stand-in for the chat SDK's EMChatManager (a sign-in and messaging service, not rebuilt here).
 * login answers through the callback on a thread of its own, as the SDK does: any non-empty name
 * and password sign in, the app having registered the account with its own backend first.
 * Conversations and messages live in this process, kept per signed-in user: a sent message goes
 * into the sender's conversation with the receiver and into the receiver's with the sender.
 */
public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, Hashtable<String, EMConversation>> conversations = new HashMap<String, Hashtable<String, EMConversation>>();
	private volatile String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public void login(final String username, final String password, final EMCallBack callback) {
		new Thread(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
					callback.onError(-1, "用户名或密码为空");
					return;
				}
				currentUser = username;
				callback.onSuccess();
			}
		}).start();
	}

	public void logout() {
		currentUser = null;
	}

	/** The signed-in user's name, null when signed out. */
	public String getCurrentUser() {
		return currentUser;
	}

	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		return conversationsOf(currentUser);
	}

	/** The signed-in user's conversation with username, made empty when there is none yet. */
	public synchronized EMConversation getConversation(String username) {
		return conversationWith(currentUser, username);
	}

	public synchronized boolean deleteConversation(String username, boolean isGroup) {
		return conversationsOf(currentUser).remove(username) != null;
	}

	public synchronized void sendMessage(EMMessage message) {
		conversationWith(message.getFrom(), message.getTo()).addMessage(message);
		if (!message.getTo().equals(message.getFrom())) {
			conversationWith(message.getTo(), message.getFrom()).addMessage(message);
		}
	}

	private EMConversation conversationWith(String owner, String username) {
		Hashtable<String, EMConversation> table = conversationsOf(owner);
		EMConversation conversation = table.get(username);
		if (conversation == null) {
			conversation = new EMConversation(username);
			table.put(username, conversation);
		}
		return conversation;
	}

	private Hashtable<String, EMConversation> conversationsOf(String owner) {
		Hashtable<String, EMConversation> table = conversations.get(owner);
		if (table == null) {
			table = new Hashtable<String, EMConversation>();
			conversations.put(owner, table);
		}
		return table;
	}
}
