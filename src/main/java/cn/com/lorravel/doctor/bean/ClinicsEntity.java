/*
 * Plain holder of one level's type, title and text, with a getter and a setter for each field.
 * Nothing here checks that type is 1, 2 or 3.
 */
package cn.com.lorravel.doctor.bean;

/**
 * The introduction of one doctor level (type 3 expert, 2 doctor, 1 grassroots doctor).
 */
public class ClinicsEntity {
    private int type;
    private String title;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
