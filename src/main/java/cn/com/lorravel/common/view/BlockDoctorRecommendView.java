/*
 * Builds a doctor recommendation block, adds it to a given LinearLayout, and routes taps on its
 * header link and four shortcut tiles. The constructor inflates the layout, labels the tiles for
 * either the patient package or the doctor side, fills a row of doctor cards, wires the clicks,
 * and only then attaches the block to the parent. The patient/doctor choice is made once and kept
 * in isPatient, which both the labels and the click routing read. Login and approval state, by
 * contrast, are read from Account again on every tap. The context must be an Activity and the
 * parent a LinearLayout, since both are cast.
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
import cn.com.lorravel.common.activity.ConsultationDoctorSelectActivity;
import cn.com.lorravel.common.activity.DoctorInfoActivity;
import cn.com.lorravel.common.activity.MyLinChuangClassActivity;
import cn.com.lorravel.common.activity.ServiceRequestActivity;
import cn.com.lorravel.common.activity.VIPDoctorExpertSelectActivity;
import cn.com.lorravel.common.activity.VIPMyTeamActivity;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.constant.AppConstant;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lo.utils.AndroidUtil;

import java.util.List;

public class BlockDoctorRecommendView implements OnClickListener{

	/**
	 * Root of the inflated block; every findViewById in this class searches under it, so it must
	 * be set before init, setDoctor and setOnClickListener run.
	 */
	private View doctorRecommentView;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Fixed at construction, so a later change in what isPatientPackage reports is not seen by
	 * this block.
	 */
	private boolean isPatient;
	
	public BlockDoctorRecommendView(Context context,List<DoctorEntity> list,View parent) {
		this.context=context;
		this.isPatient=LiverUtils.isPatientPackage(context);
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so it is attached by hand at the end of the constructor.
		doctorRecommentView=inflater.inflate(R.layout.block_doctor_recommend_layout,null);
		init();
		// setDoctor uses the inflater field, so it must run after the inflater is fetched above.
		setDoctor(context, list);
		setOnClickListener();
		LinearLayout parentLayout=(LinearLayout)parent;
		parentLayout.addView(doctorRecommentView);
	}
	
	/**
	 * The same four tile slots, ll_1 to ll_4, mean different things for the two audiences, and
	 * onClick mirrors these meanings branch by branch, so a label change here needs the matching
	 * change there.
	 */
	private void init(){
		if(isPatient){
			((TextView)doctorRecommentView.findViewById(R.id.tv_blockTitle)).setText("推荐专家");
			((TextView)doctorRecommentView.findViewById(R.id.tv_seeAllDoctors)).setText("全部专家>");
			((TextView)doctorRecommentView.findViewById(R.id.tv_1)).setText("咨询");
			((TextView)doctorRecommentView.findViewById(R.id.tv_2)).setText("会诊");
			((TextView)doctorRecommentView.findViewById(R.id.tv_3)).setText("服务申请");
			((TextView)doctorRecommentView.findViewById(R.id.tv_4)).setText("诊疗数据管理");
			((ImageView)doctorRecommentView.findViewById(R.id.iv_1)).setImageResource(R.drawable.doctor_clinic_icon);
			((ImageView)doctorRecommentView.findViewById(R.id.iv_2)).setImageResource(R.drawable.expert_doctor_clinic_icon);
			((ImageView)doctorRecommentView.findViewById(R.id.iv_3)).setImageResource(R.drawable.service_request_icon);
			((ImageView)doctorRecommentView.findViewById(R.id.iv_4)).setImageResource(R.drawable.emergency_icon);
		}else{
			((TextView)doctorRecommentView.findViewById(R.id.tv_blockTitle)).setText("会诊专家");
			((TextView)doctorRecommentView.findViewById(R.id.tv_seeAllDoctors)).setText("全部专家>");
			
			// Approval is read only once here: if the account becomes approved later, tile 1 keeps
			// its old label until the block is rebuilt, although onClick checks approval again on
			// each tap.
			if(Account.isApproved()){
				((TextView)doctorRecommentView.findViewById(R.id.tv_1)).setText("我的诊所");
			}else{
				((TextView)doctorRecommentView.findViewById(R.id.tv_1)).setText("医生资质认证");
			}
			
			((TextView)doctorRecommentView.findViewById(R.id.tv_2)).setText("帮患者预约专家");
			((TextView)doctorRecommentView.findViewById(R.id.tv_3)).setText("我的诊疗团队");
			((TextView)doctorRecommentView.findViewById(R.id.tv_4)).setText("帮患者发会诊");
			((ImageView)doctorRecommentView.findViewById(R.id.iv_1)).setImageResource(R.drawable.clinic_set_icon);
			((ImageView)doctorRecommentView.findViewById(R.id.iv_2)).setImageResource(R.drawable.help_patient_expert_icon);
			((ImageView)doctorRecommentView.findViewById(R.id.iv_3)).setImageResource(R.drawable.my_team_icon1);
			((ImageView)doctorRecommentView.findViewById(R.id.iv_4)).setImageResource(R.drawable.patient_manage_icon);
		}
	}
	
	/**
	 * This one object listens for the header link and all four tiles; onClick tells them apart by
	 * view id.
	 */
	private void setOnClickListener(){
		doctorRecommentView.findViewById(R.id.tv_seeAllDoctors).setOnClickListener(this);

		doctorRecommentView.findViewById(R.id.ll_1).setOnClickListener(this);
		doctorRecommentView.findViewById(R.id.ll_2).setOnClickListener(this);
		doctorRecommentView.findViewById(R.id.ll_3).setOnClickListener(this);
		doctorRecommentView.findViewById(R.id.ll_4).setOnClickListener(this);
	}
	
	/**
	 * Hides the doctor row when the list is null or empty; otherwise it adds one card per entry,
	 * in list order.
	 */
	private void setDoctor(Context context,List<DoctorEntity> list){
		LinearLayout doctorLayout=(LinearLayout)doctorRecommentView.findViewById(R.id.hs_doctorRecomand);
		
		if(list==null||list.size()==0){
			doctorLayout.setVisibility(View.GONE);
			return;
		}
		
		doctorLayout.setVisibility(View.VISIBLE);
		
		// four items across the screen, separated by five 14dp gaps
		int itemWidth=(int)((CommonUtils.getScreenWidth((Activity)context)-AndroidUtil.dip2px(context, 14)*5)/4);
		// With a 1080px screen and dip2px(14) giving 42px, the width is (1080 - 210) / 4 = 217.5,
		// truncated to 217px; the cast on the line above needs the context to be an Activity.
		int margin=(int)AndroidUtil.dip2px(context, 5);
		
		// A single LayoutParams object is shared by every card below, so changing it later would
		// affect them all.
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams.gravity=Gravity.CENTER;
		itemParams.setMargins(margin, margin, margin, margin);

		for(int i=0;i<list.size();i++){
			final DoctorEntity d=list.get(i);
			
			View doctorItemView = inflater.inflate(R.layout.doctor_recommend_item,null);
			
			// The width and margins go on the inner ll_doctor, not on doctorItemView itself.
			LinearLayout ll = (LinearLayout)doctorItemView.findViewById(R.id.ll_doctor);
			ll.setLayoutParams(itemParams);
			
			ImageUtil.display(d.getHead(), (ImageView)doctorItemView.findViewById(R.id.iv_head));
			((TextView)doctorItemView.findViewById(R.id.tv_hospital)).setText(d.getHospital());
			((TextView)doctorItemView.findViewById(R.id.tv_userName)).setText(d.getName());
			((TextView)doctorItemView.findViewById(R.id.tv_doctorGrade)).setText(d.getTitle());
			// Each iteration has its own final d, so each card opens the profile of its own
			// doctor, passing getFansNo as the user id.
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

	/**
	 * Dispatches by view id; any other id does nothing. In all doctor-side tiles, and in patient
	 * tiles 1 and 3, a logged-out user is sent to JumpToActivity(null, 8) instead of the target
	 * screen.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.tv_seeAllDoctors){
			if(isPatient){
				Intent intent = new Intent(context,ConsultationDoctorSelectActivity.class);
				intent.putExtra("title", "名医推荐");
				intent.putExtra("DOCTYPE", 2);
				context.startActivity(intent);
			}else{
				// The doctor side builds an Intent with no target class and hands it, with a flag
				// extra of 4, to CommonUtils.JumpToActivity under code 19.
				Intent intent = new Intent();	
				intent.putExtra("flag", 4);
				CommonUtils.JumpToActivity(intent, 19);
			}
		}else if(v.getId()==R.id.ll_1){
			if(isPatient){
				if(Account.isLogin()){
					// A logged-in patient goes to MyLinChuangClassActivity when isIsLinChuang() is
					// true; otherwise they go to doctor selection with consType 1 and DOCTYPE 1.
					if(AppConstant.isIsLinChuang()){
						Intent patientClass = new Intent(context,MyLinChuangClassActivity.class);
						context.startActivity(patientClass);
					}else{
						Intent intent = new Intent(context,ConsultationDoctorSelectActivity.class);
						intent.putExtra("consType", 1);
						intent.putExtra("DOCTYPE",1);
						context.startActivity(intent);
					}
					
				}else{
					CommonUtils.JumpToActivity(null,8);
				}
			}else{
				if(Account.isLogin()){
					// A logged-in doctor has three outcomes: approved opens code 20,
					// authenticating only shows a wait toast, and anything else opens code 22.
					if(Account.isApproved()){
						CommonUtils.JumpToActivity(null, 20);
					}else if(Account.isAuthenticating()){
						Toast.makeText(context,"正在认证中，请耐心等待",Toast.LENGTH_SHORT).show();
					}else{
						CommonUtils.JumpToActivity(null, 22);
					}
				}else{
					CommonUtils.JumpToActivity(null,8);
				}
			}
		}else if(v.getId()==R.id.ll_2){
			// Patient tile 2 has no login check and opens doctor selection with DOCTYPE 2, like
			// the header link but without its title extra.
			if(isPatient){
				Intent intent = new Intent(context,ConsultationDoctorSelectActivity.class);
				intent.putExtra("DOCTYPE",2);
				context.startActivity(intent);
			}else{
				if(Account.isLogin()){
					// The same approval gate guards doctor tiles 3 and 4; an unapproved user only
					// gets a toast.
					if(Account.isApproved()){
						Intent intent = new Intent(context,ServiceRequestActivity.class);
						context.startActivity(intent);
					}else{ 
						Toast.makeText(context,"请先进行资质认证",Toast.LENGTH_SHORT).show();
					}
				}else{
					CommonUtils.JumpToActivity(null,8);
				}
			}
		}else if(v.getId()==R.id.ll_3){
			if(isPatient){
				if(Account.isLogin()){
					Intent serviceRequest = new Intent(context,ServiceRequestActivity.class);
					context.startActivity(serviceRequest);
				}else{
					CommonUtils.JumpToActivity(null,8);
				}
			}else{
				if(Account.isLogin()){
					if(Account.isApproved()){
						Intent intent = new Intent(context,VIPMyTeamActivity.class);
						context.startActivity(intent);
					}else{ 
						Toast.makeText(context,"请先进行资质认证",Toast.LENGTH_SHORT).show();
					}
				}else{
					CommonUtils.JumpToActivity(null,8);
				}
			}
		}else if(v.getId()==R.id.ll_4){
			// Patient tile 4 opens the data manager screen without any login check.
			if(isPatient){
				Intent vipManager = new Intent(context,ClinicalTrialDataManagerActivity.class);
				vipManager.putExtra("EXTRA_CLASS_TYPE", ClinicalTrialDataManagerActivity.ClassType.DATA_MANAGER);
				context.startActivity(vipManager);
			}else{
				if(Account.isLogin()){
					if(Account.isApproved()){
						// An approved user whose doctor type is 3 gets a refusal toast; any other
						// type opens expert selection with DOC_CLINIC set to true.
						if(AppConstant.getDoctorType()==3){
							Toast.makeText(context,"只有医生才能帮患者发会诊",Toast.LENGTH_SHORT).show();
						}else{
							Intent intent = new Intent(context,VIPDoctorExpertSelectActivity.class);
							intent.putExtra("DOC_CLINIC", true);
							context.startActivity(intent);
						}
					}else{
						Toast.makeText(context,"请先进行资质认证",Toast.LENGTH_SHORT).show();
					}
				}else{
					CommonUtils.JumpToActivity(null,8);
				}
			}
		}
	}
}
