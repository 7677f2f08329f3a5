/*
 * Serves dictionary entries by type from one cached map. When the cache entry is missing, the code
 * reads every Dict through SXDictDao, groups the entries into lists by getType and stores the map
 * under CACHE_DICT_MAP. Later calls only look up the type.
 */
package com.telroza.xiaoerke.modules.sys.utils;

import com.telroza.xiaoerke.common.utils.CacheUtils;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.sxzz.dao.SXDictDao;
import com.telroza.xiaoerke.modules.sys.entity.Dict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 字典工具类：全部字典按类型缓存在 CacheUtils 的 dictMap 中，字典保存或删除时清除
 */
public class DictUtils {

    public static final String CACHE_DICT_MAP = "dictMap";

    /**
     * 某类型的字典；没有时为空列表
     */
    @SuppressWarnings("unchecked")
    public static List<Dict> getDictList(String type) {
        Map<String, List<Dict>> dictMap = (Map<String, List<Dict>>) CacheUtils.get(CACHE_DICT_MAP);
        // Only a missing cache entry triggers a reload; a stored map with no entries is reused as
        // it is.
        if (dictMap == null) {
            dictMap = new HashMap<String, List<Dict>>();
            for (Dict dict : SpringContextHolder.getBean(SXDictDao.class).findAllList(new Dict())) {
                List<Dict> dictList = dictMap.get(dict.getType());
                if (dictList == null) {
                    dictList = new ArrayList<Dict>();
                    dictMap.put(dict.getType(), dictList);
                }
                dictList.add(dict);
            }
            CacheUtils.put(CACHE_DICT_MAP, dictMap);
        }
        List<Dict> dictList = dictMap.get(type);
        // An unknown type gets a new empty list, and that list is not put into the map.
        return dictList == null ? new ArrayList<Dict>() : dictList;
    }
}
