/*
 * A plain holder with getters and setters over private fields. The ids are longs, the visit data
 * are strings and the images are one comma-joined string. voiceEntity is created with the record,
 * while tags starts null until setTags.
 */
package cn.com.lorravel.common.bean;

import cn.com.lorravel.common.net.protocol.bean.TagsBean;

import java.util.List;

/**
 * One offline patient record of the doctor: the patient, the visit (date, revisit suggestion,
 * voice, tags) and its case images (URLs joined by commas).
 */
public class PatientRecordEntity {
    /**
     * The ids are longs, so they start at 0 when not set.
     */
    private long recordId;
    private long patientId;
    private String phone;
    private String name;
    private String gender;
    private String age;
    private String date;
    private String suggest;
    private String remark;
    private String images;
    /**
     * cusTags is a string kept apart from the TagsBean list in tags, and setting one never changes
     * the other.
     */
    private String cusTags;
    private VoiceEntity voiceEntity = new VoiceEntity();
    private List<TagsBean> tags;

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public long getPatientId() {
        return patientId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getImages() {
        return images;
    }

    /**
     * Stores the string as given, with no joining or checking of commas.
     */
    public void setImages(String images) {
        this.images = images;
    }

    public void setCusTags(String cusTags) {
        this.cusTags = cusTags;
    }

    public VoiceEntity getVoiceEntity() {
        return voiceEntity;
    }

    /**
     * Replaces the object created with the record; passing null makes getVoiceEntity return null.
     */
    public void setVoiceEntity(VoiceEntity voiceEntity) {
        this.voiceEntity = voiceEntity;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here.
     */
    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }
}
