/*
 * Lists the conference classes of one year and lets the user open a class's video grid or search
 * all videos by keyword. onCreate reads the year code, builds a list backed by vList and queries
 * the classes for that year. loadFinish replaces the contents of vList with the reply and tells
 * the adapter to redraw. Tapping a row opens VideoWonderfulListByClassActivity with the class name
 * and id, while the search button opens it with only the typed key.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.bean.VideoClassListBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class VideoWonderfulListByYearActivity extends
		BaseSwipeBackActivity {
	public static final String EXTRA_VIDEO_YEAR = "EXTRA_VIDEO_YEAR";

	/**
	 * Year code from the intent; init maps "1" and "2" to titles, and any other code leaves the
	 * title unchanged.
	 */
	private String year;

	private CommonPresenterImpl cpi;

	private EditText etSearch;

	private SwipeRefreshLayout mRefresh;
	private LoadMoreListView lvVideo;

	private JavaBeanBaseAdapter<VideoClassListBean.VideoClass> adapter;

	/**
	 * The adapter is built over this list, so loadFinish refreshes the rows by changing it in
	 * place.
	 */
	private List<VideoClassListBean.VideoClass> vList;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.video_wonderful_list_by_year_activity);
		year = getIntent().getStringExtra(EXTRA_VIDEO_YEAR);
		init();
		cpi = new CommonPresenterImpl(this, this);
		// Request id 256 ties this query to the branch in loadFinish.
		cpi.queryClass(256, false,year);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			Intent intent = new Intent(
					VideoWonderfulListByYearActivity.this, 
					VideoWonderfulListByClassActivity.class);
			// Only the search key is sent, so the opened screen has no class id or title and uses
			// the key as its title when it is non-empty; its video type defaults to 0.
			intent.putExtra(VideoWonderfulListByClassActivity.EXTRA_VIDEO_SEARCH_KEY, etSearch.getText().toString());
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void loadFinish(int requestId, Object object) {
		super.loadFinish(requestId, object);
		switch (requestId) {
		case 256:
			VideoClassListBean cb = (VideoClassListBean)object;
			// A reply with no class list keeps the rows already shown.
			if (cb.getClasses() != null) {
				vList.clear();
				vList.addAll(cb.getClasses());
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	private void init() {
		if (year.equals("1")) {
			setTitle("2016会议视频");
		} else if (year.equals("2")) {
			setTitle("2017会议视频");
		}
		etSearch = (EditText) findViewById(R.id.et_search);
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_video);
		lvVideo = (LoadMoreListView) findViewById(R.id.lv_video);
		// Pull-to-refresh and load-more are both turned off, since the year's classes come in one
		// reply.
		mRefresh.setEnabled(false);
		lvVideo.setCanLoadMore(false);
		vList = new ArrayList<>();
		adapter = new JavaBeanBaseAdapter<VideoClassListBean.VideoClass>(
				this, R.layout.video_wonderful_class_year_item, vList) {
			@Override
			protected void bindView(int position, ViewHolder holder, final VideoClassListBean.VideoClass item) {

				((TextView)holder.getView(R.id.tv_date)).setText(item.CreateTime);
				((TextView)holder.getView(R.id.tv_topicName)).setText("会议名称：" + item.ClassName);
				((TextView)holder.getView(R.id.tv_topicDes)).setText("地点：" + item.Address);
				((TextView)holder.getView(R.id.tv_videoCount)).setText("视频数：" + item.VideoCount);
				((TextView)holder.getView(R.id.tv_viewCount)).setText("浏览量：" + item.ViewCount);
				// The listener is set on each bind, so a recycled row opens the item it currently
				// shows.
				holder.getConvertView().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										VideoWonderfulListByYearActivity.this,
										VideoWonderfulListByClassActivity.class);
								// No video type is passed, so the class screen queries with type
								// 0.
								intent.putExtra(VideoWonderfulListByClassActivity.EXTRA_VIDEO_TITLE, item.ClassName);
								intent.putExtra(VideoWonderfulListByClassActivity.EXTRA_VIDEO_CLASS_ID, item.ClassId);
								startActivity(intent);
							}
						});
			}
		};
		lvVideo.setAdapter(adapter);
	}
}
