/*
 * Shows a list of value-change records, each with a description, a signed amount and a time, using
 * one ViewHolder per recycled row. The isIn flag, fixed in the constructor, picks the colour and
 * sign of the amount for all rows at once.
 */
package com.valnofen.alliance.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnofen.alliance.util.CkxTrans;
import com.velvarix.activity.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class DetailsAdapter extends BaseAdapter {
Context context;
private LayoutInflater flater;
List<Map> list;
int isIn;
public DetailsAdapter(Context mcontext,
		List<Map> list,int isIn) {
	context = mcontext;
	flater = LayoutInflater.from(context);
	this.list = list;
	this.isIn = isIn;
}

public int getCount() {
	return list.size();
}

public Object getItem(int position) {
	return null;
}

public long getItemId(int position) {
	return 0;
}

public View getView(final int position, View convertView, ViewGroup parent) {
	ViewHolder holder = null;

	if (convertView == null) {
		holder = new ViewHolder();
		convertView = flater.inflate(R.layout.activity_tabar_my_detailsl_item, null);
		holder.tv_detail_change_desc = (TextView)convertView.findViewById(R.id.tv_detail_change_desc);
		holder.tv_detail_value = (TextView)convertView.findViewById(R.id.tv_detail_value);
		holder.tv_detail_change_time = (TextView)convertView.findViewById(R.id.tv_detail_change_time);
		convertView.setTag(holder);
	}else{
		holder = (ViewHolder) convertView.getTag();
	}
	
	Map map = list.get(position);
	// "#.##" keeps at most two decimals and drops trailing zeros, so 12.5 shows as "12.5" and 3.0
	// as "3". The value is parsed through its string form, so a missing or non-numeric value
	// throws NumberFormatException.
	DecimalFormat df=new DecimalFormat("#.##");
	// Only isIn equal to 2 gets the orange colour and a leading plus sign. Any other value uses
	// dark grey with no sign added.
	if(isIn==2){
		holder.tv_detail_value.setTextColor(CkxTrans.parseToColor("#ff6600"));
		holder.tv_detail_value.setText("+"+df.format(Float.valueOf(""+map.get("value"))));
	}else{
		holder.tv_detail_value.setTextColor(CkxTrans.parseToColor("#353535"));
			holder.tv_detail_value.setText(df.format(Float.valueOf(""+map.get("value"))));
	}
	holder.tv_detail_change_desc.setText(""+map.get("change_desc"));
	holder.tv_detail_change_time.setText(""+map.get("change_time"));
	
	return convertView;
}
private class ViewHolder {
	TextView tv_detail_change_desc;
	TextView tv_detail_value;
	TextView tv_detail_change_time;
}
}
