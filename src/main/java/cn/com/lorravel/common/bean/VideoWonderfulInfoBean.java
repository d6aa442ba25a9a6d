/*
 * Holds a read-only reply. The fields have getters but no setters, so their values come from
 * field-based parsing, such as the Gson reader in BaseApi. That reader matches each JSON key to a
 * field of the same name, capitalization included.
 */
package cn.com.lorravel.common.bean;

import java.util.List;

/**
 * One video and the related videos of its class.
 */
public class VideoWonderfulInfoBean {
    /**
     * Stays null when the reply has no Video key, since Gson leaves absent fields unset.
     */
    private VideoBean Video;
    /**
     * The related videos; each AboutBean holds only an id and a name.
     */
    private List<AboutBean> About;

    public VideoBean getVideo() {
        return Video;
    }

    public List<AboutBean> getAbout() {
        return About;
    }

    public static class VideoBean {
        private String VId;
        private String VideoName;
        private String LeadWord;
        private String ShareURL;
        private String VideoImage;
        private String VideoURL;
        /**
         * An int, so a missing count reads as 0 rather than null.
         */
        private int CommentCount;
        private String CreateTime;
        private String Author;
        /**
         * Keep the spelling: renaming this field would change the key it is parsed from, and the
         * value would stay null.
         */
        private String FristContent;
        private String Content;

        public String getVId() {
            return VId;
        }

        public String getVideoName() {
            return VideoName;
        }

        public String getLeadWord() {
            return LeadWord;
        }

        public String getShareURL() {
            return ShareURL;
        }

        public String getVideoImage() {
            return VideoImage;
        }

        public String getVideoURL() {
            return VideoURL;
        }

        public int getCommentCount() {
            return CommentCount;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public String getAuthor() {
            return Author;
        }

        public String getFristContent() {
            return FristContent;
        }

        public String getContent() {
            return Content;
        }
    }

    public static class AboutBean {
        private String VId;
        private String VideoName;

        public String getVId() {
            return VId;
        }

        public String getVideoName() {
            return VideoName;
        }
    }
}
