/*
 * Runs a QR-code login between a PC page and a scanning client, with each step keyed by a
 * 32-character uuid. scavenging encodes a fresh uuid as a QR image, uploads the image to OSS and
 * hands the uuid and image URL to the login view. The scanning client then calls
 * verificationIdentity with that uuid and its sid, which stores the pairing and signals the PC
 * side over the uuid's channel. confirmscavenging resolves the sid back to its uuid and pushes the
 * sid over the same channel. logout clears the held doctor info and blanks both login cookies.
 */
package com.telroza.xiaoerke.modules.haoyun.scavenginglogin;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.utils.CookieUtils;
import com.telroza.xiaoerke.common.utils.IdGen;
import com.telroza.xiaoerke.common.utils.OSSObjectTool;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.consult.service.core.SmallProgramHandle;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.service.HyScavengingLoginService;
import com.telroza.xiaoerke.modules.haoyun.web.ScavengDoctorInfo;
import com.telroza.xiaoerke.modules.haoyun.web.ScavengLoadUserInterceptor;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.tika.mime.MimeType;
import org.apache.tika.mime.MimeTypeException;
import org.apache.tika.mime.MimeTypes;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping(value = "${haoyun.scavenging_path}/scavenginglogin")
public class ScavengingLoginController {

    @Autowired
    HyScavengingLoginService hyScavengingLoginService;

    /**
     * 生成二维码并传递二维码到页面
     * @param request
     * @param response
     * @param model
     * @return
     * @throws IOException
     */
    @RequestMapping(value = {"/scavenging.do"}, method = {RequestMethod.POST, RequestMethod.GET})
    public String scavenging(HttpServletRequest request, HttpServletResponse response, Model model) throws IOException {
        int width = 300; // 二维码图片宽度
        int height = 300; // 二维码图片高度
        String format = "jpg";// 二维码的图片格式
        // Stripping the hyphens leaves 32 hex characters; the same value is the QR content, the
        // temp file name and the channel key used by the later endpoints.
        String uuid = UUID.randomUUID().toString().replaceAll("-", "");
        String content = uuid;// 二维码内容
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");// 设置字符集编码类型
        BitMatrix bitMatrix = null;
        try {
            bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        String fileName = uuid +".png";
        System.out.println(System.getProperty("java.io.tmpdir"));
        // The image is written under java.io.tmpdir in a haoyun/qrcode subfolder, named after the
        // uuid.
        File qrCodeFile = new File(System.getProperty("java.io.tmpdir")+"/haoyun/qrcode/"+fileName);
        String path = (qrCodeFile.getPath());
        String photo = path;
        File outputFile = new File(path);
        // Creates the missing parent folders so writeToFile has a directory to write into on first
        // use.
        if(!outputFile.exists()&&!outputFile.isDirectory()){//创建文件夹
            outputFile.getParentFile().mkdirs();
        }
        try {
            MatrixToImageWriter.writeToFile(bitMatrix, format, outputFile); // 二维码图片生成
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The image is read into a MockMultipartFile before the temp file is deleted, so the
        // upload below reads from that in-memory copy, not from disk.
        FileInputStream in_file = new   FileInputStream(qrCodeFile);
        //获取后缀名
        MultipartFile file = new MockMultipartFile(fileName,in_file);
        in_file.close();
        qrCodeFile.delete();
        String contentType = file.getContentType();
        MimeTypes allTypes = MimeTypes.getDefaultMimeTypes();
        String ext;
        // The extension comes from Tika's lookup of the content type; a MimeTypeException falls
        // back to ".jpg".
        try {
            MimeType mimeType = allTypes.forName(contentType);
            ext = mimeType.getExtension();
        } catch (MimeTypeException e) {
            ext = ".jpg";
        }

        long length = file.getSize();
        // The stored name is a new IdGen uuid plus the extension, not the QR uuid; the returned
        // key is turned into a public URL for the page.
        String key = OSSObjectTool.uploadFileInputStream(IdGen.uuid()+ext, length, file.getInputStream(),OSSObjectTool.BUCKET_COMMON_PIC);
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // The page receives the uuid, which the scanning side must later send back to
        // verificationIdentity and which names the channel the PC side is notified on.
        request.setAttribute("uuid", uuid);
        request.setAttribute("photo", OSSObjectTool.getUrl(key, OSSObjectTool.BUCKET_COMMON_PIC));
        model.addAttribute("content", "");

        return "doctorScaven/Scavenging_login";
    }

    /**
     * 二维码生成成功后，验证操作者（扫一扫者）并且将uuid和sid的关系存入到缓存
     * @param request
     * @param response
     * @return
     * @throws IOException
     */
    @ResponseBody
    @RequestMapping(value = {"/verificationIdentity.do"}, method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> verificationIdentity(HttpServletRequest request, HttpServletResponse response) throws IOException {

        // uuid is the value read from the QR code; sid identifies the scanning client's session.
        String uuid = request.getParameter("uuid");
        String sid = request.getParameter("sid");

        //uuid && sid 缓存关系
        hyScavengingLoginService.setUuid(sid, uuid);
        //校验uuid是否过期
        boolean setFlag = hyScavengingLoginService.setSid(uuid, sid);
        if (!setFlag) {
            throw new BusinessException(HaoyunErrors.QRCODE_ALREADY_EXPIRED);
        }
        //通知pc端更新状态
        SmallProgramHandle.getChannel(uuid, "scavengsuccess", null);
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * 确认登录
     * @param request
     * @param response
     * @return
     * @throws IOException
     */
    @ResponseBody
    @RequestMapping(value = "/confirmscavenging.do", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> confirmscavenging(HttpServletRequest request, HttpServletResponse response) throws IOException {
        //sid 是否过期,是否为空，或者缓存值为null，证明已经过期
        String sid = request.getParameter("sid");
        // validate maps the sid back to the uuid stored during verificationIdentity; null means
        // the sid is missing or has expired.
        String uuid = hyScavengingLoginService.validate(sid);
        if (uuid == null) {
            throw new BusinessException(HaoyunErrors.OPERATE_ALREADY_EXPIRED);
        }

        /**
         * @Description 利用sid和uuid通道，使得在pc端登录，并跳转到首页
         */

        SmallProgramHandle.getChannel(uuid, "sid:" + sid, "successjump");
        return ResponseMapBuilder.newBuilder().putSuccess().getResult();
    }

    /**
     * 用户登出
     * @param request
     * @param response
     */
    @RequestMapping(value = "/logout", method = {RequestMethod.POST,RequestMethod.GET})
    public void logout(HttpServletRequest request, HttpServletResponse response){
        try {
            ScavengDoctorInfo.clear();
            String[] domainArr = request.getServerName().split("\\.");
            String doamin = null;
            if(domainArr.length == 1 || domainArr[domainArr.length-1].matches("\\d*")){
                doamin = request.getServerName();
            }else{
                doamin = "."+domainArr[domainArr.length-2]+"."+domainArr[domainArr.length-1];
            }
            // Both login cookies are overwritten with an empty value and an age of 0 on that
            // domain.
            CookieUtils.setCookie(response, ScavengLoadUserInterceptor.USERINFO_LOGIN_KEY, "", 0, doamin);
            CookieUtils.setCookie(response, ScavengLoadUserInterceptor.USERINFO_LOGIN_TOKEN_KEY, "", 0, doamin);
            //重定向
            response.sendRedirect("scavenging.do");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
