/*
 * Spring event carrying the logged-in User; two listeners here print that user's name
 * asynchronously.
 */
package com.telroza.xiaoerke.modules.haoyun.event;

import com.telroza.xiaoerke.modules.sys.entity.User;

import org.springframework.context.ApplicationEvent;

public class LoginEvent extends ApplicationEvent{

    public LoginEvent(User user) {
        super(user);
    }

}
