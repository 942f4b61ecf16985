/*
 * Renders a list of membership applications, each a map of string fields. When the adapter is
 * built with state 0, tapping a row's status label opens a small drop-down with two choices. The
 * first choice sends an approval at once; the second opens a dialog that needs a refusal reason
 * before it sends a refusal. Both go through apply, which posts the decision and, on an "ok"
 * reply, removes that row from the shared list and redraws. The popup, the dialog and the dialog's
 * views are adapter fields, so only one of each is tracked at a time.
 */
package com.valnofen.alliance.my.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valnofen.alliance.explor.adapter.FaqTypeAdapter;
import com.valnofen.alliance.my.service.MyService;
import com.valnofen.alliance.util.CkxTrans;
import com.valnofen.alliance.util.HttpUtil;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipCheckAdapter extends BaseAdapter{
    ViewHolder holder = null;
    /**
     * Set once by the constructor for the whole adapter: 0 marks every row pending and clickable,
     * 1 marks every row refused, 2 marks every row approved; any other value leaves the label
     * showing the row's own "state" field.
     */
    private int state;
    private Context con;
    private Map map;
    private LayoutInflater flater;
    private List<Map> mlist;
    private Dialog dialog;
    private EditText redfuseEdit;
    private TextView cancel;
    private TextView sure;
    private String editext;
    String LogId;
    private String memo; 
    /**
     * One popup shared by all rows; tapping a label toggles it, and touching its content dismisses
     * it and sets the field to null.
     */
    private PopupWindow popupwindow;
    private ListView baidumap_lv;
    private boolean iscomit;
    private FaqTypeAdapter faqTypeAdapter;
    /**
     * Backing list for the popup's two choices; getData clears and refills it each time a popup is
     * built.
     */
    private List<Map> list_agree = new ArrayList<Map>();
    /**
     * Keeps the caller's list itself, not a copy, so rows removed in apply also disappear from the
     * caller's list.
     */
    public VipCheckAdapter(Context con, List<Map> mlist, int state) {
        this.con = con;
        this.mlist = mlist;
        this.flater = LayoutInflater.from(con);
        this.state=state;
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views are recycled through the ViewHolder stored in the tag, so findViewById runs only
        // when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means the item root's layout parameters from XML are
            // not applied.
            convertView = flater.inflate(R.layout.activity_vip_check_item, null);
            holder.user_name=(TextView) convertView.findViewById(R.id.textView2);//用户名
            holder.sex=(TextView) convertView.findViewById(R.id.textView4);//性别
            holder.phone=(TextView) convertView.findViewById(R.id.textView6);//号码
            holder.hangye=(TextView) convertView.findViewById(R.id.textView10);//所属行业
            holder.shuoming=(TextView) convertView.findViewById(R.id.textView12);//申请说明
            holder.state=(TextView) convertView.findViewById(R.id.textView17);//申请状态
            holder.applytime =(TextView) convertView.findViewById(R.id.textView14);//申请时间
            holder.cltime =(TextView) convertView.findViewById(R.id.textView16);//处理时间                    
            holder.textView7 =(TextView) convertView.findViewById(R.id.textView7);//申请公司
            holder.textView8 =(TextView) convertView.findViewById(R.id.textView8);//申请职位         
            holder.refusetxt=(EditText) convertView.findViewById(R.id.refuse_edit);//拒绝原因         
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each key read here has to be present in the row map, since get returns null for a
        // missing key and toString then throws.
        holder.user_name.setText(mlist.get(position).get("realname").toString());
        holder.sex.setText(mlist.get(position).get("sex").toString());
        holder.phone.setText(mlist.get(position).get("mobile").toString());
        holder.hangye.setText(mlist.get(position).get("trade").toString());
        holder.shuoming.setText(mlist.get(position).get("apply_content").toString());
        holder.state.setText(mlist.get(position).get("state").toString());
        holder.applytime.setText(mlist.get(position).get("add_time").toString());
        String deal_time=mlist.get(position).get("deal_time").toString();
        // A deal time that is empty or the literal text "null" is shown as a blank field instead.
        if (deal_time==null||"".equals(deal_time)||"null".equals(deal_time)) {
            holder.cltime.setText("");
        }else {
            holder.cltime.setText(deal_time);    
        }
        holder.textView7.setText(mlist.get(position).get("company").toString());
        holder.textView8.setText(mlist.get(position).get("pos").toString());
        LogId=mlist.get(position).get("logId").toString();
        memo=mlist.get(position).get("memo").toString();
        // Status text and click behavior come from the adapter-wide state, not from the row, and
        // only state 0 attaches a click listener.
        if (state==0) {
            holder.state.setText("待审核");
            holder.state.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A tap while the popup is open closes it; otherwise a new popup is built for
                    // this row's position and shown 5 pixels below the tapped label.
                    if (popupwindow != null && popupwindow.isShowing()) {
                        popupwindow.dismiss();
                    } else {
                        initmPopupWindowView(position);
                        popupwindow.showAsDropDown(v, 0, 5);
                    }
                }
            });
        }else if (state==1) {
            holder.state.setText("已拒绝");
            holder.state.setBackgroundResource(R.drawable.shzx02);
        }else if (state==2){
            holder.state.setText("已通过");
            holder.state.setBackgroundResource(R.drawable.shzx01);
        }
        return convertView;
    }

    /* 加载下拉popu菜单 */
    public void initmPopupWindowView(final int pos) {
        View customView = LayoutInflater.from(con).inflate(R.layout.popview_item, null, false);
        // Fixed width of 100 and wrapped height; assigning here replaces any earlier popup held in
        // the shared field.
        popupwindow = new PopupWindow(customView, 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any touch on the popup's content closes it and clears the field; returning false leaves
        // the event unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                return false;
            }
        });
        baidumap_lv = (ListView) customView.findViewById(R.id.baidumap_lv);
        faqTypeAdapter = new FaqTypeAdapter(con, getData());
        baidumap_lv.setAdapter(faqTypeAdapter);
        // Index 0 of the choice list is approve, sent as state 2; any other index opens the
        // refusal dialog.
        faqTypeAdapter.setListener(new FaqTypeAdapter.ItemTypeListener() {
            @Override
            public void delOnClick(int position) {
                // 点击通过
                if (position == 0) {
                    // An approval is sent with an empty reason.
                    apply(2, "", pos);
                } else {
                    // A new dialog replaces the field each time, and its confirm button sends the
                    // refusal only once the reason field is non-empty.
                    dialog = new Dialog(con, R.style.myYYDialogTheme);
                    View layout = LayoutInflater.from(con).inflate(
                            R.layout.activity_tabar_my_vipcheck_dialog, null);
                    TextView edit_msg = (TextView) layout
                            .findViewById(R.id.edit_msg);
                    edit_msg.setText("请输入拒绝理由");
                    sure = (TextView) layout.findViewById(R.id.commit);
                    redfuseEdit = (EditText) layout
                            .findViewById(R.id.edit_msg_al);
                    sure.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    editext = redfuseEdit.getText().toString();
                                    CkxTrans.replaceBlank(editext);
                                    if (CkxTrans.isNull(editext)) {
                                        Toast.makeText(con, "请输入拒绝理由",
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        // A refusal is sent as state 1 with the typed reason, and
                                        // the dialog closes at once without waiting for the reply.
                                        apply(1, editext, pos);
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    }
                                }
                            });
                    dialog.setContentView(layout);
                    dialog.show();
                }
                // The popup closes after either choice but the field keeps the object, so the next
                // status tap finds it not showing and builds a new one.
                popupwindow.dismiss();
            }
        });
    }

    /**
     * Builds the two choices in order, approve then refuse; both carry the same cat_id, so they
     * are told apart only by position.
     */
    private List<Map> getData() {
        if (list_agree != null) {
            list_agree.clear();
        }
        Map<String, Object> man_map = new HashMap<String, Object>();
        man_map.put("cat_id", "01");
        man_map.put("cat_name", "通过");
        list_agree.add(man_map);
        Map<String, Object> women_map = new HashMap<String, Object>();
        women_map.put("cat_id", "01");
        women_map.put("cat_name", "拒绝");
        list_agree.add(women_map);
        return list_agree;
    }

    
    /**
     * Posts a decision for the row at postion: state 2 approves and state 1 refuses with
     * refuseReason. The network call sits in the first task, and its returned string is passed,
     * along with any exception, to the second task.
     */
    public void apply(final int state,final String refuseReason,final int postion) {
        HttpUtil.postTask(con, new HttpUtil.NetTask<String>() {
            @Override
            public String execute() throws Exception { // 网络连接
                // The log id is read from mlist by position when the request runs, and is sent
                // together with the current user's id.
                String str = MyService.getInstance().RequestVipCheck(UserInfoContext.getAigo_ID(con),mlist.get(postion).get("logId").toString(),state,refuseReason);
                return str;
            }
        }, new HttpUtil.UiTask<String>() {
            @Override
            public void execute(String data, Exception exception) {
                try {
                    // A null or empty reply does nothing, and a reply that fails to parse or has
                    // no code is caught and only printed.
                    if (!CkxTrans.isNull(data)) {
                       map=CkxTrans.getMap(data);
                    if ("ok".equals(map.get("code").toString())) {
                        if(state==1){
                            Toast.makeText(con, "您已拒绝该申请", Toast.LENGTH_SHORT).show();
                            // The row is removed by the position captured when its popup was
                            // opened, and the list then redraws the remaining rows.
                            mlist.remove(postion);
                            notifyDataSetChanged();
                        }else if (state==2) {
                            Toast.makeText(con, "您已通过该用户的申请", Toast.LENGTH_SHORT).show();
                            mlist.remove(postion);
                            notifyDataSetChanged();
                        }
                         
                    } else {
                        if(state==1){
                            Toast.makeText(con, "拒绝失败", Toast.LENGTH_SHORT).show();
                        }else if (state==2) {
                            Toast.makeText(con, "通过失败", Toast.LENGTH_SHORT).show();
                        }
                        
                    }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        }, true);
    }
    /**
     * Holds a row's views so getView can fill them without looking each one up again.
     */
    private class ViewHolder {
        private TextView user_name,sex,phone,hangye,shuoming,state,applytime,cltime;
        private TextView textView7,textView8;
        private EditText refusetxt;
    }
}
