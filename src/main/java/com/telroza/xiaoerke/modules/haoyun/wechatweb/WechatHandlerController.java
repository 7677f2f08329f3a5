/*
 * Serves the WeChat-facing web endpoints: creating temporary and permanent QR code records,
 * running the two-step WeChat OAuth web authorization, forwarding insurance requests, and
 * answering the WeChat server callback. Each OAuth flow spans two requests. The first builds an
 * authorize URL whose redirect_uri points back at a callback in this class and carries module_code
 * or mongoKey, so the callback can load the same app id and secret from the Mongo dictionary. The
 * server endpoint checks the signature, parses the pushed XML into an EventMessage, and picks a
 * reply from dictionary entries keyed by the receiving account or, for subscribe and scan events,
 * from processScan, which splits the QR scene string to choose a per-project reply and may save an
 * InviteRecord. processRequest writes its reply as UTF-8 to the response body, or an empty body
 * when no reply was chosen.
 */
package com.telroza.xiaoerke.modules.haoyun.wechatweb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.LoadProjectPath;
import com.telroza.xiaoerke.common.filter.MUserInfo;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.HttpRequestUtil;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.common.utils.WCurrentUserUtil;
import com.telroza.xiaoerke.common.utils.WeixinUtil;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.entity.InviteRecord;
import com.telroza.xiaoerke.modules.haoyun.service.InviteRecordService;
import com.telroza.xiaoerke.modules.haoyun.web.LoadDocotrContextInterceptor;
import com.telroza.xiaoerke.modules.haoyun.web.LoadDocotrHelperContextInterceptor;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.entity.WechatBean;
import com.telroza.xiaoerke.modules.sys.entity.WechatUserInfo;
import com.telroza.xiaoerke.modules.sys.utils.TokenKeyUtil;
import com.telroza.xiaoerke.wechat.entity.WechatQrcodeForever;
import com.telroza.xiaoerke.wechat.entity.WechatQrcodeTemp;
import com.telroza.xiaoerke.wechat.service.WechatQrcodeForeverService;
import com.telroza.xiaoerke.wechat.service.WechatQrcodeTempService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.util.UriUtils;

import weixin.popular.bean.message.EventMessage;
import weixin.popular.bean.xmlmessage.XMLNewsMessage;
import weixin.popular.bean.xmlmessage.XMLTextMessage;
import weixin.popular.util.SignatureUtil;
import weixin.popular.util.XMLConverUtil;

/**
 * controller of all of the wechat callback and redirecting
 */
@Controller
@RequestMapping("${haoyun.mweb_path}/wechat")
public class WechatHandlerController {

    Logger logger = LoggerFactory.getLogger(this.getClass());

    /**
     * Temporary QR code records, looked up by id when a scene string starts with "L".
     */
    @Autowired
    WechatQrcodeTempService wechatQrcodeTempService;

    /**
     * Permanent QR code records, looked up by id when a scene string starts with "C".
     */
    @Autowired
    WechatQrcodeForeverService wechatQrcodeForeverService;

    /**
     * Saves one InviteRecord per handled scan in the ZhyDoctor, ZhyDoctorHepler and FOLLOW scene
     * projects.
     */
    @Autowired
    InviteRecordService inviteRecordService;

    @Autowired
    RedisTemplate redisTemplate;

    /**
     * Configuration store for this controller: app id and secret (str1/str2 under an app key),
     * common_oauth module settings, and per-account reply texts.
     */
    @Autowired
    MongoDictionaryService mongoDictionaryService;

