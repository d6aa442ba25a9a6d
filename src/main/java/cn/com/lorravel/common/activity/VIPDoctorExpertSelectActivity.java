/*
 * Shows one ListView in two modes, chosen once in onCreate by the DOC_CLINIC extra: the card
 * request uses code 1 and the expert request uses code 2. The presenter calls loadFinish back with
 * that code, and the code decides both how the result is cast and which row layout is used, so the
 * requests and loadFinish must agree on it. In card mode a row tap forwards the card to
 * VIPCreateFileActivity. In expert mode the title button gathers the ticked rows into a
 * VIPDoctorExpertBean and posts it on the EventBus.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.com.lorravel.common.bean.CardInfoListBean;
import cn.com.lorravel.common.bean.DoctorEntity;
import cn.com.lorravel.common.bean.VIPDoctorExpertBean;
import cn.com.lorravel.common.bean.VIPExpertBean;
import cn.com.lorravel.common.net.Resp.ConsultTypeDoctorListResp;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * With "DOC_CLINIC" (帮患者发会诊 on the home page): the VIP cards on sale; one opens the patient's
 * VIP file for it. Otherwise: the experts, of whom the doctor ("KEYDOCTOR") ticks some; "确定" posts
 * them as the team (the first is the right-hand expert) and closes.
 */
public class VIPDoctorExpertSelectActivity extends BaseSwipeBackActivity {
    /**
     * Built in code and used as the whole content view; it is put in multiple-choice mode only in
     * expert mode, and onTitleRightPressed reads its ticks.
     */
    private ListView list;
    private CardInfoListBean cards;
    /**
     * Kept so that ticked positions can be mapped back to beans; it stays null until the expert
     * list loads.
     */
    private List<VIPExpertBean> experts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        CommonPresenterImpl cpi = new CommonPresenterImpl(this, this);
        if (getIntent().getBooleanExtra("DOC_CLINIC", false)) {
            setTitle("帮患者发会诊");
            // Request code 1 makes loadFinish treat the result as a CardInfoListBean and show
            // plain rows.
            cpi.queryCardType(1);
        } else {
            setTitle("选择专家");
            setTitleRightText("确定");
            // Lets the rows keep tick state, which getCheckedItemPositions later reports to the
            // title button.
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // Any code other than 1 takes the expert branch of loadFinish, so the result must then
            // be a ConsultTypeDoctorListResp.
            cpi.queryExpertDoctor(2, 0);
        }
    }

    @Override
    public void loadFinish(int what, Object result) {
        List<String> rows = new ArrayList<>();
        if (what == 1) {
            cards = (CardInfoListBean) result;
            for (CardInfoListBean.CardInfo c : cards.Cards) {
                // Rows follow the order of cards.Cards, so a row's position is its card index; a
                // card priced 300 shows as its name, two spaces and 300元/年.
                rows.add(c.CardName + "  " + c.Price + "元/年");
            }
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                    // The position indexes cards.Cards directly because the rows were built in the
                    // same order.
                    CardInfoListBean.CardInfo c = cards.Cards.get(position);
                    Intent file = new Intent(VIPDoctorExpertSelectActivity.this, VIPCreateFileActivity.class);
                    file.putExtra(VIPCreateFileActivity.KEY_VIP_TYPE, c.CardType);
                    file.putExtra(VIPCreateFileActivity.KEY_VIP_PRICE, c.Price);
                    file.putExtra(VIPCreateFileActivity.KEY_VIP_PHONE_CUSTOME, cards.Phone);
                    startActivity(file);
                    // Finishing removes this picker from the back stack, so backing out of the
                    // file form does not return here.
                    finish();
                }
            });
        } else {
            experts = ((ConsultTypeDoctorListResp) result).Doctors;
            for (VIPExpertBean e : experts) {
                rows.add(e.Name + "  " + e.Title + "  " + e.Hospital);
            }
        }
        // Each callback sets a new adapter that replaces the old rows; code 1 gets plain rows and
        // any other code gets checkable ones.
        list.setAdapter(new ArrayAdapter<>(this, what == 1 ? android.R.layout.simple_list_item_1
                : android.R.layout.simple_list_item_multiple_choice, rows));
    }

    @Override
    protected void onTitleRightPressed() {
        VIPDoctorExpertBean team = new VIPDoctorExpertBean();
        team.docMid = (DoctorEntity) getIntent().getSerializableExtra("KEYDOCTOR");
        team.docExpertList = new ArrayList<>();
        // Keys are list positions, which equal indices in experts because the rows were added in
        // that order.
        SparseBooleanArray checked = list.getCheckedItemPositions();
        // While experts is still null the loop does not run, so pressing the button before loading
        // picks nothing and shows the toast.
        for (int i = 0; experts != null && i < experts.size(); i++) {
            if (checked.get(i)) {
                team.docExpertList.add(experts.get(i));
            }
        }
        if (team.docExpertList.isEmpty()) {
            showToastShort("请选择专家");
            return;
        }
        // The right-hand doctor is the first ticked expert in list order, not in tap order;
        // ticking row 3 and then row 1 makes row 1 the docRight.
        team.docRight = team.docExpertList.get(0).toDoctor();
        // Any subscriber registered for VIPDoctorExpertBean receives the team; this screen sets no
        // activity result.
        EventBus.getDefault().post(team);
        finish();
    }
}
