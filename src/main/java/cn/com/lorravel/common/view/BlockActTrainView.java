/*
 * Appends a block with one row for the activity, with its start date and address joined by a
 * space. The row's link calls BtnClick.join, so the caller decides what signing up does.
 */
package cn.com.lorravel.common.view;

import android.content.Context;
import android.widget.LinearLayout;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.ActBean;

/**
 * The coming activity with its sign-up button.
 */
public class BlockActTrainView {
    public interface BtnClick {
        void join();
    }

    public BlockActTrainView(Context context, ActBean act, LinearLayout parent, final BtnClick click) {
        Blocks.row(Blocks.block(context, parent, "下期活动"), null, act.ActName, act.StartDate + " " + act.Address, "我要报名")
                .findViewById(R.id.tv_block_link).setOnClickListener(v -> click.join());
    }
}
