/*
 * Builds a vertical list in code with two text entries, each of which starts its own screen when
 * tapped, and sets the screen's title.
 */
package cn.com.lorravel.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lorravel.common.activity.BaseSwipeBackActivity;
import cn.com.lorravel.common.activity.ContactListActivity;
import cn.com.lorravel.common.activity.GroupListActivity;

/**
 * 圈子: a screen the app opens; it shows its title and leads to the doctor's conversations and groups.
 */
public class MainCommunityActivity extends BaseSwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout entries = new LinearLayout(this);
        entries.setOrientation(LinearLayout.VERTICAL);
        entry(entries, "好友", ContactListActivity.class);
        entry(entries, "群组", GroupListActivity.class);
        setContentView(entries);
        setTitle("圈子");
    }

    /**
     * Adds one tappable text row to entries. The target class is final so that the anonymous click
     * listener can capture it.
     */
    private void entry(LinearLayout entries, String name, final Class<?> screen) {
        TextView entry = new TextView(this);
        entry.setText(name);
        // setTextSize with a bare number uses sp.
        entry.setTextSize(16);
        entry.setPadding(40, 40, 40, 40);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainCommunityActivity.this, screen));
            }
        });
        entries.addView(entry);
    }
}
