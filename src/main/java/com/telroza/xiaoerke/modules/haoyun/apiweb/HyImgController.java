/*
 * One endpoint rotates an image stored in an OSS bucket, identified by bucket and object key,
 * through OSSObjectTool.routeImage. Missing parameters, a non-numeric angle and processing
 * failures are reported by throwing BusinessException with a specific error rather than by
 * returning an error map.
 */
package com.telroza.xiaoerke.modules.haoyun.apiweb;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.FormatError;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.utils.OSSObjectTool;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.web.BaseController;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * OSS Controller
 */
@Controller
@RequestMapping(value = "${haoyun.mapi_path}/img")
public class HyImgController extends BaseController {
    
    /**
     * 图片旋转
     */
    @ResponseBody
    @RequestMapping(value = "/route")
    public Map<String,Object> route( @RequestParam(value="bucket",required=false) String bucket, 
    										@RequestParam(value="key",required=false)  String key,
    										@RequestParam(value="route",required=false)String route,
    										HttpServletRequest request) {
    	
    	// bucket and key must be present; otherwise assertNotNullByError raises the given
    	// ParamNotNullError.
    	AssertEx.assertNotNullByError( new ParamNotNullError("bucket"), bucket);
    	AssertEx.assertNotNullByError(new ParamNotNullError("key"), key);
    	
    	// With no route value there is nothing to do, so success is returned without touching the
    	// image.
    	if(route == null) {
    		return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    	}
    	
    	Integer routeInt = 0;
    	try {
    		// route must be an integer; for example "90" becomes 90, while "abc" is turned into a
    		// FormatError for route.
    		routeInt = Integer.parseInt(route);
    	} catch (NumberFormatException e) {
    		throw new BusinessException(new FormatError("route"));
    	}
    	
    	try {
			OSSObjectTool.routeImage(bucket, key, routeInt);
		} catch (IOException e) {
			e.printStackTrace();
			
			throw new BusinessException(HaoyunErrors.IMG_PROCESS_FAILD);
		}
    	
    	return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

}
