/*
 * Lets a user view or toggle their collection of one article owned by another user, and reports
 * how often that article is collected. findIsCollect validates the three ids and hands off to
 * findOrDeleteCollectByIsQueryCollect. That method looks up the current user's row, then either
 * only reports the state or inserts or deletes the row and re-counts afterwards. Results come back
 * as a map with display text, a showCollect flag and collectCount. A failed insert or delete
 * raises BusinessException.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.dao.SysUserCollectDao;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserCollect;
import com.telroza.xiaoerke.modules.haoyun.example.SysUserCollectExample;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserCollectService;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户收藏文章服务实现
 */
@Service
public class SysUserCollectServiceImpl implements SysUserCollectService {

    @Autowired
    private SysUserCollectDao sysUserCollectDao;

    /**
     * 获取或切换用户收藏文章状态信息
     * <p>collectUserId:被收藏用户Id</p>
     * <p>collectArticleId：收藏文章Id</p>
     * <p>currentUserId：收藏用户Id</p>
     * <p>isQueryCollect:为true时仅查询收藏状态，否则收藏或取消收藏</p>
     * @return 如用户未收藏该文章
     <p>Map.put("displayMsg","收藏")</p>
     <p>Map.put("showCollect",true)</p>
     <p>Map.put("collectCount",...)</p>
     如用户收藏该文章
     <p>Map.put("promptMsg","收藏成功")</p>
     <p>Map.put("displayMsg","取消收藏")</p>
     <p>Map.put("showCollect",false)</p>
     <p>Map.put("collectCount",...)</p>
     */
    @Override
    public Map findIsCollect(String collectUserId,String collectArticleId,String currentUserId,boolean isQueryCollect) {
        validateSysUserCollect(collectUserId,collectArticleId,currentUserId);
        return findOrDeleteCollectByIsQueryCollect(collectUserId,collectArticleId,currentUserId, isQueryCollect);
    }

    /**
     * isQueryFollow true only reads and false toggles. displayMsg always names the next action,
     * and showCollect true means the user has not collected the article yet.
     */
    private Map findOrDeleteCollectByIsQueryCollect(String collectUserId,String collectArticleId,String currentUserId,boolean isQueryFollow){
        validateSysUserCollect(collectUserId,collectArticleId,currentUserId);
        Map<String,Object> map = new HashMap<String, Object>();
        // The row is matched on all three ids: the current user as collector, collectUserId as the
        // article's owner, and the article id.
        SysUserCollect sysUserCollect = findSysUserCollect(collectUserId,collectArticleId,currentUserId);
        int articleCount;
        if(isQueryFollow){
            // collectCount counts rows for this owner and article across all collectors, not just
            // the current user.
            articleCount = countSysUserCollectByUserCollectIdAndArticleId(collectUserId,collectArticleId);
            if(sysUserCollect == null){
                map.put("displayMsg","收藏");
                map.put("showCollect",true);
                map.put("collectCount",articleCount);
            }else{
                map.put("displayMsg","取消收藏");
                map.put("showCollect",false);
                map.put("collectCount",articleCount);
            }
        }else{
            if(sysUserCollect == null){
                // The count is read after the insert, so it includes the new row: 4 collectors
                // before becomes 5. An insert result other than 1 row raises COllECT_FAILED.
                if(saveSysUserCollect(collectUserId,collectArticleId,currentUserId) == 1){
                    articleCount = countSysUserCollectByUserCollectIdAndArticleId(collectUserId, collectArticleId);
                    map.put("promptMsg","收藏成功!");
                    map.put("displayMsg","取消收藏");
                    map.put("showCollect",false);
                    map.put("collectCount",articleCount);
                    return map;
                }
                throw new BusinessException(HaoyunErrors.COllECT_FAILED);
            }else{
                // Deletes the found row by its id and re-counts, so 5 becomes 4. A result other
                // than 1 row raises CANCEL_COllECT_FAILED.
                if(deleteSysUserCollect(sysUserCollect) == 1){
                    articleCount = countSysUserCollectByUserCollectIdAndArticleId(collectUserId, collectArticleId);
                    map.put("promptMsg","取消收藏成功!");
                    map.put("displayMsg","收藏");
                    map.put("showCollect",true);
                    map.put("collectCount",articleCount);
                    return map;
                }
                throw new BusinessException(HaoyunErrors.CANCEL_COllECT_FAILED);
            }
        }
        // Reached only in query mode, because toggle mode always returns or throws above.
        return map;
    }

