/*
 * Manages the current user's assay and inspection records: bulk and single save, update, delete, a
 * paged query by code, and the inspection item list merged with the user's own records. Most
 * handlers pass request parameters, plus the user id from SpUserInfo where needed, to
 * HyAssayInspectService or HyInspectService and wrap the result in a success map. Image upload is
 * the one handler that does its own work. It picks a file extension from the MIME type, stores the
 * file under a random name in the case-picture bucket, and returns the key, bucket and URL that
 * later save or update calls can send back as imageUrl.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.OSSObjectTool;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HyAssayInspectBean;
import com.telroza.xiaoerke.modules.haoyun.entity.HyInspect;
import com.telroza.xiaoerke.modules.haoyun.entity.HyInspectBean;
import com.telroza.xiaoerke.modules.haoyun.service.HyAssayInspectService;
import com.telroza.xiaoerke.modules.haoyun.service.HyInspectService;
import com.telroza.xiaoerke.modules.haoyun.web.SpUserInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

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
 * 检验Controller
 * 
 */

@Controller
@RequestMapping("/${haoyun.userside_path}/assayInspect")
public class USPHyAssayInspectController{

	@Autowired
	HyAssayInspectService hyAssayInspectService;
	@Autowired
	HyInspectService hyInspectService;
	
	@ResponseBody
	@RequestMapping(value = "allSave", method = {RequestMethod.POST,RequestMethod.GET})
	public Map<String, Object> allSave(HttpServletRequest request,
			HttpServletResponse response,
			@RequestParam(value = "data", required = false) String jsonArray,
			@RequestParam(value = "code", required = false) String code){
		
		// data is the raw JSON array text, passed unparsed with code and the user id; any
		// exception from the service propagates instead of producing a failure map.
		hyAssayInspectService.allSave(jsonArray,code,SpUserInfo.getUserId());
		
		return ResponseMapBuilder.newBuilder()
				.putSuccess().getResult();
	}
	
