/*
 * Lets an admin browse doctors, either by typed keyword or for one hospital, chosen through intent
 * extras. loadData picks the search term for the current mode, and the presenter answers under
 * request code 256 with a batch starting at an item offset. loadFinish resets the list and the
 * total count on the first batch and appends later batches. It then turns load-more on only while
 * fewer doctors are shown than the server's total. Tapping a row opens that doctor's patient
 * files.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.adapter.XBaseAdapter;
import cn.com.lorravel.common.bean.ClinicalAdminViewDocBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员查看医生列表
 */
public class ClinicalAdminViewDocListActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    /**
     * Intent extra keys: when the boolean flag is true, the hospital code and name extras pick and
     * title the list.
     */
    public static final String EXTRAL_CLINICAL_ADMIN_VIEW_DOCTOR_BY_HOSPITAL = "clinicalAdminViewByHospital" ;
    public static final String EXTRAL_CLINICAL_ADMIN_HOSPITAL_CODE ="extralClinicalAdminViewHospitalCode" ;
    public static final String EXTRAL_CLINICAL_ADMIN_HOSPITAL_Name ="extralClinicalAdminViewHospitalName" ;
    private LoadMoreListView lvDocs;
    private SwipeRefreshLayout srDocs;
    private EditText etSearch;
    private boolean showByHospital = false;
    private CommonPresenterImpl cpi;
    private XBaseAdapter<ClinicalAdminViewDocBean.DoctorsBean> adapter;
    /**
     * page is an item offset, and totalNum is set only from a response to offset 0.
     */
    private int page = 0,totalNum;
    private List<ClinicalAdminViewDocBean.DoctorsBean> docList;
    private String hospitalName ;
    private String classId;
    private String hospitalCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinical_admin_view_doc_list);
        showByHospital = getIntent().getBooleanExtra(EXTRAL_CLINICAL_ADMIN_VIEW_DOCTOR_BY_HOSPITAL, false);
        hospitalCode = getIntent().getStringExtra(EXTRAL_CLINICAL_ADMIN_HOSPITAL_CODE);
        hospitalName = getIntent().getStringExtra(EXTRAL_CLINICAL_ADMIN_HOSPITAL_Name);
        // The class id is forwarded unchanged in every request and in each screen opened from
        // here.
        classId = getIntent().getStringExtra("clinical_class_id");
        init();
        cpi = new CommonPresenterImpl(this, this);
        // Must run after cpi is created, since loadData calls the presenter.
        onRefresh();
    }

    public void click(View v){
        if (v.getId() == R.id.btn_search){
            onRefresh();
        }else if (v.getId() == R.id.tv_clinical_doc_search_by_hospital){

            // Starts a city picker in hospital mode, passing the class id on so the doctor list it
            // leads to keeps the same filter.
            Intent intent = new Intent(this, VIPCityListActivity.class);
            intent.putExtra(EXTRAL_CLINICAL_ADMIN_VIEW_DOCTOR_BY_HOSPITAL,true);
            intent.putExtra("clinical_class_id",classId);
            startActivity(intent);
        }
    }

    private void init() {
        setTitle("管理员查看");
        if (showByHospital){
            if (!TextUtils.isEmpty(hospitalName)){
                setTitle(hospitalName);
            }
            // In hospital mode there is nothing to type, so the search bar is hidden and loadData
            // sends the hospital code instead.
            findViewById(R.id.ll_search).setVisibility(View.GONE);
        }else {
            findViewById(R.id.ll_search).setVisibility(View.VISIBLE);
        }
        srDocs  = (SwipeRefreshLayout) findViewById(R.id.sr_docs);
        lvDocs = (LoadMoreListView) findViewById(R.id.lv_docs);
        etSearch = (EditText) findViewById(R.id.et_search);
        srDocs.setOnRefreshListener(this);
        lvDocs.setOnLoadMoreListener(this);
        // loadFinish fills docList and then notifies the adapter that was built from it.
        docList = new ArrayList<>();
        adapter = new XBaseAdapter<ClinicalAdminViewDocBean.DoctorsBean> (this, R.layout.clinical_admin_view_doc_item, docList) {
            @Override
            public void bindData(int position, JavaBeanBaseAdapter.ViewHolder holder, final ClinicalAdminViewDocBean.DoctorsBean doctor) {
                ImageUtil.display(doctor.getDoctorHead(), (ImageView) holder.getView(R.id.iv_docHead));
                ((TextView)holder.getView(R.id.tv_clinical_doc_hospital)).setText(doctor.getHospitalName());
                ((TextView)holder.getView(R.id.tv_clinical_doc_title)).setText(doctor.getTitle());
                ((TextView)holder.getView(R.id.tv_clinical_doc_name)).setText(doctor.getName());
                ((TextView)holder.getView(R.id.tv_clinical_lin_count)).setText("临床试验患者："+doctor.getLinCount());
                // The listener is set again on every bind, so a reused row opens the doctor it now
                // shows.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(ClinicalAdminViewDocListActivity.this, ClinicalMyPatientFileActivity.class);
                        // The doctor's FansNo is sent as the doctor id, with a flag asking for
                        // another doctor's files.
                        intent.putExtra("EXTRACLINICAL_DOC_ID", doctor.getFansNo());
                        intent.putExtra("clinical_class_id", classId);
                        intent.putExtra("EXTRA_CLINICAL_QUERY_OTHER_DOC_FILE", true);
                        startActivity(intent);

                    }
                });
            }
        };
        lvDocs.setAdapter(adapter);
    }

    @Override
    public void loadFinish(int requestCode, Object object) {
        super.loadFinish(requestCode, object);
        srDocs.setRefreshing(false);
        lvDocs.onLoadMoreComplete();
        if (requestCode == 256){
            ClinicalAdminViewDocBean bean = (ClinicalAdminViewDocBean) object;
            // A response without a doctor list changes neither the rows nor totalNum, but the
            // load-more check below still runs.
            if (bean.getDoctors() != null) {
                if (page == 0){
                    totalNum = bean.getTotalNumber();
                    docList.clear();
                    // A first batch with a total of 0 shows a short "no data" toast.
                    if (totalNum == 0){
                        showToastShort("暂无数据");
                    }
                }
                docList.addAll(bean.getDoctors());
                adapter.notifyDataSetChanged();
            }
            // With totalNum 45, after 20 doctors load-more stays on; at 45 it is switched off.
            if (docList.size() < totalNum){
                lvDocs.setCanLoadMore(true);
            }else {
                lvDocs.setCanLoadMore(false);
            }
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // Uses the shown row count as the next offset, e.g. 20 loaded rows ask from 20.
        page = adapter.getCount();
        loadData();
    }

    private void loadData(){
        String search ;
        if (showByHospital){//按医院条件搜索
            search = hospitalCode;
        }else{
            search = etSearch.getText().toString();//按关键字条件搜索
        }
        // Same request code 256 for refresh and load-more; loadFinish tells them apart by page.
        cpi.queryLinChuangDoctor(256,page,search,classId,showByHospital);
    }
}
