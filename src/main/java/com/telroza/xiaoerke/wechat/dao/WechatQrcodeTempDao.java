/*
 * Declares the MyBatis mapper contract for WechatQrcodeTemp rows. WechatQrcodeTempServiceImpl uses
 * it to find rows by criteria, insert them and save the fetched QR code URL, and each method binds
 * by name to mapped SQL.
 */
package com.telroza.xiaoerke.wechat.dao;

import com.telroza.xiaoerke.common.persistence.annotation.MyBatisDao;
import com.telroza.xiaoerke.wechat.entity.WechatQrcodeTemp;
import com.telroza.xiaoerke.wechat.example.WechatQrcodeTempExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

@MyBatisDao
public interface WechatQrcodeTempDao {
    int countByExample(WechatQrcodeTempExample example);

    int deleteByExample(WechatQrcodeTempExample example);

    int deleteByPrimaryKey(Long id);

    int insert(WechatQrcodeTemp record);

    /**
     * The service treats a return of 0 from this method as a failed save. After a successful
     * insert it re-reads the row by criteria to learn its id.
     */
    int insertSelective(WechatQrcodeTemp record);

    List<WechatQrcodeTemp> selectByExample(WechatQrcodeTempExample example);

    WechatQrcodeTemp selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") WechatQrcodeTemp record, @Param("example") WechatQrcodeTempExample example);

    int updateByExample(@Param("record") WechatQrcodeTemp record, @Param("example") WechatQrcodeTempExample example);

    int updateByPrimaryKeySelective(WechatQrcodeTemp record);

    int updateByPrimaryKey(WechatQrcodeTemp record);
}
