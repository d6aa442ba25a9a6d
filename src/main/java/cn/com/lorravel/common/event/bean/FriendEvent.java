package cn.com.lorravel.common.event.bean;

/**
 * Tells that a friend invitation came.
 */
public class FriendEvent {
}
