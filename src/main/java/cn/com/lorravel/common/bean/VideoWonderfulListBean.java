package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * The video index: the videos the grid shows.
 */
public class VideoWonderfulListBean {
    private List<Video> Video;

    public List<Video> getVideo() {
        return Video;
    }

    public static class Video {
        public String VId;
        public String VideoName;
        public String VideoImage;
    }
}
