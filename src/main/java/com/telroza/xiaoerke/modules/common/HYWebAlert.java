/*
 * Puts a title and message on the request and returns the "alert" view name; one helper fixes the
 * not-yet-verified notice.
 */
package com.telroza.xiaoerke.modules.common;

import javax.servlet.http.HttpServletRequest;

public class HYWebAlert {

    public static String alert(HttpServletRequest re,String title,String content){
        re.setAttribute("title", title);
        re.setAttribute("content", content);
        return "alert";
    }
    public static String alertNoRenZheng(HttpServletRequest re){
        return alert(re,"温馨提示","您尚未通过认证，请先认证！");
    }
}
