/*
 * Appends one block with a row per post, showing its title and author nickname, in list order.
 */
package cn.com.lorravel.common.view;

import android.content.Context;
import android.widget.LinearLayout;

import cn.com.lorravel.common.net.protocol.bean.TieziBean;

import java.util.List;

/**
 * The recommended posts; none adds nothing.
 */
public class BlockTieziRecommendView {
    public BlockTieziRecommendView(Context context, List<TieziBean> posts, LinearLayout parent) {
        // A null or empty list returns before the block is made, so not even the title appears.
        if (posts == null || posts.isEmpty()) {
            return;
        }
        LinearLayout body = Blocks.block(context, parent, "推荐帖子");
        for (TieziBean post : posts) {
            Blocks.row(body, null, post.Title, post.NickName, null);
        }
    }
}
