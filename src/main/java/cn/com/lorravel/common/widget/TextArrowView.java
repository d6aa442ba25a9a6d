/*
 * Builds a horizontal row in code from three text views: a title, a content text that takes the
 * spare width and aligns right, and an arrow at the end. The title comes from android:text in the
 * layout and can be replaced later, and the content is read and written as plain strings.
 */
package cn.com.lorravel.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row: title on the left (android:text in the layout, or setTitle), content on the right and an arrow
 * that says the row opens an editor.
 */
public class TextArrowView extends LinearLayout {
    private final TextView tvTitle;
    private final TextView tvContent;
    private final TextView tvArrow;

    public TextArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp in pixels: at density 2 this is 24 px on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        tvTitle = new TextView(context);
        tvContent = new TextView(context);
        tvContent.setGravity(Gravity.RIGHT);
        tvArrow = new TextView(context);
        tvArrow.setText(" >");
        addView(tvTitle);
        // Width 0 with weight 1 gives the content all the width left over after the title and the
        // arrow, which keeps the arrow at the right edge.
        addView(tvContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(tvArrow);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        tvTitle.setText(a.getText(0));
        // The TypedArray has to be recycled once the title has been read from it.
        a.recycle();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setArrowVisible(boolean visible) {
        tvArrow.setVisibility(visible ? VISIBLE : GONE);
    }

    public String getContent() {
        return tvContent.getText().toString();
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public TextView getContentTextView() {
        return tvContent;
    }
}
