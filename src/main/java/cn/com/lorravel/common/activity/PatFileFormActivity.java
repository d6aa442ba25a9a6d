package cn.com.lorravel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.lorravel.common.bean.ClinicalFileInfoRequestBean;
import cn.com.lorravel.common.bean.ClinicalPatNumberBean;
import cn.com.lorravel.common.constant.PatFileStatus;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.presenter.impl.ViewCallback;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.ImageUtil;

import cn.com.lo.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * What the two clinical-trial patient-file forms share: one labelled input per field of the file
 * (a choice where the answers are set), and the picture groups through the picture picker, in the
 * mode "EXTRA_FILE_STATUS" gives. CREATE: a new patient of the project "clinical_class_id", his
 * number from queryPatNumber, his phone checked before saving. VIEW: the entry
 * "EXTRA_CLINICAL_FILE_ID" read only. SAVE: that entry saved again. UPDATE: a new entry of its
 * patient ("EXTRA_CLINCIAL_SORT" its label), sent with type 1. A save sets both lists' refresh
 * flags and closes.
 */
public abstract class PatFileFormActivity extends BaseSwipeBackActivity {
    protected static final int NUMBER = 1, LOADED = 2, PHONE = 3, SAVED = 4;
    private static final int MAX_PICTURES = 6;

    protected CommonReq req;
    protected PatFileStatus.FileStatusEnum status;
    protected String classId;
    private String rId;
    private String patNumber = "";
    private LinearLayout form;
    private TextView tvHead;
    private final Map<String, View> inputs = new LinkedHashMap<>();
    private final Map<String, ArrayList<String>> pictures = new LinkedHashMap<>();
    private final Map<String, LinearLayout> pictureRows = new LinkedHashMap<>();
    private final Map<String, Integer> mostPictures = new LinkedHashMap<>();

    /** The file's fields in order: {key, label}, or {key, label, "answer|answer"} for a choice (answers null: set later). */
    protected abstract String[][] fields();

    /** The picture groups: {key, label}, or {key, label, most pictures} where fewer than MAX_PICTURES fit. */
    protected String[][] pictureGroups() {
        return new String[0][];
    }

    /** The input whose phone queryMobilePhone checks. */
    protected abstract String phoneKey();

    /** Asks for the entry of this RId, answered under LOADED. */
    protected abstract void load(String rId);

    protected abstract Object newBean();

