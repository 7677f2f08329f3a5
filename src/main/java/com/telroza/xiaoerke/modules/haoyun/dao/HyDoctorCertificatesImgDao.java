/*
 * Certificate image rows are inserted singly but updated in bulk: one record's values go to every
 * row the example matches, and the statement tells the two apart by the record and example @Param
 * names.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorCertificatesImg;
import com.telroza.xiaoerke.modules.haoyun.example.HyDoctorCertificatesImgExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface HyDoctorCertificatesImgDao {

    int insertSelective(HyDoctorCertificatesImg record);

    List<HyDoctorCertificatesImg> selectByExample(HyDoctorCertificatesImgExample example);

    int updateByExampleSelective(@Param("record") HyDoctorCertificatesImg record, @Param("example") HyDoctorCertificatesImgExample example);
}
