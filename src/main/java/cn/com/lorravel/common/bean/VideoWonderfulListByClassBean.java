package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * One page of a class's videos, and how many there are in all.
 */
public class VideoWonderfulListByClassBean {
    private int TotalNumber;
    private List<VideoWonderfulListBean.Video> VideoList;

    public int getTotalNumber() {
        return TotalNumber;
    }

    public List<VideoWonderfulListBean.Video> getVideoList() {
        return VideoList;
    }
}
