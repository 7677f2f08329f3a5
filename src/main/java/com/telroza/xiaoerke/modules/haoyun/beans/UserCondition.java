/*
 * Extends User with a list of user ids to leave out of a search.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.modules.sys.entity.User;

public class UserCondition extends User {

    public UserCondition(){}
    /**
     * Assigns the inherited id field directly instead of going through a setter.
     */
    public UserCondition(String id){
        super.id = id;
    }

    private String[] notFindUserId;

    public String[] getNotFindUserId() {
        return notFindUserId;
    }

    public void setNotFindUserId(String[] notFindUserId) {
        this.notFindUserId = notFindUserId;
    }

}