    /**
     * Creates a temporary QR code record from request parameters and returns its id and QR URL as
     * a JSON map; no login is required.
     */
    @NeedNotLogin
    @RequestMapping(value = "/testqr", method={RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public Map testqr(HttpServletRequest request, HttpServletResponse response) throws IOException{
        WechatQrcodeTemp qrcodeTemp = new WechatQrcodeTemp();
        qrcodeTemp.setCode(request.getParameter("code"));

        // Every record made here is tied to subscription id 1, whatever the request holds.
        qrcodeTemp.setSubscriptionId(1L);
        // The five spare strings are read later by processScan, and their meaning depends on the
        // scene project; for AUTO, spare1 to spare4 are title, description, picture URL and link,
        // and a non-blank spare5 holds a JSON array of articles that replaces them.
        qrcodeTemp.setSpare1Str(request.getParameter("spare1str"));
        qrcodeTemp.setSpare2Str(request.getParameter("spare2str"));
        qrcodeTemp.setSpare3Str(request.getParameter("spare3str"));
        qrcodeTemp.setSpare4Str(request.getParameter("spare4str"));
        qrcodeTemp.setSpare5Str(request.getParameter("spare5str"));

        String activeTime = request.getParameter("activeTime");
        // activeTime is an offset in milliseconds; when it is absent the default is 30 days. The
        // final 1000L makes the product long, so 30*24*60*60*1000 gives 2,592,000,000, which is
        // larger than the int maximum of 2,147,483,647. A non-numeric activeTime makes
        // Long.parseLong throw NumberFormatException.
        Long activeTimeL = activeTime == null ? 30 * 24 * 60 * 60 * 1000L : Long.parseLong(activeTime);
        // The stored expiry is an absolute time, the current time plus the offset. For example,
        // activeTime=3600000 expires one hour after creation.
        qrcodeTemp.setActiveTime(new Date(new Date().getTime() + activeTimeL)); // in millis.

        qrcodeTemp.setDelFlag("0");
        qrcodeTemp.setCreateBy(new User("0"));
        qrcodeTemp.setCreateDate(new Date());
        // The id and QR URL in the reply come from the object the service returns, so the
        // reassignment must stay before they are read.
        qrcodeTemp = wechatQrcodeTempService.createTempQrcode(qrcodeTemp);
        return ResponseMapBuilder.newBuilder().putSuccess().put("id", qrcodeTemp.getId()).put("qr", qrcodeTemp.getQrcodeUrl()).getResult();
    }

    /**
     * Same as testqr, but it creates a permanent record, so no activeTime is read or stored.
     */
    @NeedNotLogin
    @RequestMapping(value = "/testcqr", method={RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public Map testcqr(HttpServletRequest request, HttpServletResponse response) throws IOException{
        WechatQrcodeForever qrcodeTemp = new WechatQrcodeForever();
        qrcodeTemp.setCode(request.getParameter("code"));

        qrcodeTemp.setSubscriptionId(1L);
        qrcodeTemp.setSpare1Str(request.getParameter("spare1str"));
        qrcodeTemp.setSpare2Str(request.getParameter("spare2str"));
        qrcodeTemp.setSpare3Str(request.getParameter("spare3str"));
        qrcodeTemp.setSpare4Str(request.getParameter("spare4str"));
        qrcodeTemp.setSpare5Str(request.getParameter("spare5str"));

        qrcodeTemp.setDelFlag("0");
        qrcodeTemp.setCreateBy(new User("0"));
        qrcodeTemp.setCreateDate(new Date());
        qrcodeTemp = wechatQrcodeForeverService.createForeverQrcode(qrcodeTemp);
        return ResponseMapBuilder.newBuilder().putSuccess().put("id",qrcodeTemp.getId()).put("qr",qrcodeTemp.getQrcodeUrl()).getResult();
    }


    /**
     * First leg of the OAuth flow handled by authorizeRedirect. The callback URL carries the final
     * url, the mongoKey that names the app credentials and the tokenKey that picks the login
     * context. WeChat then returns the user to authorize_redirect.do with a code.
     */
    @NeedNotLogin
    @RequestMapping(value = "/authorize" , method={RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public void authorizeAngel(HttpServletRequest request, HttpServletResponse response, @RequestParam(required = false, value = "url")String url, @RequestParam(required = false, value = "mongoKey") String mongoKey, @RequestParam(required = false, value = "tokenKey") String tokenKey) throws IOException {
        // url is encoded once as a query value, and then the whole callback URL is URL-encoded
        // again, so it travels as a single redirect_uri parameter and WeChat hands back the inner
        // parameters intact. A null url is concatenated as the text null.
        String ignore_wechat = URLEncoder.encode(
                LoadProjectPath.getBaseurl(request) + "/hy/mweb/wechat/authorize_redirect.do?url=" + (url == null ? null : UriUtils.encodeQueryParam(url, "utf-8")) + "&mongoKey=" + mongoKey + "&tokenKey=" + tokenKey,
                "utf-8");
        // The dictionary entry under mongoKey gives the app id in str1. authorizeRedirect reads
        // the same entry again and uses str2 as the secret.
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary(mongoKey);
        // snsapi_userinfo scope lets the callback fetch the user's profile and not only the
        // openid. The #wechat_redirect fragment is part of WeChat's authorize URL format.
        url = Global.getConfig("wechat.open_url") + "/connect/oauth2/authorize?appid=" + mongoDictionary.getStr1() + "&redirect_uri=" + ignore_wechat + "&response_type=code&scope=snsapi_userinfo#wechat_redirect";
        response.sendRedirect(url);
    }

    /**
     * Generic OAuth entry point driven by configuration. The common_oauth entry for module_code
     * holds the final landing URL in str1 and, in str2, the key of the app credential entry. On
     * missing configuration it only logs and returns, so the client gets an empty response and no
     * redirect.
     */
    @NeedNotLogin
    @RequestMapping(value = "/common_oauth", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public void common_oauth(HttpServletRequest request, HttpServletResponse response, @RequestParam(required = false, value = "module_code")String module_code, @RequestParam(required = false, value = "param") String param) throws IOException {
        // Looked up by category "common_oauth" and key module_code. common_oauth_callback repeats
        // this same lookup with the module_code it receives back.
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("common_oauth", module_code);
        if(mongoDictionary==null)
        {
            logger.error("未找到对应的module_code");
            return;
        }
        else
        {
            if(mongoDictionary.getStr1().length()==0)
            {
                logger.error("module_code未配置str1(url)");
                return;
            }
            if(mongoDictionary.getStr2().length()==0)
            {
                logger.error("module_code未配置str2(mongoKey)");
                return;
            }
        }

        // Second lookup: str2 of the module entry is itself a dictionary key, and that entry's
        // str1 is the WeChat app id.
        String mongoKey = mongoDictionary.getStr2();
        MongoDictionary wechatDictionary = mongoDictionaryService.queryDictionary(mongoKey);
        if(wechatDictionary==null)
        {
            logger.error("str2(mongoKey)不正确");
            return;
        }



        // Only module_code and the encoded caller parameter go into the callback URL; the landing
        // URL and credentials are loaded again on the callback side. param is encoded here and
        // again with the whole redirect URL below, so WeChat's decoding of redirect_uri leaves
        // c_param decoded once.
        String params = "module_code=" + module_code;
        if (param != null) {
            params += "&c_param=" + URLEncoder.encode(param, "utf-8");
        }

        LoadProjectPath.getBaseurl(request);
        String redirectUrl = URLEncoder.encode(
                LoadProjectPath.getBaseurl(request) + "/hy/mweb/wechat/common_oauth_callback.do?" + params,
                "utf-8");
        String oauthUrl = Global.getConfig("wechat.open_url") + "/connect/oauth2/authorize?appid=" + wechatDictionary.getStr1() + "&redirect_uri=" + redirectUrl + "&response_type=code&scope=snsapi_userinfo#wechat_redirect";

        response.sendRedirect(oauthUrl);
    }


    /**
     * Second leg of common_oauth. It exchanges the code for an openid with the app id and secret
     * (str1/str2 of the credential entry), then fetches the user profile. Either failure throws
     * BusinessException with WECHAT_INTERFACE_ERROR. On success the user is redirected to the
     * module's configured URL with the identity attached.
     */
    @NeedNotLogin
    @RequestMapping(value = "/common_oauth_callback", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public void common_oauth_callback(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String code = request.getParameter("code");
        String cParam = request.getParameter("c_param");
        String moduleCode = request.getParameter("module_code");

        // If module_code is unknown it logs and returns without a redirect, which mirrors the
        // check in common_oauth.
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("common_oauth", moduleCode);
        if(mongoDictionary==null)
        {
            logger.error("未找到对应的module_code");
            return;
        }

        String mongoKey = mongoDictionary.getStr2();
        MongoDictionary wechatDictionary = mongoDictionaryService.queryDictionary(mongoKey);
        // getOpenIdByCode is given app id, secret and code; a null result or a missing openid
        // aborts the flow.
        WechatBean wechatProfile = WeixinUtil.getOpenIdByCode(wechatDictionary.getStr1(), wechatDictionary.getStr2(), code);
        if(wechatProfile==null || wechatProfile.getOpenid()==null)
            throw new BusinessException(HaoyunErrors.WECHAT_INTERFACE_ERROR);

        WechatUserInfo wechatUserInfo = WeixinUtil.getInfoByAccessTokenOpenId(wechatProfile);

        if(wechatUserInfo==null || wechatUserInfo.getOpenid()==null)
            throw new BusinessException(HaoyunErrors.WECHAT_INTERFACE_ERROR);

        // Parameters are collected with a leading "&" each, and the first character is cut off
        // after the separator is chosen.
        StringBuffer url = new StringBuffer(mongoDictionary.getStr1());
        StringBuffer params = new StringBuffer();
        if(cParam!=null)
            params.append("&param=" + URLEncoder.encode(cParam, "utf-8"));

        // open_id, nickname and head image URL are read from wechatProfile; wechatUserInfo is only
        // checked for an openid. Only the nickname is URL-encoded, and null nickname or image URL
        // become empty values.
        params.append(String.format("&open_id=%s&nickname=%s&headimageurl=%s",
                wechatProfile.getOpenid(),
                wechatProfile.getNickname()!=null ? URLEncoder.encode(wechatProfile.getNickname(), "utf-8") : "",
                wechatProfile.getHeadimgurl()==null ? "" : wechatProfile.getHeadimgurl()));

        // The separator depends on whether the configured URL already has a query. Example: str1
        // "/page?a=1", no c_param, openid "o1", no nickname or image gives
        // "/page?a=1&open_id=o1&nickname=&headimageurl=". With str1 "/page" the same values give
        // "/page?open_id=o1&nickname=&headimageurl=".
        if(url.indexOf("?")>=0)
            url.append("&");
        else
            url.append("?");
        url.append(params.substring(1));
        response.sendRedirect(url.toString());
    }

    /**
     * Second leg of authorizeAngel. It resolves the WeChat user from the code with the credentials
     * under mongoKey, stores that user in the login context chosen by tokenKey, and then redirects
     * to url. Failure to get an openid or a profile throws BusinessException.
     */
    @NeedNotLogin
    @RequestMapping(value = "/authorize_redirect" , method={RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public void authorizeRedirect(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String code = request.getParameter("code");
        String url = request.getParameter("url");
        String mongoKey = request.getParameter("mongoKey");
        String tokenKey = request.getParameter("tokenKey");

        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary(mongoKey);
        WechatBean wechatProfile = WeixinUtil.getOpenIdByCode(mongoDictionary.getStr1(), mongoDictionary.getStr2(), code);

        if(wechatProfile!=null && wechatProfile.getOpenid()!=null){
            WechatUserInfo wechatUserInfo = WeixinUtil.getInfoByAccessTokenOpenId(wechatProfile);

            if(wechatUserInfo!=null && wechatUserInfo.getOpenid()!=null){
                // tokenKey picks which cookie, session and token key set the user is written
                // under: the doctor interceptor's, the doctor helper interceptor's, or the default
                // set used by the three-argument overload. Any other value stores no user but
                // still reaches the redirect below.
                if(tokenKey.equals(TokenKeyUtil.doctor_key)){
                    try {
                        WCurrentUserUtil.setCurrentWeixinUser(wechatUserInfo,
                                LoadDocotrContextInterceptor.WECHAT_USERINFO_KEY,
                                LoadDocotrContextInterceptor.WECHAT_COOKIE_KEY,
                                LoadDocotrContextInterceptor.WECHAT_USERINFO_TOKEN_KEY,
                                LoadDocotrContextInterceptor.WECHAT_VERSION_KEY,
                                LoadDocotrContextInterceptor.WECHAT_VERSION_VALUE,request, response);
                    } catch (NoSuchAlgorithmException e) {
                        // NoSuchAlgorithmException is only printed, and control still goes on to
                        // the redirect.
                        e.printStackTrace();
                    }
                }
                else if(tokenKey.equals(TokenKeyUtil.doctor_helper_key)){
                    try {
                        WCurrentUserUtil.setCurrentWeixinUser(wechatUserInfo,
                                LoadDocotrHelperContextInterceptor.WECHAT_USERINFO_KEY,
                                LoadDocotrHelperContextInterceptor.WECHAT_COOKIE_KEY,
                                LoadDocotrHelperContextInterceptor.WECHAT_USERINFO_TOKEN_KEY,
                                LoadDocotrHelperContextInterceptor.WECHAT_VERSION_KEY,
                                LoadDocotrHelperContextInterceptor.WECHAT_VERSION_VALUE, request, response);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
                else if(tokenKey.equals(TokenKeyUtil.angel_key)){
                    try {
                        WCurrentUserUtil.setCurrentWeixinUser(wechatUserInfo, request, response);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                }
                // This check runs after the user is stored. A url that is not relative and does
                // not name this server gets HTTP 400 in place of the redirect.
                if (!isLocalRedirect(request, url)) {
                    response.sendError(HttpServletResponse.SC_BAD_REQUEST);
                    return;
                }
                response.sendRedirect(url);
            }
            else {
                throw new BusinessException(HaoyunErrors.WECHAT_INTERFACE_ERROR);
            }
        }
        else {
            throw new BusinessException(HaoyunErrors.WECHAT_INTERFACE_ERROR);
        }
    }

    @NeedNotLogin
    @RequestMapping(value = "/get_doctor_openid" , method={RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public void getDoctorOpenid(HttpServletRequest request, HttpServletResponse response) {
    }


    /**
     * Passes the whole raw query string unchanged to the insurance server's wechat.do, which takes
     * over the rest of that flow.
     */
    @NeedNotLogin
    @RequestMapping(value = "/wx_auth_bx", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public void wx_auth_bx(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String queryString = request.getQueryString();
        String insurance_serverUrl = Global.getConfig("insurance_serverUrl");
        response.sendRedirect(insurance_serverUrl + "/web/wechat.do?" + queryString);
    }

    /**
     * Same pass-through as wx_auth_bx, but it targets the insurance server's
     * getUserInfoJumpKeFu.do.
     */
    @NeedNotLogin
    @RequestMapping(value = "/wx_auth_bx_chat", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public void wx_auth_bx_chat(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String queryString = request.getQueryString();
        String insurance_serverUrl = Global.getConfig("insurance_serverUrl");
        response.sendRedirect(insurance_serverUrl + "/web/getUserInfoJumpKeFu.do?" + queryString);
    }

    /**
     *
     * 申请和响应微信的Server地址
     * @param request
     * @param response
     * @throws IOException
     */
    @NeedNotLogin
    @RequestMapping(value = "/server" , method={RequestMethod.POST,RequestMethod.GET})
    @ResponseBody
    public void wxServerInfo(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // GET is WeChat's server verification handshake and POST carries pushed messages and
        // events. Both use the same signature over the configured wechat_server_token, timestamp
        // and nonce.
        String method = request.getMethod().toUpperCase();
        if("GET".equals(method))
        {
            // 申请和配置微信的Server前的验证
            request.getInputStream();
            ServletOutputStream outputStream = response.getOutputStream();
            String signature = request.getParameter("signature");
            String timestamp = request.getParameter("timestamp");
            String nonce = request.getParameter("nonce");
            String echostr = request.getParameter("echostr");

            // The signature is computed from the shared token and the request's timestamp and
            // nonce; signature and echostr are not part of the input.
            String calculatedSignature = SignatureUtil.generateEventMessageSignature(Global.getConfig("wechat_server_token"), timestamp, nonce);

            // On a match echostr is written back unchanged, which is what WeChat expects before it
            // accepts the server URL; on a mismatch the body is left empty.
            if (signature.equals(calculatedSignature)) {
                System.out.println("The request signature is invalid");
                outputStreamWrite(outputStream, echostr);
                return;
            }
        }
        else
        {
            // A POST that fails the check gets an empty response and is never parsed.
            if (!isSignatureValid(request)) {
                logger.warn("wechat server message signature mismatch");
                return;
            }
            processRequest(request,response);
        }
    }

    /**
     * Accepts a redirect target only if it is relative, meaning it has no scheme and no authority,
     * or if its host equals the request's server name, ignoring case. Null or unparseable input
     * gives false.
     */
    private boolean isLocalRedirect(HttpServletRequest request, String url) {
        if (url == null) {
            return false;
        }
        try {
            // Query and fragment are removed before parsing, so characters in them cannot cause a
            // URISyntaxException. Example: "/hy/page?x=1#t" is parsed as "/hy/page", which has no
            // scheme or authority, so it is accepted. "//other.host/p" has an authority with host
            // "other.host" and passes only if the server name matches.
            URI uri = new URI(url.split("[?#]", 2)[0]);
            if (uri.getScheme() == null && uri.getAuthority() == null) {
                return true;
            }
            // A URI that has a scheme but no host, such as "mailto:x", gives a null host, and
            // equalsIgnoreCase(null) returns false, so it is rejected.
            return request.getServerName().equalsIgnoreCase(uri.getHost());
        } catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * POST counterpart of the GET check. A missing signature, timestamp or nonce gives false
     * before any hashing is done.
     */
    private boolean isSignatureValid(HttpServletRequest request) {
        String signature = request.getParameter("signature");
        String timestamp = request.getParameter("timestamp");
        String nonce = request.getParameter("nonce");
        if (signature == null || timestamp == null || nonce == null) {
            return false;
        }
        String calculatedSignature = SignatureUtil.generateEventMessageSignature(Global.getConfig("wechat_server_token"), timestamp, nonce);
        return signature.equals(calculatedSignature);
    }

    /**
     * Reads the pushed XML, loads the per-account reply texts, then chooses a reply by message
     * type and event type. Text messages use a keyword reply first and the default message reply
     * second. Subscribe and scan events try processScan first and fall back to the subscribe
     * default. Other types get an empty body.
     */
    private void processRequest(HttpServletRequest request,HttpServletResponse response) throws IOException {

        // Stays empty unless a branch below sets it, and an empty or null value is written out as
        // an empty body.
        String callback = "";

        BufferedReader in = new BufferedReader(request.getReader());
        StringBuffer buffer = new StringBuffer();
        String line = " ";
        // readLine drops line terminators, so the lines are joined with no newlines between them.
        // The joined string is parsed here and, for BX scenes, also forwarded as it stands.
        while ((line = in.readLine()) != null) {
            buffer.append(line);
        }
        String eventStr = buffer.toString();
        //解析推送消息
        EventMessage eventMessage = (EventMessage) XMLConverUtil.convertToObject(EventMessage.class, eventStr);
        // ToUserName is the receiving official account, and it keys every reply lookup below, so
        // each account has its own replies.
        String toUserName = eventMessage.getToUserName();

        // 读取自定义关键字回复信息，与公众号绑定
        String textChat = eventMessage.getContent();
        String defaultReply4Subscribe = null;
        String defaultReply4Msg = null;
        String textReplyMsg = null;
        // Per-account defaults: str1 is the reply to subscribe and scan events, str2 the reply to
        // any text message that has no keyword match.
        MongoDictionary wechat_reply_msg = mongoDictionaryService.queryDictionary("wechat_reply_msg", toUserName);
        MongoDictionary textMongoMsg = null;
        // Keyword replies live in a category named after the account and are keyed by the exact
        // message text. For account "acct" and text "hi" the lookup is ("wechat_reply_acct",
        // "hi"), and its str1 is the reply.
        if(textChat!=null){
            String mongoKey = "wechat_reply_";
            mongoKey += toUserName;
            textMongoMsg = mongoDictionaryService.queryDictionary(mongoKey, textChat);
        }
        if(wechat_reply_msg!=null)
        {
            defaultReply4Subscribe = wechat_reply_msg.getStr1();
            defaultReply4Msg = wechat_reply_msg.getStr2();
        }
        if(textMongoMsg!=null)
        {
            textReplyMsg = textMongoMsg.getStr1();
        }

        // Type and event names are compared in lower case, so "SCAN" and "scan" reach the same
        // branch.
        String msgType = eventMessage.getMsgType().toLowerCase();
        if (msgType.equals("text")) {
            // 根据微信消息内容选择回复内容
            if (callback == null || callback.trim().length() == 0) {
                if (textReplyMsg != null) {
                    callback = new XMLTextMessage(eventMessage.getFromUserName(), toUserName, textReplyMsg).toXML();
                }
                else if (defaultReply4Msg != null) {
                    callback = new XMLTextMessage(eventMessage.getFromUserName(), toUserName, defaultReply4Msg).toXML();
                }
            }
        } else if (msgType.equals("image")) {

        } else if (msgType.equals("location")) {

        } else if (msgType.equals("link")) {

        } else if (msgType.equals("voice")) {

        } else if (msgType.equals("video")) {

        } else if (msgType.equals("event")) {
            // The sender, event and receiving account are logged for every event, including those
            // that get no reply.
            String eventType = eventMessage.getEvent().toLowerCase();
            logger.info("wechat event：" + eventMessage.getFromUserName() + "-" + eventType + "-" + toUserName);

            if (eventType.equals("subscribe")) {
                // 关注
                String eventKey = eventMessage.getEventKey();
                // A subscribe that comes from a QR code carries a non-empty EventKey, and only
                // then is the scene handled. A plain subscribe goes straight to the default reply.
                if (eventKey != null && eventKey.trim().length() > 0) {
                    callback = processScan(eventStr, eventMessage);
                }

                // The default subscribe reply is used when the scene produced nothing, for example
                // an unknown project or a scene with no '@' part.
                if (callback == null || callback.trim().length() == 0) {
                    if (defaultReply4Subscribe != null) {
                        callback = new XMLTextMessage(eventMessage.getFromUserName(), toUserName, defaultReply4Subscribe).toXML();
                    }
                }
            } else if (eventType.equals("unsubscribe")) {

            } else if (eventType.equals("scan")) { // 扫码
                // A scan by a user who already follows the account always goes through
                // processScan; its EventKey has no qrscene_ prefix.
                callback = processScan(eventStr, eventMessage);
                if (callback == null || callback.trim().length() == 0) {
                    if (defaultReply4Subscribe != null) {
                        callback = new XMLTextMessage(eventMessage.getFromUserName(), toUserName, defaultReply4Subscribe).toXML();
                    }
                }
            } else if (eventType.equals("click")) {

            }
        }
        // Writes the reply as UTF-8 without checking the result; a null callback is written as an
        // empty body.
        outputStreamWrite(response.getOutputStream(), callback == null ? "" : callback);

    }

    // 扫码
    private String processScan(String eventStr, EventMessage eventMessage) {
        // Subscribe events prefix the scene with "qrscene_" and scan events do not, so removing
        // the prefix gives both the same form. Example: "qrscene_L_12_x@AUTO" becomes
        // "L_12_x@AUTO".
        String scene = eventMessage.getEventKey();
        scene = scene.replaceAll("^qrscene\\_","");
        logger.info(String.format("[%s]扫码(%s)：%s", eventMessage.getFromUserName(), eventMessage.getToUserName(), eventMessage.getEventKey()));

        // scene format: "C(or L, shows whether the code is permanent or temporary)_{qrcodeId}_{module}@{project}"
        String[] sceneParts = scene.split("\\_");
        // The project is set only when there are at least three parts and the third contains '@'.
        // Example: "L_12_x@AUTO" splits into ["L","12","x@AUTO"], giving project AUTO and id 12.
        // An extra underscore, as in "L_12_a_b@AUTO", leaves "a" as the third part, so project
        // stays null and null is returned.
        String project = null;
        if(sceneParts.length>=3) {
            String[] moduleAtProject = sceneParts[2].split("\\@");
            if (moduleAtProject.length >= 2) {
                project = moduleAtProject[1];
            }
        }
        if(project!=null) {
            // Project names are matched exactly and case-sensitively; any unmatched name returns
            // null, so the caller falls back to the default reply.
            switch (project) {
                case "AUTO": {
                    //自动回复
                    Long id = Long.parseLong(sceneParts[1]);
                    List<XMLNewsMessage.Article> articles = new ArrayList<XMLNewsMessage.Article>();
                    if (sceneParts[0].equals("L")) {
                        WechatQrcodeTemp wechatQrcodeTemp = wechatQrcodeTempService.selectByPrimaryKey(id);

                        // A non-blank spare5 JSON array takes priority; otherwise spare1 to spare4
                        // form a single article.
                        if (wechatQrcodeTemp.getSpare5Str() != null && wechatQrcodeTemp.getSpare5Str().trim().length() > 0) {
                            // for json array of articles
                            parseArticles(articles, wechatQrcodeTemp.getSpare5Str());
                        } else {
                            XMLNewsMessage.Article article = new XMLNewsMessage.Article();
                            article.setTitle(wechatQrcodeTemp.getSpare1Str());
                            article.setDescription(wechatQrcodeTemp.getSpare2Str());
                            article.setPicurl(wechatQrcodeTemp.getSpare3Str());
                            article.setUrl(wechatQrcodeTemp.getSpare4Str());
                            articles.add(article);
                        }
                    } else if (sceneParts[0].equals("C")) {
                        WechatQrcodeForever wechatQrcodeForever = wechatQrcodeForeverService.selectByPrimaryKey(id);
                        if (wechatQrcodeForever.getSpare5Str() != null && wechatQrcodeForever.getSpare5Str().trim().length() > 0) {
                            parseArticles(articles, wechatQrcodeForever.getSpare5Str());
                        } else {
                            XMLNewsMessage.Article article = new XMLNewsMessage.Article();
                            article.setTitle(wechatQrcodeForever.getSpare1Str());
                            article.setDescription(wechatQrcodeForever.getSpare2Str());
                            article.setPicurl(wechatQrcodeForever.getSpare3Str());
                            article.setUrl(wechatQrcodeForever.getSpare4Str());
                            articles.add(article);
                        }
                    }
                    return new XMLNewsMessage(eventMessage.getFromUserName(), eventMessage.getToUserName(), articles).toXML();
                }
                case "BX": {
                    // The raw event XML is posted to the insurance server, and its response body
                    // is returned as the reply just as it arrives.
                    String bxresult = HttpRequestUtil.httpPost(eventStr, Global.getConfig("insurance_wechat_serverUrl"));
                    return bxresult;
                }
                // Articles come only from spare5 and no single-article fallback exists. Each scan
                // also saves an invite record linking the scanner's openid to the inviter in
                // spare2, the module in spare1 and the inviter type in spare4.
                case "ZhyDoctor": {
                    Long id = Long.parseLong(sceneParts[1]);
                    List<XMLNewsMessage.Article> articles = new ArrayList<XMLNewsMessage.Article>();
                    if (sceneParts[0].equals("L")) {
                        WechatQrcodeTemp wechatQrcodeTemp = wechatQrcodeTempService.selectByPrimaryKey(id);
                        if (wechatQrcodeTemp.getSpare5Str() != null && wechatQrcodeTemp.getSpare5Str().trim().length() > 0) {
                            parseArticles(articles, wechatQrcodeTemp.getSpare5Str());
                        }

                        InviteRecord inviteRecord = new InviteRecord();
                        inviteRecord.setModule(wechatQrcodeTemp.getSpare1Str());
                        inviteRecord.setInviteUserId(wechatQrcodeTemp.getSpare2Str());
                        inviteRecord.setBeenInviteUserOpenid(eventMessage.getFromUserName());
                        inviteRecord.setInviteUserType(wechatQrcodeTemp.getSpare4Str());
                        inviteRecordService.save(inviteRecord, MUserInfo.getUserInfoValue());

                    } else if (sceneParts[0].equals("C")) {


                        WechatQrcodeForever wechatQrcodeForever = new WechatQrcodeForever();
                        wechatQrcodeForever = wechatQrcodeForeverService.selectByPrimaryKey(id);
                        if (wechatQrcodeForever.getSpare5Str() != null && wechatQrcodeForever.getSpare5Str().trim().length() > 0) {
                            parseArticles(articles, wechatQrcodeForever.getSpare5Str());
                        }

                        InviteRecord inviteRecord = new InviteRecord();
                        inviteRecord.setModule(wechatQrcodeForever.getSpare1Str());
                        inviteRecord.setInviteUserId(wechatQrcodeForever.getSpare2Str());
                        inviteRecord.setBeenInviteUserOpenid(eventMessage.getFromUserName());
                        inviteRecord.setInviteUserType(wechatQrcodeForever.getSpare4Str());
                        inviteRecordService.save(inviteRecord, MUserInfo.getUserInfoValue());
                    }
                    return new XMLNewsMessage(eventMessage.getFromUserName(), eventMessage.getToUserName(), articles).toXML();
                }
                // Always looks in the temporary table, whatever the prefix. Article links get
                // bxSalerId taken from spare3, and an invite record is saved in the same way as
                // for ZhyDoctor.
                case "ZhyDoctorHepler": {
                    Long id = Long.parseLong(sceneParts[1]);
                    List<XMLNewsMessage.Article> articles = new ArrayList<XMLNewsMessage.Article>();
                    WechatQrcodeTemp wechatQrcodeTemp = wechatQrcodeTempService.selectByPrimaryKey(id);
                    if (wechatQrcodeTemp.getSpare5Str() != null && wechatQrcodeTemp.getSpare5Str().trim().length() > 0) {
                        parseArticlesAppendSalerId(articles, wechatQrcodeTemp.getSpare5Str(), wechatQrcodeTemp.getSpare3Str());
                    }
                    InviteRecord inviteRecord = new InviteRecord();
                    inviteRecord.setModule(wechatQrcodeTemp.getSpare1Str());
                    inviteRecord.setInviteUserId(wechatQrcodeTemp.getSpare2Str());
                    inviteRecord.setBeenInviteUserOpenid(eventMessage.getFromUserName());
                    inviteRecord.setInviteUserType(wechatQrcodeTemp.getSpare4Str());
                    inviteRecordService.save(inviteRecord, MUserInfo.getUserInfoValue());
                    return new XMLNewsMessage(eventMessage.getFromUserName(), eventMessage.getToUserName(), articles).toXML();
                }
                // Replies with plain text from spare5. A blank spare5 or an unknown prefix leaves
                // the text null when the message is built.
                case "YdjFollow": {
                    Long id = Long.parseLong(sceneParts[1]);
                    String text = null;
                    if (sceneParts[0].equals("L")) {
                        WechatQrcodeTemp wechatQrcodeTemp = wechatQrcodeTempService.selectByPrimaryKey(id);
                        if (wechatQrcodeTemp.getSpare5Str() != null && wechatQrcodeTemp.getSpare5Str().trim().length() > 0) {
                            text = wechatQrcodeTemp.getSpare5Str();
                        }
                    } else if (sceneParts[0].equals("C")) {
                        WechatQrcodeForever wechatQrcodeForever = wechatQrcodeForeverService.selectByPrimaryKey(id);
                        if (wechatQrcodeForever.getSpare5Str() != null && wechatQrcodeForever.getSpare5Str().trim().length() > 0) {
                            text = wechatQrcodeForever.getSpare5Str();
                        }
                    }
                    return new XMLTextMessage(eventMessage.getFromUserName(), eventMessage.getToUserName(), text).toXML();
                }
                // Handled in exactly the same way as YdjFollow: the spare5 text of the temporary
                // or permanent record becomes the reply.
                case "YdjRecommend": {
                    Long id = Long.parseLong(sceneParts[1]);
                    String text = null;
                    if (sceneParts[0].equals("L")) {
                        WechatQrcodeTemp wechatQrcodeTemp = wechatQrcodeTempService.selectByPrimaryKey(id);
                        if (wechatQrcodeTemp.getSpare5Str() != null && wechatQrcodeTemp.getSpare5Str().trim().length() > 0) {
                            text = wechatQrcodeTemp.getSpare5Str();
                        }
                    } else if (sceneParts[0].equals("C")) {
                        WechatQrcodeForever wechatQrcodeForever = wechatQrcodeForeverService.selectByPrimaryKey(id);
                        if (wechatQrcodeForever.getSpare5Str() != null && wechatQrcodeForever.getSpare5Str().trim().length() > 0) {
                            text = wechatQrcodeForever.getSpare5Str();
                        }
                    }
                    return new XMLTextMessage(eventMessage.getFromUserName(), eventMessage.getToUserName(), text).toXML();
                }
                // Same as ZhyDoctor, except that a non-blank spare3 is parsed as an integer and
                // stored as the invite record's order; a value that is not an integer makes
                // Integer.parseInt throw.
                case "FOLLOW": {
                    Long id = Long.parseLong(sceneParts[1]);
                    List<XMLNewsMessage.Article> articles = new ArrayList<XMLNewsMessage.Article>();
                    if (sceneParts[0].equals("L")) {
                        WechatQrcodeTemp wechatQrcodeTemp = new WechatQrcodeTemp();
                        wechatQrcodeTemp = wechatQrcodeTempService.selectByPrimaryKey(id);

                        if (wechatQrcodeTemp.getSpare5Str() != null && wechatQrcodeTemp.getSpare5Str().trim().length() > 0) {
                            parseArticles(articles, wechatQrcodeTemp.getSpare5Str());
                        }

                        InviteRecord inviteRecord = new InviteRecord();

                        inviteRecord.setModule(wechatQrcodeTemp.getSpare1Str());
                        inviteRecord.setInviteUserId(wechatQrcodeTemp.getSpare2Str());
                        if (wechatQrcodeTemp.getSpare3Str() != null && !wechatQrcodeTemp.getSpare3Str().trim().equals("")) {
                            inviteRecord.setOrder(Integer.parseInt(wechatQrcodeTemp.getSpare3Str()));
                        }
                        inviteRecord.setBeenInviteUserOpenid(eventMessage.getFromUserName());
                        inviteRecord.setInviteUserType(wechatQrcodeTemp.getSpare4Str());
                        inviteRecordService.save(inviteRecord, MUserInfo.getUserInfoValue());
                    } else if (sceneParts[0].equals("C")) {

                        WechatQrcodeForever wechatQrcodeForever = new WechatQrcodeForever();
                        wechatQrcodeForever = wechatQrcodeForeverService.selectByPrimaryKey(id);
                        if (wechatQrcodeForever.getSpare5Str() != null && wechatQrcodeForever.getSpare5Str().trim().length() > 0) {
                            parseArticles(articles, wechatQrcodeForever.getSpare5Str());
                        }
                        InviteRecord inviteRecord = new InviteRecord();
                        inviteRecord.setModule(wechatQrcodeForever.getSpare1Str());
                        inviteRecord.setInviteUserId(wechatQrcodeForever.getSpare2Str());
                        if (wechatQrcodeForever.getSpare3Str() != null && !wechatQrcodeForever.getSpare3Str().trim().equals("")) {
                            inviteRecord.setOrder(Integer.parseInt(wechatQrcodeForever.getSpare3Str()));
                        }
                        inviteRecord.setBeenInviteUserOpenid(eventMessage.getFromUserName());
                        inviteRecord.setInviteUserType(wechatQrcodeForever.getSpare4Str());
                        inviteRecordService.save(inviteRecord, MUserInfo.getUserInfoValue());
                    }
                    return new XMLNewsMessage(eventMessage.getFromUserName(), eventMessage.getToUserName(), articles).toXML();
                }
                // Scenes from other projects fall through to the null return below.
                default: {
                    //other platform wx message
                }
            }
        }
        return null;
    }

    /**
     * Builds one article per element of a JSON array of objects with title, description, picurl
     * and url, and adds bxSalerId to each URL. Example: salerId "7" turns "/a" into
     * "/a?bxSalerId=7" and "/a?x=1" into "/a?x=1&bxSalerId=7". A null url or salerId leaves the
     * URL unchanged.
     */
    private void parseArticlesAppendSalerId(List<XMLNewsMessage.Article> result, String arrayStr, String salerId) {
        if (result == null) {
            return;
        }
        JSONArray array = null;
        try {
            // If parsing fails, the error is logged and nothing is added, because parsing finishes
            // before any article is appended.
            array = JSON.parseArray(arrayStr);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("spare5格式化json失败", e);
            return;
        }

        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);

            XMLNewsMessage.Article article = new XMLNewsMessage.Article();
            article.setTitle(jsonObject.getString("title"));
            article.setDescription(jsonObject.getString("description"));
            article.setPicurl(jsonObject.getString("picurl"));
            String articleUrl = jsonObject.getString("url");
            if (articleUrl != null && salerId != null) {
                articleUrl += (articleUrl.indexOf('?') >= 0 ? "&" : "?") + "bxSalerId=" + salerId;
            }
            article.setUrl(articleUrl);
            result.add(article);
        }
    }

    /**
     * Same JSON-to-article mapping as parseArticlesAppendSalerId, with URLs copied unchanged; the
     * articles are appended to the caller's list.
     */
    private void parseArticles(List<XMLNewsMessage.Article> result, String arrayStr) {
        if (result == null) {
            return;
        }
        JSONArray array = null;
        try {
            array = JSON.parseArray(arrayStr);
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("spare5格式化json失败", e);
            return;
        }

        for (int i = 0; i < array.size(); i++) {
            JSONObject jsonObject = array.getJSONObject(i);

            XMLNewsMessage.Article article = new XMLNewsMessage.Article();
            article.setTitle(jsonObject.getString("title"));
            article.setDescription(jsonObject.getString("description"));
            article.setPicurl(jsonObject.getString("picurl"));
            article.setUrl(jsonObject.getString("url"));
            result.add(article);
        }
    }

    /**
     * Writes the text as UTF-8 bytes. Any failure is printed and reported as false, never thrown,
     * so a failed write still ends the request normally.
     */
    private boolean outputStreamWrite(OutputStream outputStream, String text) {
        try {
            outputStream.write(text.getBytes("utf-8"));
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
