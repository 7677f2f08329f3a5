/*
 * Profile of a user as a doctor sees it; BMI is not stored but is computed from height and weight
 * on every getBMI call.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.haoyun.entity.HyLabelSubCategory;
import lombok.Getter;
import lombok.Setter;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * 医生查看的用户详情.
 */
@Getter
@Setter
public class UserDetailVo {
    private String id;
    private String name;
    private String buckter;
    private String marketer;
    private String photo;
    private Integer sex;
    private String detailedAddress;
    private Integer height;
    private Integer weight;
    private Date birthDate;
    private String region;
    private String statusName;
    private List<HyLabelSubCategory> labelList;

    /**
     * 体重(kg)除以身高(m)的平方, 保留一位小数; 缺少身高或体重时为 null.
     */
    public String getBMI() {
        // Height is in centimetres; zero would divide by zero, so non-positive heights also give
        // null.
        if (height == null || weight == null || height <= 0) {
            return null;
        }
        double h = height / 100.0;
        // Example: height 160 and weight 55 give h = 1.6 and 55 / 2.56 = 21.484375, rounded half
        // up to "21.5".
        return new BigDecimal(weight / (h * h)).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
    }
}
