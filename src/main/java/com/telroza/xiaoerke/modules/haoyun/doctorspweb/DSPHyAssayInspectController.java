/*
 * Serves a doctor's view of a user's assay and inspection data. queryList loads the full
 * inspection catalogue and hands it, along with the user id, to HyInspectService, which returns
 * beans showing which inspections that user has. query pages through a user's assay and inspection
 * records, optionally filtered by code, in pages of at most 100.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HyAssayInspectBean;
import com.telroza.xiaoerke.modules.haoyun.entity.HyInspect;
import com.telroza.xiaoerke.modules.haoyun.entity.HyInspectBean;
import com.telroza.xiaoerke.modules.haoyun.service.HyAssayInspectService;
import com.telroza.xiaoerke.modules.haoyun.service.HyInspectService;
import com.telroza.xiaoerke.modules.sys.service.DictService;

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

@RequestMapping(value = "/${haoyun.doctorsp_path}/assayInspect")
@Controller
public class DSPHyAssayInspectController {

    @Autowired
    HyAssayInspectService hyAssayInspectService;
    @Autowired
    DictService dictService;
    @Autowired
    HyInspectService hyInspectService;

    @ResponseBody
    @RequestMapping(value = "queryList", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> queryList(HttpServletRequest request, HttpServletResponse response,
                                        @RequestParam(value = "userId",required = false)String userId) {
        // The full catalogue is loaded first and then passed, along with userId, to
        // queryUserHaveInspect, which builds the returned beans from both.
        List<HyInspect> list = hyInspectService.queryList();
        List<HyInspectBean> beanList = hyInspectService.queryUserHaveInspect(list,userId);
        return ResponseMapBuilder.newBuilder().put("list",beanList).putSuccess().getResult();
    }

    @ResponseBody
    @RequestMapping(value = "/query", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> query(HttpServletRequest request, HttpServletResponse response,
                                     @RequestParam(value = "currentPageNo", required = false) Integer currentPageNo,
                                     @RequestParam(value = "userId", required = false) String userId,
                                     @RequestParam(value = "code", required = false) String code) {
        // A missing page number defaults to the first page.
        if(currentPageNo==null){
            currentPageNo=1;
        }
        // The page size is fixed at 100, and only the page number comes from the caller.
        Page<HyAssayInspectBean> page = hyAssayInspectService.queryByUserIdAndCode(new Page(currentPageNo, 100), userId, code);
        return ResponseMapBuilder.newBuilder().putSuccess().put("data",page).getResult();
    }
}
