/*
 * Feeds category rows to a third list, inflating activity_excleft_lv_item with a RelativeLayout as
 * the tappable area. getView caches the name label and container in a ViewHolder kept as the row
 * tag, fills the label from the map's "cat_name", and, when a CatLItemLvClick has been set, makes
 * a tap call OnCatItemClick with the row position. The listener is read on each bind, so it must
 * be set before binding to reach existing rows.
 */
package com.valnofen.alliance.home.adapter;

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

public class ExcPointCatLeftAdapter extends BaseAdapter {
    Context context;
    private List<Map> catNameList;
    private LayoutInflater flater;
    CatLItemLvClick mListener;
    public ExcPointCatLeftAdapter(Context context, List<Map> catNameList) {
        this.context = context;
        this.catNameList = catNameList;
        flater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Null data yields zero rows, so no getView call touches the list.
        return catNameList == null ? 0 : catNameList.size();
    }

    @Override
    public Object getItem(int i) {
        return catNameList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Without a view to reuse, the row is inflated and its child views cached; otherwise the
        // cached holder is fetched from the tag.
        if (convertView == null) {
            viewHolder=new ViewHolder();
            convertView=flater.inflate(R.layout.activity_excleft_lv_item,null);
            viewHolder.cat_lv_item_layout=(RelativeLayout)convertView.findViewById(R.id.cat_lv_item_layout);
            viewHolder.cat_secconed_name=(TextView)convertView.findViewById(R.id.cat_secconed_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        Map<String,String> map=catNameList.get(position);
        // Joining with an empty string shows a missing "cat_name" as "null".
        viewHolder.cat_secconed_name.setText(""+map.get("cat_name"));
        // Each bind installs a fresh handler holding the current position, so reused rows never
        // report the item they showed before.
        if(mListener!=null){
            viewHolder.cat_lv_item_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnCatItemClick(position);
                }
            });
        }
        return convertView;
    }
    public void setCatItemOnclick(CatLItemLvClick itemListener){
        this.mListener=itemListener;
    }
    public interface CatLItemLvClick{
        void OnCatItemClick(int position);
    }
    public class ViewHolder{
        TextView cat_secconed_name;
        RelativeLayout cat_lv_item_layout;
    }
}
