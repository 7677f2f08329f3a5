/*
 * Saves, updates and queries superscript records, looking them up by code, by a code-module-alias
 * condition or by alias and code.
 */
package com.telroza.xiaoerke.modules.send.service;

import com.telroza.xiaoerke.modules.send.beans.PushSuperscriptCondition;
import com.telroza.xiaoerke.modules.send.entity.PushSuperscript;

import java.util.List;

public interface PushSuperscriptService {

    /**
     * 保存角标数
     * @param pushSuperscript
     */
    void savePushSuperscript(PushSuperscript pushSuperscript);

    /**
     * 根据条件查询角标
     * @param pushSuperscript
     * @return
     */
    List<PushSuperscript> find(PushSuperscriptCondition pushSuperscript);

    /**
     * 根据注册id查询当前的角标数
     * @param code
     * @return
     */
    PushSuperscript queryCodeNum(String code);

    /**
     * 根据条件查询
     * @param pushSuperscript
     * @return
     */
    PushSuperscript queryByCodeModuleAlias(PushSuperscriptCondition pushSuperscript);

    /**
     * 更新角标数量
     * @param pushSuperscript
     */
    void updatePushSuperscript(PushSuperscript pushSuperscript);

    /**
     * Takes the same condition type as queryByCodeModuleAlias and likewise returns one record, not
     * a list.
     */
    PushSuperscript queryAliasAndCodeNum(PushSuperscriptCondition pushSuperscript);
}
