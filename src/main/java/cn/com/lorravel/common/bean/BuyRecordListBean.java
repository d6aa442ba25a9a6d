package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * Reply of queryMyRecord: one page of the user's exchange records.
 */
public class BuyRecordListBean {
    public List<BuyRecordBean> myrecords;
}
