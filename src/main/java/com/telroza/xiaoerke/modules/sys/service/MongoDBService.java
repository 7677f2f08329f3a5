/*
 * Abstract base for MongoDB-backed services over entity type T. It supplies an injected
 * MongoTemplate and declares the insert, update, upsert, delete, count, query, distinct,
 * find-and-remove and map-reduce operations that each subclass implements for its own collection.
 */
package com.telroza.xiaoerke.modules.sys.service;

import com.mongodb.WriteResult;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.data.mongodb.core.query.Update;

/**
 * MongoDB 服务的公共接口，子类实现对其集合的操作
 */
public abstract class MongoDBService<T> {

    /**
     * Field injection fills this after construction, so a subclass constructor cannot use it yet.
     */
    @Autowired
    protected MongoTemplate mongoTemplate;

    public abstract int insert(T entity);

    public abstract int insertByBatch(List<T> entities);

    public abstract WriteResult updateMulti(Query query, Update update);

    public abstract WriteResult upsert(Query query, Update update);

    public abstract int delete(String id);

    public abstract long queryCount(Query query);

    public abstract List<T> queryList(Query query);

    public abstract List<T> queryListDistinct(Query query, String key);

    public abstract T findAndRemove(Query query);

    public abstract List<String> queryStringListDistinct(Query query, String key);

    public abstract long mapReduce(String map, String reduce);
}
