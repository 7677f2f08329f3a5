/*
 * Handles the WeChat OAuth callback for the activity pages. It trades the authorization code for
 * an openid using the app credentials from system properties, then fetches the user's profile with
 * an access token cached in Redis. It writes that profile to a cookie and redirects to a
 * Base64-encoded return address. The address is kept only if isLocalTarget accepts it; otherwise
 * the user lands on the context root. A failed WeChat lookup throws BusinessException before any
 * cookie is written.
 */
package com.telroza.xiaoerke.modules.haoyun.huodongweb;

import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.utils.Base64Utils;
import com.telroza.xiaoerke.common.utils.WeixinUtil;
import com.telroza.xiaoerke.modules.consult.service.SessionRedisCache;
import com.telroza.xiaoerke.modules.haoyun.beans.HaoyunErrors;
import com.telroza.xiaoerke.modules.haoyun.util.HuodongUserInfo;
import com.telroza.xiaoerke.modules.sys.entity.SysPropertyVoWithBLOBsVo;
import com.telroza.xiaoerke.modules.sys.entity.WechatBean;
import com.telroza.xiaoerke.modules.sys.entity.WechatUserInfo;
import com.telroza.xiaoerke.modules.sys.service.SysPropertyServiceImpl;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "${haoyun.wxhuodong_path}/login")
public class HdLoginController {
    @Autowired
    SysPropertyServiceImpl sysPropertyService;
    @Autowired
    private SessionRedisCache sessionRedisCache;
    @RequestMapping(value = "/wx_login", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public void wx_login(HttpServletRequest request, HttpServletResponse response) throws IOException, NoSuchAlgorithmException {
        // code is the one-time authorization code WeChat adds to the callback; from is an optional
        // Base64 value naming the page to return to.
        String code = request.getParameter("code");
        String from = request.getParameter("from");

        SysPropertyVoWithBLOBsVo sysPropertyVoWithBLOBsVo = sysPropertyService.querySysProperty();
        // If the code is missing, expired or already used, no openid comes back and the request
        // stops with WECHAT_INTERFACE_ERROR.
        WechatBean wechatProfile = WeixinUtil.getOpenIdByCode(sysPropertyVoWithBLOBsVo.getUserCorpid(), sysPropertyVoWithBLOBsVo.getUserSectet(), code);
        if (wechatProfile == null || wechatProfile.getOpenid() == null) {
            throw new BusinessException(HaoyunErrors.WECHAT_INTERFACE_ERROR);
        }
        // The token comes from Redis, not from the code exchange above; userWechatParam is used
        // without a null check, so the "user" entry must already be cached.
        Map userWechatParam = sessionRedisCache.getWeChatParamFromRedis("user");//获取access_token
        String token = (String) userWechatParam.get("token");
        wechatProfile.setAccess_token(token);
        WechatUserInfo wechatUserInfo = WeixinUtil.getCgiBinByAccessTokenOpenId(wechatProfile);//获取用户信息
        //判断用户微信信息是否获取正常，如果获取无异常，将其写入cookie
        if (wechatUserInfo == null || wechatUserInfo.getOpenid() == null) {
            throw new BusinessException(HaoyunErrors.WECHAT_INTERFACE_ERROR);
        }
        // The fetch time travels with the profile into the cookie.
        Long current = new Date().getTime();
        wechatUserInfo.setGetInfoTime(current);
        HuodongUserInfo.responseCookie(request, response, wechatUserInfo);
        // A null from skips decoding and is then rejected by isLocalTarget, so the redirect falls
        // back to the context root.
        from = from == null ? null : new String(Base64Utils.decode(from),"utf8");
        if (!isLocalTarget(request, from)) {
            from = request.getContextPath() + "/";
        }
        response.sendRedirect(from);
    }

    /**
     * Accepts a relative path, or an http/https URL whose host matches the request's server name
     * or the configured baseUrl host. For example, "/hd/index" passes, "javascript:x" fails on
     * scheme, and "//other.host/x" has an authority but no scheme, so it fails too.
     */
    private boolean isLocalTarget(HttpServletRequest request, String target) {
        if (target == null) {
            return false;
        }
        try {
            URI uri = new URI(target.trim());
            if (uri.getScheme() == null && uri.getRawAuthority() == null) {
                // Browsers read a leading "//" as a host name, so such targets are refused even
                // when parsing found no authority.
                return !target.trim().startsWith("//");
            }
            String scheme = uri.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return false;
            }
            String host = uri.getHost();
            if (host == null) {
                return false;
            }
            if (host.equalsIgnoreCase(request.getServerName())) {
                return true;
            }
            String base = Global.getConfig("baseUrl");
            if (base == null || base.trim().length() <= 0) {
                return false;
            }
            base = base.trim();
            if (base.indexOf("http") == -1) {
                base = "http://" + base;
            }
            return host.equalsIgnoreCase(new URI(base).getHost());
        } catch (URISyntaxException e) {
            return false;
        }
    }
}
