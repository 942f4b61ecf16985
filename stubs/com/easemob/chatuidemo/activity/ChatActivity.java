package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.velvarix.activity.R;

/**
 * Stand-in for the chat UI library's ChatActivity: a plain screen that shows the signed-in user's
 * conversation with the user in the extra "userId" (titled with the extra "nickName" when given)
 * and sends the typed message through EMChatManager.
 */
public class ChatActivity extends Activity {

	private String toChatUsername;
	private String title;
	private ArrayAdapter<String> adapter;
	private EditText input;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		toChatUsername = getIntent().getStringExtra("userId");
		String nickName = getIntent().getStringExtra("nickName");
		title = TextUtils.isEmpty(nickName) ? toChatUsername : nickName;
		((TextView) findViewById(R.id.title)).setText(title);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		((ListView) findViewById(R.id.list)).setAdapter(adapter);
		input = (EditText) findViewById(R.id.et_chat_message);
		findViewById(R.id.sendBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		showMessages();
	}

	private void send() {
		String text = input.getText().toString().trim();
		if (text.length() == 0) {
			return;
		}
		EMChatManager manager = EMChatManager.getInstance();
		if (manager.getCurrentUser() == null) {
			Toast.makeText(this, "请先登录聊天服务器", Toast.LENGTH_SHORT).show();
			return;
		}
		manager.sendMessage(new EMMessage(manager.getCurrentUser(), toChatUsername, text));
		input.setText("");
		showMessages();
	}

	private void showMessages() {
		String me = EMChatManager.getInstance().getCurrentUser();
		adapter.clear();
		for (EMMessage message : EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages()) {
			adapter.add((message.getFrom().equals(me) ? "我" : title) + "：" + message.getText());
		}
	}
}
