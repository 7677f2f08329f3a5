/*
 * Serves the doctor app's own profile endpoints. Each handler resolves the signed-in doctor
 * through SpDoctorInfo.getUserId(), hands the request data to an injected service, and returns a
 * map built by ResponseMapBuilder and marked as success. Changing the avatar takes two requests:
 * uploadHead stores the file in the common picture bucket and returns its key, bucket and URL, and
 * the client then sends that key and bucket to updateHeadImg. personalRecord is the one read that
 * works on another user, chosen by uid. It merges period data, diary diseases, recent drug names
 * and tube data into a single nested map.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.BaseErrors;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.Des3Util;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.OSSObjectTool;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserDiary;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserPeriod;
import com.telroza.xiaoerke.modules.haoyun.entity.SysDoctorGoodAt;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserDiaryExample;
import com.telroza.xiaoerke.modules.haoyun.example.HyUserUseDrugInfoExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserDiaryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserDiseaseHistoryService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserPeriodService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserTubeDataService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserUseDrugInfoService;
import com.telroza.xiaoerke.modules.haoyun.service.SysDoctorGoodAtService;
import com.telroza.xiaoerke.modules.haoyun.web.SpDoctorInfo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.SysUserDisturbConfig;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;
import com.telroza.xiaoerke.modules.sys.service.SysUserDisturbConfigService;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.telroza.xiaoerke.modules.sys.service.impl.UserInfoServiceImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.map.HashedMap;
import org.apache.tika.mime.MimeType;
import org.apache.tika.mime.MimeTypeException;
import org.apache.tika.mime.MimeTypes;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 医生APP个人功能controller
 *
 */
@Controller
@RequestMapping(value = "${haoyun.doctorsp_path}/user")
public class DSpUserController {

    /**
     * Supplies the diary rows whose disease column personalRecord parses into disease names.
     */
    @Autowired
    private HyUserDiaryService hyUserDiaryService;
    /**
     * Source of the period section in personalRecord.
     */
    @Autowired
    private HyUserPeriodService userPeriodService;
    @Autowired
    private HyUserDiseaseHistoryService hyUserDiseaseHistoryService;
    /**
     * Supplies the paged drug-name query used by personalRecord.
     */
    @Autowired
    private HyUserUseDrugInfoService hyUserUseDrugInfoService;
    /**
     * Source of the tube section in personalRecord.
     */
    @Autowired
    private HyUserTubeDataService hyUserTubeDataService;
    /**
     * Holds the doctor's good-at text; personal_info and goodAt read it, updateGoodAt writes it,
     * and rows are keyed by doctor id rather than user id.
     */
    @Autowired
    private SysDoctorGoodAtService sysDoctorGoodAtService;
    /**
     * Used by updateHeadImg to store the avatar key and bucket on the user.
     */
    @Autowired
    UserInfoService userInfoService;
    /**
     * Reads and writes the doctor profile fields, looked up by the signed-in user's id.
     */
    @Autowired
    DoctorInfoService doctorInfoService;
    /**
     * Reads and saves do-not-disturb settings per user id.
     */
    @Autowired
    SysUserDisturbConfigService sysUserDisturbConfigService;
    /**
     * Injected as the concrete implementation; in this class only the password change calls it.
     */
    @Autowired
    UserInfoServiceImpl userInfoServiceImpl;


