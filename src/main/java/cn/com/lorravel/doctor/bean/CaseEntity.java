package cn.com.lorravel.doctor.bean;

/**
 * A change of a case's pictures: the doctor, the case, and the new URL list (comma-joined) of the
 * group that changed; the other groups stay null.
 */
public class CaseEntity {
    public String userId, caseId, assayString, photoString, AffectedPartString, medicalString;
}
