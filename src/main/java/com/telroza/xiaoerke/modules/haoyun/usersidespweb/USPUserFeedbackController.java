/*
 * Serves the user-side feedback endpoints: storing an uploaded picture in object storage, reading
 * feedback together with its replies or picture rows, and creating or editing feedback and
 * replies. The handlers that list or write records take the acting user from
 * SpUserInfo.getUserId() rather than from request data, and every handler wraps its output with
 * ResponseMapBuilder and a success flag. Pictures reach a feedback in two ways: up to three URL
 * fields on the feedback row (addfeedback), or separate picture rows keyed by the feedback id
 * (addfeedbackpic). Edits to an existing feedback or reply first load it and require the current
 * user to own it before anything is written.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.OSSObjectTool;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserFeedback;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserFeedbackPic;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserFeedbackReply;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserFeedbackReplyService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserFeedbackService;
import com.telroza.xiaoerke.modules.haoyun.web.SpUserInfo;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.tika.mime.MimeType;
import org.apache.tika.mime.MimeTypeException;
import org.apache.tika.mime.MimeTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

/**
 * 用户反馈相关Controller
 */
@Controller
@RequestMapping(value = "${haoyun.userside_path}/userfeedback")
public class USPUserFeedbackController {
    private static final Logger logger = LoggerFactory.getLogger(USPUserFeedbackController.class);

    /**
     * Handles feedback rows and also their picture rows, both for inserting and for looking them
     * up.
     */
    @Autowired
    private HyUserFeedbackService uerFeedbackService;
    /**
     * Handles reply rows, which are linked to a feedback by its id.
     */
    @Autowired
    private HyUserFeedbackReplyService userFeedbackReplyService;

