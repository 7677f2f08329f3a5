/*
 * Declares a keyword search taking start, rows and order, and an import returning an int.
 */
package com.telroza.xiaoerke.modules.search.service;

public interface InternalSearchService {

    String[] searchDoctors(String keyWords,Integer start,Integer rows,String order) throws Exception;

    /**
     * 导入关键词与疾病的关联数据
     */
    int keywordsIllnessRelImport();
}
