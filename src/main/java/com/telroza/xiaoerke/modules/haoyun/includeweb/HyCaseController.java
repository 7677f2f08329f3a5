/*
 * Renders one patient's case detail page. With no patient_id, or when the lookup yields no package
 * or no patient, the "detail_none" view is returned. Otherwise the view is chosen by the patient's
 * sex, the ID number is masked, and the package is handed to the view.
 */
package com.telroza.xiaoerke.modules.haoyun.includeweb;

import com.telroza.xiaoerke.modules.haoyun.beans.CasePackageVo;
import com.telroza.xiaoerke.modules.haoyun.enums.SexEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyCaseMaterialService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("${haoyun.include_path}/case")
public class HyCaseController {
    @Autowired
    private HyCaseMaterialService hyCaseMaterialService;

    @RequestMapping(value = "/detail")
    public ModelAndView detail(@RequestParam(value = "patient_id", required = false) String patient_id){
        // Starts with the fallback view so that each early return below renders the empty detail
        // page.
        ModelAndView modelAndView = new ModelAndView("hyinc/case/detail_none");
        if (patient_id == null)
            return modelAndView;
        CasePackageVo historyWithoutCase = hyCaseMaterialService.findHistoryWithoutCase(patient_id);
        if(historyWithoutCase==null||historyWithoutCase.getPatient()==null)
            return modelAndView;

        // Only a sex equal to the MALE value selects the "_m" template; any other value falls to
        // the "_f" template.
        if(historyWithoutCase.getPatient().getSex()==SexEnum.MALE.getValue()){
            modelAndView.setViewName("hyinc/case/detail_m");
        }else{
            modelAndView.setViewName("hyinc/case/detail_f");
        }

        // Masking only applies to an ID of exactly 18 characters; other lengths are passed to the
        // view unchanged.
        if(historyWithoutCase!=null&&historyWithoutCase.getPatient()!=null&&historyWithoutCase.getPatient().getIdNo()!=null&&historyWithoutCase.getPatient().getIdNo().length()==18){
            // Keeps the eight characters at indexes 6 to 13 and pads both sides with asterisks, so
            // the length stays 18; "ABCDEF12345678WXYZ" becomes "******12345678****".
            String privateIdNo = "******"+historyWithoutCase.getPatient().getIdNo().substring(6,14)+"****";
            // Overwrites the ID on the loaded patient object, so the view never receives the full
            // value.
            historyWithoutCase.getPatient().setIdNo(privateIdNo);
        }

        modelAndView.addObject("packageVo",historyWithoutCase);
        return modelAndView;
    }
}
