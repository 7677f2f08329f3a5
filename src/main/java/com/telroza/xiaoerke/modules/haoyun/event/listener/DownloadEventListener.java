package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.utils.Base64Utils;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.SpringContextHolder;
import com.telroza.xiaoerke.modules.consult.event.DownloadEvent;
import com.telroza.xiaoerke.modules.haoyun.dao.HyGraphicWxvoiceMapper;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicWxvoice;
import com.telroza.xiaoerke.modules.sys.service.SystemService;

import java.util.Date;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.stereotype.Component;

import weixin.popular.api.MediaAPI;
import weixin.popular.bean.media.MediaGetResult;

/**
 * Fetches WeChat media for a download event and saves it as a voice record.
 */
@Component
@EnableAsync
public class DownloadEventListener implements ApplicationListener<DownloadEvent> {

    @Autowired
    HyGraphicWxvoiceMapper hyGraphicWxvoiceMapper;

    /**
     * Reloaded from the system parameters on every event.
     */
    private static String token;

    @Async
    @Override
    public void onApplicationEvent(DownloadEvent downloadEvent) {

        // 拿出source中的数据
        JSONObject jsonObject = (JSONObject) downloadEvent.getSource();
        String msg = jsonObject.getString("msg");
        // A null or blank msg ends processing before any WeChat or database call.
        if (msg == null || msg.trim().length() <= 0) {
            return;
        }
        String serviceId = msg;
        Integer length = 0;
        // 从系统参数中获取微信token
        {
            // Looked up from the Spring context when needed rather than injected.
            SystemService systemService = SpringContextHolder.getBean(SystemService.class);
            Map<String, Object> parameter = systemService.getWechatParameter();
            token = (String) parameter.get("token");
        }

        MediaGetResult mgr = MediaAPI.mediaGet(token, serviceId);
        JSONObject temp = new JSONObject();
        temp.put("type", mgr.getContentType());
        temp.put("filename", mgr.getFilename());

        // The media bytes are stored as Base64 text in the data column. The filename goes into
        // remarks as JSON.
        String base64 = Base64Utils.encode(mgr.getBytes());

        HyGraphicWxvoice hyGraphicWxvoice = new HyGraphicWxvoice();
        hyGraphicWxvoice.setId(IdGen.vestaId());
        hyGraphicWxvoice.setServiceId(serviceId);
        hyGraphicWxvoice.setData(base64);
        hyGraphicWxvoice.setLength(length);
        hyGraphicWxvoice.setCreateDate(new Date());
        hyGraphicWxvoice.setRemarks(temp.toJSONString());

        hyGraphicWxvoiceMapper.insertSelective(hyGraphicWxvoice);
    }
}
