package cn.com.lorravel.doctor.net.protocol;

import java.util.List;

import cn.com.lorravel.doctor.bean.IncomesInfoEntity;

/**
 * Reply of queryDoctorMonthIncomeDetail: the month's row count and one page of its rows.
 */
public class InComesInfoResp {
    private int totalNumber;
    private List<IncomesInfoEntity> details;

    public int getTotalNumber() {
        return totalNumber;
    }

    public List<IncomesInfoEntity> getDetails() {
        return details;
    }
}
