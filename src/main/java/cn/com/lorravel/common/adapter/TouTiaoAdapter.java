/*
 * Binds each news item's introduction, time and image, and stores the item on the row view under a
 * resource-id key so it can be read back with getTag of the same key.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.TouTiaoBean;
import cn.com.lorravel.common.utils.ImageUtil;

import java.util.List;

/**
 * The news rows; each row carries its item under the key R.color.layout_bg_color.
 */
public class TouTiaoAdapter extends XBaseAdapter<TouTiaoBean> {

    public TouTiaoAdapter(Context context, int layoutRes, List<TouTiaoBean> data) {
        super(context, layoutRes, data);
    }

    @Override
    public void bindData(int position, JavaBeanBaseAdapter.ViewHolder holder, TouTiaoBean item) {
        ((TextView) holder.getView(R.id.tv_toutiao_title)).setText(item.introduction);
        ((TextView) holder.getView(R.id.tv_toutiao_time)).setText(item.CreateTime);
        ImageUtil.display(item.ShowImage, (ImageView) holder.getView(R.id.iv_toutiao));
        // A keyed tag leaves the plain tag free for the ViewHolder that JavaBeanBaseAdapter stores
        // there.
        holder.getConvertView().setTag(R.color.layout_bg_color, item);
    }
}
