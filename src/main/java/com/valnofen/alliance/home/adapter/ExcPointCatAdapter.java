/*
 * Binds a list of category maps to list rows, each row showing the map's "cat_name" value and
 * passing taps to a CatItemLvClick callback with the row position. getView inflates
 * activity_china_shop_lv_item only for a new row and keeps its two views in a ViewHolder stored as
 * the row tag, so reused rows skip the lookups. The callback must be set through setCatItemOnclick
 * before rows are bound, since getView reads mListener at bind time.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class ExcPointCatAdapter extends BaseAdapter {
    Context context;
    private List<Map> catNameList;
    private LayoutInflater flater;
    CatItemLvClick mListener;
    public ExcPointCatAdapter(Context context, List<Map> catNameList) {
        this.context = context;
        this.catNameList = catNameList;
        flater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows rather than failing here.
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
        if (convertView == null) {
            viewHolder=new ViewHolder();
            convertView=flater.inflate(R.layout.activity_china_shop_lv_item,null);
            viewHolder.cat_lv_item_layout=(LinearLayout)convertView.findViewById(R.id.cat_lv_item_layout);
            viewHolder.cat_secconed_name=(TextView)convertView.findViewById(R.id.cat_secconed_name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        Map<String,String> map=catNameList.get(position);
        // String concatenation turns a missing "cat_name" into the text "null" instead of
        // throwing.
        viewHolder.cat_secconed_name.setText(""+map.get("cat_name"));
        // A row bound before a listener is set gets no click handler until it is bound again; each
        // bind replaces the handler, so a reused row reports its current position.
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
    public void setCatItemOnclick(CatItemLvClick itemListener){
        this.mListener=itemListener;
    }
    public interface CatItemLvClick{
        void OnCatItemClick(int position);
    }
    public class ViewHolder{
        TextView cat_secconed_name;
        LinearLayout cat_lv_item_layout;
    }
}
