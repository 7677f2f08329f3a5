package com.telroza.xiaoerke.modules.cms.dao;

import org.apache.ibatis.annotations.Param;
import com.telroza.xiaoerke.common.persistence.CrudDao;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.modules.cms.entity.Comment;

/**
 * 文章评论
 */
@MyBatisDao
public interface CommentDao extends CrudDao<Comment> {

    /**
     * 按 contentId、delFlag 筛选，新评论在前
     */
    Page<Comment> findPage(@Param("page") Page<Comment> page, @Param("c") Comment comment);

    /**
     * userId 的评论，新评论在前
     */
    Page<Comment> findMyComment(@Param("page") Page<Comment> page, @Param("userId") String userId);
}
