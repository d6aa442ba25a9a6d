package cn.com.lorravel.common.net.protocol.bean;

import cn.com.lorravel.common.bean.DoctorEntity;

import java.util.List;

/**
 * The home page's data: the consultation experts and the trial projects' experts.
 */
public class HomePageBean {
    public List<DoctorEntity> Experts;
    public List<DoctorEntity> ProExperts;
}