	/**
	 * 上传图片
	 * @param fileUpload
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "/upLoadWebImage", method = RequestMethod.POST)
	@ResponseBody
	@NeedNotLogin
	public Map<String, Object> upLoadCaseImage(@RequestParam(required = false, value = "fileUpload") MultipartFile fileUpload) throws IOException{
		// With no file the reply is a bare success with no data key, so callers must check for
		// data before using it.
		if(fileUpload==null){
			return ResponseMapBuilder.newBuilder().putSuccess().getResult();
		}
		String contentType = fileUpload.getContentType();
        // Tika's default registry turns the declared content type into an extension; for example
        // image/png gives ".png".
        MimeTypes allTypes = MimeTypes.getDefaultMimeTypes();
        String ext;
        try {
            // forName throws MimeTypeException for a content type string it cannot parse, and that
            // case falls back to ".jpg".
            MimeType mimeType = allTypes.forName(contentType);
            ext = mimeType.getExtension();
        } catch (MimeTypeException e) {
        	ext = ".jpg";
        }
        // The whole extension, dot included, must be one of the listed image types. An empty
        // extension or one such as ".pdf" becomes ".jpg", so stored names always end in an image
        // extension.
        if (!ext.matches("\\.(jpg|jpeg|png|gif|bmp|webp)")) {
        	ext = ".jpg";
        }
		long length = fileUpload.getSize();
		// The object name is a fresh UUID plus the extension, so uploads never reuse a name; the
		// size from getSize is passed as the stream length.
		String key = OSSObjectTool.uploadFileInputStream(IdGen.uuid()+ext,length,fileUpload.getInputStream(),OSSObjectTool.BUCKET_CASE_PIC);

		ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
		Map<String, Object> result;
		Map<String, Object> picdata = new HashMap<String, Object>();
		picdata.put("key", key);
		picdata.put("bucket", OSSObjectTool.BUCKET_CASE_PIC);
		// The URL is built from the same key and bucket that are returned, so the three values
		// describe one stored object.
		picdata.put("imgUrl", OSSObjectTool.getUrl(key, OSSObjectTool.BUCKET_CASE_PIC));
		result = resultBuilder.putSuccess().put("data", picdata).getResult();
		return result;
	}
	
	/**
	 * 查询检验项目列表，并结合当前用户已有的检验记录
	 * @param request
	 * @param response
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/queryInspectList", method = { RequestMethod.POST, RequestMethod.GET })
	public Map<String, Object> queryInspectList(HttpServletRequest request,
			HttpServletResponse response) {
		// Loads every inspection item first; the service then marks them against the current
		// user's records.
		List<HyInspect> list = hyInspectService.queryList();
		List<HyInspectBean> beanList =hyInspectService.queryUserHaveInspect(list,SpUserInfo.getUserId());
		return ResponseMapBuilder.newBuilder()
				.putSuccess().put("data", beanList).getResult();
	}
	
	/**
	 * 根据code 查询当前用户的检验列表
	 * @param request
	 * @param response
	 * @param code
	 * @param currentPageNo
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/query", method = {RequestMethod.POST,RequestMethod.GET})
	public Map<String, Object> query(HttpServletRequest request,
			HttpServletResponse response,
			@RequestParam(value = "code", required = false) String code,
			@RequestParam(value = "currentPageNo", required = false) Integer currentPageNo){
		
		// Defaults to the first page; the page size is fixed at 100 records.
		if(currentPageNo==null) {
			currentPageNo = 1;
		}
		// Results are limited to the current user, and code is passed as given, including null.
		Page<HyAssayInspectBean> page = hyAssayInspectService.queryByUserIdAndCode(new Page<HyAssayInspectBean>(currentPageNo,100),SpUserInfo.getUserId(),code);
		return ResponseMapBuilder.newBuilder()
				.putSuccess().put("data", page).getResult();
	}
	/**
	 * 保存检验结果
	 * @param request
	 * @param response
	 * @param hyInspectCode
	 * @param inspectRecord
	 * @param inspectTime
	 * @param spare1
	 * @param spare2
	 * @param spare3
	 * @param imageUrl
	 * @return
	 */
	@ResponseBody
	@RequestMapping(value = "/save", method = {RequestMethod.POST,RequestMethod.GET})
	public Map<String, Object> save(HttpServletRequest request,
			HttpServletResponse response,
			@RequestParam(value = "hyInspectCode", required = false) String hyInspectCode,
			@RequestParam(value = "inspectRecord", required = false) String inspectRecord,
			@RequestParam(value = "inspectTime", required = false) String inspectTime,
			@RequestParam(value = "spare1", required = false) String spare1,
			@RequestParam(value = "spare2", required = false) String spare2,
			@RequestParam(value = "spare3", required = false) String spare3,
			@RequestParam(value = "imageUrl", required = false) String imageUrl){
		
		// All fields are optional and forwarded as strings, including inspectTime, so any parsing
		// or validation happens in the service.
		hyAssayInspectService.save(hyInspectCode,inspectRecord,inspectTime,spare1,spare2,spare3,imageUrl,SpUserInfo.getUserId());
		
		return ResponseMapBuilder.newBuilder()
				.putSuccess().getResult();
	}
	
	@ResponseBody
	@RequestMapping(value = "deletePage", method = { RequestMethod.POST, RequestMethod.GET })
	public Map<String, Object> deletePage(HttpServletRequest request,HttpServletResponse response,
			@RequestParam(value = "id",required = false) String id){
		// Deletion is by record id alone; the current user id is not given to the service here.
		hyAssayInspectService.deletePage(id);
		return ResponseMapBuilder.newBuilder().putSuccess().getResult();
	}
	@ResponseBody
	@RequestMapping(value = "/update", method = { RequestMethod.POST, RequestMethod.GET })
	public Map<String, Object> update(HttpServletRequest request, HttpServletResponse response,
			@RequestParam(value = "id",required = false) String id,
			@RequestParam(value = "inspectRecord",required = false) String inspectRecord,
			@RequestParam(value = "hyInspectCode",required = false) String hyInspectCode,
			@RequestParam(value = "inspectTime",required = false) String inspectTime,
			@RequestParam(value = "spare1",required = false) String spare1,
			@RequestParam(value = "spare2",required = false) String spare2,
			@RequestParam(value = "spare3",required = false) String spare3,
			@RequestParam(value = "imageUrl",required = false) String imageUrl){
		
		// hyInspectCode is passed before inspectRecord, as in save, even though the request
		// parameters are declared in the opposite order.
		hyAssayInspectService.update(id,hyInspectCode,inspectRecord,inspectTime,spare1,spare2,spare3,imageUrl,SpUserInfo.getUserId());
		
		return ResponseMapBuilder.newBuilder()
				.putSuccess().getResult();
	}
	
}
