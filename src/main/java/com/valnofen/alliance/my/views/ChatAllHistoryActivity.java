/*
 * Shows the user's chat conversations, newest first, with a search filter, a long-press delete
 * menu and a row click that opens a chat. Conversations that have messages are read from
 * EMChatManager, sorted by last message time and handed to ChatAllHistoryAdapter. onResume (via
 * refresh) and the static getPushMsg rebuild the adapter from that same loader. A row click asks
 * the server for that user's profile in a background task, and the UI-thread callback starts
 * ChatActivity only if the profile came back. The static mActivity, listView and adapter are set
 * in onCreate, so getPushMsg relies on onCreate having run first.
 */
package com.valnofen.alliance.my.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.AigoApplication;
import com.valnofen.alliance.util.HttpUtil;
import com.velvarix.activity.R;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.adapter.ChatAllHistoryAdapter;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.util.HanziToPinyin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatAllHistoryActivity extends Activity {
	public static Activity mActivity;
	Intent intent;
	private InputMethodManager inputMethodManager;
	public static ListView listView;
	public static ChatAllHistoryAdapter adapter;
	private EditText query;
	private ImageButton clearSearch;
	private static boolean hidden = true;
	public RelativeLayout errorItem;
	public TextView errorText;
	private List<User> contactList;
	Map.Entry<String, User> entry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_conversation_history);
		mActivity = this;
		inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		errorItem = (RelativeLayout) findViewById(R.id.rl_error_item);
		errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
		contactList = AigoApplication.getInstance().getContactList();
		listView = (ListView) findViewById(R.id.list);
		adapter = new ChatAllHistoryAdapter(mActivity, 1, loadConversationsWithRecentChat());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final EMConversation conversation = adapter.getItem(position);
				final String username = conversation.getUserName();
				// Tapping your own conversation only shows a toast; no request is sent.
				if (username.equals(AigoApplication.getInstance().getUserName()))
					Toast.makeText(mActivity, "不能和自己聊天", Toast.LENGTH_SHORT).show();
					
				else{					
					// getAnnouncement appends the user name to this URL, so the request asks for
					// that single user's profile.
					rewardXunBao(HttpUtil.BASE_URL + "chat.php?act=unknown_list&user_list=", username);
				}
			}
		});
		// Turns on the long-press menu, which is built in onCreateContextMenu and handled in
		// onContextItemSelected.
		registerForContextMenu(listView);

		listView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list hides the keyboard unless the soft input is already set hidden
				// or nothing has focus. Returning false lets the list still scroll and receive
				// clicks.
				if (mActivity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						&& mActivity.getCurrentFocus() != null)
					inputMethodManager.hideSoftInputFromWindow(mActivity
							.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				return false;
			}
		});
		query = (EditText) findViewById(R.id.query);
		clearSearch = (ImageButton) findViewById(R.id.search_clear);
		query.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each edit re-filters the adapter. When the clear button empties the field, this
				// also runs with empty text, which resets the filter and hides the button.
				adapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		clearSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				query.getText().clear();
			}
		});
	}
	
	/**
	 * getAnnouncement runs off the UI thread through HttpUtil.postTask, and the second task gets
	 * its result on the UI thread. ChatActivity opens only when the map has an entry keyed by this
	 * user name. On an error, a null result, a 404 reply or a missing key, nothing opens beyond
	 * the 404 toast.
	 */
	private void rewardXunBao( final String loadUrl, final String username) {
		final Intent intent = new Intent(mActivity, ChatActivity.class);
		HttpUtil.postTask(mActivity, new HttpUtil.NetTask<Map<String, User>>() {
		
			@Override
			public Map<String, User> execute() throws Exception {
				return getAnnouncement(loadUrl, username);
			}
		}, new HttpUtil.UiTask<Map<String, User>>() {
		
			@Override
			public void execute(Map<String, User> map, Exception e) {
				if (e == null && map != null) {
					if (null != map && !map.isEmpty()) {
						Iterator<java.util.Map.Entry<String, User>> it = map.entrySet().iterator();
						while (it.hasNext()) {
							entry = (java.util.Map.Entry<String, User>) it.next();
							String zuyid = entry.getKey();
							// getAnnouncement stores its user under the requested name, so at most
							// one entry can match here.
							if(username.equals(zuyid)){
								intent.putExtra("userId",username);
								intent.putExtra("nickName",entry.getValue().getNick());
								startActivity(intent);
							}
						}
					}
				}
			}
		}, false);
	}
	
	/**
	 * Returns null when the request or JSON parsing fails or the server answers code "404".
	 * Otherwise it reads data.<username> for user_id, nick_name and icon and returns a map keyed
	 * by the requested name.
	 */
	public Map<String, User> getAnnouncement(String loadUrl, String username){
		String result = null;
		String uname = null;
		String nick = null;
		String icon = null;
		User user = null;
		Map<String, User> users = null;
		try {
			result = HttpUtil.postRequest(loadUrl+username, null);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		JSONObject jso;
		try {
			jso = new JSONObject(result);
			if("404".equals(jso.getString("code"))){
				// This runs on the network task's thread, so the toast is shown from the UI thread.
				final String message = jso.getString("message");
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
					}
				});
			}else{
				JSONObject object = jso.getJSONObject("data");
				JSONObject obj_user = object.getJSONObject(username);
				{
					uname = obj_user.getString("user_id");
					nick = obj_user.getString("nick_name");
					icon = obj_user.getString("icon");
					String headerName = null;
					users = new HashMap<String, User>();
					// Every pass builds the same user from the values read above and puts it under
					// the same key. If data has 3 keys, the loop runs 3 times and the map still
					// ends with one entry.
					for (int i = 0; i < object.length(); i++) {
						user = new User();
						user.setUsername(uname);
						user.setNick(nick);
						user.setIcon(icon);

						// The index header comes from the nickname, or from user_id when the
						// nickname is empty.
						if (!TextUtils.isEmpty(user.getNick())) {
							headerName = user.getNick();
						} else {
							headerName = user.getUsername();
						}
						if (username.equals("item_new_friends")
								|| username.equals("item_groups")) {
							user.setHeader("");
						} else if (Character.isDigit(headerName.charAt(0))) {
							user.setHeader("#");
						} else {
							// Otherwise the first character goes through HanziToPinyin and the
							// first letter of its result is upper-cased. Any result outside a to
							// z, such as a symbol, falls back to "#".
							user.setHeader(((HanziToPinyin.Token) HanziToPinyin.getInstance()
									.get(headerName.substring(0, 1)).get(0)).target
									.substring(0, 1).toUpperCase());
							char header = user.getHeader().toLowerCase()
									.charAt(0);
							if (header < 'a' || header > 'z') {
								user.setHeader("#");
							}
						}
						// The key is the requested name, not the user_id read from the reply,
						// because rewardXunBao matches on the requested name.
						users.put(username, user);
					}
				}
			}
			} catch (JSONException e) {
			e.printStackTrace();
		}
		return users;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		mActivity.getMenuInflater().inflate(R.menu.delete_message, menu);

	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean ret = true;
		// Deleting removes the conversation from the chat manager, its invite messages from the
		// local DAO and the row from the adapter, then redraws the list.
		if (item.getItemId() == R.id.delete_message) {
			EMConversation tobeDeleteCons = adapter
					.getItem(((AdapterContextMenuInfo) item.getMenuInfo()).position);

			EMChatManager.getInstance().deleteConversation(
					tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup());
			InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(mActivity);
			inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
			adapter.remove(tobeDeleteCons);
			adapter.notifyDataSetChanged();

		} else {
			ret = super.onContextItemSelected(item);
		}
		return ret;
	}

	/**
	 * A non-empty list replaces the adapter with one built on the row layout. An empty list leaves
	 * the current adapter and its items in place and only notifies it.
	 */
	public void refresh() {
		List<EMConversation> tempList = loadConversationsWithRecentChat();
		if (tempList.size() > 0) {
			adapter = new ChatAllHistoryAdapter(mActivity,
					R.layout.row_chat_history, tempList);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Conversations with no messages are left out, so every conversation the sort compares has a
	 * last message to read.
	 */
	private static List<EMConversation> loadConversationsWithRecentChat() {
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation conversation : conversations.values()) {
			if (conversation.getAllMessages().size() != 0) {
				list.add(conversation);
			}
		}
		sortConversationByLastChatTime(list);
		return list;
	}
	
	private static void sortConversationByLastChatTime(
			List<EMConversation> conversationList) {
		// Sorts in descending time order. If con1 is at 100 and con2 at 200, the comparator
		// returns 1 and con2 is placed first. Comparing the long times directly avoids the
		// overflow that casting their difference to int could cause.
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(final EMConversation con1, final EMConversation con2) {

				EMMessage con2LastMessage = con2.getLastMessage();
				EMMessage con1LastMessage = con1.getLastMessage();
				if (con2LastMessage.getMsgTime() == con1LastMessage
						.getMsgTime()) {
					return 0;
				} else if (con2LastMessage.getMsgTime() > con1LastMessage
						.getMsgTime()) {
					return 1;
				} else {
					return -1;
				}
			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding here picks up conversations that changed while another screen was on top.
		refresh();
	}

	/**
	 * Rebuilds the list the same way as refresh, but statically through mActivity and listView.
	 * The message argument is not read.
	 */
	public static void getPushMsg(String message){
		List<EMConversation> tempList = loadConversationsWithRecentChat();
		if (tempList.size() > 0) {
			adapter = new ChatAllHistoryAdapter(mActivity,
					R.layout.row_chat_history, tempList);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
}
