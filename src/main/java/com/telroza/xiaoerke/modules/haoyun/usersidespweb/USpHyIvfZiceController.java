/*
 * Exposes the signed-in user's IVF self-assessment records over HTTP under the configured
 * user-side path plus "/ivfzice". Every endpoint takes the current user id from SpUserInfo
 * wherever it needs one and delegates the work to HyIvfZiceService. Each endpoint returns the
 * service result under "result" in a success map from ResponseMapBuilder. The update endpoint
 * copies only the request parameters it receives into a fresh HyIvfZice, so fields the caller
 * omits stay null on the object handed to the service.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyIvfZice;
import com.telroza.xiaoerke.modules.haoyun.entity.HyTCgl;
import com.telroza.xiaoerke.modules.haoyun.service.HyIvfZiceService;
import com.telroza.xiaoerke.modules.haoyun.web.SpUserInfo;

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
@RequestMapping(value = "${haoyun.userside_path}/ivfzice")
public class USpHyIvfZiceController {

    @Autowired
    HyIvfZiceService hyIvfZiceService;

    @ResponseBody
    @RequestMapping(value ="/getLastZiceNotFinish", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> getLastZiceNotFinish(HttpServletRequest request, HttpServletResponse response){
        // Looks up by the current user id alone, and whatever the service returns is passed back
        // unchanged under "result", null included.
        HyIvfZice HyIvfZice =  hyIvfZiceService.getLastZiceNotFinish(SpUserInfo.getUserId());
        return ResponseMapBuilder.newBuilder().putSuccess().put("result",HyIvfZice).getResult();
    }

    @ResponseBody
    @RequestMapping(value ="/createZice", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> createZice(HttpServletRequest request, HttpServletResponse response){
        // The current user id is passed as both arguments, so the created record is tied to the
        // same user on both parameters the service takes.
        HyIvfZice hyIvfZice = hyIvfZiceService.createZice(SpUserInfo.getUserId(),SpUserInfo.getUserId());

        return ResponseMapBuilder.newBuilder().putSuccess().put("result",hyIvfZice).getResult();
    }


    @ResponseBody
    @RequestMapping(value ="/successrate", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> successrate(HttpServletRequest request, HttpServletResponse response,
                                             @RequestParam(value = "lcgn", required = false)String lcgn,
                                             @RequestParam(value = "bmi",required = false)String bmi,
                                             @RequestParam(value = "age",required = false)String age){
        // Only age is converted here: it goes from text to an Integer, or stays null when the
        // parameter is absent, and a non-numeric value such as "3a" throws NumberFormatException
        // before the service is reached. The lcgn and bmi values go to the lookup as raw strings.
        HyTCgl hyTCgl = hyIvfZiceService.queryHyTCglByCodes(lcgn,bmi,age == null ? null : Integer.valueOf(age));
        return ResponseMapBuilder.newBuilder().putSuccess().put("result",hyTCgl).getResult();
    }

    @ResponseBody
    @RequestMapping(value ="/updateZiceOnlyInParam", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> updateZiceOnlyInParam(HttpServletRequest request, HttpServletResponse response,
                                                     @RequestParam(value = "id", required = false)String id,
                                                     @RequestParam(value = "age", required = false)String age,
                                                     @RequestParam(value = "height", required = false)String height,
                                                     @RequestParam(value = "weight", required = false)String weight,
                                                     @RequestParam(value = "bmi", required = false)String bmi,
                                                     @RequestParam(value = "beiyunnanti", required = false)String beiyunnanti,
                                                     @RequestParam(value = "jingziqingkuang", required = false)String jingziqingkuang,
                                                     @RequestParam(value = "luanchaogongneng", required = false)String luanchaogongneng,
                                                     @RequestParam(value = "luanchaoqingkuang", required = false)String luanchaoqingkuang,
                                                     @RequestParam(value = "shuluanguanqingkuang", required = false)String shuluanguanqingkuang,
                                                     @RequestParam(value = "zigongqingkuang", required = false)String zigongqingkuang,
                                                     @RequestParam(value = "huaiyunCishu", required = false)String huaiyunCishu,
                                                     @RequestParam(value = "babyCount", required = false)String babyCount,
                                                     @RequestParam(value = "ivfCishu", required = false)String ivfCishu,
                                                     @RequestParam(value = "suozaiChengshi", required = false)String suozaiChengshi,
                                                     @RequestParam(value = "ivfYiyuan", required = false)String ivfYiyuan,
                                                     @RequestParam(value = "ivfChengshi", required = false)String ivfChengshi,
                                                     @RequestParam(value = "ivfYusuan", required = false)String ivfYusuan,
                                                     @RequestParam(value = "chenggonglv", required = false)String chenggonglv,
                                                     @RequestParam(value = "zhouqiyugu", required = false)String zhouqiyugu,
                                                     @RequestParam(value = "feiyongyugu", required = false)String feiyongyugu
                                                     ){
        // Of all the parameters, only id goes through the not-null assertion, and it runs before
        // any numeric parsing.
        AssertEx.assertNotNullByError(new ParamNotNullError("id"), id);
        // Builds a new object rather than loading the stored one, so it carries only the id and
        // the values sent in this request.
        HyIvfZice newhyIvfZice = new HyIvfZice();
        newhyIvfZice.setId(id);
        // Numeric fields are parsed only when present, so an omitted parameter leaves the field
        // null. A present but malformed value throws: "31" sets 31, while "31.5" or "" fails in
        // Integer.parseInt.
        if(age != null){
            newhyIvfZice.setAge(Integer.parseInt(age));
        }
        if(height != null){
            newhyIvfZice.setHeight(Integer.parseInt(height));
        }
        if(weight != null){
            newhyIvfZice.setWeight(Integer.parseInt(weight));
        }
        // BMI is parsed as a float, so "22.5" becomes 22.5f, and an unparseable string throws
        // NumberFormatException.
        if(bmi != null){
            newhyIvfZice.setBmi(Float.parseFloat(bmi));
        }
        // String fields are assigned directly, so an absent parameter sets null, which leaves them
        // in the same state as omitted numeric fields.
        newhyIvfZice.setBeiyunnanti(beiyunnanti);
        newhyIvfZice.setJingziqingkuang(jingziqingkuang);
        newhyIvfZice.setLuanchaogongneng(luanchaogongneng);
        newhyIvfZice.setLuanchaoqingkuang(luanchaoqingkuang);
        newhyIvfZice.setShuluanguanqingkuang(shuluanguanqingkuang);
        newhyIvfZice.setZigongqingkuang(zigongqingkuang);
        if(huaiyunCishu != null){
            newhyIvfZice.setHuaiyunCishu(Integer.parseInt(huaiyunCishu));
        }
        if(babyCount != null){
            newhyIvfZice.setBabyCount(Integer.parseInt(babyCount));
        }
        if(ivfCishu != null){
            newhyIvfZice.setIvfCishu(Integer.parseInt(ivfCishu));
        }
        newhyIvfZice.setSuozaiChengshi(suozaiChengshi);
        newhyIvfZice.setIvfYiyuan(ivfYiyuan);
        newhyIvfZice.setIvfChengshi(ivfChengshi);
        newhyIvfZice.setIvfYusuan(ivfYusuan);
        // The success-rate value is sent as text and stored as a float, for example "0.35" becomes
        // 0.35f.
        if(chenggonglv != null){
            newhyIvfZice.setChenggonglv(Float.parseFloat(chenggonglv));
        }
        newhyIvfZice.setZhouqiyugu(zhouqiyugu);
        newhyIvfZice.setFeiyongyugu(feiyongyugu);

        // The partial object and the current user id go to the service together, and the service's
        // return value, not newhyIvfZice, is what the client receives.
        HyIvfZice hyIvfZice = hyIvfZiceService.updateZiceOnlyInParam(newhyIvfZice,SpUserInfo.getUserId());
        return ResponseMapBuilder.newBuilder().putSuccess().put("result",hyIvfZice).getResult();
    }
}
