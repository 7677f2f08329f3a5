/*
 * Declares the HyGraphicOrder contract: creating, saving, stopping, finishing, refunding and
 * confirming orders, condition-based list queries, doctor status checks, log helpers and paged
 * SpMessage queries. checkDoctorStatusById returns the DoctorVoBeans type that checkDoctorStatus
 * accepts. createOrder takes a DoctorVo, a User and two free-text strings and returns the
 * HyGraphicOrder.
 */
package com.telroza.xiaoerke.modules.haoyun.service;

import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.modules.haoyun.beans.HyGraphicOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.HyGraphicOrderVo;
import com.telroza.xiaoerke.modules.haoyun.beans.SpMessageQuery;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.QuickGraphic;
import com.telroza.xiaoerke.modules.haoyun.entity.QuickGraphicCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.SpMessage;
import com.telroza.xiaoerke.modules.haoyun.enums.DoctorGraphicOrderEnum;
import com.telroza.xiaoerke.modules.sys.beans.DoctorVoBeans;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;

import java.util.List;

public interface HyGraphicOrderService {

    /**
     * Returns a primitive float, so there is no null result for a doctor id.
     */
    float findIncome(String doctorId);

    HyGraphicOrder saveOrUpdate(HyGraphicOrder record, User user);

    List<HyGraphicOrder> findListByCondtion(HyGraphicOrderCondition condition);

    List<HyGraphicOrder> findListUserinfoByCondition(HyGraphicOrderCondition condition);

    List<HyGraphicOrder> findListByStatusCondition(HyGraphicOrderCondition condition);

    HyGraphicOrder findByPrimaryKey(String id);

    String getCaseImgJsonurls(HyGraphicOrder hyGraphicOrder);

    void stopOrder(String orderId, User user);

    /**
     * All three ints are primitives and cannot be null, unlike the Integer paging arguments of the
     * SpMessage queries below.
     */
    Page<HyGraphicOrderVo> findCurrentUserorder(int pageNo, int pageSize, int orderstatus, User user);

    void confirmTmp(String orderId);

    /**
     * Maps a DoctorVoBeans to one DoctorGraphicOrderEnum value; the same DoctorVoBeans type is
     * what checkDoctorStatusById returns for a doctor id and user id.
     */
    DoctorGraphicOrderEnum checkDoctorStatus(DoctorVoBeans doctorVoBeans);

    DoctorVoBeans checkDoctorStatusById(String doctorId, String userId);

    HyGraphicOrder createOrder(DoctorVo doctorVo, User user, String questionDesc, String caseInfo);

    List<HyGraphicOrder> findListSource(HyGraphicOrderCondition condition);

    HyGraphicOrder finishOrder(String orderId);

    String genListLog(HyGraphicOrder hyGraphicOrder);

    void removeMongoLog(String orderId);

    List<String> getOverdueOrderId(String userId);

    List<QuickGraphic> getQuickGraphic(QuickGraphicCondition condition);

    int graphicOrderNum(String doctorId);

    void refundOrder(String orderId);

    /**
     * The three SpMessage queries share one shape: Integer page number and size, which as wrappers
     * may be null, plus an SpMessageQuery filter, and each returns a Page.
     */
    Page<SpMessage> selectmyAnswer(Integer pageNo, Integer pageSize, SpMessageQuery spMessageQuery);

    Page<SpMessage> selectNewMessage(Integer pageNo, Integer pageSize, SpMessageQuery spMessageQuery);

    Page<SpMessage> selectUserMessage(Integer pageNo, Integer pageSize, SpMessageQuery spMessageQuery);
}
