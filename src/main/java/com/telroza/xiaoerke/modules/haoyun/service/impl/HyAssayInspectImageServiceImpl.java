/*
 * Stores the image rows attached to one assay or inspection record. Images arrive either as a
 * comma-separated URL string or as a list of image beans. Each URL becomes its own row with a
 * fresh id, the caller as creator, a creation time and delFlag "0". Update and the list-based save
 * first delete every existing row for the record, so they replace the image set instead of adding
 * to it.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.modules.haoyun.dao.HyAssayInspectImageDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyAssayInspectImage;
import com.telroza.xiaoerke.modules.haoyun.example.HyAssayInspectImageExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyAssayInspectImageService;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.Date;
import java.util.List;

import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyAssayInspectImageServiceImpl implements HyAssayInspectImageService {
    @Autowired
    HyAssayInspectImageDao hyAssayInspectImageDao;

    @Override
    public void save(String hyAssayInspectId,String imageUrl,String userId){
        // A blank record id or URL string returns without writing, so existing images stay
        // untouched.
        if(hyAssayInspectId == null || "".equals(hyAssayInspectId.trim()) || imageUrl == null || "".equals(imageUrl.trim())){
            return;
        }
        // For example, "a.jpg,b.jpg" splits into two URLs and inserts two rows. "a.jpg,,b.jpg"
        // gives an empty middle element, which is inserted as an empty URL.
        String[] img = imageUrl.split(",");
        saveByImgs(img,hyAssayInspectId,userId);
    }

    @Override
    public void update(String hyAssayInspectId,String imageUrl,String userId){
        if(hyAssayInspectId == null || "".equals(hyAssayInspectId.trim()) || imageUrl == null || "".equals(imageUrl.trim())){
            return;
        }
        // Old rows are removed only after the inputs pass the blank check, so a blank URL string
        // keeps the current images.
        deleteByHyAssayInspectId(hyAssayInspectId);
        String[] img = imageUrl.split(",");
        saveByImgs(img,hyAssayInspectId,userId);
    }

    private void saveByImgs(String[] img, String hyAssayInspectId, String userId) {
        // One timestamp is shared by every row inserted in this call.
        Date date = new Date();
        for(String url : img) {
            HyAssayInspectImage hyAssayInspectImage = new HyAssayInspectImage();
            hyAssayInspectImage.setId(IdGen.vestaId());
            hyAssayInspectImage.setHyAssayInspectId(hyAssayInspectId);
            hyAssayInspectImage.setImageUrl(url);
            hyAssayInspectImage.setCreateBy(new User(userId));
            hyAssayInspectImage.setCreateDate(date);
            hyAssayInspectImage.setDelFlag("0");
            hyAssayInspectImageDao.insertSelective(hyAssayInspectImage);
        }
    }

    @Override
    public void save(List<HyAssayInspectImage> list, String hyAssayInspectId, String userId) {
        // The delete runs before the null or empty check, so an empty list clears all images for
        // the record.
        deleteByHyAssayInspectId(hyAssayInspectId);
        if(list == null||list.size() == 0){
            return;
        }

        for(int i = 0 ;i < list.size();i++){
            JSONObject json = new JSONObject();
            // Each element is turned into a JSON object only so its imageUrl property can be read.
            json = JSONObject.fromObject(list.get(i));
            HyAssayInspectImage image = new HyAssayInspectImage();

            image.setHyAssayInspectId(hyAssayInspectId);
            image.setDelFlag("0");
            image.setCreateBy(new User(userId));
            image.setCreateDate(new Date());
            image.setId(IdGen.vestaId());
            // When the property is missing, json-lib's getString throws, and the row is still
            // inserted with an empty URL.
            try{
                image.setImageUrl(json.getString("imageUrl"));
            }catch (Exception e){
                image.setImageUrl("");
            }
            hyAssayInspectImageDao.insertSelective(image);
        }
    }

    @Override
    public void deleteByHyAssayInspectId(String hyAssayInspectId) {
        // A blank id returns before the example is built, so each delete is restricted to one
        // record id.
        if(hyAssayInspectId == null||hyAssayInspectId.trim().equals("")){
            return;
        }
        HyAssayInspectImageExample example = new HyAssayInspectImageExample();

        HyAssayInspectImageExample.Criteria c = example.createCriteria();
        c.andHyAssayInspectIdEqualTo(hyAssayInspectId);
        hyAssayInspectImageDao.deleteByExample(example);
    }

    @Override
    public List<HyAssayInspectImage> queryByHyAssayInspectId(String hyAssayInspectId) {
        HyAssayInspectImageExample example = new HyAssayInspectImageExample();
        HyAssayInspectImageExample.Criteria c = example.createCriteria();
        c.andHyAssayInspectIdEqualTo(hyAssayInspectId);
        return hyAssayInspectImageDao.selectByExample(example);
    }
}
