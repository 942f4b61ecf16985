package com.easemob.chatuidemo.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.velvarix.activity.R;

import java.util.List;

/**
 * Stand-in for the chat UI library's ChatAllHistoryAdapter: the conversation list, one row
 * (layout row_chat_history, whatever resource id is passed) a conversation with the other user's
 * name, the last message and its time. Its filter matches the user name.
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {

	public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_chat_history, parent, false);
		}
		EMConversation conversation = getItem(position);
		EMMessage last = conversation.getLastMessage();
		((TextView) convertView.findViewById(R.id.name)).setText(conversation.getUserName());
		((TextView) convertView.findViewById(R.id.message)).setText(last.getText());
		((TextView) convertView.findViewById(R.id.time)).setText(DateFormat.format("MM-dd HH:mm", last.getMsgTime()));
		return convertView;
	}
}
