/*
 * Appends one block, titled with the activity name, holding a single row. Its picture shows only
 * when VideoImage is non-null, and its "图集" link always opens TuJiActivity with the activity id,
 * title and view count.
 */
package cn.com.lorravel.common.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.TuJiActivity;
import cn.com.lorravel.common.activity.VideoPlayActivity;
import cn.com.lorravel.common.net.protocol.bean.HistoryActInfoBean;

/**
 * A past activity's video (its cover opens the player) and its album (opens TuJiActivity).
 */
public class BlockHistoryVideoImageView {
    public BlockHistoryVideoImageView(Context context, HistoryActInfoBean bean, LinearLayout parent) {
        android.view.View row = Blocks.row(Blocks.block(context, parent, bean.ActName), bean.VideoImage, "活动视频", null, "图集");
        // Without a video URL the cover is still shown, but tapping it does nothing.
        if (!TextUtils.isEmpty(bean.VideoURL)) {
            Blocks.opens(row.findViewById(R.id.iv_block), new Intent(context, VideoPlayActivity.class).putExtra("url", bean.VideoURL));
        }
        Blocks.opens(row.findViewById(R.id.tv_block_link), new Intent(context, TuJiActivity.class)
                .putExtra("actId", bean.ActId).putExtra("title", bean.ActName).putExtra("viewCount", bean.ViewCount));
    }
}
