/*
 * Shows a paged, pull-to-refresh list of patient records that belong to one doctor: the signed-in
 * user, or, when the query-other extra is true, a doctor id passed in the intent. onRefresh sets
 * the offset to 0 and onLoadMore sets it to the number of rows already shown, and both call
 * loadData, which sends request 256 to the presenter with the search text, doctor id, class id and
 * offset. loadFinish receives the reply. On the first page it replaces the list and the doctor
 * header; otherwise it appends, then it enables or disables further loading by comparing the row
 * count with the server total. The public static shouldRefresh flag makes onResume reload only
 * while it is set.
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
import cn.com.lorravel.common.bean.ClinicalPatientListBean;
import cn.com.lorravel.common.constant.PatFileStatus;
import cn.com.lorravel.common.constant.ProjectInfo;
import cn.com.lorravel.common.constant.UserConstant;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的病人
 */
public class ClinicalMyPatientFileActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
    /**
     * Boolean extra that is also forwarded to ClinicalPatientFileActivity when a row is tapped, so
     * the next screen knows whose data is being browsed.
     */
    public static final String EXTRA_CLINICAL_QUERY_OTHER_DOC_FILE = "EXTRA_CLINICAL_QUERY_OTHER_DOC_FILE";
    public static final String EXTRA_CLINICAL_DOC_ID = "EXTRACLINICAL_DOC_ID";

    private SwipeRefreshLayout srFiles;
    private LoadMoreListView lvFiles;
    private XBaseAdapter adapter;
    private List<ClinicalPatientListBean.PatientsBean> pList;
    private CommonPresenterImpl cpi;
    private EditText etSearch;
    private boolean queryOtherDoc;
    private String docID;
    private String proName;
    private String classId;
    /**
     * An offset, not a page index: 0 for a fresh query, otherwise the number of rows already
     * loaded.
     */
    private int page = 0;
    /**
     * Total row count reported by the first page of a query; pList size is checked against it to
     * decide whether load-more stays enabled.
     */
    private int totalNum;
    /**
     * Set true in onCreate and cleared by onResume after one reload; because it is public and
     * static, any code can set it to force a reload the next time this screen resumes.
     */
    public static boolean shouldRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinical_my_patient_file);
        classId = getIntent().getStringExtra("clinical_class_id");
        proName = getIntent().getStringExtra(UserConstant.EXTRA_CONTENT);
        // In the other-doctor mode the doctor id comes from the intent; otherwise the signed-in
        // user's id is used.
        queryOtherDoc = getIntent().getBooleanExtra(EXTRA_CLINICAL_QUERY_OTHER_DOC_FILE, false);
        if (queryOtherDoc) {
            docID = getIntent().getStringExtra(EXTRA_CLINICAL_DOC_ID);
        } else {
            docID = Account.getUserId();
        }
        init();
        // No load starts here; the first request is made from onResume, because shouldRefresh was
        // just set.
        cpi = new CommonPresenterImpl(this, this);
        shouldRefresh = true;
    }

    private void init() {
        // The other-doctor mode hides the search bar and shows the doctor header and tag, while
        // own mode shows search and the right title action that opens a create screen.
        if (queryOtherDoc) {
            if (TextUtils.isEmpty(proName)) {
                setTitle("管理员查看");
            } else {
                setTitle(proName + "医生项目患者");
            }
            findViewById(R.id.ic_searchBar).setVisibility(View.GONE);
            findViewById(R.id.ll_clinical_doc_info).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_clinical_tag).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_clinical_doc_info).setVisibility(View.GONE);
            findViewById(R.id.tv_clinical_tag).setVisibility(View.GONE);
            findViewById(R.id.ic_searchBar).setVisibility(View.VISIBLE);
            setTitle("我的患者档案");
            setTitleRightText("创建患者档案");
        }

        etSearch = (EditText) findViewById(R.id.et_search);

        srFiles = (SwipeRefreshLayout) findViewById(R.id.sr_clinical_files);
        lvFiles = (LoadMoreListView) findViewById(R.id.lv_clinical_files);
        srFiles.setOnRefreshListener(this);
        lvFiles.setOnLoadMoreListener(this);

        pList = new ArrayList<>();
        // The adapter is built on pList itself, so loadFinish changes pList and then calls
        // notifyDataSetChanged instead of passing a new list.
        adapter = new XBaseAdapter<ClinicalPatientListBean.PatientsBean>(this, R.layout.clinical_patient_file_item, pList) {
            @Override
            public void bindData(int position, JavaBeanBaseAdapter.ViewHolder holder, final ClinicalPatientListBean.PatientsBean patient) {
                ImageUtil.display(patient.getPatientHead(), ((ImageView) holder.getView(R.id.iv_clinical_head)));
                ((TextView) holder.getView(R.id.tv_clinical_id)).setText("患者编号：" + patient.getPatNumber());
                // QINGFENG rows read the birthday, weight and height getters; every other class id
                // reads age, body weight and high, and also shows the completion percent.
                if (ProjectInfo.QINGFENG.classId.equals(classId)) {
                    ((TextView) holder.getView(R.id.tv_clinical_info)).setText("姓名：" + patient.getPatName() + "\n年龄：" + patient.getBirthday()
                            + "岁\n体重：" + patient.getWeight() + "kg\n身高：" + patient.getHeight() + "cm");
                } else {
                    ((TextView) holder.getView(R.id.tv_clinical_info)).setText("姓名：" + patient.getPatName() + "\n年龄：" + patient.getAge()
                            + "岁\n体重：" + patient.getBodyWeight() + "kg\n身高：" + patient.getHigh() + "cm\n档案完成度：" + patient.getFilePercent());
                }
                ((TextView) holder.getView(R.id.tv_clinical_first_time)).setText("第一次录入 录入时间：" + patient.getCreateTime());
                // Both branches set visibility, so a row view that is bound again for another
                // patient does not keep a stale next-time line.
                if (TextUtils.isEmpty(patient.getNextTime())) {
                    holder.getView(R.id.tv_clinical_next_time).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_clinical_next_time).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.tv_clinical_next_time)).setText("下次录入时间：" + patient.getNextTime());
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A row opens the record screen only when no project name extra was
                        // passed; with a name set, a tap does nothing.
                        if (TextUtils.isEmpty(proName)) {
                            Intent intent = new Intent(ClinicalMyPatientFileActivity.this, ClinicalPatientFileActivity.class);
                            // The patient number is preferred, and when it is empty the record's
                            // rid is sent under the same extra key.
                            if (!TextUtils.isEmpty(patient.getPatNumber())) {
                                intent.putExtra(ClinicalPatientFileActivity.EXTRA_CLINICAL_FILE_NUMBER, patient.getPatNumber());
                            } else {
                                intent.putExtra(ClinicalPatientFileActivity.EXTRA_CLINICAL_FILE_NUMBER, patient.getRId());
                            }
                            intent.putExtra(EXTRA_CLINICAL_QUERY_OTHER_DOC_FILE, queryOtherDoc);
                            intent.putExtra("clinical_class_id", classId);
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        lvFiles.setAdapter(adapter);
    }

    @Override
    public void loadFinish(int requestCode, Object data) {
        super.loadFinish(requestCode, data);
        // Both loading indicators are cleared before the request code is checked, so they stop for
        // any finished request.
        srFiles.setRefreshing(false);
        lvFiles.onLoadMoreComplete();
        if (requestCode == 256) {
            ClinicalPatientListBean listBean = (ClinicalPatientListBean) data;
            if (listBean.getPatients() != null) {
                // Offset 0 marks a fresh query: the header and total are taken from this reply and
                // the list is cleared once before rows are added. For example, with a total of 25
                // and 10 rows returned, 10 < 25 keeps load-more on, and the next request is sent
                // with offset 10.
                if (page == 0) {
                    setDocInfoView(listBean.getDoctor());
                    totalNum = listBean.getTotalNumber();
                    pList.clear();
                    if (totalNum == 0) {
                        showToastShort("暂无数据");
                    }
                }
                pList.addAll(listBean.getPatients());
                adapter.notifyDataSetChanged();
            }
            // This check runs even when the reply has no patient list, and then uses the rows
            // already held.
            if (pList.size() < totalNum) {
                lvFiles.setCanLoadMore(true);
            } else {
                lvFiles.setCanLoadMore(false);
            }
        }
    }

    private void setDocInfoView(ClinicalPatientListBean.DoctorBean docBean) {
        if (queryOtherDoc) {
            ImageUtil.display(docBean.getDoctorHead(), ((ImageView) findViewById(R.id.iv_clinical_head)));
            ((TextView) findViewById(R.id.tv_clinical_doc_name)).setText(docBean.getName());
            ((TextView) findViewById(R.id.tv_clinical_info)).setText(docBean.getHospitalName() + "\n" + docBean.getTitle()
                    + "\n临床试验患者数：" + docBean.getLinCount());
        }
    }

    public void click(View view) {
        // The search button restarts the query from offset 0 with the current search text.
        if (view.getId() == R.id.btn_search) {
            onRefresh();
        }
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        Intent intent = new Intent();
        // The create screen is chosen by project class id and opened in CREATE status.
        if (ProjectInfo.LUOSHI.classId.equals(classId)) {
            intent.setClass(this, ClinicalCreatePatientFileActivity.class);
        } else if (ProjectInfo.QINGFENG.classId.equals(classId)) {
            intent.setClass(this, QingFengPatFileActivity.class);
        } else {
            return; // no patient-file screen for another project
        }
        intent.putExtra("EXTRA_FILE_STATUS", PatFileStatus.FileStatusEnum.CREATE);
        intent.putExtra("clinical_class_id", classId);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRefresh) {
            onRefresh();
            shouldRefresh = false;
        }
    }

    @Override
    public void onRefresh() {
        page = 0;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // For example, after 20 rows are shown the next request starts at offset 20.
        page = adapter.getCount();
        loadData();
    }

    private void loadData() {
        // The search text is read on every call, so text typed without pressing search also
        // filters later load-more requests; loadFinish only acts on request code 256.
        cpi.queryMyPatFile(256,
                etSearch.getText().toString(), docID, classId, page);
    }
}
