/*
 * Keeps the certificate image rows for one doctor authentication id. saveOrUpdate replaces the
 * whole set rather than editing it: it soft-deletes every active row for the id, then inserts new
 * rows for two URLs and, when non-blank, a third, each tagged with its own type code from
 * HyDoctorCertificatesImgEnum. queryListByZhyId reads back only the rows whose delete flag is
 * still "0", so replaced rows drop out of later reads.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.dao.HyDoctorCertificatesImgDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorCertificatesImg;
import com.telroza.xiaoerke.modules.haoyun.enums.HyDoctorCertificatesImgEnum;
import com.telroza.xiaoerke.modules.haoyun.example.HyDoctorCertificatesImgExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorCertificatesImgService;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyDoctorCertificatesImgServiceImpl implements HyDoctorCertificatesImgService {

    @Autowired
    HyDoctorCertificatesImgDao hyDoctorCertificatesImgDao;

    /**
     * Soft delete: every row for this id whose flag is still "0" is marked "1". The template
     * object carries only delFlag, so that is the only value it supplies to the update.
     */
    private void deleteByDoctorZhy(String doctorZhyId){
        HyDoctorCertificatesImgExample example = new HyDoctorCertificatesImgExample();
        example.createCriteria().andDoctorAuthenticationIdEqualTo(doctorZhyId).andDelFlagEqualTo("0");
        HyDoctorCertificatesImg hyDoctorCertificatesImg = new HyDoctorCertificatesImg();
        hyDoctorCertificatesImg.setDelFlag("1");
        hyDoctorCertificatesImgDao.updateByExampleSelective(hyDoctorCertificatesImg,example);
    }

    @Override
    public List<HyDoctorCertificatesImg> queryListByZhyId(String doctorZhyId) {
        // A null or blank id returns null, not an empty list, so callers must check for null
        // before iterating.
        if(doctorZhyId == null || "".equals(doctorZhyId.trim())){
            return null;
        }else{
            HyDoctorCertificatesImgExample example = new HyDoctorCertificatesImgExample();
            example.createCriteria().andDelFlagEqualTo("0").andDoctorAuthenticationIdEqualTo(doctorZhyId);
            return hyDoctorCertificatesImgDao.selectByExample(example);
        }
    }

    private void add(String url,String zhyId,Integer type){
        HyDoctorCertificatesImg hyDoctorCertificatesImg = new HyDoctorCertificatesImg();
        // Each row gets a new id from IdGen.vestaId and starts active with delFlag "0", so it
        // matches the filters in the query and delete methods above.
        hyDoctorCertificatesImg.setId(IdGen.vestaId());
        hyDoctorCertificatesImg.setType(type);
        hyDoctorCertificatesImg.setUrl(url);
        hyDoctorCertificatesImg.setCreateDate(new Date());
        hyDoctorCertificatesImg.setDelFlag("0");
        hyDoctorCertificatesImg.setDoctorAuthenticationId(zhyId);
        hyDoctorCertificatesImgDao.insertSelective(hyDoctorCertificatesImg);
    }

    @Override
    public void saveOrUpdate(String zyzs1, String zyzs2, String zczs, String doctorZhyId) {
        // A null or blank id does nothing at all. The delete must run before the inserts, because
        // it matches every active row for the id and would otherwise soft-delete the new rows as
        // well.
        if(doctorZhyId == null || "".equals(doctorZhyId.trim())){ }else{
            this.deleteByDoctorZhy(doctorZhyId);
            // The first two URLs are inserted without a blank check, so each save always adds
            // these two rows.
            this.add(zyzs1, doctorZhyId, HyDoctorCertificatesImgEnum.ZYZJ1.getCode());
            this.add(zyzs2, doctorZhyId, HyDoctorCertificatesImgEnum.ZYZJ2.getCode());
            // The third image is optional. A null or blank value adds no row, so one save leaves
            // either two or three active rows.
            if(zczs  !=null && !"".equals(zczs.trim())){
                this.add(zczs, doctorZhyId, HyDoctorCertificatesImgEnum.ZSZJ.getCode());
            }
        }
    }
}
