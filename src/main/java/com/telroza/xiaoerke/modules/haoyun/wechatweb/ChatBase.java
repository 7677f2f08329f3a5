/*
 * Serves the doctor–patient graphic consultation chat and the doctor-manage chat. It loads chat
 * history with unread counts, opens a chat only after order-status and ownership checks, uploads
 * images to OSS, reads image sizes back from OSS, and stores and streams voice recordings as
 * Base64 text. startChat and viewChatlog fall back to MUserInfo when the bound User carries no id.
 * startChat reports problems through the request attribute "errorInfo" and the "error" view, while
 * spStrat and manageChatStart return maps built by packErrorInfo. Doctor-manage chat rooms are
 * held in maps on the user event obtained from StartService, and manageChatStart creates a room
 * there on first access.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.alibaba.fastjson.JSON;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.utils.Base64Utils;
import com.telroza.xiaoerke.common.utils.HttpRequestUtil;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.OSSObjectTool;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.web.BaseController;
import com.telroza.xiaoerke.modules.StartService;
import com.telroza.xiaoerke.modules.consult.entity.ConsultRecordMongoVo;
import com.telroza.xiaoerke.modules.consult.service.SessionRedisCache;
import com.telroza.xiaoerke.modules.consult.service.impl.GraphicChatServiceImpl;
import com.telroza.xiaoerke.modules.haoyun.beans.HyDoctorArticleVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageChatlog;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicWxvoice;
import com.telroza.xiaoerke.modules.haoyun.entity.HyPatient;
import com.telroza.xiaoerke.modules.haoyun.enums.GraphicOrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.example.HyDoctorManageChatlogExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorArticleService;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorManageChatlogService;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorManageOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicWxvoiceService;
import com.telroza.xiaoerke.modules.haoyun.service.HyPatientService;
import com.telroza.xiaoerke.modules.haoyun.service.doctormanageentity.ManageChatRoom;
import com.telroza.xiaoerke.modules.haoyun.service.doctormanageentity.ManageChatUserEvent;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.UserInfoService;
import com.telroza.xiaoerke.modules.wechat.push.AngelWechatPushService;
import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifIFD0Directory;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 图文咨询 Controller
 */
public class ChatBase extends BaseController {

    @Autowired
    public GraphicChatServiceImpl graphicChatServiceImpl;
    @Autowired
    public HyPatientService hyPatientService;
    @Autowired
    public HyGraphicOrderService hyGraphicOrderService;
    @Autowired
    SessionRedisCache sessionRedisCache;
    @Autowired
    public UserInfoService userInfoService;
    @Autowired
    public HyGraphicWxvoiceService hyGraphicWxvoiceService;

    @Autowired
    HyDoctorManageOrderService hyDoctorManageOrderService;
    @Autowired
    private HyDoctorArticleService hyDoctorArticleService;
	
	/**
	 * Supplies getUserEvent, which is cast to ManageChatUserEvent; its chatroom map (order id to
	 * room) and userRoom map (user id to order id) are the in-process chat state that
	 * manageChatStart reads and writes.
	 */
	@Autowired
	StartService doctorManageChat;
	@Autowired
	HyDoctorManageChatlogService hyDoctorManageChatlogService;
	
	@Autowired
	AngelWechatPushService angelWechatPushService;

