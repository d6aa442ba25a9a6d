/*
 * Holds one day's reply as six lists: news, three today's-topic lists, a further topic list and
 * posts. Each is read through its getter and is null unless the reply fills it.
 */
package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.TouTiaoBean;

import java.util.List;

/**
 * One day's content: its news, its topics by kind, and posts.
 */
public class HistoryMessageBean {
    private List<TouTiaoBean> show;
    private List<TopicBean> todayTopic;
    /**
     * todayTopic1 and todayTopic2 hold the same TopicBean type as todayTopic; only the key tells
     * them apart.
     */
    private List<TopicBean> todayTopic1;
    private List<TopicBean> todayTopic2;
    private List<TopicBean> topic;
    private List<TieziBean> tieba;

    public List<TouTiaoBean> getShow() {
        return show;
    }

    public List<TopicBean> getTodayTopic() {
        return todayTopic;
    }

    public List<TopicBean> getTodayTopic1() {
        return todayTopic1;
    }

    public List<TopicBean> getTodayTopic2() {
        return todayTopic2;
    }

    public List<TopicBean> getTopic() {
        return topic;
    }

    public List<TieziBean> getTieba() {
        return tieba;
    }
}
