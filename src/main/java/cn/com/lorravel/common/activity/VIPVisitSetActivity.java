/*
 * Shows or edits one VIP follow-up reminder, picked by the position extra (1 to 4). When the
 * intent carries no date, the screen is editable: the text is capped with a live counter, and a
 * calendar dialog fills in the time. Saving copies the time and suggestion into the matching
 * numbered slot of a request bean that holds the service id, then sends it under request code 256.
 * loadFinish then marks VIPServiceActivity for refresh and closes the screen. When a date is
 * passed in, the stored values are only displayed and the text is not focusable.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.bean.VIPSaveProgramRequestBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.TimeUtils;
import cn.com.lorravel.common.view.CalendarViewCus;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 
 * VIP复诊设置
 *
 */
public class VIPVisitSetActivity extends BaseActivity{
	public static final String KEY_VISIT_DATE = "KEY_VISIT_DATE";
	public static final String KEY_VISIT_SUG = "KEY_VISIT_SUG";
	public static final String KEY_POS = "KEY_POS";
	
	private CommonPresenterImpl cpi;
	/**
	 * time and sug start as the intent values; save() overwrites them with whatever the views hold
	 * at that moment.
	 */
	private String time,sug,serviceId;
	private int pos;
	private TextView tvCount,tvTime;
	private final int MAX_COUNT = 1000;
	private EditText et;
	/**
	 * True when the reminder was opened with an existing date, so back leaves without offering to
	 * save.
	 */
	private boolean hasSet;
	private CalendarViewCus cvs;
	/**
	 * Created only in the editable branch of init(), with Id set from the service id extra.
	 */
	private VIPSaveProgramRequestBean vr;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_visit_set_activity);
	
		init();
		
		cpi = new CommonPresenterImpl(this,this);
		
	}
	
	
	/**
	 * 点击事件，设置时间
	 * @param view
	 */
	public void click(View view){
		if (view.getId() == R.id.ll_vipVisitTime) {
			if(null!=cvs)
				cvs.getDialog().show();
		}
	}
	
	


	/**
	 * 保存数据
	 */
	private void save(){
		time = tvTime.getText().toString();
		sug = et.getText().toString();
		
		// A time label that still contains "复诊" counts as no date picked, just like an empty
		// label.
		if(TextUtils.isEmpty(time)||time.contains("复诊")){
			showToastShort("请选择复诊时间");
			return;
		}
		if(TextUtils.isEmpty(sug)){
			showToastShort("请填写复诊意见");
			return;
		}
		// pos chooses which of the four suggestion/time pairs is filled; any other value leaves
		// the bean's pairs untouched but it is still sent.
		if(pos==1){
			vr.ReconsSuggest1 = sug;
			vr.ReconsTime1 = time;
		}else if(pos==2){
			vr.ReconsSuggest2 = sug;
			vr.ReconsTime2 = time;
		}else if(pos==3){
			vr.ReconsSuggest3 = sug;
			vr.ReconsTime3 = time;
		}else if(pos==4){
			vr.ReconsSuggest4 = sug;
			vr.ReconsTime4 = time;
		}
		// Request code 256 is the one loadFinish reacts to.
		cpi.saveProgram(256, vr);
	}
	
	
	@Override
	public void loadFinish(int what, Object result) {
		super.loadFinish(what, result);
		
		// Only the save result is handled here; other codes fall through to the base class.
		if(what==256){
			VIPServiceActivity.shouldRefresh = true;
			showToastShort("成功");
			finish();
		}
		
	}
	
	
	private void init(){
		// Without the extra, the screen treats this as the first reminder.
		pos = getIntent().getIntExtra(KEY_POS, 1);
		setTitle("第"+pos+"次复诊提醒");
		serviceId = getIntent().getStringExtra("KEYSERVICEID");
		
		time = getIntent().getStringExtra(KEY_VISIT_DATE);
		sug = getIntent().getStringExtra(KEY_VISIT_SUG);
		
		tvCount = (TextView) findViewById(R.id.tv_vipVisitSugCount);
		tvTime = (TextView) findViewById(R.id.tv_vipVisitTime);
		et = (EditText) findViewById(R.id.et_vipVisitSug);
		
		// No date in the intent means a new reminder.
		if(TextUtils.isEmpty(time)){
			hasSet = false;
			vr = new VIPSaveProgramRequestBean();
			vr.Id = serviceId;
			setTitleRightText("保存");
			
			//输入框级联文字剩余数字
			et.setFilters(new  InputFilter[]{new  InputFilter.LengthFilter(MAX_COUNT) });
			// The counter starts at zero because a new reminder begins with empty text.
			tvCount.setText(0+"/" + MAX_COUNT);
			et.addTextChangedListener(new TextWatcher()
			{
			 
			  @Override
			  public void onTextChanged(CharSequence s, int start, int before, int count)
			  {
				  // s holds the full current text, so 12 characters show "12/1000"; the
				  // LengthFilter stops it at 1000.
				  tvCount.setText(s.length() + "/" + MAX_COUNT);
			  }
			 
			  @Override
			  public void beforeTextChanged(CharSequence s, int start, int count, int after)
			  {
			   
			  }
			 
			  @Override
			  public void afterTextChanged(Editable s)
			  {
			   
			  }
			});
			
			// The dialog is shown by click() on the time row; in read-only mode cvs stays null, so
			// that click does nothing.
			cvs = new CalendarViewCus(this, null);
			cvs.setDateChangeListener(new  CalendarViewCus.onDateChangeListener() {
				
				@Override
				public void onDateChanged(long timestamp) {
					// The millisecond timestamp is turned into a string and formatted by TimeUtils
					// for the label that save() later reads.
					tvTime.setText(TimeUtils.strToStrTime(String.valueOf(timestamp)));
				}
			});
			
		}else{
			hasSet = true;
			tvTime.setText(time);
			et.setText(sug);
			// Makes the stored suggestion read-only.
			et.setFocusable(false);
			tvCount.setText(sug.length()+"/"+MAX_COUNT);
			
		}
		
		
	}
	
	
	@Override
	protected void onTitleBackPressed() {
		// Leaves directly when nothing was typed or the reminder already existed. Otherwise it
		// asks: Save runs save(), which may stop on validation and keep the screen open; Cancel
		// discards and closes.
		if(TextUtils.isEmpty(et.getText().toString())||hasSet){
			super.onTitleBackPressed();
		}else{
			new MaterialDialog.Builder(this)
			.title("提示")
			.content("是否保存复诊提醒？")
			.positiveText("保存")
			.negativeText("取消")
			.onPositive(new  MaterialDialog.SingleButtonCallback() {
				
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					save();
				}
			})
			.onNegative(new MaterialDialog.SingleButtonCallback() {
				
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					finish();
				}
			})
			.show();
		}
	}
	
	
	@Override
	protected void onTitleRightPressed() {
		super.onTitleRightPressed();
		
		save();
		
	}
	@Override
	public void onBackPressed() {
		// The hardware back key follows the same save prompt as the title back button.
		onTitleBackPressed();
	}
	
	

}
