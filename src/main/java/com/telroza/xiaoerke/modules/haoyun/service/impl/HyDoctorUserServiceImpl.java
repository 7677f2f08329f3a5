/*
 * Looks up and saves the link between a companion doctor user and a user through the generated
 * DAO.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.dao.HyDoctorUserDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorUser;
import com.telroza.xiaoerke.modules.haoyun.example.HyDoctorUserExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorUserService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 陪伴医生与陪伴用户之间的关系服务实现层
 */
@Service
public class HyDoctorUserServiceImpl implements HyDoctorUserService {
    @Autowired
    HyDoctorUserDao hyDoctorUserDao;

    @Override
    public HyDoctorUser queryByDoctorUserIdAndUserId(String doctorUserId, String userId) {
        // Null, empty or whitespace-only ids are rejected with a BusinessException carrying
        // PARAM_ERROR before any query runs.
        if (doctorUserId == null || doctorUserId.trim().equals("") || userId == null || userId.trim().equals("")) {
            throw new BusinessException(HaoyunErrors.PARAM_ERROR);
        }
        HyDoctorUserExample example = new HyDoctorUserExample();
        example.createCriteria().andDoctorUserIdEqualTo(doctorUserId).andUserIdEqualTo(userId);
        List<HyDoctorUser> list = hyDoctorUserDao.selectByExample(example);
        // No match returns null; with several matches only the first row in the DAO's order is
        // returned.
        if (list == null || list.size() == 0) {
            return null;
        }
        return list.get(0);
    }

    @Override
    public HyDoctorUser queryById(String id) {
        return hyDoctorUserDao.selectByPrimaryKey(id);
    }

    @Override
    public void save(HyDoctorUser hyDoctorUser) {
        // Uses the selective insert, which by MyBatis Generator convention writes only the
        // non-null fields.
        hyDoctorUserDao.insertSelective(hyDoctorUser);
    }
}
