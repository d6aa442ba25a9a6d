package cn.com.lorravel.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.net.protocol.bean.TagsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a case's labels, drawn in one of the styles; in the clickable style a tap selects or
 * unselects a label.
 */
public class CaseTagView {
    public enum CaseTagStyles {
        UNCLICKABLE_GRAY_STYLE, UNCLICKABLE_BLUE_STYLE, CLICKABLE_BLUE_SELECTOR
    }

    private final LinearLayout view;

    /** selected: whether the labels start selected. */
    public CaseTagView(Context context, List<TagsBean> tags, CaseTagStyles style, boolean selected) {
        view = new LinearLayout(context);
        for (TagsBean tag : tags) {
            TextView tv = new TextView(context);
            tv.setText(tag.name);
            tv.setPadding(16, 4, 16, 4);
            tv.setTextColor(style == CaseTagStyles.UNCLICKABLE_GRAY_STYLE ? Color.GRAY : Color.rgb(0x73, 0xC8, 0xCB));
            tv.setSelected(selected);
            if (style == CaseTagStyles.CLICKABLE_BLUE_SELECTOR) {
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setSelected(!v.isSelected());
                    }
                });
            }
            view.addView(tv);
        }
    }

    public View getCaseTagsView() {
        return view;
    }

    /** The labels' ids joined by commas. */
    public static String getLableIds(List<TagsBean> tags) {
        List<String> ids = new ArrayList<>();
        for (TagsBean tag : tags) {
            ids.add(tag.id);
        }
        return TextUtils.join(",", ids);
    }
}
