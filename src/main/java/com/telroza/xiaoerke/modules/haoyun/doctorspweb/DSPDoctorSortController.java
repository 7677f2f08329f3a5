/*
 * Manages doctor ranking scores and returns two ranking lists, each with the current doctor's own
 * entry and position picked out. Scores are added through HyDoctorRankingService. A doctor without
 * a ranking record is first copied into one from a second lookup, and only then is the score
 * stored. The two list endpoints work the same way: they fetch an ordered list, find the signed-in
 * doctor by comparing the DoctorInfoService doctor id with each entry's id, and set a 1-based rank
 * on that entry.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.entity.DoctorRanking;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorRankingService;
import com.telroza.xiaoerke.modules.haoyun.web.SpDoctorInfo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${haoyun.doctorsp_path}/doctorsort")
public class DSPDoctorSortController {

    @Autowired
    HyDoctorRankingService hyDoctorRankingService;
    @Autowired
    DoctorInfoService doctorInfoService;

    @ResponseBody
    @RequestMapping(value = "graphicranklist", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> graphicranklist() {

        return null;
    }

    @ResponseBody
    @RequestMapping(value = "add_doctor_sort", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> add_doctor_sort(HttpServletRequest request,HttpServletResponse response,
                                              @RequestParam(value = "doctorid",required = false)String doctorId,
                                              @RequestParam(value = "score", required = false) String score) {
        // Tries the existing ranking record first, then falls back to findDoctorRankingById to get
        // the doctor's data when no ranking exists yet.
        DoctorRanking doctorRanking = hyDoctorRankingService.queryDoctorRankingById(doctorId);
        if(doctorRanking == null) {
            doctorRanking = hyDoctorRankingService.findDoctorRankingById(doctorId);
            if(doctorRanking == null){
                // If neither lookup finds the doctor, a BusinessException with DOCTOR_NOT_EXISTS
                // is thrown and no score is written.
                throw new BusinessException(HaoyunErrors.DOCTOR_NOT_EXISTS);
            }
            // The ranking record must exist before its score is written, so this add comes before
            // addDoctorRankingRedis.
            hyDoctorRankingService.addDoctorRankingById(doctorRanking);
            // score is passed on as the raw request string; any parsing happens in the service.
            hyDoctorRankingService.addDoctorRankingRedis(doctorRanking,score);
        }else{
            hyDoctorRankingService.addDoctorRankingRedis(doctorRanking,score);
        }
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    @ResponseBody
    @RequestMapping(value = "lookmanageRankingList", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> lookmanageRankingList() {
        // The current doctor's position comes from the order of this list, so its order defines
        // the rank.
        List<DoctorRanking> doctorRankingList = hyDoctorRankingService.lookmanageRankingList();
        DoctorVo doctorVo = doctorInfoService.findDoctorDetailByUserId(SpDoctorInfo.getUserId());
        DoctorRanking my = null;
        for(int i=0 ; i<doctorRankingList.size(); i++) {
            DoctorRanking doctorRanking = doctorRankingList.get(i);
            if(doctorVo.getId().equals(doctorRanking.getId())){
                my = doctorRanking;
                // Rank is the 1-based list position, so the third entry gets rank 3. The entry is
                // changed in place, so the same object in "list" also carries the rank. If the
                // doctor is not in the list, "my" stays null.
                my.setRank(i+1);
                break;
            }
        }
        return ResponseMapBuilder.newBuilder().putSuccess().put("list",doctorRankingList).put("my",my).getResult();
    }

    @ResponseBody
    @RequestMapping(value = "lookgraphicRankingList", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> lookgraphicRankingList() {
        // Same steps as lookmanageRankingList, but over the list from lookgraphicRankingList.
        List<DoctorRanking> doctorRankingList = hyDoctorRankingService.lookgraphicRankingList();
        DoctorVo doctorVo = doctorInfoService.findDoctorDetailByUserId(SpDoctorInfo.getUserId());
        DoctorRanking my = null;
        for(int i=0 ; i<doctorRankingList.size(); i++) {
            DoctorRanking doctorRanking = doctorRankingList.get(i);
            if(doctorVo.getId().equals(doctorRanking.getId())){
                my = doctorRanking;
                // The 1-based position is set on the shared entry in place, for example rank 1 for
                // the first element, and the loop stops at the first id match.
                my.setRank(i+1);
                break;
            }
        }
        return ResponseMapBuilder.newBuilder().putSuccess().put("list",doctorRankingList).put("my",my).getResult();
    }
}
