/*
 * Backs a list of dealers ranked by votes. Each row is built from one map in the supplied list and
 * shows a rank badge, a shortened name and address, a distance and a vote count. Tapping a row's
 * vote icon opens a confirmation dialog if that row is not yet voted. Confirming checks the login,
 * then sends a vote request whose reply updates the same map in place and redraws the list. The
 * remaining-vote count given at construction is shared by the dialog text, the confirm check and
 * the reply handler, which lowers it.
 */
package com.valnofen.alliance.explor.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.ToastUtil;
import com.valnofen.alliance.explor.service.ExplorService;
import com.valnofen.alliance.identity.views.NewLoginActivity;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class SellerRankingAdapter extends BaseAdapter {
	/**
	 * Rows read and write these maps directly, since the constructor keeps the caller's list
	 * reference, so vote updates to "votes" and "voted" are visible to the caller.
	 */
	List<Map> list;
	Context context;
	int votesed;
	/**
	 * Votes the user has left this month, shown in the dialog; confirming is refused at 0, and
	 * each accepted reply lowers it by one.
	 */
	int intickets;
	/**
	 * These row views are reassigned on every getView call, so they only point at the row built
	 * last; the click handlers rely on captured locals such as position and voted.
	 */
	LinearLayout seller_rank_layout;
	TextView tv_pos;
	TextView tv_name;
	TextView tv_adress;
	TextView tv_distance;
	TextView tv_votes;
	TextView tv_tp;
	TextView tv_wz;
	Map sys;
	private LayoutInflater flater;
	private ItemElement1Listener mListener;
	private ItemWZListener wzListener;
	/**
	 * Kept as a field so the confirm and cancel handlers can dismiss it; each vote tap replaces it
	 * with a new dialog.
	 */
	private Dialog dialog;// 对话框

	public SellerRankingAdapter(Context mcontext, List<Map> mlist, int intickets) {
		this.context = mcontext;
		this.flater = LayoutInflater.from(context);
		this.list = mlist;
		this.intickets = intickets;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// A new row is inflated on every call and convertView is ignored, so nothing carries over
		// between rows.
		View view = flater.inflate(R.layout.activity_anew_seller_rank_item,
				null);
		seller_rank_layout = (LinearLayout) view
				.findViewById(R.id.seller_rank_layout);
		tv_pos = (TextView) view.findViewById(R.id.tv_pos);
		tv_name = (TextView) view.findViewById(R.id.tv_name);
		tv_adress = (TextView) view.findViewById(R.id.tv_adress);
		tv_distance = (TextView) view.findViewById(R.id.tv_distance);
		tv_votes = (TextView) view.findViewById(R.id.tv_votes);
		tv_tp = (TextView) view.findViewById(R.id.tv_tp);
		tv_wz = (TextView) view.findViewById(R.id.tv_wz);
		// A missing key concatenates to the string "null", so every value read below is a non-null
		// string.
		sys = (Map) this.list.get(position);
		String dealer_name = sys.get("dealer_name") + "";
		String dealerType = sys.get("dealer_type") + "";
		String address = sys.get("address") + "";
		String distance = sys.get("distance") + "";
		String votes = sys.get("votes") + "";
		final String voted = sys.get("voted") + "";
		// Only the exact string "0" counts as not voted; any other value, including a missing key,
		// shows the voted icon.
		if ("0".equals(voted)) {
			tv_tp.setBackgroundResource(R.drawable.ph_icon5_n);
		} else {
			tv_tp.setBackgroundResource(R.drawable.ph_icon5_h);
		}
		// The first three positions get medal backgrounds with blank text; later rows show the
		// 1-based rank, so position 5 shows "6".
		if (position == 0) {
			tv_pos.setBackgroundResource(R.drawable.ph_icon1);
			tv_pos.setText("");
		} else if (position == 1) {
			tv_pos.setBackgroundResource(R.drawable.ph_icon2);
			tv_pos.setText("");
		} else if (position == 2) {
			tv_pos.setBackgroundResource(R.drawable.ph_icon3);
			tv_pos.setText("");
		} else {
			tv_pos.setText(String.valueOf(position + 1));
			tv_pos.setBackgroundResource(R.drawable.ph_bg);
		}
		// Blanks are stripped before measuring; a 12-character name then shows its first 10
		// characters plus "...".
		dealer_name = CkxTrans.replaceBlank(dealer_name);
		if (dealer_name.length() > 10) {
			tv_name.setText(String.valueOf(dealer_name.substring(0, 10)) + "...");
		} else {
			tv_name.setText(dealer_name);
		}
		// The value is parsed as a float and its string form is cut to three characters, so
		// "1.234" becomes "1.2km".
		Float distanceonchange = Float.valueOf(distance);
		String temp_str = distanceonchange + "";
		tv_distance.setText(temp_str.substring(0, 3) + "km");
		// Unlike the name, the address is not blank-stripped; past 15 characters it keeps the
		// first 15 plus "...".
		if (address.length() > 15) {
			tv_adress.setText(String.valueOf(address.substring(0, 15)) + "...");
		} else {
			tv_adress.setText(address);
		}
		tv_votes.setText(String.valueOf(votes) + "票");
		// The row tap handler is attached only if a listener was set before this row was built.
		if (mListener != null) {
			seller_rank_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mListener.delOnClick(position);
				}
			});
		}
		// The vote icon always gets a handler: it opens the dialog only when voted was "0" at
		// build time, and otherwise shows a toast.
		tv_tp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if ("0".equals(voted)) {
					RadarFriendsDialog(position);

				} else {
					ToastUtil.showToast(context, "已经投过了");
				}
			}

		});
		if(wzListener != null){
			tv_wz.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					wzListener.wzOnClick(position);
				}
			});
		}
		return view;
	}

	public void setListener(ItemElement1Listener listener) {
		this.mListener = listener;
	}
	public void setWZListener(ItemWZListener listener) {
		this.wzListener = listener;
	}
	public interface ItemElement1Listener {
		void delOnClick(int position);
	}
	public interface ItemWZListener {
		void wzOnClick(int position);
	}

	private void RadarFriendsDialog(final int position) {
		dialog = new Dialog(context, R.style.myDialogTheme);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(
				R.layout.activity_anew_seller_rank_dialog, null);
		TextView edit_msg = (TextView) layout.findViewById(R.id.edit_msg);
		edit_msg.setText("您本月还剩余" + intickets + "次投票机会");
		TextView commit = (TextView) layout.findViewById(R.id.commit);
		commit.setText("确定投票");
		TextView dismiss = (TextView) layout.findViewById(R.id.dismiss);
		dismiss.setText("取消投票");
		commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no stored user id, the login screen opens, the dialog stays up and no vote
				// is sent.
				if (CkxTrans.isNull(UserInfoContext.getAigo_ID(context))) {
					Intent intent = new Intent();
					intent.setClass(context, NewLoginActivity.class);
					context.startActivity(intent);
				} else {
					// The request is sent and the dialog closed only while votes remain; at 0 a
					// toast is shown instead.
					if (intickets != 0) {
						RequsetVoteSubmit(position);
						dialog.dismiss();
					} else {
						ToastUtil.showToast(context, "您本月剩余0次投票");
					}
				}
			}
		});
		dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		dialog.setContentView(layout);
		dialog.show();
	}

	// 提交投票
	private void RequsetVoteSubmit(final int position) {
		HttpUtil.postTask(context, new HttpUtil.NetTask<String>() {
			@Override
			public String execute() throws Exception {
				// Sends the user id with the row's dealer_id and dealer_type, read from the list
				// at call time.
				return ExplorService.getInstance().RequsetVoteSubmit(
						UserInfoContext.getAigo_ID(context),
						list.get(position).get("dealer_id") + "",
						list.get(position).get("dealer_type") + "");
			}
		}, new HttpUtil.UiTask<String>() {
			@Override
			public void execute(String result, Exception exception) {
				try {
					// A null or empty reply does nothing; otherwise the reply is parsed to a map,
					// and its "data" entry is parsed again to read "result".
					if (!CkxTrans.isNull(result)) {
						Map Result_map = CkxTrans.getMap(result);
						Map data_map = CkxTrans.getMap(Result_map.get("data")
								.toString());
						// On "success" the row's count goes up by one (for example 7 becomes 8),
						// the row is marked voted and one remaining vote is used. The profile page
						// is flagged to refresh, and the list is redrawn so the icon and the count
						// change.
						if ("success".equals(data_map.get("result") + "")) {
							votesed = Integer.valueOf(list.get(position).get(
									"votes")
									+ "") + 1;
							list.get(position).put("votes", votesed);
							list.get(position).put("voted", 1);
							ToastUtil.showToast(context, "投票成功，奖励1个爱国积分！");
							intickets--;
							// 标记个人页需要刷新
							UserInfoContext.setUserInfoForm(context, "refresh_my", true);
							notifyDataSetChanged();
						} else if ("voted".equals(data_map.get("result") + "")) {
							votesed = Integer.valueOf(list.get(position).get(
									"votes")
									+ "") + 1;
							list.get(position).put("votes", votesed);
							list.get(position).put("voted", 1);
							ToastUtil.showToast(context, "投票成功，奖励1个爱国积分！");
							intickets--;
							// 标记个人页需要刷新
							UserInfoContext.setUserInfoForm(context, "refresh_my", true);
							notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					// Failures while parsing, such as a reply without "data", are printed and
					// otherwise ignored.
					e.printStackTrace();
				}
			}
		}, true);
	}

}
