/*
 * Fills each past-activity row with name, time and picture, and adds a row click that opens
 * HistoryActActivity with the activity's id under actId. The caller supplies the layout, so it
 * must contain the tv_act_name, tv_act_time and iv_act views.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.HistoryActActivity;
import cn.com.lorravel.common.net.protocol.bean.HistoryActBean;
import cn.com.lorravel.common.utils.ImageUtil;

import java.util.List;

/**
 * The past activities; a row opens its activity.
 */
public class HistoryActAdapter extends XBaseAdapter<HistoryActBean> {

    public HistoryActAdapter(Context context, int layoutRes, List<HistoryActBean> data) {
        super(context, layoutRes, data);
    }

    @Override
    public void bindData(int position, JavaBeanBaseAdapter.ViewHolder holder, final HistoryActBean item) {
        ((TextView) holder.getView(R.id.tv_act_name)).setText(item.ActName);
        ((TextView) holder.getView(R.id.tv_act_time)).setText(item.ActTime);
        ImageUtil.display(item.ActImage, (ImageView) holder.getView(R.id.iv_act));
        // Set again on each bind, so a recycled row opens the activity it now shows rather than
        // the one it showed before.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, HistoryActActivity.class).putExtra("actId", item.ActId));
            }
        });
    }
}
