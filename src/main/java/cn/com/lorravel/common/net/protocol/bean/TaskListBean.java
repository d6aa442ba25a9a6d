package cn.com.lorravel.common.net.protocol.bean;

/**
 * A server reply; its fields come with the screens that read it.
 */
public class TaskListBean {
}
