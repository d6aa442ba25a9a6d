package cn.com.lorravel.common.net.protocol.bean;

import java.util.List;

/**
 * A page of the topics of one kind (queryTopics) and how many there are in all.
 */
public class DoctorTopicListBean {
    public int TotalNumber;
    public List<TopicBean> Topics;
}
