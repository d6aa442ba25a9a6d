/*
 * Lists theme or disease classes with their video and view counts and opens the video grid for the
 * chosen class. onCreate reads the class type, builds the list and queries the classes. loadFinish
 * swaps the adapter's contents for the reply and shows a toast when nothing is listed. Each row
 * passes its class name and id to VideoWonderfulListByClassActivity.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.VideoClassListBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;

/**
 * 
 * @ClassName: VideoWonderfulThemeCaseListActivity
 */
public class VideoWonderfulThemeCaseListActivity extends
		BaseSwipeBackActivity {
	public static final String EXTRA_CLASS_TYPE = "EXTRA_CLASS_TYPE";
	/**
	 * The initial "2" is replaced by the intent extra in onCreate; init sets the title by
	 * comparing the value with "2".
	 */
	private String classType = "2";
	private ListView  lv;

	private JavaBeanBaseAdapter<VideoClassListBean.VideoClass> adapter;

	private CommonPresenterImpl cpi;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.common_list_norefresh_layout);
		classType = getIntent().getStringExtra(EXTRA_CLASS_TYPE);
		init();
		cpi = new CommonPresenterImpl(this, this);
		cpi.queryClass(256, true, classType);
	}

	@Override
	public void loadFinish(int requestId, Object object) {
		super.loadFinish(requestId, object);
		// Every request id is handled the same way, since this screen issues only the one query.
		VideoClassListBean cb = (VideoClassListBean)object;
		// A missing reply or class list keeps the current rows, and the empty check below still
		// runs.
		if (cb != null && cb.getClasses() != null) {
			adapter.clear();
			adapter.addAll(cb.getClasses());
		}
		if (adapter.getCount() == 0) {
			showToastShort("暂无数据");
		}
	}

	private void init() {
		// "2" gives the theme title; every other value gives the disease title.
		if (classType.equals("2")) {
			setTitle("主题");
		} else {
			setTitle("病种");
		}
		lv = (ListView) findViewById(R.id.lv_common);
		adapter = new JavaBeanBaseAdapter<VideoClassListBean.VideoClass>(
				this, R.layout.video_wonderful_theme_case_item) {

			@Override
			protected void bindView(int position, ViewHolder holder, final VideoClassListBean.VideoClass item) {
				((TextView)holder.getView(R.id.tv_themeName)).setText(item.ClassName);
				((TextView)holder.getView(R.id.tv_videoCount)).setText("视频数：" + item.VideoCount);
				((TextView)holder.getView(R.id.tv_viewCount)).setText("浏览量：" + item.ViewCount);
				// Set again on each bind, so a reused row opens the class it now shows.
				holder.getConvertView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(VideoWonderfulThemeCaseListActivity.this, VideoWonderfulListByClassActivity.class);
						intent.putExtra(VideoWonderfulListByClassActivity.EXTRA_VIDEO_TITLE, item.ClassName);
						intent.putExtra(VideoWonderfulListByClassActivity.EXTRA_VIDEO_CLASS_ID, item.ClassId);
						startActivity(intent);
					}
				});
			}
		};
		lv.setAdapter(adapter);
	}
}
