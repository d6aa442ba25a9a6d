package cn.com.lorravel.common.bean;

/**
 * A saved patient file entry as the server sends it back (queryPatFile): the fields it was saved with.
 */
public class ClinicalFileInfoBean extends ClinicalFileInfoRequestBean {
}
