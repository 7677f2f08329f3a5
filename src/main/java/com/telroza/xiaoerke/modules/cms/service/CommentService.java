/*
 * Declares the comment lookups and the two save paths, which differ in whether the article's
 * comment count is raised.
 */
package com.telroza.xiaoerke.modules.cms.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.cms.entity.Comment;

/**
 * 文章评论
 */
public interface CommentService {

    /**
     * Filters by contentId and delFlag.
     */
    Page<Comment> findPage(Page<Comment> page, Comment comment);

    /**
     * userId selects the commenter.
     */
    Page<Comment> findMyComment(Page<Comment> page, String userId);

    /**
     * 保存审核通过的评论，文章评论数加一
     */
    void saveComment(Comment comment);

    /**
     * 保存（待审核的）评论
     */
    void save(Comment comment);
}
