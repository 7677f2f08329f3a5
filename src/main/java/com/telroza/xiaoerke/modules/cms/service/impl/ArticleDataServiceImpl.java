/*
 * Serves article bodies by passing the id straight to ArticleDataDao.
 */
package com.telroza.xiaoerke.modules.cms.service.impl;

import com.telroza.xiaoerke.modules.cms.dao.ArticleDataDao;
import com.telroza.xiaoerke.modules.cms.entity.ArticleData;
import com.telroza.xiaoerke.modules.cms.service.ArticleDataService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean so it can be injected as ArticleDataService.
 */
@Service
public class ArticleDataServiceImpl implements ArticleDataService {

    @Autowired
    private ArticleDataDao articleDataDao;

    /**
     * Returns the DAO result unchanged, including null.
     */
    @Override
    public ArticleData get(String id) {
        return articleDataDao.get(id);
    }
}
