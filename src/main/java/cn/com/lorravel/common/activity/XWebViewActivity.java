/*
 * Shows a web page from the url extra in a WebView with JavaScript on, titled by the title extra
 * when one is given. A loading indicator appears as each page starts and hides when it finishes.
 * Back steps through the page history before closing, while the title bar's back closes at once.
 * The WebView is destroyed with the activity.
 */
package cn.com.lorravel.common.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.lorravel.common.R;

import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName: XWebViewActivity
 * @Description: 以当前界面加载HTML网页的界面
 */
public class XWebViewActivity extends BaseSwipeBackActivity {
    public static final String KEY_WEB_URL = "url";
    public static final String KEY_WEB_TITLE = "title";

    private WebView wv;

    private String url, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xwebview_activity);
        // An analytics event is recorded each time the screen opens.
        MobclickAgent.onEvent(this, "做任务");
        init();
        // url is set in init, so init must run first.
        wv.loadUrl(url);
    }

    private void init() {
        title = getIntent().getStringExtra(KEY_WEB_TITLE);
        // Without a title extra the screen keeps its existing title.
        if (title != null) {
            setTitle(title);
        }
        wv = (WebView) findViewById(R.id.wv);

        url = getIntent().getStringExtra(KEY_WEB_URL);

        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);

        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
                super.onPageFinished(view, url);
            }

        });
    }

    @Override
    protected void onTitleBackPressed() {
        super.onTitleBackPressed();
        // Hiding the indicator before stopping keeps it from staying up when a load is cut off.
        hideLoading();
        wv.stopLoading();
        finish();
    }

    @Override
    public void onBackPressed() {
        // While the WebView has history, back returns to the previous page instead of closing the
        // screen.
        if (wv.canGoBack()) {
            wv.goBack();
        } else {
            hideLoading();
            wv.stopLoading();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wv.destroy();
    }
}
