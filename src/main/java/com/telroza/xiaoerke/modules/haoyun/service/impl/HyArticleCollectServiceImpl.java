/*
 * Manages article bookmark (collect) records and adds per-viewer and sales data to paged bookmark
 * views. findVoByPage loads a page of views. fillArticleVoStatisticsData then runs at most two
 * batch queries, one for the viewer's bookmarks and one for purchase rows, and writes sales volume
 * plus bought, bookmarked and own-article flags onto each embedded ArticleVo. save first queries
 * undeleted records for the same user and article and refuses to insert if any exist. update and
 * delete report true only when exactly one row is affected.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.ArticleVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyArticleCollectVo;
import com.telroza.xiaoerke.modules.haoyun.dao.HyArticleBuyDao;
import com.telroza.xiaoerke.modules.haoyun.dao.HyArticleCollectDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleBuy;
import com.telroza.xiaoerke.modules.haoyun.entity.HyArticleCollect;
import com.telroza.xiaoerke.modules.haoyun.example.CmsArticleExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyArticleBuyExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyArticleCollectExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyArticleCollectService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.HashedMap;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyArticleCollectServiceImpl implements HyArticleCollectService {

    @Autowired
    private HyArticleCollectDao hyArticleCollectDao;

    @Autowired
    private HyArticleBuyDao hyArticleBuyDao;

    /**
     * A raw example query. save also uses it for its duplicate check.
     */
    public List<HyArticleCollect> selectByExample(HyArticleCollectExample example) {
        return hyArticleCollectDao.selectByExample(example);
    }

    public Page<HyArticleCollectVo> findVoByPage(Page<HyArticleCollectVo> page,
                                                 HyArticleCollectExample eArticleCollect,
                                                 CmsArticleExample eArticle,
                                                 String userid) {
        Page<HyArticleCollectVo> resultPage = hyArticleCollectDao.selectVoByPage(page,eArticleCollect,eArticle);

        //设置购买量字段
        if(resultPage!=null  && resultPage.getList().size()>0) {
            // The enrichment changes the page's list in place, and the method returns the same
            // page object the DAO produced.
            this.fillArticleVoStatisticsData(resultPage.getList(), userid);
        }
        return resultPage;
    }

    private void fillArticleVoStatisticsData(List<HyArticleCollectVo> list,String userId) {

        if(list==null || list.size()==0) return ;
        // articleList holds only articles linked to a doctor article (non-blank doctorArticleId)
        // and scopes the purchase query. allArticleList holds every article id and scopes the
        // bookmark query. For example, views of A (doctorArticleId "d1") and B (none) give
        // articleList [A] and allArticleList [A, B].
        List<String> articleList = new ArrayList<>();
        List<String> allArticleList = new ArrayList<>();
        for(HyArticleCollectVo vo : list) {
            if (vo != null && vo.getArticleVo()!=null && vo.getArticleVo().getDoctorArticleId()!=null && vo.getArticleVo().getDoctorArticleId().trim().length() > 0) {
                articleList.add(vo.getArticleVo().getId());
            }
            if(vo != null && vo.getArticleVo()!=null && vo.getArticleVo().getId()!=null){
                allArticleList.add(vo.getArticleVo().getId());
            }
        }

        //获取收藏信息
        Map<String,String> userCollectMap = new HashedMap();
        // Skipped when userId is null or blank, which leaves every hasCollect flag unset.
        if(userId!=null && userId.trim().length()>0 && allArticleList.size()>0){
            HyArticleCollectExample collectExample = new HyArticleCollectExample();
            HyArticleCollectExample.Criteria collectExampleCriteria = collectExample.createCriteria();
            collectExampleCriteria.andArticleIdIn(allArticleList);
            collectExampleCriteria.andUserIdEqualTo(userId);

            List<HyArticleCollect> collectList = hyArticleCollectDao.selectByExample(collectExample);
            if(collectList!=null && collectList.size()>0){
                for(HyArticleCollect collect:collectList){
                    userCollectMap.put(collect.getArticleId(),collect.getUserId());
                }
            }
        }
        //获取购买信息
        //sale volume
        Map<String,Integer> saleVolumeMap = new HashedMap();
        //user buy list
        Map<String,String> userBuyMap = new HashedMap();
        // Only purchase rows with status "10" are counted, and each adds one to its article's
        // volume; three such rows for A give saleVolumeMap {A=3}.
        if(articleList!=null && articleList.size()>0){
            HyArticleBuyExample articleBuyExample = new HyArticleBuyExample();
            HyArticleBuyExample.Criteria articleBuyExampleCriteria = articleBuyExample.createCriteria();
            articleBuyExampleCriteria.andArticleIdIn(articleList);
            articleBuyExampleCriteria.andStatusEqualTo("10");
            List<HyArticleBuy> articleBuyList = hyArticleBuyDao.selectByExample(articleBuyExample);

            if(articleBuyList!=null && articleBuyList.size()>0){
                for(HyArticleBuy hyArticleBuy :articleBuyList){
                    Integer volume = 0;
                    if(saleVolumeMap.containsKey(hyArticleBuy.getArticleId())){
                        volume = saleVolumeMap.get(hyArticleBuy.getArticleId());
                    }
                    volume = volume+1;
                    saleVolumeMap.put(hyArticleBuy.getArticleId(),volume);

                    // Finds the viewer's own purchases in the same result set, so no second query
                    // is needed.
                    if(userId!=null && userId.trim().length()>0){
                        if(hyArticleBuy.getUserId().equals(userId)){
                            userBuyMap.put(hyArticleBuy.getArticleId(),userId);
                        }
                    }

                }
            }
        }


        //设置收藏、购买数量 信息
        for(HyArticleCollectVo collectVo : list) {
            // Views without an ArticleVo are skipped. The sales volume set below is null, not
            // zero, for any article outside articleList or with no counted purchases.
            ArticleVo vo = collectVo.getArticleVo();
            if(vo==null){
                continue;
            }

            //对数据中的中英文标点符号进行还原
            if(vo.getArticleData()!=null && vo.getArticleData().getContent()!=null && vo.getArticleData().getContent().trim().length()>0){
                // Turns each &quot; in the content into a single quote before it is returned.
                vo.getArticleData().setContent(vo.getArticleData().getContent().replaceAll("&quot;","'"));
            }

            //设置销售量
            vo.setSalesVolume(saleVolumeMap.get(vo.getId()));
            //设置是否已经购买过
            if(userBuyMap!=null && userBuyMap.containsKey(vo.getId())){
                vo.setHasBuy(true);
            }
            //设置是否已经收藏过
            if(userCollectMap!=null && userCollectMap.containsKey(vo.getId())){
                vo.setHasCollect(true);
            }


            //设置是不是自己的文章
            if(vo.getDoctorVo()!=null && vo.getDoctorVo().getSysUserId()!=null){
                // A null viewer id never matches, because equals on a non-null sysUserId returns
                // false for null.
                if(vo.getDoctorVo().getSysUserId().equals(userId)){
                    vo.setSelfArticle(true);
                }
            }
        }
    }

    public boolean save(HyArticleCollect record) {
        if(record==null) return false;

        // Looks for an undeleted record (delFlag "0"), narrowed by userId and by articleId only
        // where each is non-blank. Any hit makes save return false without inserting. When both
        // are blank, any undeleted record counts as a match.
        HyArticleCollectExample collectExample = new HyArticleCollectExample();
        HyArticleCollectExample.Criteria collectExampleCriteria = collectExample.createCriteria();
        collectExampleCriteria.andDelFlagEqualTo("0");
        if(record.getUserId()!=null && record.getUserId().trim().length()>0 ){
            collectExampleCriteria.andUserIdEqualTo(record.getUserId());
        }
        if(record.getArticleId()!=null && record.getArticleId().trim().length()>0 ){
            collectExampleCriteria.andArticleIdEqualTo(record.getArticleId());
        }
        List<HyArticleCollect> collectList =this.selectByExample(collectExample);
        if(collectList!=null && collectList.size()>0) return false;


        if(record.getCreateDate()==null){
            record.setCreateDate(new Date());
        }
        // The id is always regenerated, and a null create date above defaults to now, before the
        // selective insert.
        record.setId(IdGen.vestaId());

        int saveFlag = hyArticleCollectDao.insertSelective(record);
        if(saveFlag!=1){
            return  false;
        }
        return true;
    }

    public boolean update(HyArticleCollect record) {
        if(record==null) return false;

        // Only a null update date is filled in. Success means exactly one row was updated.
        if(record.getUpdateDate()==null){
            record.setUpdateDate(new Date());
        }
        int updateFlag = hyArticleCollectDao.updateByPrimaryKeySelective(record);
        if(updateFlag!=1){
            return  false;
        }
        return true;
    }

    public boolean delete(String id) {
        if(id==null || id.trim().length()==0) return false;

        // A blank id returns false without calling the DAO. Otherwise this removes by primary key
        // and leaves delFlag alone, returning true only if one row was affected.
        int deleteFlag =  hyArticleCollectDao.deleteByPrimaryKey(id);
        if(deleteFlag!=1){
            return  false;
        }
        return true;
    }

    /**
     * There is no blank check; the id goes straight to the DAO.
     */
    public HyArticleCollect findById(String id) {
        return hyArticleCollectDao.selectByPrimaryKey(id);
    }
}
