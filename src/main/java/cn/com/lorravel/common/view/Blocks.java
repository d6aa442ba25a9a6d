package cn.com.lorravel.common.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.CommentActivity;
import cn.com.lorravel.common.utils.ImageUtil;

/**
 * The blocks' frame: a titled block appended to the parent, holding rows of a picture, a name, a
 * text and a link.
 */
final class Blocks {
    private Blocks() {
    }

    /** Appends a block with this title to the parent and returns the block's body. */
    static LinearLayout block(Context context, LinearLayout parent, String title) {
        View v = LayoutInflater.from(context).inflate(R.layout.block_layout, parent, false);
        ((TextView) v.findViewById(R.id.tv_block_title)).setText(title);
        parent.addView(v);
        return (LinearLayout) v.findViewById(R.id.ll_block);
    }

    /** Appends a row; the picture and the link show only when given. */
    static View row(LinearLayout body, String img, String name, String text, String link) {
        View v = LayoutInflater.from(body.getContext()).inflate(R.layout.block_row, body, false);
        if (img != null) {
            ImageView iv = (ImageView) v.findViewById(R.id.iv_block);
            iv.setVisibility(View.VISIBLE);
            ImageUtil.display(img, iv);
        }
        ((TextView) v.findViewById(R.id.tv_block_name)).setText(name);
        ((TextView) v.findViewById(R.id.tv_block_text)).setText(text);
        if (link != null) {
            TextView tv = (TextView) v.findViewById(R.id.tv_block_link);
            tv.setVisibility(View.VISIBLE);
            tv.setText(link);
        }
        body.addView(v);
        return v;
    }

    /** Tapping the view opens the screen. */
    static void opens(View v, final Intent intent) {
        v.setOnClickListener(view -> view.getContext().startActivity(intent));
    }

    /** Tapping the row's link opens the comments on this content. */
    static void comments(View row, String id, String from) {
        opens(row.findViewById(R.id.tv_block_link),
                new Intent(row.getContext(), CommentActivity.class).putExtra("id", id).putExtra("from", from));
    }
}
