/*
 * Reads the system settings document from the MongoDB collection SysPropertyVoWithBLOBsVo.
 */
package com.telroza.xiaoerke.modules.sys.service;

import com.telroza.xiaoerke.modules.sys.entity.SysPropertyVoWithBLOBsVo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * 系统参数，存于 MongoDB 集合 SysPropertyVoWithBLOBsVo 的唯一一条记录
 */
@Service
public class SysPropertyServiceImpl {

    @Autowired
    private MongoTemplate mongoTemplate;

    /**
     * 未设置系统参数时为 null
     */
    public SysPropertyVoWithBLOBsVo querySysProperty() {
        // An empty Query matches every document, so findOne returns one arbitrary match; correct
        // settings depend on the collection holding exactly one.
        return mongoTemplate.findOne(new Query(), SysPropertyVoWithBLOBsVo.class, "SysPropertyVoWithBLOBsVo");
    }
}
