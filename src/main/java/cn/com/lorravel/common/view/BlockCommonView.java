/*
 * Appends a block with the caller's title and one picture-less row of the topic's title and
 * content; the row has no link.
 */
package cn.com.lorravel.common.view;

import android.content.Context;
import android.widget.LinearLayout;

import cn.com.lorravel.common.net.protocol.bean.TopicBean;

/**
 * A topic under the given title.
 */
public class BlockCommonView {
    public BlockCommonView(Context context, TopicBean topic, LinearLayout parent, String title) {
        Blocks.row(Blocks.block(context, parent, title), null, topic.Title, topic.Content, null);
    }
}
