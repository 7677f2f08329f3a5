/*
 * System properties are stored in the Mongo collection "SXZZSysPropertyVoWithBLOBsVo" through
 * MongoTemplate. Only insert, queryListDistinct and querySysProperty reach the database. Every
 * other override returns a fixed 0 or null without any database call.
 */
package com.telroza.xiaoerke.modules.sxzz.service.impl;

import com.telroza.xiaoerke.modules.sxzz.entity.SXSysPropertyVo;
import com.telroza.xiaoerke.modules.sys.service.MongoDBService;
import com.mongodb.WriteResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = false)
public class SXZZSysPropertyServiceImpl extends MongoDBService<SXSysPropertyVo> {
    @Autowired
    protected MongoTemplate mongoTemplate;


    @Override
    public int insert(SXSysPropertyVo entity) {
        // The insert targets the named collection rather than the entity's default one. The return
        // value is always 0, whatever the write did.
        mongoTemplate.insert(entity,"SXZZSysPropertyVoWithBLOBsVo");
        return 0;
    }

    @Override
    public int insertByBatch(List<SXSysPropertyVo> entities) {
        return 0;
    }

    @Override
    public WriteResult updateMulti(Query query, Update update) {
        return null;
    }

    @Override
    public WriteResult upsert(Query query, Update update) {
        return null;
    }

    @Override
    public int delete(String id) {
        return 0;
    }

    @Override
    public long queryCount(Query query) {
        return 0;
    }

    @Override
    public List<SXSysPropertyVo> queryList(Query query) {
        return null;
    }

    @Override
    public List<SXSysPropertyVo> queryListDistinct(Query query, String key) {
        // Runs the driver-level distinct on the raw collection, using the query's underlying
        // filter object, and returns the distinct values of the given key.
        return mongoTemplate.getCollection("SXZZSysPropertyVoWithBLOBsVo").distinct(key, query.getQueryObject());
    }

    public SXSysPropertyVo querySysProperty() {
        // Reads every document and returns the first. An empty collection makes get(0) throw
        // IndexOutOfBoundsException instead of returning null.
        return mongoTemplate.find(new Query(), SXSysPropertyVo.class, "SXZZSysPropertyVoWithBLOBsVo").get(0);
    }

    @Override
    public SXSysPropertyVo findAndRemove(Query query) {
        return null;
    }

    @Override
    public List<String> queryStringListDistinct(Query query, String key) {
        return null;
    }

    @Override
    public long mapReduce(String map, String reduce) {
        return 0;
    }
}
