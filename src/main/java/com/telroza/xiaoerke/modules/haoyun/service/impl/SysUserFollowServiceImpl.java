/*
 * Manages follow relations between users through SysUserFollowDao, which is the only state the
 * class holds. The listing calls wrap a user id, and optionally some ids to exclude, in a
 * UserCondition and return the DAO's paged users. findIsFollow checks both ids and looks up the
 * existing row for the pair. It then either reports the follow state or flips it, by inserting a
 * new row or deleting the found row by primary key, and returns a map of button text and flags.
 * cancelFollowByOfFollowUserId deletes by the id pair without looking the row up first.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.UserCondition;
import com.telroza.xiaoerke.modules.haoyun.dao.SysUserFollowDao;
import com.telroza.xiaoerke.modules.haoyun.entity.SysUserFollow;
import com.telroza.xiaoerke.modules.haoyun.example.SysUserFollowExample;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserFollowService;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户关注表 Service
 */
@Service
public class SysUserFollowServiceImpl implements SysUserFollowService {

    @Autowired
    private SysUserFollowDao sysUserFollowDao;

    /**
     * Picks one followed user relative to a position in the current page. With pageNo 2 and
     * pageSize 10: if currentSize is 4, it reloads page 2 and returns element 3, provided at least
     * 5 users came back. If currentSize is 10, it loads page 3 and returns element 0. Every other
     * case returns null. A null Integer argument throws NullPointerException when it is unboxed.
     */
    public User findAFollowUser(Integer pageNo, Integer pageSize, Integer currentSize, String userId) {
        Page<User> user = null;
        if (pageSize > currentSize){
            user = sysUserFollowDao.findFollowUser(new Page<User>(pageNo, pageSize),new UserCondition(userId));
            if (currentSize > 0 && user != null && user.getList() != null && user.getList().size() != 0 && user.getList().size() > currentSize){
                return user.getList().get(currentSize -1);
            }
        }else {
            user = sysUserFollowDao.findFollowUser(new Page<User>(pageNo+=1, pageSize),new UserCondition(userId));
            if (user != null && user.getList() != null && user.getList().size() != 0){
                return user.getList().get(0);
            }
        }
        return null;
    }

    /**
     * Removes every row for the follower and followed pair. The deleted count is discarded, so a
     * pair that matches no row passes silently.
     */
    public void cancelFollowByOfFollowUserId(String ofFollowUserId, String currentUserId) {
        deleteSysUserFollow(ofFollowUserId,currentUserId);
    }

    /**
     * A null or whitespace-only userId returns null without calling the DAO. notFindUserId is
     * split on commas, so "a,b" excludes users a and b.
     */
    public Page<User> findFollowUser(Page<User> page, String userId, String notFindUserId) {
        if (userId == null || userId.trim().equals("")){
            return null;
        }
        UserCondition userCondition = new UserCondition(userId);
        if (notFindUserId != null){
            userCondition.setNotFindUserId(notFindUserId.split(","));
        }
        return sysUserFollowDao.findFollowUser(page,userCondition);
    }

    public Page<User> findFollowUser(Page<User> page, String userId) {
        if (userId == null || userId.trim().equals("")){
            return null;
        }
        return sysUserFollowDao.findFollowUser(page,new UserCondition(userId));
    }

    /**
     * When isQueryFollow is true the method only reports the state. When it is false it toggles
     * the state, and it may throw BusinessException if the write does not affect exactly one row.
     */
    public Map findIsFollow(String followUserId, String currentUserId,
                            boolean isQueryFollow) {
        validateSysUserFollow(followUserId, currentUserId);
        return findOrDeleteFollowByIsQueryFollow(followUserId, currentUserId,isQueryFollow);
    }

