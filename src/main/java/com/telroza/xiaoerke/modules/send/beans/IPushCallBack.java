package com.telroza.xiaoerke.modules.send.beans;

import javapns.notification.PushedNotification;

/**
 * Hooks for one push: beForePush runs at push start, then onSuccess or onFailed with the pushed
 * notification.
 */
public interface IPushCallBack {
    /**
     * push成功回调
     * @param pushContent
     * @param pushedNotification
     */
    void onSuccess(PushContent pushContent, PushedNotification pushedNotification);

    /**
     * push失败回调
     * @param pushContent
     * @param pushedNotification
     */
    void onFailed(PushContent pushContent, PushedNotification pushedNotification);

    /**
     * push开始的回调
     * @param pushContent
     */
    void beForePush(PushContent pushContent);
}
