/*
 * Stores and reads a user's IVF self-test records through one DAO. A test is created with a
 * generated id and creation data, then filled in by partial updates. It counts as unfinished while
 * its success-rate column (chenggonglv) is null: getLastZiceNotFinish returns the newest such
 * record, so writing a success rate through updateZiceOnlyInParam takes the test out of that
 * lookup. queryHyTCglByCodes passes the ovarian-function, BMI and age codes to the DAO to look up
 * a matching HyTCgl row.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.dao.HyIvfZiceDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyIvfZice;
import com.telroza.xiaoerke.modules.haoyun.entity.HyTCgl;
import com.telroza.xiaoerke.modules.haoyun.example.HyIvfZiceExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyIvfZiceService;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * IVF自测
 */
@Service
public class HyIvfZiceServiceImpl implements HyIvfZiceService{
    /**
     * Sole data access for this service; each of the four methods reads or writes through it.
     */
    @Autowired
    HyIvfZiceDao hyIvfZiceDao;

    /**
     * 用户最后一次无结果的自测
     * @param userId 用户ID
     * @return   未有结果的自测，若没有返回null
     */
    @Override
    public HyIvfZice getLastZiceNotFinish(String userId) {
        // Only null is screened here; an empty or blank id still goes on to the query.
        if(null == userId){
            return null;
        }
        HyIvfZiceExample condition = new HyIvfZiceExample();
        // Keeps this user's rows with no success rate, sorted newest first. Page(1,1) then keeps
        // only the first row, so an older unfinished test is never returned while a newer one
        // exists.
        condition.createCriteria().andUserIdEqualTo(userId).andChenggonglvIsNull();
        condition.setOrderByClause("create_date desc");
        Page<HyIvfZice> hyIvfZicePage = hyIvfZiceDao.selectByExamplePage(new Page(1,1),condition);
        // A null page, a null list and an empty list all mean no unfinished test and give null.
        if (hyIvfZicePage == null || hyIvfZicePage.getList() == null || hyIvfZicePage.getList().size() == 0){
            return null;
        }
        return hyIvfZicePage.getList().get(0);
    }

    /**
     * 创建一个自测
     * @param userId 用户ID
     * @param createBy 创建人
     * @return  新建的自测
     */
    @Override
    public HyIvfZice createZice(String userId, String createBy) {
        HyIvfZice hyIvfZice = new HyIvfZice();
        // The id is generated here, not by the database, so the returned object already carries
        // the key it was inserted with.
        hyIvfZice.setId(IdGen.vestaId());
        // With no explicit creator the user is recorded as creating their own test; e.g.
        // createZice("u1", null) sets createBy to User("u1").
        hyIvfZice.setCreateBy(null == createBy ? new User(userId) : new User(createBy));
        hyIvfZice.setCreateDate(new Date());
        hyIvfZice.setUserId(userId);
        // Only id, creator, creation date and user id are set before the insert; no answer field
        // and no success rate is set here.
        hyIvfZiceDao.insert(hyIvfZice);
        return hyIvfZice;
    }

    /**
     * 根据卵巢功能、BMI和年龄查询对应数据
     * @param lcgn       卵巢功能参数
     * @param bmi        BMI参数
     * @param age        年龄参数
     * @return           与参数对应的数据
     */
    @Override
    public HyTCgl queryHyTCglByCodes(String lcgn, String bmi, Integer age){
        // The three codes go to the DAO unchanged; no null or range check happens here.
        return hyIvfZiceDao.queryHyTCglByCodes(lcgn, bmi, age);
    }

