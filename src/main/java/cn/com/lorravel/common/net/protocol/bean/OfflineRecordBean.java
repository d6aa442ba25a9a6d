package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.PatientRecordEntity;

/**
 * The server's offline patient record (viewOfflinePatient): the app's PatientRecordEntity as sent.
 */
public class OfflineRecordBean extends PatientRecordEntity {
}
