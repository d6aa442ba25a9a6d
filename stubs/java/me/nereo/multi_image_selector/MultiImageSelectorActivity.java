// Small replacement for the multi-image-selector library's picker screen: it lists the image
// files of the device's pictures folder, lets the user tick up to the allowed number, and
// "完成" returns their paths under EXTRA_RESULT. Back returns RESULT_CANCELED.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiImageSelectorActivity extends Activity {
    /** Most images that may be picked (int, default 9). */
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    /** MODE_SINGLE or MODE_MULTI (int, default MODE_MULTI). */
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    /** Whether to offer the camera (boolean); the pictures folder is listed either way. */
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    /** The picked absolute paths (ArrayList<String>), in the result. */
    public static final String EXTRA_RESULT = "select_result";
    /** Paths shown already ticked (ArrayList<String>). */
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;

    /** A list of pictures with a title, posted on EventBus by the app's picture gallery. */
    public static class PicSelectEvent {
        private String title;
        private ArrayList<String> picList;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPicList(ArrayList<String> picList) {
            this.picList = picList;
        }
    }

    private final List<String> mPaths = new ArrayList<>();
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .listFiles((dir, name) -> name.toLowerCase().matches(".*\\.(jpg|jpeg|png)"));
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) mPaths.add(f.getAbsolutePath());
        }
        List<String> names = new ArrayList<>();
        for (String p : mPaths) names.add(new File(p).getName());

        mList = new ListView(this);
        mList.setChoiceMode(getIntent().getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI) == MODE_SINGLE
                ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (selected != null) {
            for (String p : selected) if (mPaths.contains(p)) mList.setItemChecked(mPaths.indexOf(p), true);
        }
        mList.setOnItemClickListener((parent, view, position, id) -> {
            if (mList.getCheckedItemCount() > max) {
                mList.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
            }
        });

        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(v -> {
            ArrayList<String> result = new ArrayList<>();
            SparseBooleanArray checked = mList.getCheckedItemPositions();
            for (int i = 0; i < mPaths.size(); i++) if (checked.get(i)) result.add(mPaths.get(i));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, result));
            finish();
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }
}