    /**
     * 用传入的非空且有变化的字段更新数据库中的自测
     * @param hyIvfZice 自测
     * @param updateBy  操作人
     * @return 数据库中的自测，不存在时返回null
     */
    @Override
    public HyIvfZice updateZiceOnlyInParam(HyIvfZice hyIvfZice, String updateBy) {
        // A record without an id cannot be matched, so nothing is read or written and null comes
        // back, as when the id is not found in the database.
        if(hyIvfZice.getId() == null){
            return null;
        }
        // Changes are merged onto the stored copy, not onto the caller's object, so fields the
        // caller left null keep their database values.
        HyIvfZice ziceInDB = hyIvfZiceDao.selectByPrimaryKey(hyIvfZice.getId());
        if(ziceInDB == null){
            return null;
        }
        // Becomes true when any field below really differs, and decides whether a write happens at
        // all.
        boolean updateed = false;
        // Each of the twenty checks follows one rule: a null input means leave unchanged, and an
        // equal value is ignored, so a field cannot be cleared to null here. Example: stored age
        // 30 and weight 55, input age 30 and weight 60, all else null. Only weight is copied, and
        // the flag becomes true.
        if(hyIvfZice.getAge() != null && !hyIvfZice.getAge().equals(ziceInDB.getAge())){
            ziceInDB.setAge(hyIvfZice.getAge());
            updateed = true;
        }
        if(hyIvfZice.getHeight() != null && !hyIvfZice.getHeight().equals(ziceInDB.getHeight())){
            ziceInDB.setHeight(hyIvfZice.getHeight());
            updateed = true;
        }
        if(hyIvfZice.getWeight() != null && !hyIvfZice.getWeight().equals(ziceInDB.getWeight())){
            ziceInDB.setWeight(hyIvfZice.getWeight());
            updateed = true;
        }
        if(hyIvfZice.getBmi() != null && !hyIvfZice.getBmi().equals(ziceInDB.getBmi())){
            ziceInDB.setBmi(hyIvfZice.getBmi());
            updateed = true;
        }
        if(hyIvfZice.getBeiyunnanti() != null && !hyIvfZice.getBeiyunnanti().equals(ziceInDB.getBeiyunnanti())){
            ziceInDB.setBeiyunnanti(hyIvfZice.getBeiyunnanti());
            updateed = true;
        }
        if(hyIvfZice.getJingziqingkuang() != null && !hyIvfZice.getJingziqingkuang().equals(ziceInDB.getJingziqingkuang())){
            ziceInDB.setJingziqingkuang(hyIvfZice.getJingziqingkuang());
            updateed = true;
        }
        if(hyIvfZice.getLuanchaogongneng() != null && !hyIvfZice.getLuanchaogongneng().equals(ziceInDB.getLuanchaogongneng())){
            ziceInDB.setLuanchaogongneng(hyIvfZice.getLuanchaogongneng());
            updateed = true;
        }
        if(hyIvfZice.getLuanchaoqingkuang() != null && !hyIvfZice.getLuanchaoqingkuang().equals(ziceInDB.getLuanchaoqingkuang())){
            ziceInDB.setLuanchaoqingkuang(hyIvfZice.getLuanchaoqingkuang());
            updateed = true;
        }
        if(hyIvfZice.getShuluanguanqingkuang() != null && !hyIvfZice.getShuluanguanqingkuang().equals(ziceInDB.getShuluanguanqingkuang())){
            ziceInDB.setShuluanguanqingkuang(hyIvfZice.getShuluanguanqingkuang());
            updateed = true;
        }
        if(hyIvfZice.getZigongqingkuang() != null && !hyIvfZice.getZigongqingkuang().equals(ziceInDB.getZigongqingkuang())){
            ziceInDB.setZigongqingkuang(hyIvfZice.getZigongqingkuang());
            updateed = true;
        }
        if(hyIvfZice.getHuaiyunCishu() != null && !hyIvfZice.getHuaiyunCishu().equals(ziceInDB.getHuaiyunCishu())){
            ziceInDB.setHuaiyunCishu(hyIvfZice.getHuaiyunCishu());
            updateed = true;
        }
        if(hyIvfZice.getBabyCount() != null && !hyIvfZice.getBabyCount().equals(ziceInDB.getBabyCount())){
            ziceInDB.setBabyCount(hyIvfZice.getBabyCount());
            updateed = true;
        }
        if(hyIvfZice.getIvfCishu() != null && !hyIvfZice.getIvfCishu().equals(ziceInDB.getIvfCishu())){
            ziceInDB.setIvfCishu(hyIvfZice.getIvfCishu());
            updateed = true;
        }
        if(hyIvfZice.getSuozaiChengshi() != null && !hyIvfZice.getSuozaiChengshi().equals(ziceInDB.getSuozaiChengshi())){
            ziceInDB.setSuozaiChengshi(hyIvfZice.getSuozaiChengshi());
            updateed = true;
        }
        if(hyIvfZice.getIvfYiyuan() != null && !hyIvfZice.getIvfYiyuan().equals(ziceInDB.getIvfYiyuan())){
            ziceInDB.setIvfYiyuan(hyIvfZice.getIvfYiyuan());
            updateed = true;
        }
        if(hyIvfZice.getIvfChengshi() != null && !hyIvfZice.getIvfChengshi().equals(ziceInDB.getIvfChengshi())){
            ziceInDB.setIvfChengshi(hyIvfZice.getIvfChengshi());
            updateed = true;
        }
        if(hyIvfZice.getIvfYusuan() != null && !hyIvfZice.getIvfYusuan().equals(ziceInDB.getIvfYusuan())){
            ziceInDB.setIvfYusuan(hyIvfZice.getIvfYusuan());
            updateed = true;
        }
        // Setting a success rate here makes the test finished, so getLastZiceNotFinish stops
        // returning it.
        if(hyIvfZice.getChenggonglv() != null && !hyIvfZice.getChenggonglv().equals(ziceInDB.getChenggonglv())){
            ziceInDB.setChenggonglv(hyIvfZice.getChenggonglv());
            updateed = true;
        }
        if(hyIvfZice.getZhouqiyugu() != null && !hyIvfZice.getZhouqiyugu().equals(ziceInDB.getZhouqiyugu())){
            ziceInDB.setZhouqiyugu(hyIvfZice.getZhouqiyugu());
            updateed = true;
        }
        if(hyIvfZice.getFeiyongyugu() != null && !hyIvfZice.getFeiyongyugu().equals(ziceInDB.getFeiyongyugu())){
            ziceInDB.setFeiyongyugu(hyIvfZice.getFeiyongyugu());
            updateed = true;
        }
        // If nothing differs, nothing is written and the update date stays as it was.
        if(updateed){
            // As on create, a missing operator falls back to the test's own user.
            ziceInDB.setUpdateBy(null == updateBy ? new User(ziceInDB.getUserId()) : new User(updateBy));
            ziceInDB.setUpdateDate(new Date());
            // Writes the merged row back by its primary key.
            hyIvfZiceDao.updateByPrimaryKey(ziceInDB);
        }
        // Returns the stored copy whether or not it changed, so the caller always sees the current
        // values.
        return ziceInDB;
    }
}
