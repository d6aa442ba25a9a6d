/*
 * Lists the comments on one content item, with pull-to-refresh and load-more paging, and posts new
 * comments or replies. init turns the "from" extra into a numeric cType and reads the item id,
 * then onCreate fetches the first batch under code 777. The page field carries the offset: 0 on
 * refresh, or the number of comments already loaded when loading more. loadFinish replaces or
 * appends the list to match, and allows more loading while fewer than totalNum are shown. A post
 * is sent under code 778 with Cid ("0" for a top-level comment, or the tapped comment's id).
 * Success reloads from offset 0, clears the input and Cid, and hides the keyboard.
 */
package cn.com.lorravel.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.lorravel.common.R;
import cn.com.lorravel.common.adapter.CommentAdapter;
import cn.com.lorravel.common.bean.CommentBean;
import cn.com.lorravel.common.bean.CommentListBean;
import cn.com.lorravel.common.presenter.impl.CommentPresenterImpl;
import cn.com.lorravel.common.utils.Account;
import cn.com.lorravel.common.utils.CommonUtils;
import cn.com.lorravel.common.widget.LoadMoreListView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论页面
 */
public class CommentActivity extends BaseSwipeBackActivity implements
        SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {
    private CommentListBean commentListBean;
    private String id;// 评论内容id
    /**
     * Stays 1 for "toutiao", for "meirihuati" and for any unrecognised source.
     */
    private int cType = 1; // 评论类型
    /**
     * Updated only from responses with page 0, so load-more responses cannot change the count.
     */
    private int totalNum;

    private TextView tvCommentNumber;
    private EditText et; // 评论的编辑内容
    private SwipeRefreshLayout mRefresh;
    private LoadMoreListView lvComment;

    private List<CommentBean> commentList;
    private CommentAdapter adapter;
    private CommentPresenterImpl cpi;
    private int page = 0;
    /**
     * "0" marks a top-level comment; tapping a comment sets its id here until a successful post
     * resets it.
     */
    private String Cid = "0"; // 评论回复的id
    private String content; // 评论内容
    private String from; // 评论的来源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onEvent(this, "评论");
        setContentView(R.layout.comment_activity);
        init();
        cpi = new CommentPresenterImpl(this, this);
        cpi.getComment(777, cType, id, page);
    }

    @Override
    public void loadFinish(int what, Object data) {
        super.loadFinish(what, data);
        // Both the refresh and load-more indicators stop for every result, whichever request
        // finished.
        mRefresh.setRefreshing(false);
        lvComment.onLoadMoreComplete();
        switch (what) {
            case 777:
                commentListBean = (CommentListBean) data;
                if (page == 0) {// 刷新的情况下才更新数字
                    totalNum = commentListBean.getTotalNumber();
                    tvCommentNumber.setVisibility(View.VISIBLE);
                    tvCommentNumber.setText("已有" + totalNum + "人发表评论");
                }
                if (commentListBean.getComments() != null
                        && commentListBean.getComments().size() > 0) {
                    // The old list is cleared only when a refresh returns at least one comment.
                    if (page == 0) {
                        commentList.clear();
                    }

                    commentList.addAll(commentListBean.getComments());
                    adapter.notifyDataSetChanged();
                } else {
                    showToastShort(getString(R.string.comment_no_data));
                }

                // 如果评论的数据小于totalNum，继续让加载更多
                if (commentList.size() < totalNum) {
                    // E.g. totalNum 25 with 20 loaded keeps load-more on; at 25 it turns off.
                    lvComment.setCanLoadMore(true);
                } else {
                    lvComment.setCanLoadMore(false);
                }

                break;
            case 778:
                // Resetting to 0 before the request makes the response replace the list and update
                // the total count.
                page = 0;
                cpi.getComment(777, cType, id, page);
                page = 0;
                et.setText("");
                Cid = "0"; // 评论的id归零
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard that was opened to type the comment once the post succeeds.
                imm.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }

    }

    public void click(View view) {
        if (view.getId() == R.id.btn_send) {
            // Without a login nothing is sent; the user is handed to CommonUtils.JumpToActivity
            // with code 8.
            if (!Account.isLogin()) {

                CommonUtils.JumpToActivity(null,8);
                return;
            }
            content = et.getText().toString();
            // Input made only of whitespace counts as empty and is rejected with a toast.
            if (!TextUtils.isEmpty(content) && !"".equals(content.trim())) {
                MobclickAgent.onEvent(this, "PV");
                MobclickAgent.onEvent(this, "发布评论");
                cpi.doComment(778, cType, id, Cid, content);
            } else {

                showToastShort(getString(R.string.comment_cannot_be_null));
            }
        }

    }

    /**
     * 初始化
     */
    private void init() {
        setTitle("评论");

        id = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");

        // Maps the source name to its comment type, e.g. "shipin" gives 3 and "weishipin" gives 9.
        if ("toutiao".equals(from)) {
            cType = 1;
        } else if ("mingyizhuanlan".equals(from)) {
            cType = 2;
        } else if ("shipin".equals(from)) {
            cType = 3;
        } else if ("yuyin".equals(from)) {
            cType = 4;
        } else if ("huoyuetuandui".equals(from)) {
            cType = 5;
        } else if ("huoyuegeren".equals(from)) {
            cType = 6;
        } else if ("huodongzongjie".equals(from)) {
            cType = 7;
        } else if ("huodongtuji".equals(from)) {
            cType = 8;
        } else if ("meirihuati".equals(from)) {
            // 每日话题保持默认类型
        } else if ("weishipin".equals(from)) {
            cType = 9;
        }

        tvCommentNumber = (TextView) findViewById(R.id.tv_commentNum);
        et = (EditText) findViewById(R.id.et_comment);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.sr_comments);
        lvComment = (LoadMoreListView) findViewById(R.id.lv_comments);
        mRefresh.setOnRefreshListener(this);
        lvComment.setOnLoadMoreListener(this);
        // The header takes list position 0; it was added without data, so tapping it gives null
        // from getItemAtPosition and the null check below ignores it.
        lvComment.addHeaderView(getLayoutInflater().inflate(R.layout.top_round_view, null));

        commentList = new ArrayList<CommentBean>();
        adapter = new CommentAdapter(this, commentList);
        lvComment.setAdapter(adapter);
        // Tapping a comment answers it: its id goes with the next post.
        lvComment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                CommentBean comment = (CommentBean) parent.getItemAtPosition(position);
                if (comment != null) {
                    Cid = comment.CId;
                    et.setHint("回复 " + comment.NickName);
                }
            }
        });

    }

    @Override
    public void onLoadMore() {

        // The offset is the count already loaded, e.g. 20 comments shown requests from 20.
        page = commentList.size();
        cpi.getComment(777, cType, id, page);
    }

    @Override
    public void onRefresh() {

        // A refresh starts again from offset 0 so loadFinish replaces the list and updates the
        // total.
        page = 0;
        cpi.getComment(777, cType, id, page);
    }

}
