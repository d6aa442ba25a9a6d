/*
 * Carries one case record as a serializable object. Public fields hold every value, grouped by
 * step of the consultation, and getters expose most of them. Five setters let screens replace the
 * patient phone and the four image-group strings. Nested Person objects describe the doctor,
 * expert and patient, and label lists hold TagsBean entries. Because its nested types also
 * implement Serializable, a whole record can be written with Java serialization in one piece.
 */
package cn.com.lorravel.common.net.protocol.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One case record as the server sends it: the patient's account and questions, the doctor's
 * answers, follow-up questions, revisit suggestion, expert opinion, rating and the timestamps
 * (milliseconds as text) of each step. consType: 1 病历咨询, 2 电话咨询, 3 门诊, 4 会诊, 5 转诊.
 * applyDoctorId: the doctor who made a 会诊 or 转诊 application for the patient (none when the patient applied).
 */
public class CaseHistoryLookBean implements Serializable {
    /**
     * recordId and applyDoctorId have no getter, so code reads them as these public fields.
     * consType holds the type as text, so compare it with equals("4") rather than as a number.
     */
    public String recordId, consNumber, consType, title, info, shareURL, mobile, docName, doctorId, patientId, applyDoctorId;
    /**
     * Unlike the string fields, these status ints can't be null. A value left unset stays at
     * Java's default 0, which reads the same as a real 0.
     */
    public int consStatus, reconsStatus, sendStatus;
    public String patientName, patientGender, patientAge, patientPhone, description, questionOne, questionTwo, questionThree;
    public String answer, doctorAnswerCaseVoiceUrl, pumpOne, pumpTwo, pumpThree, pumpAnswer, zhuiAnswerVoiceUrl;
    /**
     * Voice lengths are ints beside voice URL strings of the same stem, e.g. expertVoiceTime with
     * expertVoiceUrl and reconsVoiceTimes with reconsVoice; no unit is set here.
     */
    public int doctorAnswerCaseVoiceTimes, zhuiAnswerVoiceTimes, reconsVoiceTimes, doctorSupplyVoiceTime, expertVoiceTime;
    /**
     * Subtracting Long.parseLong(applyTime) from Long.parseLong(finishTime) gives the elapsed
     * milliseconds; a null or empty value makes parseLong throw NumberFormatException.
     */
    public String applyTime, acceptTime, supplyTime, supplyEndTime, zhuiTime, finishTime;
    public String doctorAcceptTime, expertAcceptTime, doctorSendExpertTime, expertAnswerTime;
    public String reconsTime, reconsSuggest, reconsVoice, comment, satisfyType;
    /**
     * Each image group is one string. These four are the only image fields with setters, so one
     * group can be replaced with the whole list an upload returns.
     */
    public String huaYanImgs, yingXiangImgs, huanChuImgs, medicalImgs;
    public String doctorSupply, doctorSupplyVoiceUrl, expertAnswer, expertVoiceUrl, expertAnsImg;
    /**
     * These lists start as null and stay so unless the reply fills them, so check before
     * iterating.
     */
    public List<TagsBean> doctorLables, expertLables;
    public Person doctor, expert, patient;

    /** A party of the case: its user id, name and avatar URL. */
    public static class Person implements Serializable {
        public String fansNo, name, face;

        public String getFansNo() { return fansNo; }
        public String getName() { return name; }
        public String getFace() { return face; }
    }

    public String getConsNumber() { return consNumber; }
    public String getConsType() { return consType; }
    public String getTitle() { return title; }
    public String getInfo() { return info; }
    public String getShareURL() { return shareURL; }
    public String getMobile() { return mobile; }
    public String getDocName() { return docName; }
    public String getDoctorId() { return doctorId; }
    public String getPatientId() { return patientId; }
    public int getConsStatus() { return consStatus; }
    public int getReconsStatus() { return reconsStatus; }
    public int getSendStatus() { return sendStatus; }
    public String getPatientName() { return patientName; }
    public String getPatientGender() { return patientGender; }
    public String getPatientAge() { return patientAge; }
    public String getPatientPhone() { return patientPhone; }
    /**
     * patientPhone is the only non-image field with a setter, letting a screen overwrite the phone
     * it shows without a new request.
     */
    public void setPatientPhone(String patientPhone) { this.patientPhone = patientPhone; }
    public String getDescription() { return description; }
    public String getQuestionOne() { return questionOne; }
    public String getQuestionTwo() { return questionTwo; }
    public String getQuestionThree() { return questionThree; }
    public String getAnswer() { return answer; }
    public String getDoctorAnswerCaseVoiceUrl() { return doctorAnswerCaseVoiceUrl; }
    public int getDoctorAnswerCaseVoiceTimes() { return doctorAnswerCaseVoiceTimes; }
    public String getPumpOne() { return pumpOne; }
    public String getPumpTwo() { return pumpTwo; }
    public String getPumpThree() { return pumpThree; }
    public String getPumpAnswer() { return pumpAnswer; }
    public String getZhuiAnswerVoiceUrl() { return zhuiAnswerVoiceUrl; }
    public int getZhuiAnswerVoiceTimes() { return zhuiAnswerVoiceTimes; }
    public String getApplyTime() { return applyTime; }
    public String getAcceptTime() { return acceptTime; }
    public String getSupplyTime() { return supplyTime; }
    public String getSupplyEndTime() { return supplyEndTime; }
    public String getZhuiTime() { return zhuiTime; }
    public String getFinishTime() { return finishTime; }
    public String getDoctorAcceptTime() { return doctorAcceptTime; }
    public String getExpertAcceptTime() { return expertAcceptTime; }
    public String getDoctorSendExpertTime() { return doctorSendExpertTime; }
    public String getExpertAnswerTime() { return expertAnswerTime; }
    public String getReconsTime() { return reconsTime; }
    public String getReconsSuggest() { return reconsSuggest; }
    public String getReconsVoice() { return reconsVoice; }
    public int getReconsVoiceTimes() { return reconsVoiceTimes; }
    public String getComment() { return comment; }
    public String getSatisfyType() { return satisfyType; }
    public String getHuaYanImgs() { return huaYanImgs; }
    public void setHuaYanImgs(String huaYanImgs) { this.huaYanImgs = huaYanImgs; }
    public String getYingXiangImgs() { return yingXiangImgs; }
    public void setYingXiangImgs(String yingXiangImgs) { this.yingXiangImgs = yingXiangImgs; }
    public String getHuanChuImgs() { return huanChuImgs; }
    public void setHuanChuImgs(String huanChuImgs) { this.huanChuImgs = huanChuImgs; }
    public String getMedicalImgs() { return medicalImgs; }
    public void setMedicalImgs(String medicalImgs) { this.medicalImgs = medicalImgs; }
    public String getDoctorSupply() { return doctorSupply; }
    public String getDoctorSupplyVoiceUrl() { return doctorSupplyVoiceUrl; }
    public int getDoctorSupplyVoiceTime() { return doctorSupplyVoiceTime; }
    public String getExpertAnswer() { return expertAnswer; }
    public String getExpertVoiceUrl() { return expertVoiceUrl; }
    public int getExpertVoiceTime() { return expertVoiceTime; }
    public String getExpertAnsImg() { return expertAnsImg; }
    public List<TagsBean> getDoctorLables() { return doctorLables; }
    public List<TagsBean> getExpertLables() { return expertLables; }
    public Person getDoctor() { return doctor; }
    public Person getExpert() { return expert; }
    public Person getPatient() { return patient; }
}
