/*
 * Builds four reminder rows in code, loads the service with request code 1, and fills the rows in
 * loadFinish from the parallel ReconsTime and ReconsSuggest arrays. A tap opens
 * VIPVisitSetActivity with the row's 1-based position and the reminder's current time and
 * suggestion. The static shouldRefresh flag is shared with whatever saves a reminder: onResume
 * reloads once and clears it.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.bean.VIPServiceInitRespBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;

/**
 * A VIP member's service ("KEYSERVICEID"): its four follow-up reminders; a tap sets one that is not
 * set yet or shows one that is. It reloads when a reminder was saved (shouldRefresh).
 */
public class VIPServiceActivity extends BaseSwipeBackActivity {
    /**
     * Static, so every instance and its writers share it; one save causes one reload on the next
     * resume.
     */
    public static boolean shouldRefresh;
    /**
     * Index i holds reminder i + 1, and the arrays of the service bean are read at the same index.
     */
    private final TextView[] rows = new TextView[4];
    private VIPServiceInitRespBean service;
    private CommonPresenterImpl cpi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < 4; i++) {
            // The captured position is 1-based and the arrays are read at pos - 1; the third row
            // sends KEY_POS 3 and reads index 2.
            final int pos = i + 1;
            rows[i] = new TextView(this);
            rows[i].setPadding(24, 24, 24, 24);
            rows[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before the first load do nothing, since there is no data to pass yet.
                    if (service == null) {
                        return;
                    }
                    Intent set = new Intent(VIPServiceActivity.this, VIPVisitSetActivity.class);
                    set.putExtra(VIPVisitSetActivity.KEY_POS, pos);
                    set.putExtra("KEYSERVICEID", getIntent().getStringExtra("KEYSERVICEID"));
                    set.putExtra(VIPVisitSetActivity.KEY_VISIT_DATE, service.ReconsTime[pos - 1]);
                    set.putExtra(VIPVisitSetActivity.KEY_VISIT_SUG, service.ReconsSuggest[pos - 1]);
                    startActivity(set);
                }
            });
            root.addView(rows[i]);
        }
        setContentView(root);
        setTitle("会员服务");
        cpi = new CommonPresenterImpl(this, this);
        cpi.queryServiceById(1, getIntent().getStringExtra("KEYSERVICEID"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRefresh) {
            // Cleared before the query, so the next resume does not reload again unless a new save
            // sets it.
            shouldRefresh = false;
            cpi.queryServiceById(1, getIntent().getStringExtra("KEYSERVICEID"));
        }
    }

    @Override
    public void loadFinish(int what, Object result) {
        service = (VIPServiceInitRespBean) result;
        setTitle(service.Name + "的会员服务");
        for (int i = 0; i < 4; i++) {
            String time = service.ReconsTime[i];
            // A null or empty time shows 未设置 and hides the suggestion; a set time at index 0 shows
            // 第1次复诊提醒：, the time, two spaces and the suggestion.
            rows[i].setText("第" + (i + 1) + "次复诊提醒：" + (TextUtils.isEmpty(time) ? "未设置" : time + "  " + service.ReconsSuggest[i]));
        }
    }
}
