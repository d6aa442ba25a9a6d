package cn.com.lorravel.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.utils.ImageUtil;

/**
 * The doctors cooperating with an expert; tapping one returns the choice to the screen's caller:
 * "doctor" (the chosen DoctorEntity), "doc" (the expert) and "consType".
 */
public class DoctorFllowsExpertAdapter extends JavaBeanBaseAdapter<DoctorEntity> {
    private final int consType;
    private final DoctorEntity expert;

    public DoctorFllowsExpertAdapter(Context context, int consType, DoctorEntity expert) {
        super(context, R.layout.doctor_recommend_item);
        this.consType = consType;
        this.expert = expert;
    }

    @Override
    protected void bindView(int position, ViewHolder holder, final DoctorEntity doctor) {
        ImageUtil.display(doctor.getHead(), holder.<ImageView>getView(R.id.iv_head));
        holder.<TextView>getView(R.id.tv_userName).setText(doctor.getName());
        holder.<TextView>getView(R.id.tv_doctorGrade).setText(doctor.getTitle());
        holder.<TextView>getView(R.id.tv_hospital).setText(doctor.getHospital());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) getContext();
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("doctor", doctor)
                        .putExtra("doc", expert).putExtra("consType", consType));
                activity.finish();
            }
        });
    }
}
