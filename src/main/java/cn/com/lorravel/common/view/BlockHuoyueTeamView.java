/*
 * Appends a block with one row of the team's face, name and content; its link opens the comments
 * on the team id under "huoyuetuandui".
 */
package cn.com.lorravel.common.view;

import android.content.Context;
import android.widget.LinearLayout;

import cn.com.lorravel.common.net.protocol.bean.HuoyueBean;

/**
 * An activity's active team, with its comments.
 */
public class BlockHuoyueTeamView {
    public BlockHuoyueTeamView(Context context, HuoyueBean team, LinearLayout parent) {
        Blocks.comments(Blocks.row(Blocks.block(context, parent, "活跃团队"), team.Face, team.Name, team.Content, "评论"),
                team.Id, "huoyuetuandui");
    }
}
