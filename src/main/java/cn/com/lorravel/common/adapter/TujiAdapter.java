/*
 * Fills each album row with text, time and picture, and sets two click handlers on every bind. A
 * picture tap builds an ImageBean list of every loaded item's URL in adapter order and opens
 * PicGalleryActivity at the row's position, so gallery index and list position agree. The comment
 * link opens CommentActivity with the picture id and the fixed source huodongtuji.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.CommentActivity;
import cn.com.lorravel.common.activity.PicGalleryActivity;
import cn.com.lorravel.common.bean.ImageBean;
import cn.com.lorravel.common.net.protocol.bean.TuJiBean;
import cn.com.lorravel.common.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An album's pictures: a picture opens the gallery of all loaded ones at it; "评论" opens its comments.
 */
public class TujiAdapter extends XBaseAdapter<TuJiBean> {

    public TujiAdapter(Context context, int layoutRes, List<TuJiBean> data) {
        super(context, layoutRes, data);
    }

    @Override
    public void bindData(final int position, JavaBeanBaseAdapter.ViewHolder holder, final TuJiBean item) {
        ((TextView) holder.getView(R.id.tv_tuji_content)).setText(item.Content);
        ((TextView) holder.getView(R.id.tv_tuji_time)).setText(item.CreateTime);
        ImageView iv = (ImageView) holder.getView(R.id.iv_tuji);
        ImageUtil.display(item.PicURL, iv);
        // The list is built when the tap happens, from the data as it is then, so pictures loaded
        // after binding are included.
        iv.setOnClickListener(v -> {
            ArrayList<ImageBean> images = new ArrayList<>();
            for (TuJiBean pic : data) {
                images.add(new ImageBean(pic.PicURL));
            }
            // curPos is the bound position; tapping the third row opens the gallery at index 2.
            context.startActivity(new Intent(context, PicGalleryActivity.class).putExtra("imgList", images).putExtra("curPos", position));
        });
        holder.getView(R.id.tv_tuji_comment).setOnClickListener(v -> context.startActivity(
                new Intent(context, CommentActivity.class).putExtra("id", item.PicId).putExtra("from", "huodongtuji")));
    }
}