    /**
     * 根据isQueryFollow得到查询状态信息,做到查找与取消关注公用一份代码
     */
    private Map findOrDeleteFollowByIsQueryFollow(String followUserId, String currentUserId,
                                                  boolean isQueryFollow) {
        validateSysUserFollow(followUserId, currentUserId);
        Map<String, Object> map = new HashMap<String, Object>();
        SysUserFollow sysUserFollow = findSysUserFollow(followUserId, currentUserId);
        // In query mode, a missing row means the button offers "follow" (showFollow true), and an
        // existing row means it offers "unfollow".
        if(isQueryFollow){
            if(sysUserFollow == null){
                map.put("displayMsg", "关注");
                map.put("showFollow", true);
                return map;
            }else{
                map.put("displayMsg", "取消关注");
                map.put("showFollow", false);
                return map;
            }
        }else{
            if(sysUserFollow == null){
                // An insert count other than 1 raises FOLLOW_FAILED. On success, promptMsg is
                // added and the map describes the new, followed state.
                if(saveSysUserFollow(followUserId, currentUserId) == 1){
                    map.put("promptMsg", "关注成功!");
                    map.put("displayMsg", "取消关注");
                    map.put("showFollow", false);
                    return map;
                }else
                    throw new BusinessException(HaoyunErrors.FOLLOW_FAILED);
            }else{
                // Deletes only the row found above, by its primary key. A count other than 1
                // raises CANCEL_FOLLOW_FAILED.
                if(deleteSysUserFollow(sysUserFollow) == 1){
                    map.put("promptMsg", "取消关注成功!");
                    map.put("displayMsg", "关注");
                    map.put("showFollow", true);
                    return map;
                }else
                    throw new BusinessException(HaoyunErrors.CANCEL_FOLLOW_FAILED);
            }
        }
    }


    /**
     * 保存关注关系
     *
     * @param followUserId 被关注的用户ID
     * @param currentUserId     当前操作的用户ID
     * @return 插入成功出X个记录
     */
    private int saveSysUserFollow(String followUserId, String currentUserId) {
        validateSysUserFollow(followUserId, currentUserId);
        SysUserFollow sysUserFollow = new SysUserFollow();
        // Each relation gets a fresh id from IdGen.vestaId. The current user is recorded both as
        // the follower and as the creator.
        sysUserFollow.setId(IdGen.vestaId());
        sysUserFollow.setOfSysUser(new User(followUserId));
        sysUserFollow.setSysUser(new User(currentUserId));
        sysUserFollow.setCreateBy(new User(currentUserId));
        return sysUserFollowDao.insertSelective(sysUserFollow);
    }

    /**
     * 删除关注关系
     *
     * @param sysUserFollow 用户关注关系实体(注意:需要他的ID这个主键值)
     * @return 删除成功出X个记录
     */
    private int deleteSysUserFollow(SysUserFollow sysUserFollow) {
        // A null entity returns 0 without calling the DAO.
        if(sysUserFollow == null)
            return 0;
        return sysUserFollowDao.deleteByPrimaryKey(sysUserFollow.getId());
    }

    /**
     * 删除关注关系
     *
     * @param followUserId 被关注的用户ID
     * @param currentUserId     当前操作的用户ID
     * @return 删除成功出X个记录
     */
    private int deleteSysUserFollow(String followUserId, String currentUserId) {
        SysUserFollowExample sysUserFollowExample = new SysUserFollowExample();
        AssertEx.assertNotNullByError(new ParamNotNullError(
                "followUserId"), followUserId);
        AssertEx.assertNotNullByError(new ParamNotNullError(
                "currentUserId"), currentUserId);
        // This deletes by the pair rather than by key, so it can remove several rows at once.
        sysUserFollowExample.createCriteria()
                .andSysUserEqualTo(new User(currentUserId))
                .andOfSysUserEqualTo(new User(followUserId));
        return sysUserFollowDao.deleteByExample(sysUserFollowExample);
    }

    /**
     * 查看关注关系
     *
     * @param followUserId 被关注的用户ID
     * @param currentUserId     当前操作的用户ID
     * @return 查询的实体类(若查询不存在，则返回NULL)
     */
    private SysUserFollow findSysUserFollow(String followUserId, String currentUserId) {
        validateSysUserFollow(followUserId, currentUserId);
        SysUserFollowExample sysUserFollowExample = new SysUserFollowExample();
        sysUserFollowExample.createCriteria()
                .andSysUserEqualTo(new User(currentUserId))
                .andOfSysUserEqualTo(new User(followUserId));
        // When several rows match, only the first is used. A null or empty list returns null,
        // meaning the pair is not followed.
        List<SysUserFollow> list = sysUserFollowDao.selectByExample(sysUserFollowExample);
        if(list == null || list.size() == 0)
            return null;
        return list.get(0);
    }

    /**
     * 校验参数是否合法
     *
     * @param followUserId
     * @param currentUserId
     */
    private void validateSysUserFollow(String followUserId, String currentUserId) {
        // Checks that each id is not null, and names the failing parameter through
        // ParamNotNullError. Blank strings are not rejected here.
        AssertEx.assertNotNullByError(new ParamNotNullError(
                "followUserId"), followUserId);
        AssertEx.assertNotNullByError(new ParamNotNullError(
                "currentUserId"), currentUserId);

    }
}
