/*
 * Searches doctors by the text typed in the search box, one page at a time, and fills the list
 * with DoctorListAdapter. The button's click handler calls the inherited onRefresh. The inherited
 * paging then calls load with a begin index, and load sends the query under request code 1. The
 * reply comes back through ViewCallback to loadFinish, which hands the total and the page's
 * doctors to show.
 */
package cn.com.lorravel.doctor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.activity.PagedListActivity;
import cn.com.lorravel.common.adapter.DoctorListAdapter;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.DoctorListWithDiseaseBean;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.presenter.impl.ViewCallback;

/**
 * 搜医生: the doctors whose names hold the text in the box (搜索); a row opens the doctor's page.
 */
public class SearchDoctorActivity extends PagedListActivity<DoctorEntity> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init gets the layout and the adapter together. DoctorListAdapter is built with this
        // activity as its argument.
        init(R.layout.search_doctor_activity, new DoctorListAdapter(this));
        setTitle("搜医生");
    }

    public void click(View v) {
        onRefresh();
    }

    @Override
    protected void load(int beginIndex) {
        // The box is read again on every load, so later pages use whatever text is there at that
        // moment, trimmed of surrounding spaces.
        String name = ((EditText) findViewById(R.id.et_search)).getText().toString().trim();
        CommonReq.getInstance(this).queryDoctors(beginIndex, name, new ViewCallback<DoctorListWithDiseaseBean>(this, 1));
    }

    @Override
    public void loadFinish(int what, Object result) {
        // The result is cast to DoctorListWithDiseaseBean without looking at what, because load
        // only ever issues request code 1.
        DoctorListWithDiseaseBean bean = (DoctorListWithDiseaseBean) result;
        show(bean.getTotalNumber(), bean.getDoctors());
    }
}
