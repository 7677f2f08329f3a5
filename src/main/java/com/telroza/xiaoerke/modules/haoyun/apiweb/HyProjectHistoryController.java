/*
 * CRUD endpoints for project package version records, each holding a version, package URL, size
 * and upload date and grouped by project code. The read endpoints carry @NeedNotLogin, while add,
 * update and delete do not. Writes build or load a HyProjectHistory, stamp the audit fields from
 * ApiUserInfo and the current time, and call HyProjectHistoryService. Validation failures are
 * raised through AssertEx; otherwise each handler answers with a ResponseMapBuilder success map.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.beans.HyProjectHistoryCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.ProjectPackageVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyProjectHistory;
import com.telroza.xiaoerke.modules.haoyun.service.HyProjectHistoryService;
import com.telroza.xiaoerke.modules.haoyun.web.ApiUserInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${haoyun.mapi_path}/project")
public class HyProjectHistoryController {

    @Autowired
    private HyProjectHistoryService hyProjectHistoryService;

    @ResponseBody
    @RequestMapping(value = "getRecord",method = {RequestMethod.POST ,RequestMethod.GET})
    @NeedNotLogin
    public Map<String,Object> getRecord(@RequestParam(value = "recordId",required = false)String recordId){
        // A null recordId raises ParamNotNullError; whatever the service finds for the id is
        // returned under "data".
        AssertEx.assertNotNullByError(new ParamNotNullError("项目记录id"), recordId);
        HyProjectHistory hyProjectHistory = hyProjectHistoryService.findProjectHistoryById(recordId);
        return ResponseMapBuilder.newBuilder().putSuccess().put("data",hyProjectHistory).getResult();
    }

    @ResponseBody
    @RequestMapping(value = "getList",method = {RequestMethod.POST ,RequestMethod.GET})
    @NeedNotLogin
    public Map<String,Object> getList(@RequestParam(value = "projectCode",required = false)String projectCode){
        HyProjectHistoryCondition condition =new HyProjectHistoryCondition();
        // Without projectCode the condition has no code filter, so records for all projects are
        // listed.
        if(projectCode != null){
            condition.setProjectCode(projectCode);
        }
        // Ordering by project code first keeps each project's rows together, then sorts them by
        // version descending, newest upload, then newest creation.
        condition.setOrderByCondition(" project_code asc ,  latest_version  desc ,upload_time  desc,create_date desc  ");
        // The service returns ProjectPackageVo rows rather than raw HyProjectHistory entities.
        List<ProjectPackageVo> hyProjectHistoryList =  hyProjectHistoryService.findListByCondition(condition);
        return ResponseMapBuilder.newBuilder().putSuccess().put("data",hyProjectHistoryList).getResult();
    }

    @ResponseBody
    @RequestMapping(value = "getLatest",method = {RequestMethod.POST ,RequestMethod.GET})
    @NeedNotLogin
    public Map<String,Object> getLatest( @RequestParam(value = "projectCode",required = false)String projectCode){
        // Unlike getList, this endpoint requires projectCode.
        AssertEx.assertNotNullByError(new ParamNotNullError("项目编码projectCode"), projectCode);
        HyProjectHistory hyProjectHistory = hyProjectHistoryService.findLatestByProjectCode(projectCode);
        // When no record exists, an empty HyProjectHistory is returned instead of null, so "data"
        // always holds an object, possibly with all fields unset.
        if(hyProjectHistory == null){
            hyProjectHistory = new HyProjectHistory();
        }

        return ResponseMapBuilder.newBuilder().putSuccess().put("data",hyProjectHistory).getResult();
    }

    @ResponseBody
    @RequestMapping(value = "addRecord",method = {RequestMethod.POST ,RequestMethod.GET})
    public Map<String,Object> addRecord(@RequestParam(value = "projectCode",required = false)String projectCode,
                                        @RequestParam(value = "latestVersion",required = false)String latestVersion,
                                        @RequestParam(value = "packSize",required = false)String packSize,
                                        @DateTimeFormat(pattern = "yyyy-MM-dd") Date uploadTime,
                                        @RequestParam(value = "packUrl",required = false)String packUrl,
                                        @RequestParam(value = "remarks",required = false)String remarks){
        // Only the version and package URL are enforced here; projectCode, packSize, uploadTime
        // and remarks may be null.
        AssertEx.assertNotNullByError(new ParamNotNullError("版本号不能为空"), latestVersion);
        AssertEx.assertNotNullByError(new ParamNotNullError("安装包地址不能为空"), packUrl);

        HyProjectHistory hyProjectHistory = new HyProjectHistory();
        // Each new record gets a fresh UUID id and delFlag "0", and its create date is set on the
        // server.
        hyProjectHistory.setId(IdGen.uuid());
        hyProjectHistory.setProjectCode(projectCode);
        hyProjectHistory.setLatestVersion(latestVersion);
        hyProjectHistory.setPackSize(packSize);
        hyProjectHistory.setPackUrl(packUrl);
        // uploadTime is bound from the request in yyyy-MM-dd form, so it carries no time of day.
        hyProjectHistory.setUploadTime(uploadTime);
        hyProjectHistory.setDelFlag("0");
        hyProjectHistory.setRemarks(remarks);
        // createBy is left unset when no API user is resolved.
        if (ApiUserInfo.getUser() != null) {
            hyProjectHistory.setCreateBy(ApiUserInfo.getUser());
        }
        hyProjectHistory.setCreateDate(new Date());
        hyProjectHistoryService.insert(hyProjectHistory);

        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    @ResponseBody
    @RequestMapping(value = "updateRecord",method = {RequestMethod.POST ,RequestMethod.GET})
    public Map<String,Object> updateRecord(@RequestParam(value = "id",required = false)String id,
                                           @RequestParam(value = "projectCode",required = false)String projectCode,
                                           @RequestParam(value = "latestVersion",required = false)String latestVersion,
                                           @RequestParam(value = "packSize",required = false)String packSize,
                                           @DateTimeFormat(pattern = "yyyy-MM-dd") Date uploadTime,
                                           @RequestParam(value = "packUrl",required = false)String packUrl,
                                           @RequestParam(value = "remarks",required = false)String remarks){
        // Update is stricter than add: it also requires id and projectCode.
        AssertEx.assertNotNullByError(new ParamNotNullError("记录ID不能为空"), id);
        AssertEx.assertNotNullByError(new ParamNotNullError("项目标识projectCode不能为空"), projectCode);
        AssertEx.assertNotNullByError(new ParamNotNullError("版本号不能为空"), latestVersion);
        AssertEx.assertNotNullByError(new ParamNotNullError("安装包地址不能为空"), packUrl);

        // The stored row is loaded first, so fields not taken from the request, such as the create
        // audit fields and delFlag, keep their values; a missing row raises NOT_FOUND_RECORD.
        HyProjectHistory hyProjectHistory = hyProjectHistoryService.findProjectHistoryById(id);
        AssertEx.assertNotNullByError(HaoyunErrors.NOT_FOUND_RECORD, hyProjectHistory);
        hyProjectHistory.setProjectCode(projectCode);
        hyProjectHistory.setLatestVersion(latestVersion);
        hyProjectHistory.setPackUrl(packUrl);
        // packSize, uploadTime and remarks are overwritten even when absent, so an update without
        // them sets those fields to null.
        hyProjectHistory.setPackSize(packSize);
        hyProjectHistory.setUploadTime(uploadTime);
        hyProjectHistory.setRemarks(remarks);
        if (ApiUserInfo.getUser() != null) {
            hyProjectHistory.setUpdateBy(ApiUserInfo.getUser());
        }

        hyProjectHistory.setUpdateDate(new Date());
        hyProjectHistoryService.update(hyProjectHistory);


        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    @ResponseBody
    @RequestMapping(value = "delRecord",method = {RequestMethod.POST ,RequestMethod.GET})
    public Map<String,Object> delRecord(@RequestParam(value = "recordId",required = false)String recordId){
        AssertEx.assertNotNullByError(new ParamNotNullError("项目记录id"), recordId);
        // Deletion is delegated entirely to del; the record's existence is not checked here.
        hyProjectHistoryService.del(recordId);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

}
