/*
 * Builds calendar data for telereference common-source sections. Each section row from the DAO is
 * copied into a view object, flagged as overdue or not, and filed under its date formatted as
 * yyyy-MM-dd. The result has one list per day, with entries in DAO order within each day. A null
 * or empty DAO result yields an empty map rather than null.
 */
package com.telroza.xiaoerke.modules.haoyun.service.impl;

import com.telroza.xiaoerke.modules.haoyun.beans.HyCalendarDataByTelCommonSourceVo;
import com.telroza.xiaoerke.modules.haoyun.beans.HyTelereferenceCommonSourceSectionCondition;
import com.telroza.xiaoerke.modules.haoyun.dao.HyTelereferenceCommonSourceSectionDao;
import com.telroza.xiaoerke.modules.haoyun.entity.HyTelereferenceCommonSourceSection;
import com.telroza.xiaoerke.modules.haoyun.service.HyTelereferenceCommonSourceSectionService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HyTelereferenceCommonSourceSectionServiceImpl implements HyTelereferenceCommonSourceSectionService{

    @Autowired
    private HyTelereferenceCommonSourceSectionDao hyTelereferenceCommonSourceSectionDao;

    @Override
    public Map<String, List<HyCalendarDataByTelCommonSourceVo>> findSectionByCondition(HyTelereferenceCommonSourceSectionCondition commonSourceSectionCondition){
        List<HyTelereferenceCommonSourceSection>  sectionList = hyTelereferenceCommonSourceSectionDao.findSectionByCondition(commonSourceSectionCondition);
        Map<String, List<HyCalendarDataByTelCommonSourceVo>> sectionMap = new HashMap<>();
        // A new formatter is made per call because SimpleDateFormat keeps internal state and
        // cannot be shared across threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if(sectionList != null && sectionList.size()>0){
            for(HyTelereferenceCommonSourceSection section:sectionList){
                HyCalendarDataByTelCommonSourceVo vo = new HyCalendarDataByTelCommonSourceVo();
                vo.setId( section.getId() );
                vo.setTitle( section.getTitle() );
                vo.setDate( section.getDate() );
                vo.setStartTime( section.getStartTime() );
                vo.setEndTime( section.getEndTime() );
                vo.setSort( section.getSort() );
                vo.setOptPrice1( section.getOptPrice1() );
                // The related ids are copied only when both the nested object and its id exist;
                // otherwise the view fields stay unset.
                if(section.getCenterDoctorRelation() != null && section.getCenterDoctorRelation().getId()!=null){
                    vo.setCenterDoctorRelationId(  section.getCenterDoctorRelation().getId() );
                }
                if(section.getSubHospital() != null && section.getSubHospital().getId()!=null){
                    vo.setSubHospitalId(  section.getSubHospital().getId() );
                }
                vo.setPrice( section.getPrice() );
                vo.setAllowance( section.getAllowance() );

                // The start instant is the epoch millis of the section date plus the epoch millis
                // of the start time. Both values must be non-null, or this line throws.
                long start = vo.getDate().getTime() +  vo.getStartTime().getTime() ;
                // The current time is shifted by the JVM timezone offset, converted from minutes
                // to milliseconds. For example, an offset of -480 minutes adds -480*60*1000 =
                // -28,800,000 ms.
                long current = new Date().getTime() + new Date().getTimezoneOffset()*60*1000 ;
                // 0 means the section starts after now. 1 means it has already started or passed,
                // and equal times count as overdue.
                vo.setOverdue( start>current?0:1 );

                // The key is the section's calendar day as yyyy-MM-dd, so all sections on the same
                // day share one list.
                String key = sdf.format( section.getDate() );
                List<HyCalendarDataByTelCommonSourceVo> list = sectionMap.get(key);
                if(list == null){
                    list = new ArrayList<>();
                    sectionMap.put(key,list);
                    list.add(vo);
                }else{
                    list.add(vo);
                }
            }
        }
        return sectionMap;
    }

}
