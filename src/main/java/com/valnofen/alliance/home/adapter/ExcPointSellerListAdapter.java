/*
 * Lists nearby dealers for point exchange, each row showing name, distance in "Km" and address,
 * with a nested list of that dealer's goods beneath. For every bind, getView parses the map's
 * "goods_list" through CkxTrans.getList and gives the result to a new ExcPointSellerItemAdapter on
 * the row's NoScrollListView, so a reused row's goods are fully replaced. Row views come from
 * activity_tabar_home_exc_spoint and are cached in a ViewHolder tag. Taps on the dealer area call
 * ItemElementListener.delOnClick with the dealer's position, not a goods position.
 */
package com.valnofen.alliance.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnofen.alliance.custom.views.NoScrollListView;
import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

import java.util.List;
import java.util.Map;

public class ExcPointSellerListAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater flater;
    List<Map> list;
    String mysel;

    public ExcPointSellerListAdapter(String sel, Context mcontext, List<Map> mlist) {
        this.context = mcontext;
        flater = LayoutInflater.from(context);
        this.list = mlist;
        this.mysel = sel;
    }

    @Override
    public int getCount() {
        // The dealer list must not be null, because getCount reads its size directly.
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = flater.inflate(R.layout.activity_tabar_home_exc_spoint, null);
            viewHolder.exc_seller_point_layout = (LinearLayout) view.findViewById(R.id.exc_seller_point_layout);
            viewHolder.exc_seller_name = (TextView) view.findViewById(R.id.exc_seller_name);
            viewHolder.exc_seller_distance = (TextView) view.findViewById(R.id.exc_seller_distance);
            viewHolder.exc_seller_address = (TextView) view.findViewById(R.id.exc_seller_address);
            viewHolder.nogrid_goods = (NoScrollListView) view.findViewById(R.id.nogrid_goods);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Map<String, String> map = list.get(position);
        String distance = "" + map.get("distance");
        String dealer_name = "" + map.get("dealer_name");
        String address = "" + map.get("address");
        viewHolder.exc_seller_name.setText(dealer_name);
        // Distance is shown exactly as received, with "Km" added; a missing value shows as
        // "nullKm".
        viewHolder.exc_seller_distance.setText(distance + "Km");
        viewHolder.exc_seller_address.setText(address);

        // This local list hides the adapter's list field for the rest of getView; the missing-key
        // case passes the text "null" to getList.
        List<Map> list = CkxTrans.getList("" + map.get("goods_list"));
        // A new inner adapter is built on every bind, so goods rows from the dealer shown before
        // recycling never remain.
        ExcPointSellerItemAdapter mAdapter = new ExcPointSellerItemAdapter(context, list);
        viewHolder.nogrid_goods.setAdapter(mAdapter);
        // The captured position is the outer dealer row; rows bound before setListener get no
        // handler until rebound.
        if (mListener != null) {
            viewHolder.exc_seller_point_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.delOnClick(position);
                }
            });
        }
        return view;
    }

    public void setListener(ItemElementListener listener) {
        this.mListener = listener;
    }

    ItemElementListener mListener;

    public interface ItemElementListener {
        void delOnClick(int position);
    }

    private class ViewHolder {
        LinearLayout exc_seller_point_layout;
        TextView exc_seller_name;
        TextView exc_seller_distance;
        TextView exc_seller_address;
        NoScrollListView nogrid_goods;
    }
}
