/*
 * Serves the links between schemes and doctors, each of which carries a price, mostly by passing
 * conditions to HySchemeDoctorDao. The list query and the single-scheme query add discounts from
 * the dictionary entry hy_scheme_discount. Its str1 holds a JSON array of objects with schemeId
 * and discount, and each matching row gets a rounded discount price and a 折 label. querySchemeById
 * instead fills the price description from the standard_price dictionary, choosing one of three
 * string fields by the scheme's spare2 value. Inserts, updates and deletes go straight to the DAO.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.modules.haoyun.dao.HySchemeDoctorDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyScheme;
import com.telroza.xiaoerke.modules.haoyun.entity.HySchemeDoctor;
import com.telroza.xiaoerke.modules.haoyun.service.HySchemeDoctorService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserService;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 方案医生关联
 *
 */

@Service
public class HySchemeDoctorServiceImpl implements HySchemeDoctorService {

    @Autowired
    HySchemeDoctorDao hySchemeDoctorDao;

    @Autowired
    private HyUserService hyUserService;

    @Autowired
    MongoDictionaryService mongoDictionaryService;

    @Override
    public void clearSchemeExpireById(String id) {  hySchemeDoctorDao.clearSchemeExpireById(id);}

    @Override
    public HySchemeDoctor querySchemeByDoctorUserIdAndSchemeId(String doctorUserId, String schemeId) {
        // Builds a condition that holds only the scheme id and the doctor user id, then asks the
        // DAO for a single matching link.
        HySchemeDoctor condition = new HySchemeDoctor();
        HyScheme hs = new HyScheme();
        hs.setId(schemeId);
        condition.setHyScheme(hs);
        DoctorVo vo = new DoctorVo();
        vo.setId(doctorUserId);
        condition.setDoctorVo(vo);
        return hySchemeDoctorDao.queryScheme(condition);
    }


    /**
     * Each dictionary entry is applied to the first link whose scheme id equals its schemeId.
     * Links with no entry keep their discount price and description as loaded. The outer loop runs
     * over the dictionary, so a later entry for the same scheme recomputes from the unchanged
     * price and replaces the earlier result.
     */
    public List<HySchemeDoctor> querySchemeList(String doctorUserId) {
        List<HySchemeDoctor> schemeDoctorList = hySchemeDoctorDao.queryDocotrSchemeListByDoctorUserId(doctorUserId);
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("hy_scheme_discount");
        JSONArray jsonArray = JSONArray.parseArray(mongoDictionary.getStr1());
        for(int i =0 ; i < jsonArray.size() ; i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String id = (String) jsonObject.get("schemeId");
            for(HySchemeDoctor hySchemeDoctor : schemeDoctorList){
                if(!id.equals(hySchemeDoctor.getHyScheme().getId())){continue;}
                HyScheme hyScheme = hySchemeDoctor.getHyScheme();
                DecimalFormat df = new DecimalFormat("#.##");
                // Worked example: price 100 with discount 0.75 gives 75.0 and the label (7.5折).
                // The pattern #.## keeps at most two decimals, so 99.99 × 0.75 = 74.9925 is stored
                // as 74.99.
                Double price = hySchemeDoctor.getPrice()*Double.parseDouble(jsonObject.get("discount").toString());
                hySchemeDoctor.setDiscountPrice(Double.parseDouble(df.format(price)));
                // The label is the discount times ten printed as a double, so a discount of 0.8
                // shows as (8.0折).
                hyScheme.setPriceDescribe("("+Double.parseDouble(jsonObject.get("discount").toString())*10+"折)");
                hySchemeDoctor.setHyScheme(hyScheme);
                break;
            }
        }
        return schemeDoctorList;
    }

