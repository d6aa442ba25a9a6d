package cn.com.lorravel.common.net.Resp;

/**
 * A server reply; its fields come with the screens that read it.
 */
public class UpDataVoiceResp {
}
