/*
 * Looks up push projects by code or by a PushProject used as a filter.
 */
package com.telroza.xiaoerke.modules.send.service;

import com.telroza.xiaoerke.modules.send.entity.PushProject;

import java.util.List;

public interface PushProjectService {

    /**
     * 根据code查询
     * @param code
     * @return
     */
    PushProject findByCode(String code);

    /**
     * Returns a list, which may hold several projects.
     */
    List<PushProject> findPushProject(PushProject pushProject);
}
