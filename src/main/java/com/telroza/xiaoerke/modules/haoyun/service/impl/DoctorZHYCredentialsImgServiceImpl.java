/*
 * Stores and reads the credential image rows for a doctor. Saving splits a comma-separated URL
 * string and inserts one row per piece through the private insert helper. Each row gets a freshly
 * generated id and a DoctorZHY stub that holds only the doctor id. Clearing deletes by a criterion
 * on that same doctor reference, and reading selects with it through the private query helper.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.dao.DoctorZhyCredentialsImgDao;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZHY;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorZhyCredentialsImg;
import com.telroza.xiaoerke.modules.haoyun.example.DoctorZhyCredentialsImgExample;
import com.telroza.xiaoerke.modules.haoyun.service.DoctorZHYCredentialsImgService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DoctorZHYCredentialsImgServiceImpl implements DoctorZHYCredentialsImgService {
    @Autowired
    DoctorZhyCredentialsImgDao doctorZhyCredentialsImgDao;
    public void clearDoctorZHYCredentialsImg(String docotr_id) {
        DoctorZhyCredentialsImgExample doctorZhyCredentialsImgExample = new DoctorZhyCredentialsImgExample();
        DoctorZHY doctorZHY = new DoctorZHY();
        doctorZHY.setId(docotr_id);
        // A stub DoctorZHY holding only the id is the match value, so no full doctor record has to
        // be loaded before deleting.
        doctorZhyCredentialsImgExample.createCriteria().andDoctorZhyEqualTo(doctorZHY);
        doctorZhyCredentialsImgDao.deleteByExample(doctorZhyCredentialsImgExample);
    }

    public List<DoctorZhyCredentialsImg> getImgListByDoctorZhyId(String doctorZhyId) {
        DoctorZhyCredentialsImgExample doctorZhyCredentialsImgExample = new DoctorZhyCredentialsImgExample();
        DoctorZhyCredentialsImg doctorZhyCredentialsImg = new DoctorZhyCredentialsImg();
        DoctorZHY doctorZHY = new DoctorZHY();
        doctorZHY.setId(doctorZhyId);
        doctorZhyCredentialsImg.setDoctorZhy(doctorZHY);
        doctorZhyCredentialsImgExample.createCriteria().andDoctorZhyEqualTo(doctorZHY);
        List<DoctorZhyCredentialsImg> list = query(doctorZhyCredentialsImgExample);
        // An empty result becomes null rather than an empty list, so callers must check for null
        // before iterating.
        if (list == null || list.size() == 0) {
            return null;
        } else {
            return list;
        }
    }

    public void saveDoctorZHYCredentialsImg(String docotr_id, String imgs) {
        // Nothing is written when either the id or the image string is null or blank after
        // trimming.
        if (docotr_id != null &&  !docotr_id.trim().equals("")) {
            if (imgs != null && !imgs.trim().equals("")) {
                // Pieces are not trimmed. String.split drops trailing empty pieces, so
                // "a.png,b.png," stores two rows, while an empty piece between two commas is still
                // inserted.
                String[] img = imgs.split("\\,");
                DoctorZhyCredentialsImg doctorZhyCredentialsImg = null;
                for (String i : img) {
                    doctorZhyCredentialsImg = new DoctorZhyCredentialsImg();
                    doctorZhyCredentialsImg.setId(IdGen.vestaId());
                    DoctorZHY doctorZHY = new DoctorZHY();
                    doctorZHY.setId(docotr_id);
                    doctorZhyCredentialsImg.setDoctorZhy(doctorZHY);
                    doctorZhyCredentialsImg.setImgUrl(i);
                    insert(doctorZhyCredentialsImg);
                }
            }
        }
    }

    private void insert(DoctorZhyCredentialsImg doctorZhyCredentialsImg) {
        doctorZhyCredentialsImgDao.insertSelective(doctorZhyCredentialsImg);
    }

    private List<DoctorZhyCredentialsImg> query(DoctorZhyCredentialsImgExample doctorZhyCredentialsImgExample) {
        return doctorZhyCredentialsImgDao.selectByExample(doctorZhyCredentialsImgExample);
    }
}
