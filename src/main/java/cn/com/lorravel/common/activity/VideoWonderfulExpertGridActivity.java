/*
 * Lists expert video classes in a three-column grid of square portraits with name and hospital. On
 * create it calls queryClass, and loadFinish appends the returned classes, showing a toast when
 * the grid is still empty. Tapping a cell opens the class video list for that class's id and name.
 * The search button opens the same list with the typed key.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.VideoClassListBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lo.utils.AndroidUtil;

public class VideoWonderfulExpertGridActivity extends BaseSwipeBackActivity {

	private EditText etSearch;
	private CommonPresenterImpl cpi;
	private JavaBeanBaseAdapter<VideoClassListBean.VideoClass> adapter;
	private GridView gv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_wonderful_expert_grid_activity);
		init();

		cpi = new CommonPresenterImpl(this,this);
		cpi.queryClass(256, true, "1");
	}
	
	
	/**
	 * 点击事件
	 * @param view
	 */
	public void click(View view){
		if (view.getId() == R.id.btn_search) {
			Intent intent = new Intent(this,VideoWonderfulListByClassActivity.class);
			intent.putExtra("EXTRA_VIDEO_SEARCH_KEY", etSearch.getText().toString());
			startActivity(intent);
		}
	}

	
	@Override
	public void loadFinish(int what, Object result) {
		super.loadFinish(what, result);
		// The request code is not checked, so any result reaching loadFinish is cast to
		// VideoClassListBean.
		VideoClassListBean bean = (VideoClassListBean) result;
		// A null bean or class list adds nothing; results are appended, never cleared first.
		if(bean!=null&&bean.getClasses()!=null){
			adapter.addAll(bean.getClasses());
		}
		// Checked after adding, so the toast appears only when the grid holds no items at all.
		if(adapter.getCount()==0){
			showToastShort("暂无数据");
		}
		
	}
	
	
	private void init(){
		setTitle("专家");
		gv = ((GridView) findViewById(R.id.gv_expert));
		etSearch = (EditText) findViewById(R.id.et_search);
		// Three cells share the width left after 61dp; on a 1080px screen at density 3, 61dp is
		// 183px, so each cell is (1080-183)/3 = 299px.
		final int childSize = (int) ((CommonUtils.getScreenWidth(this)-AndroidUtil.dip2px(this, 61))/3);
		
	
		// One square params object is reused for every portrait.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(childSize, childSize);
		adapter = new JavaBeanBaseAdapter<VideoClassListBean.VideoClass>(this, R.layout.video_wonderful_expert_grid_item) {


			@Override
			protected void bindView(int position, ViewHolder holder, final VideoClassListBean.VideoClass item) {
				View iv = holder.getView(R.id.iv_expertHead);
				iv.setLayoutParams(params);
				ImageUtil.display(item.DoctorHead, ((ImageView) holder.getView(R.id.iv_expertHead)));
				((TextView) holder.getView(R.id.tv_expertDoctorName)).setText(item.ClassName);
				((TextView) holder.getView(R.id.tv_expertHospital)).setText(item.HospitalName);

				// The listener is set again on every bind because convert views are recycled, and
				// each listener captures its own final item.
				holder.getConvertView().setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(VideoWonderfulExpertGridActivity.this,VideoWonderfulListByClassActivity.class);
						intent.putExtra("EXTRA_VIDEO_TITLE", item.ClassName);
						intent.putExtra("EXTRA_VIDEO_CLASS_ID",item.ClassId);
						startActivity(intent);
					}
				});
			}

		};
		gv.setAdapter(adapter);
	}
}
