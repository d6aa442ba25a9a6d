package cn.com.lorravel.common.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chengyi.liver.doctor.R;

/**
 * A choice of three rows: take a photo, pick one from the album, cancel. With only a context it asks a
 * question instead (setText) whose second row confirms (setSecondViewOnClick) and third cancels.
 */
public class PopUpDialog extends android.app.Dialog {
    private final TextView first;
    private final TextView second;
    private final TextView third;

    public PopUpDialog(Context context) {
        this(context, null);
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public PopUpDialog(Context context, View.OnClickListener listener) {
        super(context);
        setContentView(R.layout.pop_up_dialog);
        first = (TextView) findViewById(R.id.btn_take_photo);
        second = (TextView) findViewById(R.id.btn_pick_photo);
        third = (TextView) findViewById(R.id.btn_cancel);
        first.setOnClickListener(listener);
        second.setOnClickListener(listener);
        third.setOnClickListener(listener);
    }

    public void setSecondViewOnClick(View.OnClickListener listener) {
        second.setOnClickListener(listener);
    }

    public void setText(String first, String second, String third) {
        this.first.setText(first);
        this.second.setText(second);
        this.third.setText(third);
    }
}
