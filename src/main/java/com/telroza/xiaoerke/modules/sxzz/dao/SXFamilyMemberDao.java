/*
 * MyBatis mapper for SxFamilyMember records. It extends CrudDao, so the generic operations are
 * inherited alongside the writes declared here. @Repository also registers it as a Spring
 * repository bean.
 */
package com.telroza.xiaoerke.modules.sxzz.dao;

import com.telroza.xiaoerke.common.persistence.CrudDao;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SxFamilyMember;

import org.springframework.stereotype.Repository;

/**
 * 家庭成员DAO接口
 */
@MyBatisDao
@Repository
public interface SXFamilyMemberDao  extends CrudDao<SxFamilyMember> {
    /**
     * Each write returns an int. For a MyBatis insert, update or delete statement that is the
     * number of rows affected, so 0 signals that nothing matched.
     */
    int insertRelation(SxFamilyMember familyMember);

    int updateRelation(SxFamilyMember familyMember);

    SxFamilyMember getFamilyMemberByUserId(String id);

    int deleteFamilyMember(String id);

    int updatePic(SxFamilyMember familyMember);

    int agreeStatus(SxFamilyMember familyMember);

    SxFamilyMember getFamilyMemberById(String id);
}
