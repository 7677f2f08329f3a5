/*
 * Contract for images attached to an assay inspection, keyed by hyAssayInspectId. It can save one
 * url or a list, update, delete all images for an inspection, and list them.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.modules.haoyun.entity.HyAssayInspectImage;

import java.util.List;

public interface HyAssayInspectImageService {

    void save(String hyAssayInspectId,String imageUrl,String userId);

    void update(String hyAssayInspectId,String imageUrl,String userId);

    void save(List<HyAssayInspectImage> list, String hyAssayInspectId, String userId);

    void deleteByHyAssayInspectId(String hyAssayInspectId);

    List<HyAssayInspectImage> queryByHyAssayInspectId(String hyAssayInspectId);
}
