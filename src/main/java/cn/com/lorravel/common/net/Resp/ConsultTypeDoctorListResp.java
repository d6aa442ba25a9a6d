package cn.com.lorravel.common.net.Resp;

import java.util.List;

import cn.com.lorravel.common.bean.VIPExpertBean;

/**
 * A page of experts and how many there are in all.
 */
public class ConsultTypeDoctorListResp {
    public int TotalNumber;
    public List<VIPExpertBean> Doctors;
}
