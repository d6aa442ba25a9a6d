/*
 * Fills each comment row through XBaseAdapter's bindData hook with the nickname, creation time and
 * avatar. The text is the content alone when ToNickName is null or empty; otherwise it is
 * prefixed, so a reply to A reads 回复 A：, then the content.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.CommentBean;
import cn.com.lorravel.common.utils.ImageUtil;

import java.util.List;

/**
 * The comments of a content: author, time, and the text with the one it answers.
 */
public class CommentAdapter extends XBaseAdapter<CommentBean> {

    public CommentAdapter(Context context, List<CommentBean> data) {
        super(context, R.layout.patient_comment_item, data);
    }

    @Override
    public void bindData(int position, JavaBeanBaseAdapter.ViewHolder holder, CommentBean comment) {
        ((TextView) holder.getView(R.id.tv_commentAuthor)).setText(comment.NickName);
        ((TextView) holder.getView(R.id.tv_commentTime)).setText(comment.CreateTime);
        ((TextView) holder.getView(R.id.tv_commentContent)).setText(TextUtils.isEmpty(comment.ToNickName)
                ? comment.Content : "回复 " + comment.ToNickName + "：" + comment.Content);
        // The avatar loads through ImageUtil from the comment's FansFace value.
        ImageUtil.display(comment.FansFace, (ImageView) holder.getView(R.id.iv_commentHead));
    }
}
