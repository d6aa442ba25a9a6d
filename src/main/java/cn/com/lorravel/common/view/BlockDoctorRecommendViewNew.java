/*
 * Builds a project expert block with a row of doctor cards and four shortcut tiles, and adds it to
 * a given LinearLayout. The constructor inflates the layout, sets the header labels, stores the
 * doctor list, fills the cards, wires the clicks and finally attaches the block. The stored list
 * is read twice: once to build the cards, and again on the header tap, when the whole list is
 * passed to ProDoctorListActivity. Every tile opens ClinicalTrialDataManagerActivity with a
 * different class type, and no branch checks login or approval.
 */
package cn.com.lorravel.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.ClinicalTrialDataManagerActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.activity.ProDoctorListActivity;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lo.utils.AndroidUtil;

import java.io.Serializable;
import java.util.List;

public class BlockDoctorRecommendViewNew implements OnClickListener{

	private View doctorRecommentView;
	private Context context;
	private LayoutInflater inflater;
	
	/**
	 * Read both by setDoctor and by the header tap; the same reference is passed on, so its
	 * runtime class must be Serializable for the cast in onClick.
	 */
	private List<DoctorEntity> dList;

	public BlockDoctorRecommendViewNew(Context context,List<DoctorEntity> dList,View parent) {
		this.context=context;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		doctorRecommentView=inflater.inflate(R.layout.block_doctor_recommend_layout_new,null);
		
		((TextView)doctorRecommentView.findViewById(R.id.tv_blockTitle)).setText("项目专家");
		((TextView)doctorRecommentView.findViewById(R.id.tv_seeAllDoctors)).setText("全部专家>");
		
		// Must be assigned before setDoctor, which reads this field rather than taking the list as
		// a parameter.
		this.dList = dList;
		
		setDoctor(context);
		setOnClickListener();
		LinearLayout parentLayout=(LinearLayout)parent;
		parentLayout.addView(doctorRecommentView);
	}

	private void setOnClickListener(){
		doctorRecommentView.findViewById(R.id.tv_seeAllDoctors).setOnClickListener(this);

		doctorRecommentView.findViewById(R.id.ll_1).setOnClickListener(this);
		doctorRecommentView.findViewById(R.id.ll_2).setOnClickListener(this);
		doctorRecommentView.findViewById(R.id.ll_3).setOnClickListener(this);
		doctorRecommentView.findViewById(R.id.ll_4).setOnClickListener(this);
	}

	/**
	 * Builds cards the same way as the other block's setDoctor; a null or empty dList hides the
	 * row and leaves the header and tiles in place.
	 */
	private void setDoctor(Context context){
		LinearLayout doctorLayout=(LinearLayout)doctorRecommentView.findViewById(R.id.hs_doctorRecomand);

		if(dList==null||dList.size()==0){
			doctorLayout.setVisibility(View.GONE);
			return;
		}

		doctorLayout.setVisibility(View.VISIBLE);

		// four items across the screen, separated by five 14dp gaps
		int itemWidth=(int)((CommonUtils.getScreenWidth((Activity)context)-AndroidUtil.dip2px(context, 14)*5)/4);
		// Each card gets this margin on all four sides, on top of the width computed above; both
		// casts need the context to be an Activity.
		int margin=(int)AndroidUtil.dip2px(context, 5);

		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams.gravity=Gravity.CENTER;
		itemParams.setMargins(margin, margin, margin, margin);

		for(int i=0;i<dList.size();i++){
			final DoctorEntity d=dList.get(i);

			View doctorItemView = inflater.inflate(R.layout.doctor_recommend_item,null);

			LinearLayout ll = (LinearLayout)doctorItemView.findViewById(R.id.ll_doctor);
			ll.setLayoutParams(itemParams);

			ImageUtil.display(d.getHead(), (ImageView)doctorItemView.findViewById(R.id.iv_head));
			((TextView)doctorItemView.findViewById(R.id.tv_hospital)).setText(d.getHospital());
			((TextView)doctorItemView.findViewById(R.id.tv_userName)).setText(d.getName());
			((TextView)doctorItemView.findViewById(R.id.tv_doctorGrade)).setText(d.getTitle());
			// Each card opens DoctorInfoActivity with its own doctor's getFansNo as the user id.
			doctorItemView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(context, DoctorInfoActivity.class);
					intent.putExtra(UserConstant.EXTRA_USER_ID,d.getFansNo());
					context.startActivity(intent);

				}
			});

			doctorLayout.addView(doctorItemView);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tv_seeAllDoctors){
			Intent intent = new Intent(this.context,ProDoctorListActivity.class);
			// The cast succeeds for a Serializable list such as ArrayList; any other list type
			// throws ClassCastException when the link is tapped.
			intent.putExtra("DOCTORS", (Serializable)dList);
			this.context.startActivity(intent);
		}else if(v.getId()==R.id.ll_1){
			// Tile 1 passes only the class type, while tiles 2 to 4 also pass EXTRA_CLASS_QUERYALL
			// set to 1.
			context.startActivity(new Intent(context, ClinicalTrialDataManagerActivity.class)
					.putExtra("EXTRA_CLASS_TYPE", ClinicalTrialDataManagerActivity.ClassType.DATA_MANAGER));
		}else if(v.getId()==R.id.ll_2){
			context.startActivity(new Intent(context, ClinicalTrialDataManagerActivity.class)
					.putExtra("EXTRA_CLASS_QUERYALL", 1)
					.putExtra("EXTRA_CLASS_TYPE", ClinicalTrialDataManagerActivity.ClassType.PRO_PATIENT_MANAGER));
		}else if(v.getId()==R.id.ll_3){
			context.startActivity(new Intent(context, ClinicalTrialDataManagerActivity.class)
					.putExtra("EXTRA_CLASS_QUERYALL", 1)
					.putExtra("EXTRA_CLASS_TYPE", ClinicalTrialDataManagerActivity.ClassType.PRO_MY_TEAM));
		}else if(v.getId()==R.id.ll_4){
			// Doctor type 3 gets a refusal toast instead of the help-patient screen; unlike the
			// other block, this check runs without a login or approval gate.
			if(AppConstant.getDoctorType()==3){
				Toast.makeText(context,"只有医生才能帮患者发会诊",Toast.LENGTH_SHORT).show();
			}else{
				context.startActivity(new Intent(context, ClinicalTrialDataManagerActivity.class)
						.putExtra("EXTRA_CLASS_QUERYALL", 1)
						.putExtra("EXTRA_CLASS_TYPE", ClinicalTrialDataManagerActivity.ClassType.PRO_HELP_PATIENT));
			}
		}
	}
}
