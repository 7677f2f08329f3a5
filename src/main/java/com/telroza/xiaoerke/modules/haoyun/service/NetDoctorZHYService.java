package com.telroza.xiaoerke.modules.haoyun.service;

import java.util.Map;

/**
 * Every method returns a loosely typed map, so callers depend on whatever keys the implementation
 * puts in it.
 */
public interface NetDoctorZHYService {
	/**
	 * 获取外联专员负责的医生列表
	 *
	 * @param pageNo         当前页
	 * @param pageSize       每页条数
	 * @param doctorHelperId 待查询的外联专员ID
	 * @return 外联专员负责的医生列表
	 */
	Map<String, Object> findDoctorListByDoctorHeplerIdPage(Integer pageNo, Integer pageSize, String doctorHelperId);

	/**
	 * Unlike insertDoctorZHY, this takes only personal details plus unionId, with no hospital,
	 * department or helper ID.
	 */
	Map<String, Object> saveDoctor(String doctorName, String sex, String mobile, String idCard, String unionId);

	Map<String, Object> insertDoctorZHY(String doctorName, String sex, String mobile, String idCard, String hospital, String department, String deptId, String departmentPhone, String doctorHelperId, String remark);

	/**
	 * 审核医生方法
	 *
	 * @param doctorId   待审核医生ID
	 * @param examine    审核通过标志
	 * @param userId     审核负责人ID
	 * @param examineMsg 审核意见
	 * @return 执行结果
	 */
	Map<String, Object> examineDoctorZHY(String doctorId, String examine, String userId, String examineMsg, String extraParam);
}
