/*
 * Fills one comment row per CommentBean. The author nickname, creation time and content go into
 * text views, and the avatar URL is loaded into the head image.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.CommentBean;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;

import java.util.List;

/**
 * @描述 患者评论专用 adapter
 */
public class PatientCommentAdapter extends XBaseAdapter<CommentBean> {

	public PatientCommentAdapter(Context context, int layoutResID, List<CommentBean> objs) {
		super(context, layoutResID, objs);
	}

	@Override
	public void bindData(int position, JavaBeanBaseAdapter.ViewHolder holder, final CommentBean comment) {
		((TextView) holder.getView(R.id.tv_commentAuthor)).setText(comment.NickName);
		((TextView) holder.getView(R.id.tv_commentTime)).setText(comment.CreateTime);
		((TextView) holder.getView(R.id.tv_commentContent)).setText(comment.Content);

		ImageUtil.display(comment.FansFace, (ImageView) holder.getView(R.id.iv_commentHead));
		// Tapping the avatar passes this comment's PatientId and the constant 1 to
		// CommonUtils.jumpEvent. The parameter is final so the listener can capture the bean bound
		// to this row.
		holder.getView(R.id.iv_commentHead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.jumpEvent(comment.PatientId, 1);
            }
        });
	}
}
