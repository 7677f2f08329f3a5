/*
 * Spring event carrying a newly registered User, which RegisterEventListener forwards to the
 * notification endpoints it has configured.
 */
package com.telroza.xiaoerke.modules.haoyun.event;

import com.telroza.xiaoerke.modules.sys.entity.User;

import org.springframework.context.ApplicationEvent;

public class RegisterEvent extends ApplicationEvent{
    public RegisterEvent(User user) {
        super(user);
    }
}
