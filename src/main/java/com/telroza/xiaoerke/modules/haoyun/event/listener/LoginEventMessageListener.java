/*
 * Prints a test line naming the logged-in user each time a LoginEvent is published, on an async
 * thread.
 */
package com.telroza.xiaoerke.modules.haoyun.event.listener;

import com.telroza.xiaoerke.modules.haoyun.event.LoginEvent;
import com.telroza.xiaoerke.modules.sys.entity.User;

import org.springframework.context.ApplicationListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * @describe: 测试短信登录事件
 */
@Service
public class LoginEventMessageListener implements ApplicationListener<LoginEvent>{

    @Async
    //使用@Async注解让该线程能够在子线程中执行，不会阻塞请求主线程
    @Override
    public void onApplicationEvent(LoginEvent loginEvent) {
        //通过loginEvent.getSource()方法拿到执行这个监听动作的结果，也就是我们这里登录成功的用户
        String loginname = ((User)loginEvent.getSource()).getName();
        // Output goes only to standard out; no SMS is actually sent by this code.
        System.out.println(loginname+"登录了，测试发送短信消息...");
    }
}
