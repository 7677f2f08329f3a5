/*
 * Spring application event that carries a User as its source, readable back through getSource().
 */
package com.telroza.xiaoerke.modules.haoyun.event;

import com.telroza.xiaoerke.modules.sys.entity.User;

import org.springframework.context.ApplicationEvent;

/**
 * @describe: 绑定别名登录事件
 */
public class BindAliasLoginEvent extends ApplicationEvent{

    public BindAliasLoginEvent(User user) {
        super(user);
    }

}