    /**
     * With no file sent, returns a bare success map. Otherwise it stores the stream under a new
     * IdGen.uuid() name plus an extension taken from the content type, and returns the storage
     * key, the bucket and a URL built from both under "data".
     */
    @RequestMapping(value = "/upLoadWebImage",method = RequestMethod.POST)
    @ResponseBody
    @NeedNotLogin
    /**
     * 上传图片专用接口
     */
    public Map<String,Object> upLoadCaseImage(@RequestParam(required = false, value = "fileUpload") MultipartFile fileUpload) throws IOException {
        //图片不是必填
        if(fileUpload==null){
            return ResponseMapBuilder.newBuilder().putSuccess().getResult();
        }
        String contentType =fileUpload.getContentType();
        if(contentType==null || !contentType.toLowerCase().startsWith("image/") || contentType.toLowerCase().contains("svg")){
            contentType = "image/jpeg";
        }
        // Tika's default registry maps the content type to its preferred file extension, which
        // includes the leading dot.
        MimeTypes allTypes = MimeTypes.getDefaultMimeTypes();
        String ext = null;
        try {
            MimeType mimeType = allTypes.forName(contentType);
            ext = mimeType.getExtension();

        } catch (org.apache.tika.mime.MimeTypeException e) {
            ext = ".jpg";
        }
        long length = fileUpload.getSize();
        // The size read from the multipart file is passed along with the stream, and the returned
        // key is what the response and the URL are built from.
        String key = OSSObjectTool.uploadFileInputStream(IdGen.uuid()+ext,length,fileUpload.getInputStream(),OSSObjectTool.BUCKET_COMMON_PIC);

        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        Map<String,Object> picdata = new HashMap<String, Object>();
        picdata.put("key",key);
        picdata.put("bucket",OSSObjectTool.BUCKET_COMMON_PIC);
        // The URL uses the same bucket constant as the upload, so it points at the object just
        // stored.
        picdata.put("imgUrl", OSSObjectTool.getUrl(key, OSSObjectTool.BUCKET_COMMON_PIC));
        Map<String,Object> result = resultBuilder.putSuccess().put("data",picdata).getResult();
        return result;
    }
    /**
     * 反馈详情
     *
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value="/queryFeedBackDetail", method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> queryFeedBackDetail(HttpServletRequest request, HttpServletResponse response,
                                                   @RequestParam(value = "id",required = false) String feedbackId){
        // An unknown or missing id gives null here, and the assertion below rejects it with a
        // ParamNotNullError on "id" before the entity is used.
        HyUserFeedback hyUserFeedback = uerFeedbackService.findHyUserFeedbackById(feedbackId);
        AssertEx.assertNotNullByError(new ParamNotNullError("id"), hyUserFeedback);
        // The replies are loaded with the same id and nested into the entity, so the response
        // carries them inside "result".
        List<HyUserFeedbackReply> feedbackReplylist = userFeedbackReplyService.findHyUserFeedbackReplyByFeedbackId(feedbackId);
        hyUserFeedback.setReplyLists(feedbackReplylist);
        return ResponseMapBuilder.newBuilder().put("result", hyUserFeedback).putSuccess().getResult();
    }

    /**
     * 查询当前用户的反馈及其回复
     *
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value="/selectfeedback", method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> selectfeedback(HttpServletRequest request, HttpServletResponse response
    ){
        // Only the session user's feedback is listed. One reply query then runs per feedback, so
        // the number of queries grows with how many feedback rows the user has.
        List<HyUserFeedback> feedbackList  = uerFeedbackService.findHyUserFeedbackBySysUserId(SpUserInfo.getUserId());
        for(HyUserFeedback userFeedback : feedbackList){
            List<HyUserFeedbackReply> feedbackReplylist = userFeedbackReplyService.findHyUserFeedbackReplyByFeedbackId(userFeedback.getId());
            userFeedback.setReplyLists(feedbackReplylist);
        }
        Map<String, Object> result = ResponseMapBuilder.newBuilder()
                .put("result", feedbackList).putSuccess().getResult();
        return result;
    }
    /**
     * 查询所有反馈信息
     *
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value="/selectmorefeedback", method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> selectmorefeedback(HttpServletRequest request,HttpServletResponse response,
                                                        @RequestParam(required=false, value="userid") String userId) {
        // The userid parameter must be present, but the list below is still chosen by the session
        // user.
        AssertEx.assertNotNullByError(HaoyunErrors.USERID_NOT_NULL,userId);
        List<HyUserFeedback> feedbackList  = uerFeedbackService.findHyUserFeedbackBySysUserId(SpUserInfo.getUserId());
        for(HyUserFeedback userFeedback : feedbackList){
            // Each feedback's own id is passed to findHyUserFeedbackPicBySysUserId, and the rows
            // it returns become that feedback's picture list.
            List<HyUserFeedbackPic> feedbackPiclist = uerFeedbackService.findHyUserFeedbackPicBySysUserId(userFeedback.getId());
            userFeedback.setPicLists(feedbackPiclist);
        }
        Map<String, Object> result = ResponseMapBuilder.newBuilder()
                .put("result", feedbackList).putSuccess().getResult();
        return result;
    }

    /**
     * 插入反馈内容（多图片）
     */
    @ResponseBody
    @RequestMapping(value="/addfeedback", method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> addfeedback(HttpServletRequest request,HttpServletResponse response,
                                                        @RequestParam(required=false, value="id") String id,
                                                        @RequestParam(required=false, value="feedcontent") String feedbackContent,
                                                        @RequestParam(required=false, value="picone") String picOne,
                                                        @RequestParam(required=false, value="pictwo") String picTwo,
                                                        @RequestParam(required=false, value="picthree") String picThree) {
        // Feedback content is the one required field. Pictures are optional, and this endpoint
        // always inserts a new row.
        AssertEx.assertNotNullByError(new ParamNotNullError("feedcontent"),feedbackContent);

        HyUserFeedback userFeedback = new HyUserFeedback();
        User user = new User();
        // The owner is a User stub carrying only the session user's id, which is enough to link
        // the row.
        user.setId(SpUserInfo.getUserId());
        userFeedback.setSysUser(user);
        userFeedback.setFeedbackContent(feedbackContent);
        userFeedback.setFeedbackTime(new Date());
        // Empty strings are treated like missing values, so those picture fields stay unset rather
        // than being stored as "".
        if(picOne!=null && !picOne.isEmpty()){
            userFeedback.setPicOne(picOne);
        }
        if(picTwo!=null && !picTwo.isEmpty()){
            userFeedback.setPicTwo(picTwo);
        }
        if(picThree!=null && !picThree.isEmpty()){
            userFeedback.setPicThree(picThree);
        }
        // A fresh id is generated on each call, so this endpoint never updates an existing
        // feedback.
        userFeedback.setId(IdGen.uuid());
        userFeedback.setCreateDate(new Date());
        uerFeedbackService.insertHyUserFeedback(userFeedback);

        // The returned entity carries the generated id and dates, so the client can refer to the
        // new feedback.
        return ResponseMapBuilder.newBuilder().put("result",userFeedback).putSuccess().getResult();
        }

    /**
     * 插入反馈内容（多图片）
     */
    @ResponseBody
    @RequestMapping(value="/addfeedbackpic", method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> addfeedbackpic(HttpServletRequest request,HttpServletResponse response,
                                          @RequestParam(required=false, value="id") String id,
                                          @RequestParam(required=false, value="userid") String userId,
                                          @RequestParam(required=false, value="feedcontent") String feedbackContent,
                                          @RequestParam(required=false, value="picurls") String picurls) {
        // Both the userid and the content must be present. The owner written below still comes
        // from the session user.
        AssertEx.assertNotNullByError(HaoyunErrors.USERID_NOT_NULL,userId);
        AssertEx.assertNotNullByError(new ParamNotNullError("feedcontent"),feedbackContent);
        HyUserFeedback userFeedback = new HyUserFeedback();
        if(id!=null && !id.isEmpty()){
            HyUserFeedback existing = uerFeedbackService.findHyUserFeedbackById(id);
            // A feedback that cannot be found, has no owner, or belongs to another user is turned
            // into null, so the assertion rejects the edit with the same "id" error as a missing
            // row.
            AssertEx.assertNotNullByError(new ParamNotNullError("id"),
                    existing != null && existing.getSysUser() != null && SpUserInfo.getUserId().equals(existing.getSysUser().getId()) ? existing : null);
            userFeedback.setId(id);
        }

        // The owner is stamped again from the session on both paths, so an edit cannot move a
        // feedback to another user.
        User user = new User();
        user.setId(SpUserInfo.getUserId());
        userFeedback.setSysUser(user);
        userFeedback.setFeedbackContent(feedbackContent);
        userFeedback.setFeedbackTime(new Date());
        // The edit path only rewrites the content, the feedback time and the update date; picurls
        // is not read on this path.
        if(id!=null && !id.isEmpty()){
            userFeedback.setUpdateDate(new Date());
            uerFeedbackService.updateHyUserFeedback(userFeedback);
        }else {
            String uuid = IdGen.uuid();
            userFeedback.setId(uuid);
            userFeedback.setCreateDate(new Date());
            int isfeeb = uerFeedbackService.insertHyUserFeedback(userFeedback);
            // Picture rows are added only when the insert reports exactly one affected row.
            if(isfeeb == 1){
                //添加图片
                if(picurls != null && !picurls.isEmpty()){
                    List<HyUserFeedbackPic> hyUserFeedbackPicList = new ArrayList<HyUserFeedbackPic>();
                    // picurls is a comma-separated list. "a.jpg,b.jpg" gives two picture rows, and
                    // since split drops trailing empty strings, "a.jpg," gives one.
                    String[] picArray = picurls.split(",");

                    for(String pic : picArray){
                        HyUserFeedbackPic hyUserFeedbackPic = new HyUserFeedbackPic();
                        hyUserFeedbackPic.setId(IdGen.uuid());
                        hyUserFeedbackPic.setPicUrl(pic);
                        // Each picture links to the new feedback through a stub HyUserFeedback
                        // that holds only the uuid generated above.
                        HyUserFeedback hyUserFeedback = new HyUserFeedback();
                        hyUserFeedback.setId(uuid);
                        hyUserFeedbackPic.setUserFeedback(hyUserFeedback);
                        hyUserFeedbackPic.setCreateDate(new Date());
                        hyUserFeedbackPicList.add(hyUserFeedbackPic);
                    }
                    // All picture rows for this feedback are inserted in one batch call after the
                    // loop.
                    uerFeedbackService.insertHyUserFeedbackPic(hyUserFeedbackPicList);
                }

            }
        }
        return ResponseMapBuilder.newBuilder().put("result",userFeedback).putSuccess().getResult();
    }
    /**
     * 插入反馈回复内容
     */
    @ResponseBody
    @RequestMapping(value="/addfeedbackreply", method={RequestMethod.POST,RequestMethod.GET})
    public Map<String, Object> addfeedbackreply(HttpServletRequest request,HttpServletResponse response,
                                                @RequestParam(required=false, value="id") String id,
                                                @RequestParam(required=false, value="feedbackid") String feedbackId,
                                                @RequestParam(required=false, value="replyuserid") String replyUserId,
                                                @RequestParam(required=false, value="replycontent") String replyContent) {
        HyUserFeedbackReply userFeedbackReply = new HyUserFeedbackReply();
        // Editing requires a reply with this id among the replies of the given feedbackid, written
        // by the session user. A reply id that sits under another feedback is therefore not found,
        // and the request is rejected.
        if(id!=null && !id.isEmpty()){
            HyUserFeedbackReply ownReply = null;
            for(HyUserFeedbackReply reply : userFeedbackReplyService.findHyUserFeedbackReplyByFeedbackId(feedbackId)){
                if(id.equals(reply.getId()) && reply.getReplyUser() != null && SpUserInfo.getUserId().equals(reply.getReplyUser().getId())){
                    ownReply = reply;
                }
            }
            AssertEx.assertNotNullByError(new ParamNotNullError("id"), ownReply);
            userFeedbackReply.setId(id);
        }
        HyUserFeedback userFeedback = new HyUserFeedback();
        // The reply links to its feedback through a stub holding only feedbackid; no check here
        // that such a feedback exists.
        userFeedback.setId(feedbackId);
        userFeedbackReply.setUserFeedback(userFeedback);
        User user = new User();
        // The author is always the session user, whatever replyuserid holds.
        user.setId(SpUserInfo.getUserId());
        userFeedbackReply.setReplyUser(user);
        userFeedbackReply.setReplyContent(replyContent);
        userFeedbackReply.setReplyTime(new Date());
        // Edits keep the given id and set the update date. New replies get a fresh id and a create
        // date instead.
        if(id!=null && !id.isEmpty()){
            userFeedbackReply.setUpdateDate(new Date());
            userFeedbackReplyService.updateHyUserFeedbackReply(userFeedbackReply);
        }else {
            userFeedbackReply.setId(IdGen.uuid());
            userFeedbackReply.setCreateDate(new Date());
            userFeedbackReplyService.insertHyUserFeedbackReply(userFeedbackReply);
        }
        // Only success is returned; the saved reply is not echoed back.
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }
}
