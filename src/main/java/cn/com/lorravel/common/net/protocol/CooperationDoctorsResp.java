package cn.com.lorravel.common.net.protocol;

/**
 * A server reply; its fields come with the screens that read it.
 */
public class CooperationDoctorsResp {
}
