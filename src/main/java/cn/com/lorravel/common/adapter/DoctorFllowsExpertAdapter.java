package cn.com.lorravel.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.com.lorravel.common.bean.DoctorEntity;

/**
 * The doctors cooperating with an expert; tapping one returns the choice to the screen's caller:
 * "doctor" (the chosen DoctorEntity), "doc" (the expert) and "consType".
 */
public class DoctorFllowsExpertAdapter extends DoctorListAdapter {
    private final int consType;
    private final DoctorEntity expert;

    public DoctorFllowsExpertAdapter(Context context, int consType, DoctorEntity expert) {
        super(context);
        this.consType = consType;
        this.expert = expert;
    }

    @Override
    protected void pick(DoctorEntity doctor) {
        Activity activity = (Activity) getContext();
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("doctor", doctor)
                .putExtra("doc", expert).putExtra("consType", consType));
        activity.finish();
    }
}
