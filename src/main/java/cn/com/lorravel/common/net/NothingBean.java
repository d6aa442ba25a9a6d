package cn.com.lorravel.common.net;

/**
 * The data of a reply that carries none.
 */
public class NothingBean {
}
