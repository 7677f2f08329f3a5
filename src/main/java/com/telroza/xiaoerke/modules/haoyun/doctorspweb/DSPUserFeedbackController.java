/*
 * Serves the doctor-side feedback pages: uploading a picture to object storage, creating feedback,
 * listing or fetching feedback together with its replies, and adding or editing a reply. Feedback
 * and replies are linked by the feedback id, and the replies are attached to each feedback object
 * before it is returned. Ownership comes from SpDoctorInfo.getUserId(), which every handler except
 * the upload and the detail lookup uses as the current doctor. Each handler returns a map built by
 * ResponseMapBuilder with a success flag and, where there is one, a "result" or "data" entry.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.OSSObjectTool;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserFeedback;
import com.telroza.xiaoerke.modules.haoyun.entity.HyUserFeedbackReply;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserFeedbackReplyService;
import com.telroza.xiaoerke.modules.haoyun.service.HyUserFeedbackService;
import com.telroza.xiaoerke.modules.haoyun.web.SpDoctorInfo;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.io.IOException;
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
 * Every path below sits under the prefix from the haoyun.doctorsp_path property, followed by
 * /userfeedback, and the returned maps are written as the response body.
 */
@Controller
@RequestMapping(value = "${haoyun.doctorsp_path}/userfeedback")
public class DSPUserFeedbackController {

    private static final Logger logger = LoggerFactory.getLogger(DSPUserFeedbackController.class);
    
	/**
	 * Reads and inserts feedback records; used by the detail, list and add handlers.
	 */
	@Autowired
	private HyUserFeedbackService uerFeedbackService;
	
	/**
	 * Reads replies by feedback id, and inserts or updates single replies.
	 */
	@Autowired
	private HyUserFeedbackReplyService userFeedbackReplyService;
	
	
	//用于医生上传图片
	@RequestMapping(value="/upLoadWebImage",method = RequestMethod.POST)
	@ResponseBody
	@NeedNotLogin
	public Map<String,Object> upLoadCaseImage(@RequestParam(required=false,value="fileUpload")MultipartFile fileUpload) throws IOException {
        // A request without a file still gets a success response, but with no "data" entry, so
        // callers must check for it.
        if (fileUpload == null) {
            return ResponseMapBuilder.newBuilder().putSuccess().getResult();
        }
        String contentType = fileUpload.getContentType();
        //只存为图片
        if(contentType==null || !contentType.toLowerCase().startsWith("image/") || contentType.toLowerCase().contains("svg")){
            contentType = "image/jpeg";
        }
        MimeTypes allTypes = MimeTypes.getDefaultMimeTypes();
        String ext;
        // forName throws MimeTypeException on a malformed type name, and the catch falls back to
        // ".jpg"; getExtension includes the leading dot and may be empty for a type with no known
        // extension.
        try{
            MimeType mimeType = allTypes.forName(contentType);
            ext = mimeType.getExtension();
        }catch(MimeTypeException ex){
            ext = ".jpg";
        }
        long length = fileUpload.getSize();
        // A random uuid plus the extension names the object, so two uploads never share a name;
        // the size is passed along with the stream, and the returned key is what the response
        // refers to.
        String key = OSSObjectTool.uploadFileInputStream(IdGen.uuid()+ext,length, fileUpload.getInputStream(),OSSObjectTool.BUCKET_COMMON_PIC);
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        //需要传回去的内容
        Map<String,Object> picdata = new HashMap<String, Object>();
        // The caller gets the key and bucket to store later, plus a URL for showing the picture at
        // once.
        picdata.put("key",key);
        picdata.put("bucket",OSSObjectTool.BUCKET_COMMON_PIC);
        picdata.put("imgUrl", OSSObjectTool.getUrl(key,OSSObjectTool.BUCKET_COMMON_PIC));
        Map<String,Object> result = resultBuilder.putSuccess().put("data",picdata).getResult();
        return result;
    }
	
	
	
