/*
 * Lays out a title that fills the spare width and a Switch at the right end, both built in code.
 * Callers attach listeners through getSwitchButton and set the state with setChecked.
 */
package cn.com.lorravel.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * A row with a title (android:text, or setTitle) on the left and a switch on the right.
 */
public class TextSwitchView extends LinearLayout {
    private final TextView title;
    private final Switch switchButton;

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp converted to pixels, used for every side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        title = new TextView(context);
        // Takes the android:text value as it is written in the layout's attributes.
        title.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        // Width 0 with weight 1 pushes the switch to the right edge.
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        switchButton = new Switch(context);
        addView(switchButton);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public CompoundButton getSwitchButton() {
        return switchButton;
    }

    public void setChecked(boolean checked) {
        switchButton.setChecked(checked);
    }
}
