/*
 * Shows one text row per map in the list, taken from its cat_name value, using a search-list item
 * layout. getView inflates each row once, keeps its text view and clickable container in a
 * ViewHolder on the view tag, and rebinds them on every call. When a listener has been set,
 * tapping the container reports the row position through delOnClick. The listener is checked at
 * bind time, so rows bound before setListener have no click handler until they are rebound.
 */
package com.valnofen.alliance.explor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class FaqTypeAdapter extends BaseAdapter {
    Context context;
    List<Map> list;
    private LayoutInflater flater;
    ItemTypeListener mListener;

    public FaqTypeAdapter(Context mcontext, List<Map> mlist) {
        this.context = mcontext;
        this.flater = LayoutInflater.from(this.context);
        this.list = mlist;
    }

    public int getCount() {
        return this.list.size();
    }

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
            // A null root means the inflater does not apply the item layout's own layout_
            // parameters.
            convertView = this.flater.inflate(R.layout.baidumap_search_list_item, null);
            holder.baidumap_list = (TextView) convertView.findViewById(R.id.baidumap_list);
            holder.baidumap_list_search_tv = (RelativeLayout) convertView.findViewById(R.id.baidumap_list_search_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map entity = this.list.get(position);
        holder.baidumap_list.setText(entity.get("cat_name") + "");
        if (this.mListener != null) {
            // A recycled row gets a new handler that captures the current position, replacing the
            // one for its previous position.
            holder.baidumap_list_search_tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    FaqTypeAdapter.this.mListener.delOnClick(position);
                }
            });
        }
        return convertView;
    }

    private class ViewHolder {
        TextView baidumap_list;
        public RelativeLayout baidumap_list_search_tv;

        private ViewHolder() {
        }
    }

    public void setListener(ItemTypeListener listener) {
        this.mListener = listener;
    }

    public interface ItemTypeListener {
        void delOnClick(int i);
    }
}