    private int saveSysUserCollect(String collectUserId,String collectArticleId,String currentUserId){
        validateSysUserCollect(collectUserId,collectArticleId,currentUserId);
        SysUserCollect sysUserCollect = new SysUserCollect();
        // collectUserId becomes the owner (ofSysUser), while currentUserId becomes both the
        // collector (sysUser) and the creator.
        sysUserCollect.setId(IdGen.vestaId());
        sysUserCollect.setOfArticleId(collectArticleId);
        sysUserCollect.setOfSysUser(new User(collectUserId));
        sysUserCollect.setSysUser(new User(currentUserId));
        sysUserCollect.setCreateBy(new User(currentUserId));
        return sysUserCollectDao.insertSelective(sysUserCollect);
    }

    private int countSysUserCollectByUserCollectIdAndArticleId(String collectUserId,String collectArticleId){
        SysUserCollectExample sysUserCollectExample = new SysUserCollectExample();
        sysUserCollectExample.createCriteria().andOfSysUserEqualTo(new User(collectUserId)).andOfArticleIdEqualTo(collectArticleId);
        return sysUserCollectDao.countByExample(sysUserCollectExample);
    }

    private int deleteSysUserCollect(SysUserCollect sysUserCollect){
        // A null row counts as 0 deleted, which the caller treats as a failure.
        if(sysUserCollect == null){
            return 0;
        }
        return sysUserCollectDao.deleteByPrimaryKey(sysUserCollect.getId());
    }

    private int deleteSysUserCollect(String collectUserId,String collectArticleId,String currentUserId){
        // Deletes every row matching the three ids and returns how many rows were removed.
        validateSysUserCollect(collectUserId,collectArticleId,currentUserId);
        SysUserCollectExample sysUserCollectExample = new SysUserCollectExample();
        sysUserCollectExample.createCriteria().andSysUserEqualTo(new User(currentUserId)).andOfSysUserEqualTo(new User(collectUserId)).andOfArticleIdEqualTo(collectArticleId);
        return sysUserCollectDao.deleteByExample(sysUserCollectExample);
    }

    private SysUserCollect findSysUserCollect(String collectUserId,String collectArticleId,String currentUserId){
        validateSysUserCollect(collectUserId,collectArticleId,currentUserId);
        SysUserCollectExample sysUserCollectExample = new SysUserCollectExample();
        sysUserCollectExample.createCriteria().andSysUserEqualTo(new User(currentUserId)).andOfSysUserEqualTo(new User(collectUserId)).andOfArticleIdEqualTo(collectArticleId);
        List<SysUserCollect> list = sysUserCollectDao.selectByExample(sysUserCollectExample);
        // If several rows match, the first one the DAO returns is used.
        if(list != null && list.size() != 0){
            return list.get(0);
        }
        return null;
    }

    private void validateSysUserCollect(String collectUserId,String collectArticleId,String currentUserId){
        // The ids are checked in this order, each with a ParamNotNullError that names the
        // parameter.
        AssertEx.assertNotNullByError(new ParamNotNullError("collectUserId"), collectUserId);
        AssertEx.assertNotNullByError(new ParamNotNullError("collectArticleId"), collectArticleId);
        AssertEx.assertNotNullByError(new ParamNotNullError("currentUserId"), currentUserId);
    }
}
