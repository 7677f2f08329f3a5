/*
 * Lists assignable doctors and pages user-doctor binding records through JhsxUserDoctorBindMapper.
 * Paging is always restricted to records with alreadyPaid set to true.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.JhsxUserDoctorBindBean;
import com.telroza.xiaoerke.modules.haoyun.dao.JhsxUserDoctorBindMapper;
import com.telroza.xiaoerke.modules.haoyun.service.JhsxUserDoctorBindService;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户-专家业务关系表 ServiceImpl
 */
@Service
public class JhsxUserDoctorBindServiceImpl implements JhsxUserDoctorBindService {
    /**
     * The field shares its name with its type. Java resolves the calls below to this injected
     * instance, because a variable name takes precedence over a type name.
     */
    @Autowired
    JhsxUserDoctorBindMapper JhsxUserDoctorBindMapper;

    /**
     * 可分配医生列表
     */
    public List<User>    queryDoctorList(){
        // Returns the mapper's doctor list unchanged, as User entities.
        return JhsxUserDoctorBindMapper.queryDoctorList();
    }

    /**
     * A null filter bean is replaced with an empty one. alreadyPaid is then forced to true, which
     * overrides any value the caller set and changes the caller's own bean.
     */
    public Page<JhsxUserDoctorBindBean> queryPage(Page<JhsxUserDoctorBindBean> page,JhsxUserDoctorBindBean bean){
        bean = (bean==null?new JhsxUserDoctorBindBean():bean);
        bean.setAlreadyPaid(true);
        return JhsxUserDoctorBindMapper.queryPage(page,bean);
    }
}
