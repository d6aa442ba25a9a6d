/*
 * Shows a paged grid of videos for one class, type or search key, fetching pages through the
 * presenter and adding them as the user scrolls. onCreate reads the intent extras, builds the
 * views and asks for the first page. loadFinish receives each page under request id 256; when the
 * offset is zero it clears the list and re-arms the scroll listener. The nested listener calls
 * back when scrolling stops on the last grid item, and the callback turns the current item count
 * into the next offset. The search button restarts from offset zero with the text in the search
 * box.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.adapter.VideoWonderfulAdapter;
import cn.com.lorravel.common.bean.VideoWonderfulListBean;
import cn.com.lorravel.common.bean.VideoWonderfulListByClassBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;

/**
 * 
 * @ClassName: VideoWonderfulListByClassActivity
 */
public class VideoWonderfulListByClassActivity extends
		BaseSwipeBackActivity {
	/**
	 * 视频title
	 */
	public static final String EXTRA_VIDEO_TITLE = "EXTRA_VIDEO_TITLE";
	/**
	 * 视频类型
	 */
	public static final String EXTRA_VIDEO_TYPE = "EXTRA_VIDEO_TYPE";
	/**
	 * 视频分类ID
	 */
	public static final String EXTRA_VIDEO_CLASS_ID = "EXTRA_VIDEO_CLASS_ID";
	/**
	 * 搜索关键词
	 */
	public static final String EXTRA_VIDEO_SEARCH_KEY = "EXTRA_VIDEO_SEARCH_KEY";

	private String title;
	/**
	 * Passed to the adapter and sent to the query as text; it is 0 when the intent holds no type.
	 */
	private int videoType;
	private String classId;

	private EditText etSearch;

	private GridView  gv;

	private JavaBeanBaseAdapter<VideoWonderfulListBean.Video> adapter;

	private CommonPresenterImpl cpi;

	// 加载的起始位置
	private int page = 0;
	// 总条数
	private int totalNum;
	/**
	 * 搜索关键词
	 */
	private String key;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.video_wonderful_list_by_class_activity);
		title = getIntent().getStringExtra(EXTRA_VIDEO_TITLE);
		videoType = getIntent().getIntExtra(EXTRA_VIDEO_TYPE, 0);
		classId = getIntent().getStringExtra(EXTRA_VIDEO_CLASS_ID);
		// The key is copied into the search box below, because loadData reads the query text from
		// that box rather than from this field.
		key = getIntent().getStringExtra(EXTRA_VIDEO_SEARCH_KEY);
		// init must run before loadData, which reads etSearch, and before any reply reaches
		// loadFinish, which uses the adapter and listener made there.
		init();
		if (!TextUtils.isEmpty(key)) {
			etSearch.setText(key);
			setTitle(key);
		}
		// The presenter is created before the first loadData, which calls through it.
		cpi = new CommonPresenterImpl(this, this);
		page = 0;
		loadData();
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// Resetting the offset to zero makes loadFinish clear the old results instead of
			// appending to them.
			page = 0;
			loadData();
			break;
		}
	}

	@Override
	public void loadFinish(int requestId, Object object) {
		super.loadFinish(requestId, object);
		switch (requestId) {
		// Request id 256 matches the one loadData passes to queryVideoList.
		case 256:
			VideoWonderfulListByClassBean cb = (VideoWonderfulListByClassBean) object;
			if (page == 0) {
				totalNum = cb.getTotalNumber();
				adapter.clear();
				// A first page starts the list's end guard afresh.
				listener.lastVisiblePosition = 0;
				listener.lastVisiblePositionY = 0;
			}
			if (cb != null && cb.getVideoList() != null) {
				adapter.addAll(cb.getVideoList());
				adapter.notifyDataSetChanged();
				// Load-more stays on while fewer items are shown than the total; e.g. a total of
				// 45 with 20 shown leaves it on, and once 45 are shown it turns off.
				if (adapter.getCount() < totalNum) {
					listener.setCanLoadMore(true);
				} else {
					listener.setCanLoadMore(false);
				}
			}
			// With no items the video area is hidden and a short toast reports that there is no
			// data.
			if (adapter.getCount() == 0) {
				findViewById(R.id.ll_video).setVisibility(
						View.GONE);
				showToastShort("暂无数据");
			} else {
				findViewById(R.id.ll_video).setVisibility(
						View.VISIBLE);
			}
			break;
		}
	}

	private void init() {
	if (!TextUtils.isEmpty(title)) {
			setTitle(title);
		} else {
			setTitle("会议名称");
		}

		
		etSearch = (EditText) findViewById(R.id.et_search);

		gv = (GridView) findViewById(R.id.gv_video);
		adapter = new VideoWonderfulAdapter(
				this, R.layout.video_wonderful_gv_item,
				videoType);
		gv.setAdapter(adapter);
		listener = new AutoLoadListener(new AutoLoadListener.AutoLoadCallBack() {

			@Override
			public void execute() {
				// The number of items already shown becomes the next start offset, e.g. 20 loaded
				// items give page 20.
				page = adapter.getCount();
				loadData();
			}
		});
		gv.setOnScrollListener(listener);
	}

	private void loadData() {
		// Offset, class id, type as text and the current search text go to the presenter, and the
		// reply comes back to loadFinish under id 256.
		cpi.queryVideoList(256,
				page, classId, videoType + "", etSearch.getText().toString());
	}

	/**
	 * Created in init; loadFinish resets its stored end position and switches load-more on or off
	 * by writing to it directly.
	 */
	AutoLoadListener listener;

	/**
	 * Asks its callback for another page when the grid settles at its end and loading more is
	 * allowed.
	 */
	static class AutoLoadListener implements AbsListView.OnScrollListener {
		public AutoLoadListener(AutoLoadCallBack callBack) {
			this.mCallback = callBack;
		}

		private int lastVisiblePosition = 0, lastVisiblePositionY = 0;

		private AutoLoadCallBack mCallback;

		/**
		 * Starts false, so scrolling loads nothing until loadFinish reports that more items
		 * remain.
		 */
		private boolean canLoadMore;

		public boolean isCanLoadMore() {
			return canLoadMore;
		}

		public void setCanLoadMore(boolean canLoadMore) {
			this.canLoadMore = canLoadMore;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (!canLoadMore) {
				return;
			}
			// Only a stop with the final item in view counts; passing the end during a fling does
			// nothing until scrolling is idle.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
				// The last child view is the last item on screen; its on-screen y is checked
				// together with its position.
				View lastVisibleChild = view.getChildAt(view.getChildCount() - 1);
				int[] location = new int[2];
				lastVisibleChild.getLocationOnScreen(location);// 获取在当前屏幕内的绝对坐标，与motionevent.getrawx(y)对应
				int y = location[1];
				// Compares against the stored position and y, which are set to the compared ones
				// before each callback, so a further stop at the same end asks for nothing.
				if (view.getLastVisiblePosition() != lastVisiblePosition
						&& lastVisiblePositionY != y) {
					lastVisiblePosition = view.getLastVisiblePosition();
					lastVisiblePositionY = y;
					mCallback.execute();
				}
			}
		}

		/**
		 * Loading is decided only when scrolling stops, so these per-frame scroll events are
		 * ignored.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		public interface AutoLoadCallBack {
			void execute();
		}
	}

}
