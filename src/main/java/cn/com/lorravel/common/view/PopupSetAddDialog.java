/*
 * Builds the address picker through Builder: the constructor inflates the layout and attaches a
 * single-choice adapter, the setters fill the list and wire the manage and cancel texts, and
 * create returns the same dialog. Every listener receives this dialog as the DialogInterface. None
 * of the wiring here dismisses it, so listeners must do that.
 */
package cn.com.lorravel.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.dao.bean.Hospital;

/**
 * Picks one of the doctor's clinic addresses (the one with count 1 is ticked), or manages them,
 * or clears the choice. The listeners get the dialog and the picked row.
 */
public class PopupSetAddDialog extends Dialog {
    private final JavaBeanBaseAdapter<Hospital> adapter;

    private PopupSetAddDialog(Context context) {
        super(context);
        setContentView(R.layout.popup_set_add_dialog);
        adapter = new JavaBeanBaseAdapter<Hospital>(context, android.R.layout.simple_list_item_single_choice) {
            @Override
            protected void bindView(int position, ViewHolder holder, Hospital item) {
                CheckedTextView tv = holder.getView(android.R.id.text1);
                tv.setText(item.getAddress());
                // The tick comes from each row's count, not from the list's choice state, so only
                // rows whose count is exactly 1 look chosen.
                tv.setChecked(item.getCount() == 1);
            }
        };
        ((ListView) findViewById(R.id.lv_hospital)).setAdapter(adapter);
    }

    public JavaBeanBaseAdapter<Hospital> getAdapter() {
        return adapter;
    }

    /**
     * Replaces the rows rather than appending, so repeated calls do not duplicate addresses.
     */
    public void setMenuData(List<Hospital> hospitals) {
        adapter.clear();
        adapter.addAll(hospitals);
    }

    /**
     * The dialog exists from the Builder's constructor on, and every setter changes it at once.
     */
    public static class Builder {
        private final PopupSetAddDialog dialog;

        public Builder(Context context) {
            dialog = new PopupSetAddDialog(context);
        }

        public Builder setSelectListView(List<Hospital> hospitals, final DialogInterface.OnClickListener listener) {
            dialog.setMenuData(hospitals);
            ((ListView) dialog.findViewById(R.id.lv_hospital)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the adapter's rows directly, since the list has no
                    // header, and it is passed as the which argument.
                    listener.onClick(dialog, position);
                }
            });
            return this;
        }

        public Builder setManagerView(String text, DialogInterface.OnClickListener listener) {
            return button(R.id.tv_manager, text, listener);
        }

        public Builder setCancleView(String text, DialogInterface.OnClickListener listener) {
            return button(R.id.tv_cancle, text, listener);
        }

        /**
         * A null text keeps the layout's own label. Both buttons report BUTTON_NEUTRAL, so callers
         * tell them apart by the listener they passed, not by which.
         */
        private Builder button(int id, String text, final DialogInterface.OnClickListener listener) {
            TextView tv = (TextView) dialog.findViewById(id);
            if (text != null) {
                tv.setText(text);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                }
            });
            return this;
        }

        public PopupSetAddDialog create() {
            return dialog;
        }
    }
}
