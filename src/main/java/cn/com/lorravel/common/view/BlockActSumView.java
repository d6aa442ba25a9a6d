/*
 * Appends one block of three rows to the parent. The summary row's link opens the comments tagged
 * with the activity id and "huodongzongjie", the next row opens HistoryMessageActivity for the
 * start date, and the last opens HuoDongZhiTongCheActivity. The constructor does all the work and
 * keeps no state.
 */
package cn.com.lorravel.common.view;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import cn.com.lorravel.common.activity.HistoryMessageActivity;
import cn.com.lorravel.common.activity.HuoDongZhiTongCheActivity;
import cn.com.lorravel.common.net.protocol.bean.ActSumBean;

/**
 * A past activity's summary with its comments, that day's content and the next activity.
 */
public class BlockActSumView {
    public BlockActSumView(Context context, ActSumBean sum, LinearLayout parent) {
        LinearLayout body = Blocks.block(context, parent, "活动总结");
        Blocks.comments(Blocks.row(body, null, sum.getStartTime(), sum.Content, "评论"), sum.ActId, "huodongzongjie");
        Blocks.opens(Blocks.row(body, null, "当日信息", null, null),
                new Intent(context, HistoryMessageActivity.class).putExtra("date", sum.getStartTime()));
        Blocks.opens(Blocks.row(body, null, "下期活动", null, null), new Intent(context, HuoDongZhiTongCheActivity.class));
    }
}
