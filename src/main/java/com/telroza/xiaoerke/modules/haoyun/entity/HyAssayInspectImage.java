/*
 * Links one image URL to a lab test record; several rows with the same hyAssayInspectId give one
 * HyAssayInspect entry several pictures.
 */
package com.telroza.xiaoerke.modules.haoyun.entity;

import com.telroza.xiaoerke.common.persistence.DataEntity;

/**
 * 化验检查图片
 */
public class HyAssayInspectImage extends DataEntity<HyAssayInspectImage> {
    private String hyAssayInspectId;
    /**
     * imageUrl is stored as given, without any check.
     */
    private String imageUrl;

    public String getHyAssayInspectId() {
        return hyAssayInspectId;
    }

    public void setHyAssayInspectId(String hyAssayInspectId) {
        this.hyAssayInspectId = hyAssayInspectId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
