/*
 * Appends a block with one row of the person's face, name and content; its link opens the comments
 * on the person's id under "huoyuegeren".
 */
package cn.com.lorravel.common.view;

import android.content.Context;
import android.widget.LinearLayout;

import cn.com.lorravel.common.net.protocol.bean.HuoyueBean;

/**
 * An activity's active person, with the comments on them.
 */
public class BlockHuoyueGerenView {
    public BlockHuoyueGerenView(Context context, HuoyueBean person, LinearLayout parent) {
        Blocks.comments(Blocks.row(Blocks.block(context, parent, "活跃个人"), person.Face, person.Name, person.Content, "评论"),
                person.Id, "huoyuegeren");
    }
}
