/*
 * Shows one patient's header and the list of that patient's record entries, loaded in a single
 * request 256 by patient number and class id. onResume reloads while the static SHOULD_REFRESH
 * flag is set. onRefresh resets page to 0, and loadFinish then stores the header patient's rid,
 * record time, entry counter, label, tips and wanchengdu before it replaces the list. Tapping a
 * row opens the project's form screen in VIEW or SAVE status, and the right title action uses the
 * stored header fields to open that form in UPDATE status for the next entry. Which status is used
 * depends on whether the app is the doctor package and whether another doctor's data is being
 * browsed.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.adapter.XBaseAdapter;
import cn.com.lorravel.common.bean.ClinicalPatientFileListBean;
import cn.com.lorravel.common.constant.PatFileStatus;
import cn.com.lorravel.common.constant.ProjectInfo;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import cn.com.lorravel.common.utils.ImageUtil;
import cn.com.lorravel.common.utils.LiverUtils;
import cn.com.lorravel.common.widget.LoadMoreListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 病者档案
 */
public class ClinicalPatientFileActivity extends BaseSwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Written by ClinicalMyPatientFileActivity with either the patient number or, when that is
     * empty, the record rid.
     */
    public static final String EXTRA_CLINICAL_FILE_NUMBER = "EXTRA_CLINCIAL_FILE_NUMBER";

    private LoadMoreListView lvFiles;
    private SwipeRefreshLayout srFiles;
    private XBaseAdapter adapter;
    private List<ClinicalPatientFileListBean.PatientsBean> pList;
    private String patNumber;
    /**
     * Taken from the header patient on a first-page reply and sent with the update action.
     */
    private String rId;
    private String createTime;
    private String tips;
    private CommonPresenterImpl cpi;
    private boolean queryOther;
    private String classId;
    /**
     * Entry counter of the header patient; the update action sends sort + 1, so a value of 2
     * becomes 3.
     */
    private int sort;
    /**
     * Label taken from the header patient and passed unchanged to the LUOSHI update form.
     */
    private String sortStr;
    /**
     * Copied from the header patient; the update action proceeds only when it equals 1.
     */
    private int wanchengdu;
    /**
     * Only ever set to 0 in this class, so every reply takes the first-page branch and replaces
     * the list.
     */
    private int page = 0;
    /**
     * Set true in onCreate and cleared by onResume after one reload; being public and static, it
     * can be set from elsewhere to force a reload on the next resume.
     */
    public static boolean SHOULD_REFRESH = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinical_patient_file);
        patNumber = getIntent().getStringExtra(EXTRA_CLINICAL_FILE_NUMBER);
        queryOther = getIntent().getBooleanExtra(ClinicalMyPatientFileActivity.EXTRA_CLINICAL_QUERY_OTHER_DOC_FILE, false);
        classId = getIntent().getStringExtra("clinical_class_id");
        init();
        cpi = new CommonPresenterImpl(this, this);
        SHOULD_REFRESH = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (SHOULD_REFRESH) {
            onRefresh();
            SHOULD_REFRESH = false;
        }
    }

    private void init() {
        // The right title text appears only in the doctor package when the doctor is viewing their
        // own patient.
        if (LiverUtils.isDoctorPackage(this)) {
            if (queryOther) {
                setTitle("临床试验患者资料(档案)");
            } else {
                setTitle("患者档案");
                setTitleRightText("更新档案");
            }
        } else {
            setTitle("我的档案");
        }
        srFiles = (SwipeRefreshLayout) findViewById(R.id.sr_clinical_files);
        lvFiles = (LoadMoreListView) findViewById(R.id.lv_clinical_files);
        srFiles.setOnRefreshListener(this);

        pList = new ArrayList<>();
        adapter = new XBaseAdapter<ClinicalPatientFileListBean.PatientsBean>(this, R.layout.clinical_patient_file_info_item, pList) {
            @Override
            public void bindData(int position, JavaBeanBaseAdapter.ViewHolder holder, final ClinicalPatientFileListBean.PatientsBean patient) {
                ((TextView) holder.getView(R.id.tv_clinical_info)).setText(patient.getDijici() + "\n录入时间：" + patient.getRecordTime());
                // The percent line is shown or hidden on every bind, so a reused row view does not
                // keep another entry's value.
                if (TextUtils.isEmpty(patient.getFilePercent())) {
                    holder.getView(R.id.tv_clinical_percent).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_clinical_percent).setVisibility(View.VISIBLE);
                    ((TextView) holder.getView(R.id.tv_clinical_percent)).setText(patient.getFilePercent());
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        // The form screen is chosen by class id; for any other id no target class
                        // is set.
                        if (ProjectInfo.LUOSHI.classId.equals(classId)) {
                            intent.setClass(ClinicalPatientFileActivity.this, ClinicalCreatePatientFileActivity.class);
                        } else if (ProjectInfo.QINGFENG.classId.equals(classId)) {
                            intent.setClass(ClinicalPatientFileActivity.this, QingFengPatFileActivity.class);
                        }
                        // Status rule: outside the doctor package, or when browsing another
                        // doctor's data, the entry opens in VIEW; for the doctor's own patient it
                        // opens in VIEW when the entry's wanchengdu is 1 and in SAVE otherwise.
                        if (LiverUtils.isDoctorPackage(ClinicalPatientFileActivity.this)) {
                            if (queryOther) {
                                intent.putExtra("EXTRA_FILE_STATUS", PatFileStatus.FileStatusEnum.VIEW);
                            } else {
                                if (patient.getWanchengdu() == 1) {
                                    intent.putExtra("EXTRA_FILE_STATUS", PatFileStatus.FileStatusEnum.VIEW);
                                } else {
                                    intent.putExtra("EXTRA_FILE_STATUS", PatFileStatus.FileStatusEnum.SAVE);
                                }
                            }
                        } else {
                            intent.putExtra("EXTRA_FILE_STATUS", PatFileStatus.FileStatusEnum.VIEW);
                        }
                        // The first-entry flag depends on an exact match with the label "第1次录入".
                        if (patient.getDijici().equals("第1次录入")) {
                            intent.putExtra("EXTRA_IS_FIRST_EDIT", true);
                        }
                        intent.putExtra("EXTRA_CLINICAL_FILE_ID", patient.getRId());
                        intent.putExtra("EXTRA_CLINCIAL_TIME", patient.getRecordTime());
                        intent.putExtra("EXTRA_CLINCIAL_SORT", patient.getDijici());
                        intent.putExtra("EXTRA_CLINCIAL_SORT_INT", patient.getDijiciQF());
                        // The tips come from the last first-page reply rather than from this row.
                        intent.putExtra("EXTRA_TIPS", tips);
                        intent.putExtra("clinical_class_id", classId);
                        startActivity(intent);
                    }
                });
            }
        };
        lvFiles.setAdapter(adapter);
    }

    @Override
    public void loadFinish(int requestCode, Object data) {
        super.loadFinish(requestCode, data);
        srFiles.setRefreshing(false);
        lvFiles.onLoadMoreComplete();
        if (requestCode == 256) {
            ClinicalPatientFileListBean listBean = (ClinicalPatientFileListBean) data;
            // A reply without a patients list leaves both the header and the list unchanged.
            if (listBean.getPatients() != null) {
                if (page == 0) {
                    // The header fields are stored here because onTitleRightPressed later sends
                    // them when it opens the update form.
                    rId = listBean.getPatient().getRId();
                    createTime = listBean.getPatient().getRecordTime();
                    sort = listBean.getPatient().getDijiciQF();
                    sortStr = listBean.getPatient().getDijiciobj();
                    setPatientInfoView(listBean.getPatient());
                    tips = listBean.getPatient().getTips();
                    wanchengdu = listBean.getPatient().getWanchengdu();
                    pList.clear();
                }
                pList.addAll(listBean.getPatients());
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void setPatientInfoView(ClinicalPatientFileListBean.PatientBean patientBean) {
        findViewById(R.id.ll_clinical_doc_info).setVisibility(View.VISIBLE);
        ImageUtil.display(patientBean.getPatientHead(), ((ImageView) findViewById(R.id.iv_clinical_head)));
        ((TextView) findViewById(R.id.tv_clinical_doc_name)).setText("患者编号：" + patientBean.getPatNumber());
        // The LUOSHI header uses the age getter for the age line, and other class ids use the
        // birthday getter.
        if (ProjectInfo.LUOSHI.classId.equals(classId)) {
            ((TextView) findViewById(R.id.tv_clinical_info)).setText("姓名：" + patientBean.getPatName() + "\n年龄：" + patientBean.getAge()
                    + "岁\n体重：" + patientBean.getBodyWeight() + "kg\n身高：" + patientBean.getHigh() + "cm");
        } else {
            ((TextView) findViewById(R.id.tv_clinical_info)).setText("姓名：" + patientBean.getPatName() + "\n年龄：" + patientBean.getBirthday()
                    + "岁\n体重：" + patientBean.getBodyWeight() + "kg\n身高：" + patientBean.getHigh() + "cm");
        }
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        // Updating requires the header's wanchengdu to equal 1; otherwise only a toast is shown.
        if (wanchengdu == 1) {
            Intent intent = new Intent();
            if (ProjectInfo.LUOSHI.classId.equals(classId)) {
                intent.setClass(this, ClinicalCreatePatientFileActivity.class);
                intent.putExtra("EXTRA_CLINCIAL_SORT", sortStr);
            } else if (ProjectInfo.QINGFENG.classId.equals(classId)) {
                intent.setClass(this, QingFengPatFileActivity.class);
                // QINGFENG gets a label built from the counter, so sort 2 gives "第3次录入", while
                // LUOSHI gets the stored label unchanged.
                intent.putExtra("EXTRA_CLINCIAL_SORT", "第" + (sort + 1) + "次录入");
            }
            intent.putExtra("EXTRA_FILE_STATUS", PatFileStatus.FileStatusEnum.UPDATE);
            intent.putExtra("EXTRA_CLINICAL_FILE_ID", rId);
            intent.putExtra("EXTRA_CLINCIAL_TIME", createTime);
            intent.putExtra("EXTRA_CLINCIAL_SORT_INT", sort + 1);
            intent.putExtra("EXTRA_TIPS", tips);
            intent.putExtra("clinical_class_id", classId);
            startActivity(intent);
        } else {
            showToastShort("当所有档案完成度100%时才能更新档案");
        }
    }

    private void loadData() {
        // No page or offset is sent, so one request returns the whole entry list.
        cpi.queryPatFileByPatNumber(256, patNumber, classId);
    }

    @Override
    public void onRefresh() {
        page = 0;
        loadData();
    }
}
