package cn.com.lorravel.common.event.bean;

/**
 * Tells that a message came.
 */
public class MessageEvent {
}
