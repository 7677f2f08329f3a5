/*
 * Declares the MyBatis mapper for DoctorZhyCredentialsImg rows, mirroring the DoctorZHY mapper's
 * shape without a paged query. Rows are reached either through a DoctorZhyCredentialsImgExample,
 * which covers counting, selecting, deleting and updating all matches, or one at a time by String
 * id. Every statement lives in a MyBatis mapping under the method's name.
 */
package com.telroza.xiaoerke.modules.haoyun.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZhyCredentialsImg;
import com.telroza.xiaoerke.modules.haoyun.example.DoctorZhyCredentialsImgExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface DoctorZhyCredentialsImgDao {
    int countByExample(DoctorZhyCredentialsImgExample example);

    int deleteByExample(DoctorZhyCredentialsImgExample example);

    int deleteByPrimaryKey(String id);

    int insert(DoctorZhyCredentialsImg record);

    int insertSelective(DoctorZhyCredentialsImg record);

    /**
     * Returns a List rather than a Page, so the example alone decides how many rows come back; an
     * example with no criteria may match the whole table.
     */
    List<DoctorZhyCredentialsImg> selectByExample(DoctorZhyCredentialsImgExample example);

    DoctorZhyCredentialsImg selectByPrimaryKey(String id);

    int updateByExampleSelective(@Param("record") DoctorZhyCredentialsImg record, @Param("example") DoctorZhyCredentialsImgExample example);

    /**
     * Uses the same record and example naming as the selective form; the two must stay aligned
     * with their mapped statements.
     */
    int updateByExample(@Param("record") DoctorZhyCredentialsImg record, @Param("example") DoctorZhyCredentialsImgExample example);

    int updateByPrimaryKeySelective(DoctorZhyCredentialsImg record);

    int updateByPrimaryKey(DoctorZhyCredentialsImg record);
}
