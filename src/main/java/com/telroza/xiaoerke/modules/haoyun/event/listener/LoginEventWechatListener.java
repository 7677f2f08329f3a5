/*
 * Prints a line naming the logged-in user on each LoginEvent, asynchronously, as a placeholder for
 * a WeChat message.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.telroza.xiaoerke.modules.haoyun.event.LoginEvent;
import com.telroza.xiaoerke.modules.sys.entity.User;

import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

/**
 * @describe: 登录事件微信监听
 */
@Component
public class LoginEventWechatListener implements ApplicationListener<LoginEvent>{
    @Async
    @Override
    public void onApplicationEvent(LoginEvent loginEvent) {
        //通过loginEvent.getSource()方法拿到执行这个监听动作的结果，也就是我们这里登录成功的用户
        String loginname = ((User)loginEvent.getSource()).getName();
        // Writes to standard out only, and sends no WeChat message.
        System.out.println(loginname+"登录了，测试发送微信消息...");
    }
}
