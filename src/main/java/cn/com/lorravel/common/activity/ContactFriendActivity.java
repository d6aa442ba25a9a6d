package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * 好友: a screen the app opens; it shows its title.
 */
public class ContactFriendActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        setTitle("好友");
    }
}
