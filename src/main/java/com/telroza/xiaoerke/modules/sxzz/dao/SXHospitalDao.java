/*
 * MyBatis mapper for hospitals that works with two shapes. SXHospital records are used for paged
 * search, lookup, insert, update and picture upload. The lighter HospitalVo is returned by most
 * list queries. Some queries return only String values instead of whole objects.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SXHospital;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;

import java.util.List;

@MyBatisDao
public interface SXHospitalDao{
	/**
	 * The Page argument carries paging settings in, and the returned Page holds the matching
	 * SXHospital rows for that page.
	 */
	Page<SXHospital> findList(Page<SXHospital> page, SXHospital hospital);

    List<HospitalVo> findALLHospital();

    List<HospitalVo> findALLSysHospital();

    List<HospitalVo> findTopHospital(String id);

    int deleteHospitalByDoctorId(String id);

    SXHospital findHospitalById(String id);

    int updateSXHospital(SXHospital hospital);

    int insertSXHospital(SXHospital hospital);

    HospitalVo findHospitalNameById(String id);

    int uploadSXHospitalPic(SXHospital hospitalVo);

    List<String> getTopHospitalNames(String id);

    List<String> findTopHospitalByHospital(String hospitalId);

    List<HospitalVo> findTopHospitalAndLocalHospitalByUid(String hospitalId);

    List<HospitalVo> findHospitalList();

    List<SXHospital> findSxHospitalByHospitalId(String topHospitalId);

    /**
     * Returns an SXHospital rather than a boolean. MyBatis returns null for a single-row select
     * with no match, so a null result means no matching row.
     */
    SXHospital hospitalIsExist(SXHospital hospitalVo);

    SXHospital findSxHospitalIdByUid(String uid);
}