    /**
     * 查看聊天记录
     *
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/viewchatlog", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> viewChatlog(HttpServletRequest request, HttpServletResponse response, User user) {
        // The time parameter is optional: a missing or empty value leaves it 0, and a non-numeric
        // value makes Long.parseLong throw NumberFormatException.
        String orderno = request.getParameter("orderno");
        String timestr = request.getParameter("time");
        // Boolean.parseBoolean yields true only for "true" in any case, so a missing parameter
        // selects the full-log query rather than the unread-only one.
        boolean isunread = Boolean.parseBoolean(request.getParameter("isunread"));
        long time = 0L;
        if (timestr != null && timestr.length() > 0) {
            time = Long.parseLong(timestr);
        }
        List<ConsultRecordMongoVo> crmvList = null;
        // A bound User without an id counts as absent, and the user is then taken from MUserInfo.
        User currentLoginUse = user;
        if (user == null || user.getId() == null || "".equals(user.getId())) {
            currentLoginUse = MUserInfo.getUserInfoValue();
        }
        if (isunread) {
            crmvList = graphicChatServiceImpl.getUnReadChatLog(orderno, time, currentLoginUse);
        } else {
            crmvList = graphicChatServiceImpl.getChatLogByMongoOrMysql(orderno, time, currentLoginUse);
        }
        HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(orderno);
        // The unread count is read before updateUnreadNum runs, so the response carries the value
        // from before that update.
        int unreadnum = graphicChatServiceImpl.queryCount(orderno, currentLoginUse.getId());
        graphicChatServiceImpl.updateUnreadNum(orderno, currentLoginUse);
        JSONArray records = new JSONArray();
        if (crmvList != null && crmvList.size() > 0) {
            for (int i = 0; i < crmvList.size(); i++) {
                ConsultRecordMongoVo tmp = crmvList.get(i);
                JSONObject job = new JSONObject();
                job.put("content", tmp.getMessage());
                job.put("timestamp", tmp.getTimestamp());
                job.put("sendid", tmp.getSenderId());
                job.put("id", tmp.getId());
                // The order is dereferenced here, so it must exist whenever messages come back.
                // The message whose id equals the doctor's first-reply id gets isdocfr="isfr" so
                // the page can mark it.
                if (tmp.getId() != null && tmp.getId().equals(hyGraphicOrder.getDocterfirstreplyid())) {
                    job.put("isdocfr", "isfr");
                }
                records.add(job);
            }
        }
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // data is sent as a JSON string, not a nested array; count is the number of records
        // loaded.
        Map<String, Object> result = resultBuilder.putSuccess().put("count", crmvList.size()).put("data", records.toString())
                .put("unreadnum", unreadnum).getResult();
        return result;
    }


    /**
     * 开始一次图文咨询
     *
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/startChat", method = {RequestMethod.POST, RequestMethod.GET})
    public String startChat(HttpServletRequest request, HttpServletResponse response, User user) {
        // A missing or empty orderId skips every check and returns the error view from the final
        // else branch.
        String order_Id = request.getParameter("orderId");
        if (order_Id != null && order_Id.length() != 0) {
            User currentLoginUse = user;
            if (user == null || user.getId() == null || user.getId() == null || "".equals(user.getId())) {
                currentLoginUse = MUserInfo.getUserInfoValue();
            }
            // count is the client's retry counter for payment-status polling, used only when the
            // order is still WAIT_PAY. For example, count=1 shows "getting status" and passes
            // count and order_Id back so the page can poll again, while count=2 or more shows the
            // failure text without them.
            Integer count = 0;
            if (request.getParameter("count") != null) {
                count = Integer.parseInt(request.getParameter("count"));
            }
            HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(order_Id);
            if (hyGraphicOrder == null) {
                request.setAttribute("errorInfo", "未查询到订单号为：" + order_Id + "的订单信息！");
                return "error";
            }
            // Checks run in order: missing order, then canceled, then waiting for payment. Each
            // stops with the error view before any permission check.
            if (GraphicOrderStatusEnum.CANCELED.getValue().equals(hyGraphicOrder.getOrderStatus())) {
                request.setAttribute("errorInfo", "订单已被取消，无法打开图文咨询！");
                return "error";
            }
            if (GraphicOrderStatusEnum.WAIT_PAY.getValue().equals(hyGraphicOrder.getOrderStatus())) {
                if (count >= 2) {
                    request.setAttribute("errorInfo", "获取支付状态失败！请稍后再试");
                } else {
                    request.setAttribute("errorInfo", "正在获得支付状态！");
                    request.setAttribute("count", count);
                    request.setAttribute("order_Id", order_Id);
                }
                return "error";
            }
            //验证权限
            String recipientId = "";
            JSONObject chatInfo = new JSONObject();
            // A doctor must be the order doctor's system user and chats with the order's user; a
            // user must be the order's user and chats with the doctor. Any other user type is
            // rejected.
            if ("doctor".equals(currentLoginUse.getUserType())) {
                recipientId = hyGraphicOrder.getUser().getId();
                chatInfo.put("recipid", recipientId);
                if (!currentLoginUse.getId().equals(hyGraphicOrder.getDoctor().getSysUserId())) {
                    request.setAttribute("errorInfo", "当前登录用户无查看该订单权限！");
                    return "error";
                }
            } else if ("user".equals(currentLoginUse.getUserType())) {
                recipientId = hyGraphicOrder.getDoctor().getSysUserId();
                chatInfo.put("recipid", recipientId);
                if (!currentLoginUse.getId().equals(hyGraphicOrder.getUser().getId())) {
                    request.setAttribute("errorInfo", "当前登录用户无查看该订单权限！");
                    return "error";
                }
            } else {
                request.setAttribute("errorInfo", "当前登录用户类型不是医生或用户！");
                return "error";
            }
            User recipientinfo = userInfoService.getUserById(recipientId);
            chatInfo.put("recipname", recipientinfo.getName());
            chatInfo.put("recipphoto", recipientinfo.getFullPhoto());
            chatInfo.put("orderno", order_Id);
            chatInfo.put("confirm", hyGraphicOrder.getIsConfirm());
            // stoptime is 172800 seconds, which is 48 hours, the same limit used below to end the
            // order.
            chatInfo.put("stoptime", 172800);
            long passtime = 0L;
            if (hyGraphicOrder.getStartTime() != null) {
                // passtime is whole seconds since the order started, for example 49 hours gives
                // 176400. A null start time leaves it 0, so the 48-hour expiry below never fires
                // for such orders.
                passtime = ((new Date()).getTime() - hyGraphicOrder.getStartTime().getTime()) / 1000;
            }
            if ("doctor".equals(currentLoginUse.getUserType())) {
                //已经回复
                if (hyGraphicOrder.getDocterfirstreplyid() != null && hyGraphicOrder.getDocterfirstreplyid().length() > 0) {
                    chatInfo.put("docfr", hyGraphicOrder.getDocterfirstreplyid());
                    chatInfo.put("passtime", passtime);
                } else {
                    chatInfo.put("docfr", "empty");
                }
            } else if ("user".equals(currentLoginUse.getUserType())) {
                //尚未提问
                if (hyGraphicOrder.getUserfirstask() == null || hyGraphicOrder.getUserfirstask().length() <= 0) {
                    chatInfo.put("userfa", "empty");
                }
            }
            //时间超过48小时修改状态
            if (GraphicOrderStatusEnum.PAYED.getValue().equals(hyGraphicOrder.getOrderStatus()) && passtime >= 172800) {
                hyGraphicOrder.setOrderStatus(GraphicOrderStatusEnum.END.getValue());
                hyGraphicOrderService.saveOrUpdate(hyGraphicOrder, currentLoginUse);
            }
            if (hyGraphicOrder.getPatient() != null) {
                HyPatient hyPatient = hyPatientService.selectByPrimaryKey(hyGraphicOrder.getPatient().getId());
                request.setAttribute("hyPatient", hyPatient);
            }
            request.setAttribute("data", chatInfo.toString());
            request.setAttribute("order", hyGraphicOrder);
            // Case image URLs come from the order service as JSON for the page to render.
            request.setAttribute("imgurl", hyGraphicOrderService.getCaseImgJsonurls(hyGraphicOrder));
            return "Chat";
        } else {
            request.setAttribute("errorInfo", "订单id为空，无法打开图文咨询！");
            return "error";
        }

    }



    /**
     * 微信端传图
     *
     * @param fileUpload
     * @param request
     * @return
     * @throws IOException
     */
    @RequestMapping(value = "/upLoadChatImage", method = RequestMethod.POST)
    @ResponseBody
    public Map<String, Object> upLoadCaseImage(@RequestParam(required = false, value = "file") MultipartFile[] fileUpload, HttpServletRequest request) throws IOException {
        // A request without files still returns success, but with no code, imgids or data keys.
        if (fileUpload == null) {
            return ResponseMapBuilder.newBuilder().putSuccess().getResult();
        }
        String imgids = request.getParameter("imgids");
        // code starts as "1" and becomes "0" once any file uploads. url gathers each uploaded URL
        // followed by ";", for example "u1;u2;".
        String code = "1";
        String url = "";//多张图片上用; 隔开
        int orientation = 0;
        for (int i = 0; i < fileUpload.length; i++) {
            // Reset for each file so one image's orientation never carries over to the next.
            orientation = 0;
            //检测图片方向
            try (BufferedInputStream metaIn = new BufferedInputStream(fileUpload[i].getInputStream())) {

                Metadata metadata = ImageMetadataReader.readMetadata(metaIn, false);
                Directory directory = metadata.getDirectory(ExifIFD0Directory.class);
                orientation = directory.getInt(ExifIFD0Directory.TAG_ORIENTATION);

            } catch (Exception e) {

            }
            //上传到oss
            try (InputStream imgIn = fileUpload[i].getInputStream()) {
                BufferedImage bi = ImageIO.read(imgIn);
                String key = IdGen.uuid();
                // EXIF orientations 5 to 8 involve a 90-degree rotation, so height and width are
                // swapped and the key records the displayed size. For example, a 4000x3000 image
                // with orientation 6 gets the key uuid_3000_4000 plus the extension.
                if (orientation == 5 || orientation == 6 || orientation == 7 || orientation == 8) {
                    key += "_" + bi.getHeight(null) + "_" + bi.getWidth(null);
                } else {
                    key += "_" + bi.getWidth(null) + "_" + bi.getHeight(null);
                }
                // The extension comes from the uploaded file and is appended after the size
                // suffix.
                String ext = OSSObjectTool.getExtname(fileUpload[i]);
                key += ext;
                OSSObjectTool.uploadFileByMultipartFile(key, fileUpload[i], OSSObjectTool.BUCKET_CASE_PIC);
                url += OSSObjectTool.getUrl(key, OSSObjectTool.BUCKET_CASE_PIC) + ";";
                code = "0";
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return ResponseMapBuilder
                .newBuilder()
                .putSuccess()
                .put("code", code)
                .put("msg", "")
                .put("imgids", imgids)
                .put("data", url)
                .getResult();

    }

    /**
     * 批量获取图片尺寸
     *
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "/getImgsize", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> getImgSize(HttpServletRequest request, HttpServletResponse response) {
        // imgurls is a JSON array of URL strings; if it is absent or empty, the response holds an
        // empty imginfos array.
        String json = request.getParameter("imgurls");
        com.alibaba.fastjson.JSONArray imginfos = new com.alibaba.fastjson.JSONArray();
        if (json != null && json.length() > 0) {
            com.alibaba.fastjson.JSONArray jsonArray = JSON.parseArray(json);
            for (int i = 0; i < jsonArray.size(); i++) {
                String remsg = "";
                // 只取本程序图片库（OSS）里的图片
                String imgurl = jsonArray.getString(i);
                // A URL is kept only if it starts with the base URL of the case-picture or
                // common-picture bucket, built by getUrl with an empty key. Other URLs, and null
                // entries, are skipped without a result entry.
                if (imgurl == null || !(imgurl.startsWith(OSSObjectTool.getUrl("", OSSObjectTool.BUCKET_CASE_PIC))
                        || imgurl.startsWith(OSSObjectTool.getUrl("", OSSObjectTool.BUCKET_COMMON_PIC)))) {
                    continue;
                }
                try {
                    // OSS's image/info process parameter returns JSON image metadata. A failed
                    // request leaves remsg empty, so that URL is left out of the result.
                    remsg = new String(HttpRequestUtil.get(jsonArray.get(i) + "?x-oss-process=image/info"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (remsg != null && remsg.length() > 0) {
                    com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(remsg);
                    com.alibaba.fastjson.JSONObject tmp = new com.alibaba.fastjson.JSONObject();
                    tmp.put("url", jsonArray.get(i));
                    tmp.put("w", jsonObject.getJSONObject("ImageWidth").getString("value"));
                    tmp.put("h", jsonObject.getJSONObject("ImageHeight").getString("value"));
                    // Only URLs whose size was fetched appear, in input order, each with its url
                    // and w and h as strings.
                    imginfos.add(tmp);
                }

            }
        }
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        Map<String, Object> result = resultBuilder.putSuccess().put("imginfos", imginfos.toJSONString()).getResult();
        return result;
    }

    /**
     * 微信端，小程序咨询
     * @param orderId
     * @return
     */
    public Map<String, Object> spStrat(String orderId,User getCurrentUser) {
        // The result codes are: "1" for a missing id, a missing order, a canceled order or a
        // failed identity check; "2" while payment is pending; "3" for any other status that is
        // not PAYED.
        String order_Id = orderId;
        if (order_Id != null && order_Id.length() != 0) {
            HyGraphicOrder hyGraphicOrder = hyGraphicOrderService.findByPrimaryKey(order_Id);
            if (hyGraphicOrder == null) {
                return packErrorInfo("1","未查询到订单号为：" + order_Id + "的订单信息！") ;
            }
            if (GraphicOrderStatusEnum.CANCELED.getValue().equals(hyGraphicOrder.getOrderStatus())) {
                return packErrorInfo("1","订单已被取消，无法打开图文咨询！") ;
            }
            if (GraphicOrderStatusEnum.WAIT_PAY.getValue().equals(hyGraphicOrder.getOrderStatus())) {
                return packErrorInfo("2","正在获取支付状态！") ;
            }
            if (!GraphicOrderStatusEnum.PAYED.getValue().equals(hyGraphicOrder.getOrderStatus())) {
            	return packErrorInfo("3","订单已失效！") ;
			}
            User user=getCurrentUser;
            // The builder is created before the permission checks so the doctorFirstNone or
            // userFirstNone flags can be added early. When a check fails, a fresh error map is
            // returned instead and these flags are dropped.
            ResponseMapBuilder r = ResponseMapBuilder.newBuilder().putSuccess();
            String otherId = "";
            //验证权限
            if ("doctor".equals(user.getUserType())) {
                otherId = hyGraphicOrder.getUser().getId();
                // A blank first reply, including one made only of whitespace, counts as none.
                if(hyGraphicOrder.getDocterfirstreplyid()==null||hyGraphicOrder.getDocterfirstreplyid().trim().length()==0) {
                	r.put("doctorFirstNone", true);
                }
                if (!user.getId().equals(hyGraphicOrder.getDoctor().getSysUserId())) {
                	return packErrorInfo("1","由于你在下单2小时内未回复患者，患者已经结束此订单，并开始新一单的咨询！");
                }
            } else if ("user".equals(user.getUserType())) {
                otherId  = hyGraphicOrder.getDoctor().getSysUserId();
                if(hyGraphicOrder.getUserfirstask()==null||hyGraphicOrder.getUserfirstask().trim().length()==0) {
                	 r.put("userFirstNone", true);
                }
                if (!user.getId().equals(hyGraphicOrder.getUser().getId())) {
                	return packErrorInfo("1","当前登录用户类型和订单中用户信息不符！");
                }
            } else {
            	return packErrorInfo("1","当前登录用户类型不是医生或用户！") ;
            }
            User otherInfo = userInfoService.getUserById(otherId);
            // The countdown applies only to fast orders (isFastGraphic equal to 1) that have no
            // doctor reply yet. max is minuteMax in seconds and the offset is measured from
            // updateDate. For example, minuteMax 30 gives 1800; if the order was updated 600 s
            // ago, showTime is true and offsetSeconds is 600; at 1800 s or later neither key is
            // added.
            if(hyGraphicOrder.getIsFastGraphic()!=null&&hyGraphicOrder.getIsFastGraphic()==1
           		 &&(hyGraphicOrder.getDocterfirstreplyid()==null||hyGraphicOrder.getDocterfirstreplyid().trim().length()<=0)) {
            	 int max=hyGraphicOrder.getMinuteMax()*60;
            	 int offsetSeconds=(int) (((new Date()).getTime()-hyGraphicOrder.getUpdateDate().getTime())/1000);
            	 if(offsetSeconds<max) {
            		 r.put("showTime", true);
                	 r.put("offsetSeconds", offsetSeconds);
            	 }
            }
            // Both head image URLs get the "-dmax232" suffix appended. This is the success map,
            // which also carries any flags set above.
            return r.put("myUserId", user.getId()).put("myName", user.getName()).put("myHead", user.getFullPhoto()+"-dmax232")
            .put("otherUserId", otherInfo.getId()).put("otherName", otherInfo.getName()).put("otherHead", otherInfo.getFullPhoto()+"-dmax232")
            .getResult();
        } else {
        	return packErrorInfo("1","订单ID为空，无法打开图文咨询！") ;
        }
    }
    /**
     * Error maps carry only resultCode and resultMsg; putSuccess is not called, so callers tell
     * errors apart by these keys.
     */
    private  Map<String, Object> packErrorInfo(String code,String errorinfo) {
    	return ResponseMapBuilder.newBuilder().put("resultCode", code).put("resultMsg", errorinfo).getResult();
    }

    /**
     * 录音上传
     *
     * @param fileUpload
     * @param request
     * @return
     * @throws IOException
     */
    @RequestMapping(value = "/mupLoadWxVoice", method = RequestMethod.POST)
    @ResponseBody
    public Map<String, Object> mupLoadWxVoice(@RequestParam(required = false, value = "file") MultipartFile fileUpload, HttpServletRequest request) throws IOException {
        // No file means a success map without an id, so the caller has nothing to download later.
        if (fileUpload == null) {
            return ResponseMapBuilder.newBuilder().putSuccess().getResult();
        }
        // The whole recording is read into memory and kept as Base64 text. The stored length is
        // that text's length, about four thirds of the byte count, not the audio size.
        String basestr = Base64Utils.encode(fileUpload.getBytes());
        HyGraphicWxvoice hyGraphicWxvoice = new HyGraphicWxvoice();
        hyGraphicWxvoice.setId(IdGen.vestaId());
        hyGraphicWxvoice.setData(basestr);
        hyGraphicWxvoice.setLength(basestr.length());
        hyGraphicWxvoice.setCreateDate(new Date());
        // Unlike upLoadWxVoice, the remarks also tag the record with the wxsmallprogram module;
        // the format is silk in both.
        hyGraphicWxvoice.setRemarks("{\"type\":\"silk\",\"modular\":\"wxsmallprogram\"}");
        hyGraphicWxvoiceService.insertSelective(hyGraphicWxvoice);
        // The returned id is the voiceId that downloadWxVoice later takes.
        return ResponseMapBuilder.newBuilder().putSuccess().put("id", hyGraphicWxvoice.getId()).getResult();
    }

    /**
     * Reverses the Base64 storage from the upload methods and writes the raw bytes to the
     * response, closing the stream in finally. IO errors are only printed, so a partly written
     * body can reach the client.
     */
    private void outFile(String data, HttpServletResponse response) {
        OutputStream os = null;
        try {
            byte[] buffer = Base64Utils.decode(data);
            os = response.getOutputStream();
            os.write(buffer, 0, buffer.length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 录音上传
     *
     * @param fileUpload
     * @param request
     * @return
     * @throws IOException
     */
    @RequestMapping(value = "/upLoadWxVoice", method = RequestMethod.POST)
    @ResponseBody
    public Map<String, Object> upLoadWxVoice(@RequestParam(required = false, value = "file") MultipartFile fileUpload, HttpServletRequest request) throws IOException {
        // Same flow as mupLoadWxVoice, but the remarks carry only the silk type.
        if (fileUpload == null) {
            return ResponseMapBuilder.newBuilder().putSuccess().getResult();
        }
        String basestr = Base64Utils.encode(fileUpload.getBytes());
        HyGraphicWxvoice hyGraphicWxvoice = new HyGraphicWxvoice();
        hyGraphicWxvoice.setId(IdGen.vestaId());
        hyGraphicWxvoice.setData(basestr);
        hyGraphicWxvoice.setLength(basestr.length());
        hyGraphicWxvoice.setCreateDate(new Date());
        hyGraphicWxvoice.setRemarks("{\"type\":\"silk\"}");
        hyGraphicWxvoiceService.insertSelective(hyGraphicWxvoice);
        return ResponseMapBuilder.newBuilder().putSuccess().put("id", hyGraphicWxvoice.getId()).getResult();
    }

    /**
     * Streams a stored voice record as a .silk attachment named after voiceId.
     */
    @RequestMapping("/downloadWxVoice")
    public String downloadWxVoice(@RequestParam(required = false, value = "voiceId") String voiceId, HttpServletResponse response) {
        // The headers are set before outFile writes the body, because headers can't be changed
        // once the response is committed.
        response.setContentType("application/force-download");
        response.addHeader("Content-Disposition", "attachment;fileName=" + voiceId + ".silk");
        HyGraphicWxvoice hyGraphicWxvoice = hyGraphicWxvoiceService.selectById(voiceId);
        outFile(hyGraphicWxvoice.getData(), response);
        // The method returns null and has an HttpServletResponse parameter, so Spring MVC treats
        // the request as handled and renders no view.
        return null;
    }


	/**
	 * The room for an order is looked up in the shared chatroom map and created from the order's
	 * user and doctor when absent, so later calls reuse the same room. The order is queried on
	 * every call because it is also returned to the client.
	 */
	public Map<String, Object> manageChatStart(String orderId, User currentUser) {
		ManageChatUserEvent manageChatUserEvent=(ManageChatUserEvent) doctorManageChat.getUserEvent();
		ManageChatRoom manageChatRoom=manageChatUserEvent.getChatroom().get(orderId);
		HyDoctorManageOrder hyDoctorManageOrder=hyDoctorManageOrderService.queryById(orderId);
		if(manageChatRoom==null){
			User user=userInfoService.getUserById(hyDoctorManageOrder.getUserId());
			User doctor=userInfoService.getUserById(hyDoctorManageOrder.getDoctorUserId());
			manageChatRoom=new ManageChatRoom();
			manageChatRoom.setOrderId(orderId);
			manageChatRoom.setDoctor(doctor);
			manageChatRoom.setUser(user);
			manageChatUserEvent.getChatroom().put(orderId, manageChatRoom);
		}
		User other=null;
		// The caller is matched first against the room's user, then its doctor, and is then
		// replaced by the room's own User object. If neither matches, other stays null and the
		// permission error is returned.
		if(currentUser.getId().equals(manageChatRoom.getUser().getId())){
			currentUser=manageChatRoom.getUser();
			other=manageChatRoom.getDoctor();
		}else if(currentUser.getId().equals(manageChatRoom.getDoctor().getId())){
			currentUser=manageChatRoom.getDoctor();
			other=manageChatRoom.getUser();
		}
		if(other==null){
			return packErrorInfo("1","当前登录用户无查看该订单权限！");
		}
		// Records the caller's current room in userRoom, so each user id maps to the last order id
		// opened here.
		manageChatUserEvent.getUserRoom().put(currentUser.getId(), orderId);
		return  ResponseMapBuilder.newBuilder().putSuccess().put("hyDoctorManageOrder", hyDoctorManageOrder)
        		.put("myUserId", currentUser.getId()).put("myName", currentUser.getName()).put("myHead", currentUser.getFullPhoto()+"-dmax232")
            	.put("otherUserId", other.getId()).put("otherName", other.getName()).put("otherHead", other.getFullPhoto()+"-dmax232")
            	.getResult();
	}


	/**
	 * Returns up to 20 messages, newest first. A positive lastTimestamp returns only messages
	 * strictly older than it, which pages backwards; a null or non-positive value starts from the
	 * newest.
	 */
	public Map<String, Object> managechatlog(String orderId, Long lastTimestamp) {
		HyDoctorManageChatlogExample hyDoctorManageChatlogExample=new HyDoctorManageChatlogExample();
		HyDoctorManageChatlogExample.Criteria criteria=hyDoctorManageChatlogExample.createCriteria();
		criteria.andOrderIdEqualTo(orderId);
		if(lastTimestamp!=null&&lastTimestamp>0) {
			criteria.andTimestampLessThan(lastTimestamp);
		}
		 // The LIMIT clause is appended through the ORDER BY string, so the page size of 20 is
		 // fixed here.
		 hyDoctorManageChatlogExample.setOrderByClause(" timestamp desc limit 0,20 ");
		List<HyDoctorManageChatlog> list=hyDoctorManageChatlogService.selectByExampleWithBLOBs(hyDoctorManageChatlogExample);
		Map<String, HyDoctorArticleVo> articles=new HashMap<String, HyDoctorArticleVo>();
		if(list!=null&&list.size()>0) {
			for(int i=0;i<list.size();i++) {
				HyDoctorManageChatlog hyDoctorManageChatlog=list.get(i);
				String msg=hyDoctorManageChatlog.getMessage();
				String pix="article[";
				// A message of the form "article[id]" refers to a doctor article. For example,
				// "article[42]" gives the id "42", which is looked up once and cached in articles
				// so a repeated id costs no second query.
				if(msg.startsWith(pix)&&msg.endsWith("]")&&msg.length()>pix.length()) {
					String articleid=msg.substring(pix.length(), msg.length()-1);
					HyDoctorArticleVo vo=articles.get(articleid);
					if(vo==null){
						vo=hyDoctorArticleService.findVoById(articleid);
						articles.put(articleid, vo);
					}
				}
			}
		}
		// articles maps each referenced article id to its view object, so the client can resolve
		// article messages in list without extra requests.
		return ResponseMapBuilder.newBuilder().putSuccess().put("list", list).put("articles", articles).getResult();
	}
}