    /**
     * 医生APP端  修改头像
     * @param request
     * @param response
     * @param key
     * @param bucket
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "updateHeadImg", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> updateHeadImg(HttpServletRequest request,
                                             HttpServletResponse response,
                                             @RequestParam(value = "key", required = false) String key,
                                             @RequestParam(value = "bucket", required = false) String bucket) {

        // Both values are expected to be the pair that uploadHead returned, and both are optional,
        // so a call without them still reaches the service.
        userInfoService.updateUseHeadPic(new User(SpDoctorInfo.getUserId()),key,bucket);

        return ResponseMapBuilder.newBuilder()
                .putSuccess()
                .getResult();
    }

    /**
     * 医生APP端  上传头像文件
     * @param request
     * @param response
     * @param fileUpload 文件
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "uploadHead", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> uploadHead(HttpServletRequest request,
                                             HttpServletResponse response,
                                             @RequestParam(required=false,value = "fileUpload") MultipartFile fileUpload) throws IOException {
        // Holds the object key that OSS returns for the stored file; it becomes both the "key"
        // field and the base of the image URL.
        String key;
        // A request without a file still gets a plain success map with no "data" entry, so clients
        // must check for "data" rather than the status alone.
        if (fileUpload == null) {
           return ResponseMapBuilder.newBuilder()
                    .putSuccess()
                    .getResult();
        }
        String contentType = fileUpload.getContentType();
        // Tika's default registry turns the declared content type into a file extension, so
        // "image/png" yields ".png"; a type that Tika rejects with MimeTypeException falls back to
        // ".jpg".
        MimeTypes allTypes = MimeTypes.getDefaultMimeTypes();
        String ext;

        try {
            MimeType mimeType = allTypes.forName(contentType);
            ext = mimeType.getExtension();
        } catch (MimeTypeException e) {
            ext = ".jpg";
        }
        // The object name is a fresh uuid plus the extension, so each upload gets its own key; the
        // size is passed with the stream to the upload call.
        long length = fileUpload.getSize();
        // 上传到OSS
        key = OSSObjectTool.uploadFileInputStream(IdGen.uuid() + ext, length, fileUpload.getInputStream(), OSSObjectTool.BUCKET_COMMON_PIC);
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // picdata carries the key and bucket that a later updateHeadImg call needs, plus a URL the
        // client can show at once.
        Map<String,Object> picdata = new HashMap<>();
        picdata.put("key", key);
        picdata.put("bucket", OSSObjectTool.BUCKET_COMMON_PIC);
        picdata.put("imgUrl",OSSObjectTool.getUrl(key, OSSObjectTool.BUCKET_COMMON_PIC));

        Map<String,Object> result = resultBuilder
                .putSuccess()
                .put("data",picdata)
                .getResult();

        return result;
    }

    /**
     * 输入执业经验
     * @param request
     * @param response
     * @param card_experience
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/fill_in_card_experience", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> fill_in_card_experience(HttpServletRequest request,
                                                 HttpServletResponse response,
                                          @RequestParam(value = "fill_in_card_experience",required =false)String card_experience) {

        // The request parameter is named "fill_in_card_experience", not the Java variable name,
        // and it is optional, so a missing value goes to the service as null.
        doctorInfoService.updateCardExperience(SpDoctorInfo.getUserId(),card_experience);

        return ResponseMapBuilder.newBuilder()
                .putSuccess()
                .getResult();
    }

    /**
     * 输入擅长
     * @param request
     * @param response
     * @param experience
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/fill_in_experience", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> fill_in_experience(HttpServletRequest request,
                                                       HttpServletResponse response,
                                                       @RequestParam(value = "experience",required =false)String experience) {

        // Writes through doctorInfoService, separate from the SysDoctorGoodAt record that
        // updateGoodAt maintains, and a missing "experience" goes on as null.
        doctorInfoService.updateExperience(SpDoctorInfo.getUserId(),experience);

        return ResponseMapBuilder.newBuilder()
                .putSuccess()
                .getResult();

    }

    /**
     * 查询个人信息页面
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/personal_info", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> personal_info(HttpServletRequest request,
                                                 HttpServletResponse response) {

        // The doctor is found by the signed-in user's id, and its own id (doctor.getId()) is the
        // key for the good-at lookup on the next line.
        DoctorVo doctor = doctorInfoService.queryDetailBySysUserId(SpDoctorInfo.getUserId());
        SysDoctorGoodAt sysDoctorGoodAt = sysDoctorGoodAtService.findByDoctorId(doctor.getId());
        // "experience" is added only when the good-at content is non-blank after trimming, so
        // content such as "  " is treated as absent and the map holds just "doctor".
        if(sysDoctorGoodAt!=null && sysDoctorGoodAt.getContent()!=null
                &&sysDoctorGoodAt.getContent().trim().length()>0){
            return ResponseMapBuilder.newBuilder()
                    .put("doctor", doctor)
                    .put("experience", sysDoctorGoodAt.getContent())
                    .putSuccess()
                    .getResult();
        }else{
            return ResponseMapBuilder.newBuilder()
                    .put("doctor", doctor)
                    .putSuccess()
                    .getResult();
        }
    }




    /**
     * 医生端个人资料 --   健康状况
     * @param request
     * @param response
     * @param uid
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/personalRecord" ,method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> newest(HttpServletRequest request,
                                      HttpServletResponse response,
                                      @RequestParam(value = "uid", required = false) String  uid){
        // uid names the user whose record is shown, not the signed-in doctor; a null uid fails the
        // assertion before any query runs.
        AssertEx.assertNotNullByError(new ParamNotNullError("uid"), uid);

        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // Raw commons-collections map that gathers each section, all later nested under "result".
        Map<String, Object> resultData = new HashedMap();

        //用户周期相关信息
        HyUserPeriod hyUserPeriod = userPeriodService.findUserPeriodBySysUserId(uid);
        resultData.put("period", hyUserPeriod);

        //用户曾经问题
        HyUserDiaryExample diaryExample = new HyUserDiaryExample();
        // Newest diaries come first, and only entries for this uid with a non-null disease column
        // are loaded.
        diaryExample.setOrderByClause(" record_date desc ");
        HyUserDiaryExample.Criteria diaryExampleCriteria = diaryExample.createCriteria();
        diaryExampleCriteria.andUserIdEqualTo(uid);
        diaryExampleCriteria.andDiseaseIsNotNull();
        List<HyUserDiary> diaryList = hyUserDiaryService.findByExample(diaryExample);
        // The "diseases" key is left out entirely when no diary matches, rather than sent as an
        // empty list.
        if (diaryList != null && diaryList.size() > 0) {
            // The set removes names repeated across diaries, so the output list does not keep the
            // record_date order.
            HashSet<String> diseaseSet = new HashSet<>();
            for (int i = 0; i < diaryList.size(); i++) {
                HyUserDiary diaryRecord = diaryList.get(i);
                String jsontmp = diaryRecord.getDisease();
                JSONArray jsonArray = null;
                try {
                    // Each disease column is read as a JSON array of objects with a "name", so
                    // [{"name":"A"},{"name":"B"}] adds A and B. Any exception adds the raw string
                    // instead, and names added before a failure stay in the set.
                    jsonArray = JSON.parseArray(jsontmp);
                    for (int j = 0; j < jsonArray.size(); j++) {
                        JSONObject tempobj = jsonArray.getJSONObject(j);
                        diseaseSet.add(tempobj.getString("name"));
                    }
                } catch (Exception e) {
                    // 非JSON数组格式时直接使用原始内容
                    diseaseSet.add(jsontmp);
                }

            }
            resultData.put("diseases", new ArrayList<>(diseaseSet));
        }

        //用户用药史
        HyUserUseDrugInfoExample drugInfoExample = new HyUserUseDrugInfoExample();
        // Sorts by diary date, then by use time, newest first, using the table aliases diary and
        // use_time.
        drugInfoExample.setOrderByClause(" diary.record_date desc ,use_time.use_time desc ");
        HyUserUseDrugInfoExample.Criteria drugInfoExampleCriteria = drugInfoExample.createCriteria();
        // Only rows whose del_flag is "0" and that belong to uid are counted.
        drugInfoExampleCriteria.andDelFlagEqualTo("0");
        drugInfoExampleCriteria.andUserIdEqualTo(uid);
        // Only the first page of size 10 is read, so at most ten drug names are returned.
        Page<String> drugNamePage = hyUserUseDrugInfoService.findNameByPage(new Page(1, 10), drugInfoExample);
        // When the service returns no page, "drugs" is left out of the result.
        if (drugNamePage != null) {
            resultData.put("drugs", drugNamePage.getList());
        }
        // Tube data is always put, whatever the service returns for this uid.
        resultData.put("tube", hyUserTubeDataService.findByUserId(uid));

        // All sections sit under a single "result" key beside the success status.
        Map<String,Object> result = resultBuilder.put("result",resultData).putSuccess().getResult();

        return result;

    }

    /**
     * 获取用户的免打扰设置
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/disturb_config", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> disturb_config(){

        // The stored setting for the signed-in user is returned under "config" as found.
        SysUserDisturbConfig sysUserDisturbConfig = sysUserDisturbConfigService.findByUserId(SpDoctorInfo.getUserId());
        return ResponseMapBuilder.newBuilder()
                .put("config",sysUserDisturbConfig)
                .putSuccess()
                .getResult();
    }

    /*
     * 保存用户设置的免打扰设置
     * */
    @ResponseBody
    @RequestMapping(value = "/save_disturb_config", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> save_disturb_config(SysUserDisturbConfig record){
        // The owner id is always replaced with the signed-in user's id, so a sysUserId bound from
        // request fields has no effect.
        record.setSysUserId(SpDoctorInfo.getUserId());
        // A false return from the save becomes a BusinessException with BaseErrors.UNKNOW; on
        // success the bound record is echoed back under "config".
        boolean saveFlag = sysUserDisturbConfigService.saveOrUdpate(record);
        if (!saveFlag) {
            throw new BusinessException(BaseErrors.UNKNOW);
        }
        return ResponseMapBuilder.newBuilder()
                .put("config",record)
                .putSuccess()
                .getResult();
    }

    /**
     *用户修改密码
     * @param newPassword
     * @param oldPassword
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/updatepassword", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> login(@RequestParam(required = false,value = "newpassword") String newPassword,
                                    @RequestParam(required = false,value = "oldpassword") String oldPassword){
        try {
            // Both passwords arrive 3DES-encoded and are decoded with a fixed key, the new one
            // first; a decode failure of either raises PWD_ERROR, and updatePassword is not
            // called.
            newPassword = Des3Util.decode(newPassword, "PLACEHOLDER_DES3_KEY_24B");
            oldPassword = Des3Util.decode(oldPassword, "PLACEHOLDER_DES3_KEY_24B");
        }catch (Exception e){
            e.printStackTrace();
            throw new BusinessException(HaoyunErrors.PWD_ERROR);
        }
        // The service takes the old password first and then the new one, the reverse of this
        // method's parameter order.
        userInfoServiceImpl.updatePassword(oldPassword,newPassword, SpDoctorInfo.getUserId());
        return ResponseMapBuilder.newBuilder()
                .putSuccess()
                .getResult();

    }

    /**
     * 医生端更新个人 擅长
     * @param request
     * @param response
     * @param content
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/updateGoodAt", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> updateGoodAt(HttpServletRequest request, HttpServletResponse response,
                                           @RequestParam(required = false, value = "content") String content) {
        // content must be present; a null value stops here before any lookup.
        AssertEx.assertNotNullByError(new ParamNotNullError("content"), content);
        // Uses findDoctorDetailByUserId, a different lookup from personal_info's
        // queryDetailBySysUserId, to get the doctor id that keys the good-at record.
        DoctorVo doctorVo = doctorInfoService.findDoctorDetailByUserId(SpDoctorInfo.getUserId());
        // The record holds only the doctor id and content, and saveOrUpdate decides whether a row
        // is inserted or updated.
        SysDoctorGoodAt record = new SysDoctorGoodAt();
        record.setSysDoctorId(doctorVo.getId());
        record.setContent(content);
        sysDoctorGoodAtService.saveOrUpdate(record);
        return ResponseMapBuilder.newBuilder()
                .putSuccess()
                .getResult();
    }

    /**
     * Returns the whole SysDoctorGoodAt record under "result", whereas personal_info exposes only
     * its content and only when that content is non-blank.
     */
    @ResponseBody
    @RequestMapping(value = "/goodAt", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String,Object> goodAt(HttpServletRequest request, HttpServletResponse response) {
        DoctorVo doctorVo = doctorInfoService.findDoctorDetailByUserId(SpDoctorInfo.getUserId());
        SysDoctorGoodAt sysDoctorGoodAt = sysDoctorGoodAtService.findByDoctorId(doctorVo.getId());
        return ResponseMapBuilder.newBuilder()
                .putSuccess()
                .put("result", sysDoctorGoodAt)
                .getResult();

    }

    /**
     * 输入个人详情
     * @param request
     * @param response
     * @param personDetails
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/fill_in_personDetails", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> fill_in_personDetails(HttpServletRequest request,
                                                       HttpServletResponse response,
                                                       @RequestParam(value = "personDetails",required =false)String personDetails) {

        // personDetails is optional, so a missing value is passed to the service as null for the
        // signed-in user.
        doctorInfoService.updatePersonDetails(SpDoctorInfo.getUserId(),personDetails);

        return ResponseMapBuilder.newBuilder()
                .putSuccess()
                .getResult();
    }



}
