/*
 * Appends a block with one row of the item's image, introduction and creation time. Tapping
 * anywhere on the row opens TouTiaoContentActivity with the item's ShowId as "tId".
 */
package cn.com.lorravel.common.view;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import cn.com.lorravel.common.activity.TouTiaoContentActivity;
import cn.com.lorravel.common.bean.TouTiaoBean;

/**
 * A news item; tapping it opens the item.
 */
public class BlockTouTiaoView {
    public BlockTouTiaoView(Context context, TouTiaoBean show, LinearLayout parent) {
        Blocks.opens(Blocks.row(Blocks.block(context, parent, "今日头条"), show.ShowImage, show.introduction, show.CreateTime, null),
                new Intent(context, TouTiaoContentActivity.class).putExtra("tId", show.ShowId));
    }
}
