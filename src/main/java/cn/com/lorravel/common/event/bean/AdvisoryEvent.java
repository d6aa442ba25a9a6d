package cn.com.lorravel.common.event.bean;

/**
 * Posted when a push notice announces a new advisory (consultation).
 */
public class AdvisoryEvent {
}
