/*
 * Lists province names for a selection list. Rows are inflated from province_select_item, and each
 * row's text view is cached in a ViewHolder stored as the view's tag so that recycled rows skip
 * findViewById.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.lorravel.common.R;

public class ProvinceAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	/**
	 * Every element must be a String, because getView casts it before setting the text. The array
	 * length alone sets getCount.
	 */
	private Object[] provinceList;

	public ProvinceAdapter(Context context, Object[] provinceList) {
		this.provinceList = provinceList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return provinceList.length;
	}

	@Override
	public Object getItem(int position) {
		return provinceList[position];
	}

	@Override
	public long getItemId(int position) {
		// The array position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;

		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.province_select_item, null);

			vh.tv = (TextView) convertView.findViewById(R.id.tv_province);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.tv.setText((String) provinceList[position]);

		return convertView;
	}

	class ViewHolder {
		TextView tv;
	}
}
