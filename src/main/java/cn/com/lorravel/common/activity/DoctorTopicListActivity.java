/*
 * A paged list of doctor topics. The menu title picks both the heading and the TopicType sent with
 * each page request. onRefresh loads from index 0, and load more asks from the current row count.
 * Each reply's total and topics go to PagedListActivity.show.
 */
package cn.com.lorravel.common.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.JavaBeanBaseAdapter;
import cn.com.lorravel.common.net.protocol.CommonReq;
import cn.com.lorravel.common.net.protocol.bean.DoctorTopicListBean;
import cn.com.lorravel.common.net.protocol.bean.TopicBean;
import cn.com.lorravel.common.presenter.impl.ViewCallback;

import java.util.Arrays;

/**
 * 话题列表: the topics of the kind the menu names in "title", each with its title and content. The
 * kinds are numbered in the menu's order (TopicType 1 大家观点, 2 病例讨论, 3 进修学习).
 */
public class DoctorTopicListActivity extends PagedListActivity<TopicBean> {
    private int topicType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The built-in two-line row: the title in text1, the content in text2.
        init(R.layout.common_list_layout, new JavaBeanBaseAdapter<TopicBean>(this, android.R.layout.simple_list_item_2) {
            @Override
            protected void bindView(int position, ViewHolder holder, TopicBean topic) {
                holder.<TextView>getView(android.R.id.text1).setText(topic.Title);
                holder.<TextView>getView(android.R.id.text2).setText(topic.Content);
            }
        });
        String title = getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "大家观点";
        setTitle(title);
        // The title's position plus one: "病例讨论" is at index 1, which gives type 2. A title outside
        // the three gives −1 + 1 = 0.
        topicType = Arrays.asList("大家观点", "病例讨论", "进修学习").indexOf(title) + 1;
        onRefresh();
    }

    @Override
    protected void load(int beginIndex) {
        // Every page, first or later, asks with the same topicType.
        CommonReq.getInstance(this).getDoctorTopicList(beginIndex, topicType, new ViewCallback<DoctorTopicListBean>(this, 1));
    }

    @Override
    public void loadFinish(int what, Object result) {
        DoctorTopicListBean bean = (DoctorTopicListBean) result;
        // The total matters only on the first page, where show keeps it to decide whether more may
        // be loaded.
        show(bean.TotalNumber, bean.Topics);
    }
}
