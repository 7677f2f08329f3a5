/*
 * Guards handler methods that need a logged-in user. When no user is present, it redirects the
 * visitor to WeChat web authorization, whose return address brings them back to the original page.
 * preHandle depends on validater.getCurrentUser() already reflecting this request. All behavior is
 * set through setters, and validater and redirectPath are needed for the redirect path. The return
 * address carries either url, mongoKey and tokenKey, or only fromParam.
 */
package com.telroza.xiaoerke.common.web;

import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.common.filter.LoadProjectPath;
import com.telroza.xiaoerke.common.utils.Base64Utils;
import com.telroza.xiaoerke.common.utils.CookieUtils;
import com.telroza.xiaoerke.common.utils.NeedNotLogin;

import java.lang.annotation.Annotation;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 登录校验：标了 @NeedNotLogin 的处理方法直接放行；否则没有当前用户时，把访问者送去公众号网页授权
 * （appid 取自 validater），授权回到 redirectPath（如 /wechat/authorize_redirect.do，按 mongoKey 换 openid、
 * 按 tokenKey 写微信用户 cookie）后再回原页面。已带微信用户 cookie（wechatCookie）却仍无用户的，
 * 即该微信未绑定账号，答 401。放在取当前用户的拦截器之后。
 * 放行的注解可换（skipAnnotation，如活动页的 @NeedWeiXinNotAuth）；设了 fromParam 的，授权回到 redirectPath 时
 * 只带这一个参数：原页面地址的 Base64（如活动的 /login/wx_login?from=），plainFrom 时为地址本身（如医生公众号的
 * /login/getOpenId.do?status=0&from=）。
 */
public class LoginValidateInterceptor extends HandlerInterceptorAdapter {

    private ILoginValidater validater;
    private String redirectPath;
    private String mongoKey;
    private String tokenKey;
    private String wechatCookie;
    /**
     * The default skip marker is NeedNotLogin; setSkipAnnotation replaces it.
     */
    private Class<? extends Annotation> skipAnnotation = NeedNotLogin.class;
    private String fromParam;
    /**
     * plainFrom matters only when fromParam is set.
     */
    private boolean plainFrom;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Handlers that are not controller methods pass straight through, as do annotated methods
        // and requests that already have a user.
        if (!(handler instanceof HandlerMethod) || ((HandlerMethod) handler).hasMethodAnnotation(skipAnnotation)
                || validater.getCurrentUser() != null) {
            return true;
        }
        // A null wechatCookie turns this 401 branch off, so such visitors are redirected instead.
        if (wechatCookie != null && CookieUtils.getCookie(request, wechatCookie) != null) {
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "no account bound to this WeChat user");
            return false;
        }
        // getRequestURL excludes the query string, so it is appended again to return to the exact
        // page.
        String url = request.getRequestURL() + (request.getQueryString() == null ? "" : "?" + request.getQueryString());
        // The join character depends on redirectPath. "/login/wx_login" with fromParam "from"
        // gives "?from=" plus the URL-encoded Base64 address. "/login/getOpenId.do?status=0" joins
        // with "&". Without fromParam, the address has url, mongoKey and tokenKey, and only url is
        // encoded.
        String back = LoadProjectPath.getBaseurl(request) + redirectPath + (fromParam != null
                ? (redirectPath.contains("?") ? "&" : "?") + fromParam + "=" + URLEncoder.encode(plainFrom ? url : Base64Utils.encode(url.getBytes("utf-8")), "utf-8")
                : "?url=" + URLEncoder.encode(url, "utf-8") + "&mongoKey=" + mongoKey + "&tokenKey=" + tokenKey);
        // The whole return address is URL-encoded again as redirect_uri. The snsapi_userinfo scope
        // lets the callback fetch profile data, and "#wechat_redirect" must stay last.
        response.sendRedirect(Global.getConfig("wechat.open_url") + "/connect/oauth2/authorize?appid=" + validater.getAppId()
                + "&redirect_uri=" + URLEncoder.encode(back, "utf-8") + "&response_type=code&scope=snsapi_userinfo#wechat_redirect");
        // Returning false stops the chain, so the handler never runs after a redirect or a 401.
        return false;
    }

    public void setValidater(ILoginValidater validater) {
        this.validater = validater;
    }

    public void setRedirectPath(String redirectPath) {
        this.redirectPath = redirectPath;
    }

    public void setMongoKey(String mongoKey) {
        this.mongoKey = mongoKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public void setWechatCookie(String wechatCookie) {
        this.wechatCookie = wechatCookie;
    }

    public void setSkipAnnotation(Class<? extends Annotation> skipAnnotation) {
        this.skipAnnotation = skipAnnotation;
    }

    public void setFromParam(String fromParam) {
        this.fromParam = fromParam;
    }

    public void setPlainFrom(boolean plainFrom) {
        this.plainFrom = plainFrom;
    }
}