    /** Sends the filled bean, answered under SAVED. */
    protected abstract void save(Object bean, int type);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = (PatFileStatus.FileStatusEnum) getIntent().getSerializableExtra("EXTRA_FILE_STATUS");
        classId = getIntent().getStringExtra("clinical_class_id");
        rId = getIntent().getStringExtra("EXTRA_CLINICAL_FILE_ID");
        ScrollView scroll = new ScrollView(this);
        form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) AndroidUtil.dip2px(this, 12);
        form.setPadding(pad, pad, pad, pad);
        scroll.addView(form);
        setContentView(scroll);
        setTitle("患者档案");
        tvHead = new TextView(this);
        form.addView(tvHead);
        for (String[] f : fields()) {
            addField(f);
        }
        String[][] groups = pictureGroups();
        for (int i = 0; i < groups.length; i++) {
            addPictures(groups[i][0], groups[i][1], i, groups[i].length > 2 ? Integer.parseInt(groups[i][2]) : MAX_PICTURES);
        }
        if (status != PatFileStatus.FileStatusEnum.VIEW) {
            setTitleRightText("保存");
        }
        req = CommonReq.getInstance(this);
        begin();
    }

    /** Hands the reply to loadFinish under this code, a refusal to showError. */
    protected <T> ViewCallback<T> answer(int what) {
        return new ViewCallback<>(this, what);
    }

    /** CREATE asks for the new patient's number; the other modes load their entry. */
    protected void begin() {
        if (status == PatFileStatus.FileStatusEnum.CREATE) {
            req.queryPatNumber(classId, answer(NUMBER));
        } else {
            load(rId);
        }
    }

    private void addField(String[] f) {
        TextView label = new TextView(this);
        label.setText(f[1] + "：");
        form.addView(label);
        View input = f.length > 2 ? new RadioGroup(this) : new EditText(this);
        inputs.put(f[0], input);
        form.addView(input);
        if (f.length > 2 && f[2] != null) {
            addChoices(f[0], f[2].split("\\|"));
        }
    }

    /** Adds these answers to the choice of this key. */
    protected void addChoices(String key, String... answers) {
        for (String answer : answers) {
            RadioButton button = new RadioButton(this);
            button.setText(answer);
            RadioGroup group = (RadioGroup) inputs.get(key);
            group.setOrientation(answers.length > 2 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL); // long answer lists one a line
            group.addView(button);
        }
    }

    private void addPictures(final String key, String label, final int request, final int most) {
        TextView tvLabel = new TextView(this);
        tvLabel.setText(label + "：");
        form.addView(tvLabel);
        LinearLayout row = new LinearLayout(this);
        TextView add = new TextView(this);
        add.setText("添加图片");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatFileFormActivity.this, MultiImageSelectorActivity.class);
                intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, most - pictures.get(key).size());
                startActivityForResult(intent, request);
            }
        });
        row.addView(add);
        pictures.put(key, new ArrayList<String>());
        mostPictures.put(key, most);
        pictureRows.put(key, row);
        form.addView(row);
    }

    private void addPictures(String key, List<String> paths) {
        for (String path : paths) {
            ImageView iv = new ImageView(this);
            int size = (int) AndroidUtil.dip2px(this, 60);
            pictureRows.get(key).addView(iv, new LinearLayout.LayoutParams(size, size));
            ImageUtil.display(path, iv);
        }
        pictures.get(key).addAll(paths);
        boolean full = pictures.get(key).size() >= mostPictures.get(key);
        pictureRows.get(key).getChildAt(0).setVisibility(status == PatFileStatus.FileStatusEnum.VIEW || full ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && requestCode < pictureGroups().length) {
            addPictures(pictureGroups()[requestCode][0], data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT));
        }
    }

    private void showHead() {
        String sort = getIntent().getStringExtra("EXTRA_CLINCIAL_SORT");
        String time = getIntent().getStringExtra("EXTRA_CLINCIAL_TIME");
        String tips = getIntent().getStringExtra("EXTRA_TIPS");
        tvHead.setText("患者编号：" + patNumber + "\n" + (sort == null ? "第1次录入" : sort)
                + (TextUtils.isEmpty(time) || status == PatFileStatus.FileStatusEnum.UPDATE ? "" : "\n录入时间：" + time)
                + (TextUtils.isEmpty(tips) ? "" : "\n" + tips));
    }

    @Override
    protected void onTitleRightPressed() {
        super.onTitleRightPressed();
        if (status == PatFileStatus.FileStatusEnum.CREATE) {
            req.queryMobilePhone(value(inputs.get(phoneKey())), classId, answer(PHONE));
        } else {
            save(bean(), status == PatFileStatus.FileStatusEnum.UPDATE ? 1 : 0);
        }
    }

    /** The bean to send: the ids, every input's value ("" when empty or unchosen) and the picture groups. */
    private Object bean() {
        Object bean = newBean();
        field(bean, "ClassId", classId);
        field(bean, "DoctorId", Account.getUserId());
        field(bean, "PatNumber", patNumber);
        field(bean, "RId", status == PatFileStatus.FileStatusEnum.CREATE ? "" : rId);
        for (Map.Entry<String, View> e : inputs.entrySet()) {
            field(bean, e.getKey(), value(e.getValue()));
        }
        for (Map.Entry<String, ArrayList<String>> e : pictures.entrySet()) {
            ClinicalFileInfoRequestBean.ImageList list = new ClinicalFileInfoRequestBean.ImageList();
            list.imgList = e.getValue();
            field(bean, e.getKey(), list);
        }
        return bean;
    }

    private static String value(View input) {
        if (input instanceof EditText) {
            return ((EditText) input).getText().toString();
        }
        View checked = input.findViewById(((RadioGroup) input).getCheckedRadioButtonId());
        return checked == null ? "" : ((RadioButton) checked).getText().toString();
    }

    /** The bean's public field of this name, set first to the value unless that is null. */
    private static Object field(Object bean, String key, Object value) {
        try {
            java.lang.reflect.Field f = bean.getClass().getField(key);
            if (value != null) {
                f.set(bean, value);
            }
            return f.get(bean);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Fills the inputs and pictures from the loaded entry; VIEW then locks them. */
    private void show(Object entry) {
        patNumber = (String) field(entry, "PatNumber", null);
        for (Map.Entry<String, View> e : inputs.entrySet()) {
            Object v = field(entry, e.getKey(), null);
            View input = e.getValue();
            if (input instanceof EditText) {
                ((EditText) input).setText(v == null ? "" : v.toString());
            }
            RadioGroup group = input instanceof RadioGroup ? (RadioGroup) input : null;
            for (int i = 0; group != null && i < group.getChildCount(); i++) {
                RadioButton button = (RadioButton) group.getChildAt(i);
                button.setChecked(button.getText().toString().equals(v));
                button.setEnabled(status != PatFileStatus.FileStatusEnum.VIEW);
            }
            input.setEnabled(status != PatFileStatus.FileStatusEnum.VIEW);
        }
        for (String key : pictures.keySet()) {
            ClinicalFileInfoRequestBean.ImageList list = (ClinicalFileInfoRequestBean.ImageList) field(entry, key, null);
            addPictures(key, list != null && list.imgList != null ? list.imgList : new ArrayList<String>());
        }
    }

    @Override
    public void loadFinish(int what, Object result) {
        super.loadFinish(what, result);
        if (what == NUMBER) {
            patNumber = ((ClinicalPatNumberBean) result).PatNumber;
            showHead();
        } else if (what == LOADED) {
            show(result);
            showHead();
        } else if (what == PHONE) {
            save(bean(), 0);
        } else if (what == SAVED) {
            ClinicalMyPatientFileActivity.shouldRefresh = true;
            ClinicalPatientFileActivity.SHOULD_REFRESH = true;
            showToastShort("保存成功");
            finish();
        }
    }
}
