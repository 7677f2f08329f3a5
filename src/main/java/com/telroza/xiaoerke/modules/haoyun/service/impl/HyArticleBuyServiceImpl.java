/*
 * A thin service over the article purchase DAO. Lookups pass straight through. Save, update and
 * delete return true only when the DAO reports exactly one affected row. A null record or a blank
 * id returns false without calling the DAO.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.HyArticleBuyVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyArticleBuyDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleBuy;
import com.telroza.xiaoerke.modules.haoyun.example.CmsArticleExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyArticleBuyExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyArticleBuyService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyArticleBuyServiceImpl implements HyArticleBuyService {

    @Autowired
    private HyArticleBuyDao hyArticleBuyDao;

    public List<HyArticleBuy> selectByExample(HyArticleBuyExample example) {
        return hyArticleBuyDao.selectByExample(example);
    }

    /**
     * A paged view of purchases joined with article data. Both example objects go to
     * selectVoByPage as filters.
     */
    public Page<HyArticleBuyVo> findVoByPage(Page<HyArticleBuyVo> page, HyArticleBuyExample eArticleBuy,CmsArticleExample eArticle) {
        return hyArticleBuyDao.selectVoByPage(page, eArticleBuy,eArticle);
    }

    public boolean save(HyArticleBuy record) {
        if(record==null) return false;

        if(record.getCreateDate()==null){
            record.setCreateDate(new Date());
        }
        // Any id already on the record is overwritten with a fresh IdGen.vestaId. The creation
        // date above is set only when the caller left it null.
        record.setId(IdGen.vestaId());

        int saveFlag = hyArticleBuyDao.insertSelective(record);
        if(saveFlag!=1){
            return  false;
        }
        return true;
    }

    public boolean update(HyArticleBuy record) {
        if(record==null) return false;

        // A caller-supplied update date is kept; only a null one is replaced with the current
        // time.
        if(record.getUpdateDate()==null){
            record.setUpdateDate(new Date());
        }
        int updateFlag = hyArticleBuyDao.updateByPrimaryKeySelective(record);
        if(updateFlag!=1){
            return  false;
        }
        return true;
    }

    public boolean delete(String id) {
        if(id==null || id.trim().length()==0) return false;

        int deleteFlag =  hyArticleBuyDao.deleteByPrimaryKey(id);
        if(deleteFlag!=1){
            return  false;
        }
        return true;
    }

    public HyArticleBuy findById(String id) {
        return hyArticleBuyDao.selectByPrimaryKey(id);
    }
}
