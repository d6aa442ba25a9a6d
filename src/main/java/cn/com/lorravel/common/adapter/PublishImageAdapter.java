/*
 * Shows the images picked for a post as square cells three across, each an ImageView loaded from
 * the bean's URL. The cell size is computed once in the constructor and applied to every row. Rows
 * are recycled through a ViewHolder kept in the view tag.
 */
package cn.com.lorravel.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lo.utils.AndroidUtil;

import java.util.List;

public class PublishImageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private LinearLayout.LayoutParams params;

	private List<ImageBean> imgList;

	public PublishImageAdapter(Context context, List<ImageBean> imgList, int count) {
		this.imgList = imgList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The context must be an Activity because of the cast. Side = (screen width − 46dp) / 3;
		// for example, a 1080 px screen at density 3 gives (1080 − 138) / 3 = 314 px.
		int width = (CommonUtils.getScreenWidth((Activity) context) - (int) AndroidUtil.dip2px(context, 46f)) / 3;
		params = new LinearLayout.LayoutParams(width, width);
	}

	@Override
	public int getCount() {
		return imgList.size();
	}

	@Override
	public Object getItem(int position) {
		return imgList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;

		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.publish_img_item, null);

			vh.iv = (ImageView) convertView.findViewById(R.id.iv_publish_item);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		vh.iv.setLayoutParams(params);

		ImageUtil.display(imgList.get(position).getUrl(), vh.iv);

		return convertView;
	}

	/**
	 * Clears the same list object the caller passed in, so the caller sees it emptied too. No
	 * notifyDataSetChanged is issued here.
	 */
	public void resetImgList() {
		imgList.clear();
	}

	class ViewHolder {
		ImageView iv;
	}
}
