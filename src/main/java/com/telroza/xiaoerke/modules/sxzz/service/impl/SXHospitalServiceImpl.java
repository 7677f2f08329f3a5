/*
 * Hospital records are read and written through SXHospitalDao, and the referral relations hanging
 * off them through SxReferralRelationsDao. Most methods pass straight to one DAO call. The rest
 * reshape the result: they attach relation counts, cut each image list down to its first entry, or
 * reduce a list to its first row. Hospital pictures go to the common OSS bucket, and the caller
 * gets back a URL. The class-level write-enabled transaction covers every public method, so the
 * two deletes in deleteHospitalByDoctorId commit or roll back together.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.OSSObjectTool;
import com.telroza.xiaoerke.modules.sxzz.beans.SxReferralRelationsCondition;
import com.telroza.xiaoerke.modules.sxzz.dao.SXHospitalDao;
import com.telroza.xiaoerke.modules.sxzz.dao.SxReferralRelationsDao;
import com.telroza.xiaoerke.modules.sxzz.entity.SXHospital;
import com.telroza.xiaoerke.modules.sxzz.entity.SxReferralRelations;
import com.telroza.xiaoerke.modules.sxzz.service.SXHospitalService;
import com.telroza.xiaoerke.modules.sys.entity.HospitalVo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
@Transactional(readOnly = false)
public class SXHospitalServiceImpl implements SXHospitalService {
    @Autowired
    SXHospitalDao sxHospitalDao;
    @Autowired
    SxReferralRelationsDao sxReferralRelationsDao;

    public Page<SXHospital> findList(Page<SXHospital> page, SXHospital sXHospital){
        Page<SXHospital> list = sxHospitalDao.findList(page,sXHospital);
        return list;
    }

    /**
     * Collects the ids of the given hospitals and asks the relations DAO for one row per id, each
     * row holding a "key" (hospital id) and a "value" (count). Each hospital's relationSize is
     * then set from that lookup. The same list objects are mutated in place and returned.
     */
    public List<SXHospital> fillReferralRelationCount(List<SXHospital> list){
        ArrayList<String> hospitalIdList = new ArrayList<>();

        for(int i=0;i<list.size();i++){
            hospitalIdList.add(list.get(i).getId());
        }

        List<Map> lists = sxReferralRelationsDao.selectOrderBYFromHospitalId(hospitalIdList);

        HashMap<String,String> hashMap = new HashMap<String,String>();

        // Any row whose key or value is null makes toString throw here. If a key appears twice,
        // the later row wins.
        for(int i=0;i<lists.size();i++){
            hashMap.put(lists.get(i).get("key").toString(),lists.get(i).get("value").toString());
        }

        for(int i=0;i<list.size();i++){
            // A hospital with no matching row gets null, not "0". For example, rows {h1→3} with
            // hospitals h1 and h2 leave h2 with a null relationSize.
            list.get(i).setRelationSize(hashMap.get(list.get(i).getId()));

        }

        return list;
    }

    @Override
    public HospitalVo findHospitalNameById(String id) {
        return sxHospitalDao.findHospitalNameById(id);
    }

    public Page<SxReferralRelations> findSxReferralRelationList(Page<SxReferralRelations> page,
       SxReferralRelationsCondition sxReferralRelationsCondition) {
        return sxReferralRelationsDao.findPage(page,sxReferralRelationsCondition);
    }

    @Override
    public List<HospitalVo> findALLHospital() {
        List<HospitalVo> allHospital = sxHospitalDao.findALLHospital();
        for(int i = 0; i < allHospital.size();i++){
            HospitalVo hospitalVo = allHospital.get(i);
            // Keeps only the text before the first '|'; for example, "a.jpg|b.jpg" becomes
            // "a.jpg". A value with no '|' gives indexOf -1, and substring(0, -1) throws
            // StringIndexOutOfBoundsException.
            String temp = hospitalVo.getImages().substring(0, allHospital.get(i).getImages().indexOf("|"));
            hospitalVo.setImages(temp);
        }
        return allHospital;
    }

    @Override
    public List<HospitalVo> findALLSystemHospital() {
        List<HospitalVo> allHospital = sxHospitalDao.findALLSysHospital();
        for(int i = 0; i < allHospital.size();i++){
            HospitalVo hospitalVo = allHospital.get(i);
            // Uses the same first-image trimming as findALLHospital, applied to the system
            // hospital list.
            String temp = hospitalVo.getImages().substring(0, allHospital.get(i).getImages().indexOf("|"));
            hospitalVo.setImages(temp);
        }
        return allHospital;
    }

    @Override
    public List<HospitalVo> findTopHospital(String id) {
        return sxHospitalDao.findTopHospital(id);
    }

    @Override
    public SXHospital findHospitalById(String id) {
        return sxHospitalDao.findHospitalById(id);
    }

    @Override
    public int updateSXHospital(SXHospital sXHospital) {
        return sxHospitalDao.updateSXHospital(sXHospital);
    }

    @Override
    public int addSXHospital(SXHospital sXHospital) {
        return sxHospitalDao.insertSXHospital(sXHospital);
    }

    @Override
    public int deleteHospitalByDoctorId(String id) {
        // Relations whose from-hospital matches the id are removed before the hospital row. Both
        // deletes run in one transaction, and the return value is the hospital delete count only.
        sxReferralRelationsDao.deleteByfromSxHospitalId(id);
        return sxHospitalDao.deleteHospitalByDoctorId(id);
    }

    public String uploadPic(MultipartFile file, String id) throws IOException {
        // Stores the file under a name chosen by OSSObjectTool (no explicit key is passed) in the
        // common picture bucket, then turns that stored name into a URL in the same bucket.
        String photo = OSSObjectTool.uploadFileByMultipartFile(null,file,OSSObjectTool.BUCKET_COMMON_PIC);
        return OSSObjectTool.getUrl(photo,OSSObjectTool.BUCKET_COMMON_PIC);
    }

    @Override
    public void updateSXHospitalPic(SXHospital sXHospital) {
        sxHospitalDao.uploadSXHospitalPic(sXHospital);
    }

    @Override
    public boolean isTopHospital(String uid) {
        boolean isTop = false;

        List<String> topHospital =  sxHospitalDao.getTopHospitalNames(uid);
        // Returns true only when the DAO finds no top-hospital names for the uid. One or more
        // names gives false.
        if (topHospital.size() == 0) {
            isTop = true;
        }

        return isTop;
    }
    @Override
    public List<HospitalVo> findTopHospitalAndLocalHospitalByUid(String uid){
        return  sxHospitalDao.findTopHospitalAndLocalHospitalByUid(uid);
    }

    @Override
    public List<HospitalVo> findHospitalList() {
        return sxHospitalDao.findHospitalList();
    }

    @Override
    public HospitalVo findHospitalBySxUserId(String sxUserId) {
        // Reuses the findTopHospital query with the user id and keeps only the first row. A null
        // or empty result gives null.
        List<HospitalVo> hospitalVos = sxHospitalDao.findTopHospital(sxUserId);
        if (hospitalVos != null && hospitalVos.size() > 0) {
            return hospitalVos.get(0);
        }
        else {
            return null;
        }
    }

    @Override
    public SXHospital findSxHospitalByHospitalId(String hospitalId) {
        List<SXHospital> list = sxHospitalDao.findSxHospitalByHospitalId(hospitalId);
        if(list != null && list.size()>0){
            return list.get(0);
        }
        return null;
    }

    /**
     * 验证医院是否存在
     */
    @Override
    public SXHospital hospitalIsExist(SXHospital sxHospital) {
        // Returns the matching hospital, or null when the DAO finds none.
        SXHospital isExist = sxHospitalDao.hospitalIsExist(sxHospital);
        if(isExist != null){
            SXHospital result = sxHospitalDao.hospitalIsExist(sxHospital);
            return result;
        }
        return null;
    }

    @Override
    public SXHospital findSxHospitalIdByUid(String uid) {
        return sxHospitalDao.findSxHospitalIdByUid(uid);
    }
}
