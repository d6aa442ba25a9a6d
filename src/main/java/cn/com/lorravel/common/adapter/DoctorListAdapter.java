/*
 * Binds each DoctorEntity into the recommend item layout and puts a click listener on the whole
 * row that calls pick. By default pick opens DoctorInfoActivity with the doctor's fans number.
 * Subclasses override pick to handle the choice another way while binding stays the same.
 */
package cn.com.lorravel.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.ImageUtil;

/**
 * Doctors as the recommend blocks show them (head, name, title, hospital); tapping one opens his page.
 */
public class DoctorListAdapter extends JavaBeanBaseAdapter<DoctorEntity> {

    public DoctorListAdapter(Context context) {
        super(context, R.layout.doctor_recommend_item);
    }

    @Override
    protected void bindView(int position, ViewHolder holder, final DoctorEntity doctor) {
        ImageUtil.display(doctor.getHead(), holder.<ImageView>getView(R.id.iv_head));
        holder.<TextView>getView(R.id.tv_userName).setText(doctor.getName());
        holder.<TextView>getView(R.id.tv_doctorGrade).setText(doctor.getTitle());
        holder.<TextView>getView(R.id.tv_hospital).setText(doctor.getHospital());
        // The listener is set again on every bind, so a recycled row always picks the doctor it
        // now shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(doctor);
            }
        });
    }

    /**
     * The single point that decides what a tap does; the default starts the page from the
     * adapter's own context.
     */
    protected void pick(DoctorEntity doctor) {
        getContext().startActivity(new Intent(getContext(), DoctorInfoActivity.class).putExtra(UserConstant.EXTRA_USER_ID, doctor.getFansNo()));
    }
}
