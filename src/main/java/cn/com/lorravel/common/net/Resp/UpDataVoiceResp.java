package cn.com.lorravel.common.net.Resp;

/**
 * A voice upload's reply: where the server keeps the voice.
 */
public class UpDataVoiceResp {
    public String url;
}
