/*
 * Exposes two JSON endpoints for images kept in object storage through OSSObjectTool. route checks
 * a bucket and key, parses an integer route code and asks OSSObjectTool to process the stored
 * image, turning I/O failures into a BusinessException. upLoadCaseImage sniffs the uploaded bytes
 * with Apache Tika and accepts only image media types. It derives a file extension from the
 * detected type, stores the file under a random UUID name in the common picture bucket, and
 * returns the key, bucket and URL.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.FormatError;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.OSSObjectTool;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.mime.MediaType;
import org.apache.tika.mime.MimeType;
import org.apache.tika.mime.MimeTypeException;
import org.apache.tika.mime.MimeTypes;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping(value = "${haoyun.mweb_path}/img")
public class HyWImgController{

    /**
     * 图片处理 路由到 图片服务器处理成响应结果
     */
    @ResponseBody
    @RequestMapping(value = "/route")
    public Map<String, Object> route(
            @RequestParam(value = "bucket", required = false) String bucket,
            @RequestParam(value = "key", required = false) String key,
            @RequestParam(value = "route", required = false) String route,
            HttpServletRequest request){
        // Bucket and key are both required and are checked before the route value, so a request
        // missing either fails with a ParamNotNullError naming that parameter.
        AssertEx.assertNotNullByError(new ParamNotNullError("bucket"), bucket);
        AssertEx.assertNotNullByError(new ParamNotNullError("key"), key);
        // A missing route is treated as nothing to do: the call succeeds without touching the
        // image service.
        if(route == null) return ResponseMapBuilder.newBuilder().putSuccess().getResult();
        Integer routeInt = 0;
        try{
            // Only a plain decimal integer is accepted; for example "2" gives 2, while "2a" or an
            // empty string raises NumberFormatException and is reported as a format error on
            // route.
            routeInt = Integer.parseInt(route);
        }catch (NumberFormatException e){
            throw new BusinessException (new FormatError("route"));
        }
        try {
            OSSObjectTool.routeImage(bucket,key,routeInt);
        } catch (IOException e) {
            e.printStackTrace();
            // Any I/O failure from the image service is reported to the caller as the
            // IMG_PROCESS_FAILD business error.
            throw new BusinessException (HaoyunErrors.IMG_PROCESS_FAILD);
        }
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * 上传病历文件
     */
    @RequestMapping(value = "/upLoadImage", method = RequestMethod.POST)
    @ResponseBody
    @NeedNotLogin
    public Map<String, Object> upLoadCaseImage(@RequestParam(required = false, value = "fileUpload") MultipartFile fileUpload) throws IOException {
        // With no file part the endpoint still answers success, but the result then carries no
        // key, bucket or imgUrl.
        if(fileUpload==null){
            return ResponseMapBuilder.newBuilder().putSuccess().getResult();
        }
        MimeTypes allTypes = MimeTypes.getDefaultMimeTypes();
        // Wrapping in a BufferedInputStream gives Tika a stream with mark support; detection reads
        // a prefix and resets it, so the same stream is later uploaded from its first byte.
        InputStream in = new BufferedInputStream(fileUpload.getInputStream());
        MediaType detected = allTypes.detect(in, new Metadata());
        // The check uses the detected content rather than the client's declared type or file name,
        // so a PNG named .txt passes and a text file named .jpg is rejected.
        if(!"image".equals(detected.getType())){
            throw new BusinessException(new FormatError("fileUpload"));
        }
        String contentType = detected.getBaseType().toString();
        String ext;
        try{
            // The extension comes from the registry entry for the detected base type, for example
            // image/png gives ".png"; if forName cannot resolve the type, ".jpg" is used instead.
            MimeType mimeType = allTypes.forName(contentType);
            ext = mimeType.getExtension();
        }catch (MimeTypeException e){
            ext = ".jpg";
        }
        long length = fileUpload.getSize();
        // The length passed along with the stream is the whole upload size reported by the
        // multipart part, and the object name is a fresh UUID plus the extension.
        String key = OSSObjectTool.uploadFileInputStream(IdGen.uuid()+ext,length,in,OSSObjectTool.BUCKET_COMMON_PIC);
        return ResponseMapBuilder.newBuilder().putSuccess()
                .put("key",key)
                .put("bucket",OSSObjectTool.BUCKET_COMMON_PIC)
                .put("imgUrl",OSSObjectTool.getUrl(key, OSSObjectTool.BUCKET_COMMON_PIC))
                .getResult();
    }

}
