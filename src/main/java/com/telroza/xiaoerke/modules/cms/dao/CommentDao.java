package com.telroza.xiaoerke.modules.cms.dao;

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
    Page<Comment> findPage(Page<Comment> page, Comment comment);

    /**
     * userId 的评论，新评论在前
     */
    Page<Comment> findMyComment(Page<Comment> page, String userId);
}