    @Override
    public HySchemeDoctor querySchemeById(String schemeDoctorId) {
        HySchemeDoctor hySchemeDoctor = hySchemeDoctorDao.querySchemeById(schemeDoctorId);
        // A missing link is returned as null before any dictionary lookup.
        if(hySchemeDoctor == null){
            return hySchemeDoctor;
        }
        // The standard_price dictionary is looked up by the scheme title. spare2 then picks str1,
        // str2 or str3 for 方案一, 方案二 or 方案三, and any other value leaves the stored description
        // unchanged.
        MongoDictionary mongoDict = mongoDictionaryService.queryDictionary("standard_price", hySchemeDoctor.getHyScheme().getTitle());
        if(hySchemeDoctor.getHyScheme().getSpare2().equals("方案一")){
            hySchemeDoctor.getHyScheme().setPriceDescribe(mongoDict.getStr1());
        }
        if(hySchemeDoctor.getHyScheme().getSpare2().equals("方案二")){
            hySchemeDoctor.getHyScheme().setPriceDescribe(mongoDict.getStr2());
        }
        if(hySchemeDoctor.getHyScheme().getSpare2().equals("方案三")){
            hySchemeDoctor.getHyScheme().setPriceDescribe(mongoDict.getStr3());
        }
        return hySchemeDoctor;
    }

    @Override
    public int insertHySchemeDoctor(List<HySchemeDoctor> hySchemeDoctorList) {
        // The DAO's batch insert receives the list wrapped in a map under the key schemeDoctoList.
        Map<String,List<HySchemeDoctor>> map = new HashMap<String,List<HySchemeDoctor>>();
        map.put("schemeDoctoList",hySchemeDoctorList);
        return hySchemeDoctorDao.insertHySchemeDoctor(map);
    }
    /**
     * A single row goes through the DAO's generic insert rather than the batch statement.
     */
    public int insertHySchemeDoctor(HySchemeDoctor hySchemeDoctor) { return hySchemeDoctorDao.insert(hySchemeDoctor); }

    @Override
    public int updateHySchemeDoctor(HySchemeDoctor hySchemeDoctor) {
        return hySchemeDoctorDao.updateHySchemeDoctor(hySchemeDoctor);
    }

    @Override
    public int deleteHySchemeDoctor(HySchemeDoctor hySchemeDoctorList) {
        return hySchemeDoctorDao.deleteHySchemeDoctor(hySchemeDoctorList);
    }

    /**
     * A blank or null schemeId returns the doctor's full discounted list. Otherwise it returns a
     * one-element list for that scheme, using the same discount rules as querySchemeList, or an
     * empty list when the scheme is not linked to the doctor.
     */
    public List<HySchemeDoctor> queryScheme(String doctorUserId, String schemeId) {
        if(schemeId == null || schemeId.trim().equals("")){
            return querySchemeList(doctorUserId);
        }
        List<HySchemeDoctor> list = new ArrayList<>();
        HySchemeDoctor condition = new HySchemeDoctor();
        HyScheme hs = new HyScheme();
        hs.setId(schemeId);
        condition.setHyScheme(hs);
        DoctorVo vo = new DoctorVo();
        vo.setId(doctorUserId);
        condition.setDoctorVo(vo);
        HySchemeDoctor hySchemeDoctor = hySchemeDoctorDao.queryScheme(condition);
        if(hySchemeDoctor == null){
            return list;
        }
        // The dictionary is read only after a link is found, so a scheme that is not linked costs
        // just one query.
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("hy_scheme_discount");
        JSONArray jsonArray = JSONArray.parseArray(mongoDictionary.getStr1());
        for(int i =0 ; i < jsonArray.size() ; i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String id = (String) jsonObject.get("schemeId");
            if(!id.equals(hySchemeDoctor.getHyScheme().getId())){continue;}
            HyScheme hyScheme = hySchemeDoctor.getHyScheme();
            Double price = hySchemeDoctor.getPrice()*Double.parseDouble(jsonObject.get("discount").toString());
            DecimalFormat df = new DecimalFormat("#.##");
            hySchemeDoctor.setDiscountPrice(Double.parseDouble(df.format(price)));
            hyScheme.setPriceDescribe("("+Double.parseDouble(jsonObject.get("discount").toString())*10+"折)");
            hySchemeDoctor.setHyScheme(hyScheme);
            break;
        }
        // The link is added even when no dictionary entry names its scheme, and its prices then
        // stay as loaded.
        list.add(hySchemeDoctor);
        return list;
    }
}
