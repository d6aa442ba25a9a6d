/*
 * Video hub screen with two modes, chosen by EXTRA_VIDEO_EXPERT. In the general mode the three
 * tabs open the 2016 and 2017 year lists, and the third reopens this screen in expert mode. In
 * expert mode they open the expert grid, the theme list and the disease-case list. On create the
 * matching video index is requested under code 256, and loadFinish replaces the grid contents with
 * the result. The search button passes the typed text to the class list screen.
 */
package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.adapter.VideoWonderfulAdapter;
import cn.com.lorravel.common.bean.VideoWonderfulListBean;
import cn.com.lorravel.common.presenter.impl.CommonPresenterImpl;

public class VideoWonderfulActivity extends BaseSwipeBackActivity {

    /**
     * 精彩视频
     */
    //2016年
    public static final String VIDEO_TYPE_2016 = "1";
    //2017年
    public static final String VIDEO_TYPE_2017 = "2";
    /**
     * The two groups reuse "1" and "2"; the meaning depends on the extra they go under,
     * EXTRA_VIDEO_YEAR for years or EXTRA_CLASS_TYPE for theme ("2") and case ("3").
     */
    public static final String VIDEO_TYPE_CASE = "3";
    /**
     * 微视频
     */
    //专家
    public static final String VIDEO_TYPE_EXPERT = "1";
    //主题
    public static final String VIDEO_TYPE_THEME = "2";
    public static final String EXTRA_VIDEO_EXPERT = "EXTRA_VIDEO_EXPERT";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    /**
     * Defaults to false; it drives the title, the search hint, the tab labels and where each tab
     * leads.
     */
    private boolean videoExpert;
    private String title;
    private EditText etSearch;
    private CommonPresenterImpl cpi;
    private JavaBeanBaseAdapter<VideoWonderfulListBean.Video> adapter;
    private GridView gv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_wonderful_activity);
        videoExpert = getIntent().getBooleanExtra(EXTRA_VIDEO_EXPERT, false);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        init();

        cpi = new CommonPresenterImpl(this, this);
        // The request is made after init(), so the adapter that loadFinish fills already exists.
        cpi.videoIndex(videoExpert, 256);
    }


    /**
     * 点击事件
     *
     * @param view
     */
    public void click(View view) {
        if (view.getId() == R.id.btn_search) {
            Intent intent = new Intent(this, VideoWonderfulListByClassActivity.class);
            // The text is sent as typed, including an empty string.
            intent.putExtra("EXTRA_VIDEO_SEARCH_KEY", etSearch.getText().toString());
            startActivity(intent);
        } else if (view.getId() == R.id.tv_video_2016) {
            // In expert mode this tab opens the expert grid. Otherwise it opens the 2016 year list.
            if (videoExpert) {
                //专家
                startActivity(new Intent(this, VideoWonderfulExpertGridActivity.class));
            } else {
                Intent inten = new Intent(this, VideoWonderfulListByYearActivity.class);
                inten.putExtra("EXTRA_VIDEO_YEAR", VIDEO_TYPE_2016);
                startActivity(inten);
            }
        } else if (view.getId() == R.id.tv_video_2017) {
            // In expert mode this tab opens the theme list. Otherwise it opens the 2017 year list.
            if (videoExpert) {
                //主题
                Intent inten = new Intent(this, VideoWonderfulThemeCaseListActivity.class);
                inten.putExtra("EXTRA_CLASS_TYPE", VIDEO_TYPE_THEME);
                startActivity(inten);
            } else {
                Intent inten = new Intent(this, VideoWonderfulListByYearActivity.class);
                inten.putExtra("EXTRA_VIDEO_YEAR", VIDEO_TYPE_2017);
                startActivity(inten);
            }
        } else if (view.getId() == R.id.tv_video_expert) {
            // Expert mode opens the disease-case list; general mode starts a new copy of this
            // screen in expert mode on top of the current one.
            if (videoExpert) {
                //病种
                Intent inte = new Intent(this, VideoWonderfulThemeCaseListActivity.class);
                inte.putExtra("EXTRA_CLASS_TYPE", VIDEO_TYPE_CASE);
                startActivity(inte);
            } else {
                Intent inte = new Intent(this, VideoWonderfulActivity.class);
                inte.putExtra(EXTRA_VIDEO_EXPERT, true);
                startActivity(inte);
            }
        }
    }


    @Override
    public void loadFinish(int what, Object result) {
        super.loadFinish(what, result);

        if (what == 256) {
            // Clearing first makes each result replace the grid rather than append to it.
            adapter.clear();
            VideoWonderfulListBean bean = ((VideoWonderfulListBean) result);
            adapter.addAll(bean.getVideo());
            adapter.notifyDataSetChanged();
        }

    }


    private void init() {
        etSearch = (EditText) findViewById(R.id.et_search);
        if (videoExpert) {
            setTitle("专家微视频");
            etSearch.setHint("专家/主题/病种搜索栏");
            ((TextView) findViewById(R.id.tv_video_2016)).setText("专家");
            ((TextView) findViewById(R.id.tv_video_2017)).setText("主题");
            ((TextView) findViewById(R.id.tv_video_expert)).setText("病种");
        } else {
            etSearch.setHint("搜专家/搜主题/会议名称/地点");
            ((TextView) findViewById(R.id.tv_video_2016)).setText("2016年会议");
            ((TextView) findViewById(R.id.tv_video_2017)).setText("2017年会议");
            ((TextView) findViewById(R.id.tv_video_expert)).setText("专家微视频");
            // A custom title applies only in general mode; expert mode always uses its fixed
            // title.
            if (TextUtils.isEmpty(title)) {
                setTitle("精彩视频");
            } else {
                setTitle(title);
            }

        }
        gv = ((GridView) findViewById(R.id.gv_video));
        adapter = new VideoWonderfulAdapter(this, R.layout.video_wonderful_gv_item, 0);
        gv.setAdapter(adapter);
    }
}
