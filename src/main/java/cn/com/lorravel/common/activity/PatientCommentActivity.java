/*
 * Shows a paged list of patient comments for the doctor whose id arrives in the "doctorId" extra.
 * onCreate, onRefresh and onLoadMore all ask CommentPresenterImpl for request 974, and the answer
 * comes back through loadFinish. The field page carries the request offset. loadFinish reads page
 * to decide whether to replace the list or append to it, so page must be set before each request
 * is sent.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.PatientCommentAdapter;
import cn.com.lorravel.common.bean.CommentBean;
import cn.com.lorravel.common.bean.CommentListBean;
import cn.com.lorravel.common.presenter.impl.CommentPresenterImpl;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both the pull-to-refresh and the load-more callbacks, so one presenter request path
 * serves both gestures.
 */
public class PatientCommentActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
	private CommentPresenterImpl cpi;
	private List<CommentBean> commentList;
	private PatientCommentAdapter adapter;
	private LoadMoreListView lvComment;
	private SwipeRefreshLayout mRefresh;
	/**
	 * Total comment count reported by the first response; it is compared with the loaded size to
	 * decide whether more can load.
	 */
	private int totalNum;
	/**
	 * Zero means a fresh load; any other value is the number of comments already held, so it works
	 * as an offset rather than a page index.
	 */
	private int page;
	private String doctorId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.famous_doctor_ranking_list_activity);
		init();
		cpi = new CommentPresenterImpl(this,this);
		cpi.getPatientComment(974, doctorId, page);
	}

	@Override
	public void loadFinish(int flag, Object obj) {
		super.loadFinish(flag, obj);
		// Both spinners stop before the flag and null checks, so a failed or empty response still
		// ends the loading indicators.
		mRefresh.setRefreshing(false);
		lvComment.onLoadMoreComplete();
		if(flag == 974){
			if (obj == null) {
				return;
			} else {
				CommentListBean cb = (CommentListBean) obj;
				// A zero offset replaces the list. For example, with a total of 25 and a first
				// reply of 10, load-more stays on; the next request then sends offset 10.
				if (page == 0) {
					totalNum = cb.getTotalNumber();
					commentList.clear();
				}
				if (null != cb.getComments())
					commentList.addAll(cb.getComments());
				if (commentList.size() < totalNum)
					lvComment.setCanLoadMore(true);
				else
					lvComment.setCanLoadMore(false);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private void init() {
		setTitle("患者评论");
		doctorId=getIntent().getStringExtra("doctorId");
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_famousDocotr);
		lvComment = (LoadMoreListView) findViewById(R.id.lv_famousDoctor);
		mRefresh.setOnRefreshListener(this);
		lvComment.setOnLoadMoreListener(this);
		commentList = new ArrayList<CommentBean>();
		adapter = new PatientCommentAdapter(this, R.layout.patient_comment_item, commentList);
		lvComment.setAdapter(adapter);
	}

	@Override
	public void onLoadMore() {
		page = commentList.size();
		cpi.getPatientComment(974, doctorId, page);
	}

	@Override
	public void onRefresh() {
		page = 0;
		cpi.getPatientComment(974, doctorId, page);
	}

}
