package com.telroza.xiaoerke.modules.consult.service.impl;

import com.telroza.xiaoerke.modules.consult.entity.ConsultRecordMongoVo;
import com.telroza.xiaoerke.modules.sys.service.MongoDBService;
import com.mongodb.WriteResult;

import java.util.List;

import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;
import org.springframework.stereotype.Service;

/**
 * 图文咨询聊天记录，存于 MongoDB 集合 consultRecordMongoVo
 */
@Service
public class ConsultRecordMongoDBServiceImpl extends MongoDBService<ConsultRecordMongoVo> {
    private static final Class<ConsultRecordMongoVo> TYPE = ConsultRecordMongoVo.class;

    @Override
    public int insert(ConsultRecordMongoVo entity) {
        mongoTemplate.insert(entity);
        return 1;
    }

    @Override
    public int insertByBatch(List<ConsultRecordMongoVo> entities) {
        mongoTemplate.insert(entities, TYPE);
        return entities.size();
    }

    @Override
    public WriteResult updateMulti(Query query, Update update) {
        return mongoTemplate.updateMulti(query, update, TYPE);
    }

    @Override
    public WriteResult upsert(Query query, Update update) {
        return mongoTemplate.upsert(query, update, TYPE);
    }

    @Override
    public int delete(String id) {
        return mongoTemplate.remove(new Query(Criteria.where("id").is(id)), TYPE).getN();
    }

    @Override
    public long queryCount(Query query) {
        return mongoTemplate.count(query, TYPE);
    }

    @Override
    public List<ConsultRecordMongoVo> queryList(Query query) {
        return mongoTemplate.find(query, TYPE);
    }

    @Override
    public List<ConsultRecordMongoVo> queryListDistinct(Query query, String key) {
        return mongoTemplate.getCollection(mongoTemplate.getCollectionName(TYPE)).distinct(key, query.getQueryObject());
    }

    @Override
    public ConsultRecordMongoVo findAndRemove(Query query) {
        return mongoTemplate.findAndRemove(query, TYPE);
    }

    @Override
    public List<String> queryStringListDistinct(Query query, String key) {
        return mongoTemplate.getCollection(mongoTemplate.getCollectionName(TYPE)).distinct(key, query.getQueryObject());
    }

    @Override
    public long mapReduce(String map, String reduce) {
        return mongoTemplate.mapReduce(mongoTemplate.getCollectionName(TYPE), map, reduce, Object.class).getCounts().getOutputCount();
    }
}
