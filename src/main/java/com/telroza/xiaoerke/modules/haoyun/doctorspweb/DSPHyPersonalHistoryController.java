/*
 * Exposes doctor-facing endpoints that read and save a user's personal history record, both keyed
 * by the optional uid parameter and both delegating to SysPersonalHistoryService.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.entity.SysPersonalHistory;
import com.telroza.xiaoerke.modules.haoyun.service.SysPersonalHistoryService;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 *
 * 个人史数据维护接口
 */

@Controller
@RequestMapping(value = "/${haoyun.doctorsp_path}/personalHistory")
public class DSPHyPersonalHistoryController{
  
  /**
   * Handles every personal history lookup and write; the controller keeps no state of its own.
   */
  @Autowired SysPersonalHistoryService sysPersonalHistoryService;

  /**
   * Returns the record for uid under "detail"; a missing uid is passed to the service as null.
   */
  @ResponseBody @RequestMapping(value = "/query", method = { RequestMethod.POST, RequestMethod.GET })public Map<String, Object> query(HttpServletRequest request, HttpServletResponse response,@RequestParam(value = "uid", required = false)String uid){
    SysPersonalHistory sysPersonalHistory = sysPersonalHistoryService.querySysPersonalHistoryByUserId(uid);
    return ResponseMapBuilder.newBuilder().putSuccess().put("detail", sysPersonalHistory).getResult();}

  /**
   * Spring binds matching request parameters onto the SysPersonalHistory argument, and uid is
   * passed alongside it to the service.
   */
  @ResponseBody @RequestMapping(value = "/save", method = { RequestMethod.POST, RequestMethod.GET })public Map<String, Object> save(SysPersonalHistory sysPersonalHistory,HttpServletRequest request, HttpServletResponse response,@RequestParam(value = "uid", required = false)String uid){
    sysPersonalHistoryService.saveSysPersonalHistory(sysPersonalHistory,uid);
    return ResponseMapBuilder.newBuilder().putSuccess().getResult();
  }}
