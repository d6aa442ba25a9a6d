/*
 * Lists doctors already cooperating with a given expert, so the user can pick one to route a
 * consultation (type 4) or referral (type 5) request through. init reads the expert and the type
 * from the intent, and it must run before the first query, because the query uses the expert's
 * fans number. Every page, first or later, uses task code 256. The value of page decides whether
 * loadFinish replaces or appends, and whether it re-reads the total.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.DoctorFllowsExpertAdapter;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.net.protocol.CooperationDoctorsResp;
import cn.com.lorravel.common.presenter.impl.DoctorPresenterImpl;
import cn.com.lorravel.common.widget.LoadMoreListView;

public class DoctorFllowsExpertActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener{
	private DoctorEntity doc; // 给那个专家转诊或者会诊
	private int consType = 0; // 咨询类型 会诊4，转诊5
	private SwipeRefreshLayout mRefresh;
	private LoadMoreListView lvDoc;
	private int totalNum;
	private int page = 0;
	private DoctorFllowsExpertAdapter adapter;
	private DoctorPresenterImpl dpi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_fllows_expert_activity);
		init();
		dpi = new DoctorPresenterImpl(this, this);
		dpi.queryAlreadyCooperationDoctors(256, 20, page,
				"" + doc.getFansNo());
	}

	private void init() {
		// Required: doc is dereferenced for its name here and for its fans number in every query,
		// so a missing "doc" extra throws.
		doc = (DoctorEntity) getIntent().getSerializableExtra("doc");
		// Defaults to 4; any value other than 4 or 5 leaves the title and explanation texts as the
		// layout set them.
		consType = getIntent().getIntExtra("consType", 4);
		if(consType == 4){
			setTitle("会诊");
			((TextView)findViewById(R.id.canst_text)).setText("会诊说明：");
			((TextView)findViewById(R.id.tv_shuoming)).setText("您可以选择下面任何一位医生，向"+doc.getName()+"专家发起三方会诊申请。建议选择熟悉或就近的医生，会诊申请经过医生梳理后才发给专家，专家将在24小时内回复。");
		}else if(consType == 5){
			((TextView)findViewById(R.id.canst_text)).setText("转诊说明：");
			((TextView)findViewById(R.id.tv_shuoming)).setText("您可以选择下面任何一位医生，向"+doc.getName()+"专家发起转诊申请。建议选择熟悉或就近的医生，转诊申请经过医生梳理后才发给专家，专家将在24小时内回复。");
			setTitle("转诊");
		}
		mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_doctors);
		lvDoc = (LoadMoreListView) findViewById(R.id.lv_doctors);

		mRefresh.setOnRefreshListener(this);
		lvDoc.setOnLoadMoreListener(this);
		// The adapter hands consType and doc back to the caller with the picked doctor.
		adapter = new DoctorFllowsExpertAdapter(this, consType, doc);
		lvDoc.setAdapter(adapter);
	}

	@Override
	public void loadFinish(int taskCode, Object data) {
		super.loadFinish(taskCode, data);
		mRefresh.setRefreshing(false);
		lvDoc.onLoadMoreComplete();
		if (taskCode == 256) {
			CooperationDoctorsResp cooperationDoctorsResp = (CooperationDoctorsResp) data;
			// Only the first page resets the list and the total, because refresh and load-more
			// share task code 256 and page is what tells them apart.
			if (page == 0) {
				totalNum = cooperationDoctorsResp.getTotalNumber();
				adapter.clear();
			}
			adapter.addAll(cooperationDoctorsResp.getDoctors());
			//总数大于已经加载的才允许加载更多
			if (adapter.getCount() < totalNum) {
				lvDoc.setCanLoadMore(true);
			} else {
				lvDoc.setCanLoadMore(false);
			}
		}
	}

	@Override
	public void showError(int taskCode, String msg) {
		super.showError(taskCode, msg);
		mRefresh.setRefreshing(false);
		lvDoc.onLoadMoreComplete();
		// A failed load-more takes back its page, so the next one asks for it again.
		if (page > 0) {
			page--;
		}
	}

	@Override
	public void onLoadMore() {
		page++;
		// Same request as onRefresh but with the advanced page; the fans number is sent as a
		// string.
		dpi.queryAlreadyCooperationDoctors(256, 20, page,
				"" + doc.getFansNo());
	}

	@Override
	public void onRefresh() {
		page = 0;
		dpi.queryAlreadyCooperationDoctors(256, 20, page,
				"" + doc.getFansNo());
	}
}
