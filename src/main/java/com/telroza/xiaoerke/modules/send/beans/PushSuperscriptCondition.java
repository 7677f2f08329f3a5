/*
 * Condition type for superscript queries; it adds nothing to PushSuperscript.
 */
package com.telroza.xiaoerke.modules.send.beans;

import com.telroza.xiaoerke.modules.send.entity.PushSuperscript;

public class PushSuperscriptCondition extends PushSuperscript {

    public PushSuperscriptCondition(){
        super();
    }
}
