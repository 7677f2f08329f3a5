/*
 * Looks up one configuration entry in MongoDB, matching on the key field alone or on key and
 * subKey together, and maps it to MongoDictionary.
 */
package com.telroza.xiaoerke.common.service;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

import com.telroza.xiaoerke.common.bean.MongoDictionary;

/**
 * 读取 MongoDB 中的配置字典
 */
@Service
public class MongoDictionaryService {

	@Autowired
	private MongoTemplate mongoTemplate;

	/**
	 * 按 key 取字典，没有时返回 null
	 */
	public MongoDictionary queryDictionary(String key) {
		// findOne has no sort here, so when several entries share a key, which one comes back is
		// not fixed by this query.
		return mongoTemplate.findOne(new Query(Criteria.where("key").is(key)), MongoDictionary.class);
	}

	/**
	 * 按 key 与 subKey 取字典，没有时返回 null
	 */
	public MongoDictionary queryDictionary(String key, String subKey) {
		// Both conditions must hold; a null subKey matches documents where subKey is null or
		// absent.
		return mongoTemplate.findOne(new Query(Criteria.where("key").is(key).and("subKey").is(subKey)), MongoDictionary.class);
	}
}
