/*
 * Stores and lists comments. The save path used for approved comments also raises the parent
 * article's comment count in the same transaction. CommentService.save is not declared here, so it
 * is the one inherited from CrudService and leaves the count alone.
 */
package com.telroza.xiaoerke.modules.cms.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.service.CrudService;
import com.telroza.xiaoerke.modules.cms.dao.ArticleDao;
import com.telroza.xiaoerke.modules.cms.dao.CommentDao;
import com.telroza.xiaoerke.modules.cms.entity.Comment;
import com.telroza.xiaoerke.modules.cms.service.CommentService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CommentServiceImpl extends CrudService<CommentDao, Comment> implements CommentService {

    /**
     * Needed only to bump the article's comment counter.
     */
    @Autowired
    private ArticleDao articleDao;

    @Override
    public Page<Comment> findPage(Page<Comment> page, Comment comment) {
        return dao.findPage(page, comment);
    }

    @Override
    public Page<Comment> findMyComment(Page<Comment> page, String userId) {
        return dao.findMyComment(page, userId);
    }

    @Override
    @Transactional(readOnly = false)
    public void saveComment(Comment comment) {
        // Inherited save stores the comment first.
        save(comment);
        // Shares the transaction with the save, so a runtime exception in either step rolls back
        // both; an unknown contentId just updates no row.
        articleDao.updateCommentAddOne(comment.getContentId());
    }
}
