/*
 * A Serializable holder of two parties, a doctor and an expert, each kept as an id, a name and a
 * head string, so it can be carried whole between screens.
 */
package cn.com.lorravel.common.bean;

import java.io.Serializable;

/**
 * The doctor and the expert of a new consultation or referral application.
 */
public class DocAndExpertDocBean implements Serializable {
    /**
     * The ids are strings, not numbers, and every field starts null until something sets it.
     */
    private String docName, docId, docHead, expertDocId, expertDocName, expertDocHead;

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocHead() {
        return docHead;
    }

    public void setDocHead(String docHead) {
        this.docHead = docHead;
    }

    /**
     * The expert fields are independent of the doctor fields, and nothing here checks that both
     * are filled.
     */
    public String getExpertDocId() {
        return expertDocId;
    }

    public void setExpertDocId(String expertDocId) {
        this.expertDocId = expertDocId;
    }

    public String getExpertDocName() {
        return expertDocName;
    }

    public void setExpertDocName(String expertDocName) {
        this.expertDocName = expertDocName;
    }

    public String getExpertDocHead() {
        return expertDocHead;
    }
}
