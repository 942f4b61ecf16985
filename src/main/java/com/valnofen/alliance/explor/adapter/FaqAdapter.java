/*
 * Binds a list of string-keyed maps to list rows, one row per map, each showing a title and a
 * description rendered from HTML plus a plain time text. getView inflates a row once, caches its
 * child views in a ViewHolder stored as the row's tag, and refills them from the map at the given
 * position on every call, including recycled rows. One optional listener receives the row position
 * when the row container is tapped. It is read at bind time, so set it before rows are bound, or
 * refresh the list afterwards.
 */
package com.valnofen.alliance.explor.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class FaqAdapter extends BaseAdapter {
    Context context;
    /**
     * Kept by reference, not copied; getCount reads its size on each call, so changes show once
     * the adapter is told the data changed.
     */
    List<Map> list;
    private LayoutInflater flater;
    ItemElement1Listener mListener;

    public FaqAdapter(Context mcontext, List<Map> mlist) {
        this.context = mcontext;
        this.flater = LayoutInflater.from(this.context);
        this.list = mlist;
    }

    public int getCount() {
        return this.list.size();
    }

    /**
     * getItem and getItemId return null and 0, so callers look items up by position in the list
     * they supplied.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.flater.inflate(R.layout.activity_tabbar_explor_faq_item, null);
            holder.myfaq_layout = (LinearLayout) convertView.findViewById(R.id.myfaq_layout);
            holder.mymessage_wen = (TextView) convertView.findViewById(R.id.mymessage_wen);
            holder.myfaq_time = (TextView) convertView.findViewById(R.id.myfaq_time);
            holder.myfaq_da = (TextView) convertView.findViewById(R.id.myfaq_da);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map sys = this.list.get(position);
        // Concatenating with an empty string turns a missing key into the text "null" rather than
        // throwing.
        String title = sys.get("title") + "";
        String add_time = sys.get("add_time") + "";
        String description = sys.get("description") + "";
        String articleId = sys.get("article_id") + "";
        String content = sys.get("content") + "";
        holder.mymessage_wen.setText(Html.fromHtml(title));
        holder.myfaq_da.setText(Html.fromHtml(description));
        holder.myfaq_time.setText(add_time);
        if (this.mListener != null) {
            holder.myfaq_layout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    FaqAdapter.this.mListener.delOnClick(position);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        TextView myfaq_da;
        LinearLayout myfaq_layout;
        TextView myfaq_time;
        TextView mymessage_wen;

    }

    public void setListener(ItemElement1Listener listener) {
        this.mListener = listener;
    }

    public interface ItemElement1Listener {
        void delOnClick(int i);
    }
}
