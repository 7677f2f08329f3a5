/*
 * Keeps the area and office lists in a map shared by the whole process. Each list is loaded from
 * its DAO on the first request, and the stored list is served after that until removeCache drops
 * its key. The DAOs are taken from the Spring context at load time, so the getters work only once
 * that context is up.
 */
package com.telroza.xiaoerke.modules.sxzz.utils;

import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.sxzz.dao.SXAreaDao;
import com.telroza.xiaoerke.modules.sxzz.dao.SXOfficeDao;
import com.telroza.xiaoerke.modules.sys.entity.Area;
import com.telroza.xiaoerke.modules.sys.entity.Office;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 区域、机构列表缓存（进程内），保存或删除后由service调用removeCache清除
 */
public class SXUserUtils {

    public static final String CACHE_AREA_LIST = "areaList";
    public static final String CACHE_OFFICE_LIST = "officeList";

    /**
     * ConcurrentHashMap makes each single get or put thread-safe, but check-then-load is two
     * steps, so two threads may both query and the later put wins. It also rejects null values, so
     * a DAO returning null would make put throw.
     */
    private static final Map<String, Object> cache = new ConcurrentHashMap<String, Object>();

    @SuppressWarnings("unchecked")
    public static List<Area> getAreaList() {
        List<Area> areaList = (List<Area>) cache.get(CACHE_AREA_LIST);
        if (areaList == null) {
            // Areas come from findAllList, with an empty Area as the argument.
            areaList = SpringContextHolder.getBean(SXAreaDao.class).findAllList(new Area());
            cache.put(CACHE_AREA_LIST, areaList);
        }
        return areaList;
    }

    @SuppressWarnings("unchecked")
    public static List<Office> getOfficeList() {
        List<Office> officeList = (List<Office>) cache.get(CACHE_OFFICE_LIST);
        if (officeList == null) {
            // Offices here come from findList with an empty Office as the filter, unlike
            // getOfficeAllList, which calls findAllList and never touches this cache.
            officeList = SpringContextHolder.getBean(SXOfficeDao.class).findList(new Office());
            cache.put(CACHE_OFFICE_LIST, officeList);
        }
        return officeList;
    }

    /**
     * 全部机构，不缓存
     */
    public static List<Office> getOfficeAllList() {
        return SpringContextHolder.getBean(SXOfficeDao.class).findAllList(new Office());
    }

    /**
     * Pass CACHE_AREA_LIST or CACHE_OFFICE_LIST, and the next call to the matching getter reloads
     * from the database; a key that is not present is ignored.
     */
    public static void removeCache(String key) {
        cache.remove(key);
    }
}
