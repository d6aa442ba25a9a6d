package cn.com.lorravel.common.net.Resp;

import java.util.List;

/**
 * A picture upload's reply: the whole image list after the upload.
 */
public class UpLoadImagesResp {
    public List<String> imgs;

    public List<String> getImgs() {
        return imgs;
    }
}
