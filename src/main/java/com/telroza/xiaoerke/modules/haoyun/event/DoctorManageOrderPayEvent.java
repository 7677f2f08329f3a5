/*
 * Spring event raised when a doctor-managed order is paid. The order is the event source, and the
 * event can also carry three services. DoctorManageOrderPaySuccessListener uses a carried service
 * only when its own injected field of the same type is null, so the carried services matter only
 * where injection left that field empty. DoctorManageOrderPaySuccessSendYYListener ignores them.
 */
package com.telroza.xiaoerke.modules.haoyun.event;

import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.modules.haoyun.entity.HyDoctorManageOrder;
import com.telroza.xiaoerke.modules.haoyun.service.HySchemeDoctorService;
import com.telroza.xiaoerke.modules.haoyun.service.SysUserAccountDetailService;

import org.springframework.context.ApplicationEvent;

public class DoctorManageOrderPayEvent extends ApplicationEvent {
    private MongoDictionaryService mongoDictionaryService;
    private HySchemeDoctorService hySchemeDoctorService;
    private SysUserAccountDetailService sysUserAccountDetailService;


    /**
     * Leaves all three services null, so listeners must rely on their own injected beans.
     */
    public DoctorManageOrderPayEvent(HyDoctorManageOrder order) {
        super(order);
    }

    /**
     * Any argument may be null; a null one gives the listener no fallback for that field.
     */
    public DoctorManageOrderPayEvent(HyDoctorManageOrder order
        ,MongoDictionaryService mongoDictionaryService
        ,HySchemeDoctorService hySchemeDoctorService
        ,SysUserAccountDetailService sysUserAccountDetailService) {
        super(order);
        this.mongoDictionaryService = mongoDictionaryService;
        this.hySchemeDoctorService = hySchemeDoctorService;
        this.sysUserAccountDetailService = sysUserAccountDetailService;
    }

    public MongoDictionaryService getMongoDictionaryService() {
        return mongoDictionaryService;
    }

    public void setMongoDictionaryService(MongoDictionaryService mongoDictionaryService) {
        this.mongoDictionaryService = mongoDictionaryService;
    }

    public HySchemeDoctorService getHySchemeDoctorService() {
        return hySchemeDoctorService;
    }

    public void setHySchemeDoctorService(HySchemeDoctorService hySchemeDoctorService) {
        this.hySchemeDoctorService = hySchemeDoctorService;
    }

    public SysUserAccountDetailService getSysUserAccountDetailService() {
        return sysUserAccountDetailService;
    }

    public void setSysUserAccountDetailService(SysUserAccountDetailService sysUserAccountDetailService) {
        this.sysUserAccountDetailService = sysUserAccountDetailService;
    }
}
