package com.easemob.chatuidemo.db;

import android.content.Context;

/**
 * Stand-in for the chat UI library's InviteMessgeDao, the store of the friend and group
 * invitations that the chat service sends. The stand-in chat service (EMChatManager) sends none,
 * so there is nothing kept and nothing for deleteMessage to remove.
 */
public class InviteMessgeDao {

	public InviteMessgeDao(Context context) {
	}

	public void deleteMessage(String from) {
	}
}