	@ResponseBody
   	@RequestMapping(value = "/queryFeedBackDetail", method={RequestMethod.POST,RequestMethod.GET})
   	public Map<String, Object> queryFeedBackDetail(HttpServletRequest request, HttpServletResponse response, 
   			@RequestParam(value = "id", required = false) String feedbackId){
   		//先获取反馈信息
   		HyUserFeedback hyUserFeedback = uerFeedbackService.findHyUserFeedbackById(feedbackId);
   		//根据反馈信息得到历史记录
   		List<HyUserFeedbackReply> feedbackReplylist = userFeedbackReplyService.findHyUserFeedbackReplyByFeedbackId(feedbackId);
   		// An unknown or missing id gives a null result, but the response is still marked success.
   		if (hyUserFeedback != null) {
   			hyUserFeedback.setReplyLists(feedbackReplylist);
   		}
   		Map<String,Object> map = ResponseMapBuilder.newBuilder().put("result", hyUserFeedback).putSuccess().getResult();
   		return map;
   	}
	
	
	@ResponseBody
	@RequestMapping(value = "/selectfeedback", method={RequestMethod.POST,RequestMethod.GET})
	public Map<String, Object> selectfeedback(HttpServletRequest request, HttpServletResponse response){
		//先获取反馈列表
		List<HyUserFeedback> feedbackList = uerFeedbackService.findHyUserFeedbackBySysUserId(SpDoctorInfo.getUserId());
		//根据反馈列表循环得到历史记录
		for (HyUserFeedback userFeedback : feedbackList) {
			// One reply query runs per feedback; an empty feedback list skips the loop and returns
			// an empty result.
			List<HyUserFeedbackReply> feedbackReplylist = userFeedbackReplyService.findHyUserFeedbackReplyByFeedbackId(userFeedback.getId());
			userFeedback.setReplyLists(feedbackReplylist);
		}
		Map<String,Object> map = ResponseMapBuilder.newBuilder().put("result",feedbackList).putSuccess().getResult();
		return map;
	}
	
	
	@ResponseBody
	@RequestMapping(value = "/addfeedback", method={RequestMethod.POST,RequestMethod.GET})
	public Map<String, Object> addfeedback(HttpServletRequest request, HttpServletResponse response,
			                   @RequestParam(required=false,value = "id")  String id,
			                   @RequestParam(required=false,value = "feedcontent")  String feedbackContent,
			                   @RequestParam(required=false,value = "picone")       String picOne,
			                   @RequestParam(required=false,value = "pictwo")       String picTwo,
			                   @RequestParam(required=false,value = "picthree")     String picThree
			){
		//新增反馈
		AssertEx.assertNotNullByError(new ParamNotNullError("feedcontent"), feedbackContent);
		// The User object carries only the current doctor's id, which is enough to link the
		// feedback to its owner.
		HyUserFeedback userFeedback = new HyUserFeedback();
		User user = new User();
		user.setId(SpDoctorInfo.getUserId());
		userFeedback.setSysUser(user);
		userFeedback.setFeedbackContent(feedbackContent);
		userFeedback.setFeedbackTime(new Date());
		// Blank picture parameters are skipped, so those fields stay unset instead of holding
		// empty strings.
		if(picOne != null && !picOne.isEmpty()){
			userFeedback.setPicOne(picOne);
		}
		if(picTwo != null && !picTwo.isEmpty()){
			userFeedback.setPicTwo(picTwo);
		}
		if(picThree != null && !picThree.isEmpty()){
			userFeedback.setPicThree(picThree);
		}
		//新增
		userFeedback.setId(IdGen.uuid());
		// The id is generated here before the insert, so the returned feedback already carries it.
		userFeedback.setCreateDate(new Date());
		uerFeedbackService.insertHyUserFeedback(userFeedback);
		Map<String,Object> map = ResponseMapBuilder.newBuilder().put("result",userFeedback).putSuccess().getResult();
		return map;
	}
	
	
	@ResponseBody
	@RequestMapping(value = "/addfeedbackreply", method={RequestMethod.POST,RequestMethod.GET})
	public Map<String, Object> addfeedbackreply(HttpServletRequest request, HttpServletResponse response,
            @RequestParam(required=false,value = "id")  String id,
            @RequestParam(required=false,value = "feedbackid")  String feedbackId,
            @RequestParam(required=false,value = "replyuserid")       String replyUserId,
            @RequestParam(required=false,value = "replycontent")       String replyContent
	){
		HyUserFeedbackReply userFeedbackReply = new HyUserFeedbackReply();
		//有ID判断非为非第一次，修改反馈信息，无ID，新增反馈信息
		if(id != null && !id.isEmpty()){
			// In the edit path the reply must exist under the given feedbackId and belong to the
			// current doctor; if a reply id belongs to another doctor, ownReply stays null.
			HyUserFeedbackReply ownReply = null;
			for(HyUserFeedbackReply reply : userFeedbackReplyService.findHyUserFeedbackReplyByFeedbackId(feedbackId)){
				if(id.equals(reply.getId()) && reply.getReplyUser() != null && SpDoctorInfo.getUserId().equals(reply.getReplyUser().getId())){
					ownReply = reply;
				}
			}
			// Fails with a ParamNotNullError on "id" when no owned reply matched, so nothing is
			// updated.
			AssertEx.assertNotNullByError(new ParamNotNullError("id"), ownReply);
			userFeedbackReply.setId(id);
		}
		// The feedback is referenced by id alone; only the link is needed to save the reply.
		HyUserFeedback userFeedback = new HyUserFeedback();
		userFeedback.setId(feedbackId);
		userFeedbackReply.setUserFeedback(userFeedback);
		User user = new User();
		user.setId(SpDoctorInfo.getUserId());
		userFeedbackReply.setReplyUser(user);
		userFeedbackReply.setReplyContent(replyContent);
		// The reply time is reset on an edit as well as on an insert.
		userFeedbackReply.setReplyTime(new Date());
		//新增或修改
		if(id != null && !id.isEmpty()){
			//直接修改
			userFeedbackReply.setUpdateDate(new Date());
			// The update is keyed by the reply id that was checked above.
			userFeedbackReplyService.updateHyUserFeedbackReply(userFeedbackReply);
		}else{
			//新增
			userFeedbackReply.setId(IdGen.uuid());
			userFeedbackReply.setCreateDate(new Date());
			// A new reply gets a fresh uuid and a creation date.
			userFeedbackReplyService.insertHyUserFeedbackReply(userFeedbackReply);
		}
		// Only the success flag is returned; the saved reply is not sent back.
		Map<String,Object> map = ResponseMapBuilder.newBuilder().putSuccess().getResult();
		return map;
	}
	
}
