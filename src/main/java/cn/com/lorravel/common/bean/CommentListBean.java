package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * One page of comments and how many there are.
 */
public class CommentListBean {
    private int TotalNumber;
    private List<CommentBean> Comments;

    public int getTotalNumber() {
        return TotalNumber;
    }

    public List<CommentBean> getComments() {
        return Comments;
    }
}
