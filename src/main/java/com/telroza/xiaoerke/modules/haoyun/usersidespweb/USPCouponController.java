/*
 * Serves the user-side coupon endpoints: the user's coupon list, the coupons and coupon counts
 * that apply to a given doctor, and the next step to take after a coupon is chosen. The current
 * user always comes from SpUserInfo. Doctor-specific queries first load the doctor through
 * doctorInfoService to get its hospital id, which scopes the coupon service calls. The list
 * endpoint delegates to getList inherited from CouponBase, and the post-coupon endpoint picks a
 * status by checking the user's orders with the doctor.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import com.alibaba.fastjson.JSONArray;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.coupon.entity.CouponBusinessEnum;
import com.telroza.xiaoerke.modules.haoyun.beans.HyGraphicOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.enums.GraphicOrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.haoyun.web.SpUserInfo;
import com.telroza.xiaoerke.modules.haoyun.wechatweb.CouponBase;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;
import com.telroza.xiaoerke.modules.sys.entity.User;
import com.telroza.xiaoerke.modules.sys.service.CouponService;
import com.telroza.xiaoerke.modules.sys.service.DoctorInfoService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Endpoints sit under the configured user-side path property plus /coupon and accept both POST and
 * GET.
 */
@Controller
@RequestMapping(value = "${haoyun.userside_path}/coupon")
public class USPCouponController extends CouponBase {

    @Autowired
    private DoctorInfoService doctorInfoService;
    @Autowired
    private HyGraphicOrderService hyGraphicOrderService;
    @Autowired
    CouponService couponService;

    /**
     * 获取优惠券列表
     * @return
     */
    @RequestMapping(value = "/getList", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> upgetList(HttpServletRequest request,
                                         @RequestParam(required = false, value = "status") Integer status,
                                         @RequestParam(value = "pageNo", required = false) Integer pageNo,
                                         @RequestParam(value = "pageSize", required = false) Integer pageSize) {
        // Passes the paging and status parameters straight to the inherited getList, adding the
        // logged-in user as the owner of the coupons.
        return this.getList(status, pageNo, pageSize, SpUserInfo.getUser());
    }

    /**
     * 根据医生获取优惠券列表
     * @param doctorId 医生id
     * @param businessType 业务类型
     * @return
     */
    @RequestMapping(value = "/selectCouponByDoctor", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> selectCouponByDoctor(@RequestParam(required = false, value = "doctorId") String doctorId, @RequestParam(required = false, value = "businessType") String businessType) {

        // hospitalId stays empty when doctorId is blank or the doctor lookup throws. A thrown
        // exception is only printed, so the coupon query still runs with an empty hospital id.
        User currentLoginUse = SpUserInfo.getUser();
        String hospitalId = "";
        try {
            if (doctorId != null && doctorId.length() > 0) {
                DoctorVo doctorVo = doctorInfoService.findAskDoctorDetailById(doctorId);
                hospitalId = doctorVo.getSysHospitalId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // businessType is mapped by getBusinessEnumByStr, so any type other than COUNTTUWEN or all
        // reaches the coupon service as null.
        JSONArray payCoupons = couponService.queryPriceCoupon(currentLoginUse.getId(), hospitalId, doctorId, getBusinessEnumByStr(businessType));
        return ResponseMapBuilder.newBuilder().putSuccess().put("array", payCoupons).getResult();
    }

    /**
     * 获取优惠券数量
     * @param doctorId
     * @param businessType 业务类型
     * @return
     */
    @RequestMapping(value = "/getCouponInfo", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> getCouponInfo(@RequestParam(required = false, value = "doctorId") String doctorId, @RequestParam(required = false, value = "businessType") String businessType) {
        // The count stays 0 when a doctorId is given but businessType matches neither MANAGE nor
        // INTERLOCUTION. Without a doctorId, only question coupons are counted, with no hospital
        // or doctor limit.
        Integer couponNum = 0;
        if (doctorId != null && doctorId.length() > 0) {
            DoctorVo doctorVo = doctorInfoService.findAskDoctorDetailById(doctorId);
            if (CouponBusinessEnum.MANAGE.getValue().toString().equals(businessType)) {
                couponNum = couponService.queryGuanliNum(SpUserInfo.getUserId(), doctorVo.getSysHospitalId(), doctorId);
            } else if (CouponBusinessEnum.INTERLOCUTION.getValue().toString().equals(businessType)) {
                couponNum = couponService.queryWendaNum(SpUserInfo.getUserId(), doctorVo.getSysHospitalId(), doctorId);
            }
        } else {
            couponNum = couponService.queryWendaNum(SpUserInfo.getUserId(), null, null);
        }
        return ResponseMapBuilder.newBuilder().putSuccess().put("num", couponNum).getResult();
    }

    /**
     * Matches the text against each enum's value rendered by toString, so a value of 3 matches
     * only the exact text "3". Blank or unmatched input gives null.
     */
    private CouponBusinessEnum getBusinessEnumByStr(String businessType) {
        if (businessType == null || businessType.trim().length() <= 0) {
            return null;
        }
        if (businessType.equals(CouponBusinessEnum.COUNTTUWEN.getValue().toString())) {
            return CouponBusinessEnum.COUNTTUWEN;
        } else if (businessType.equals(CouponBusinessEnum.all.getValue().toString())) {
            return CouponBusinessEnum.all;
        }
        return null;
    }

    /**
     * 使用优惠券之后
     * @param couponId 优惠券id
     * @param doctorId 医生id
     * @return status : pay(如果订单有已支付状态的订单)
     *                  or
     *                jiedan(如果订单有已接单状态的订单)
     *                  or
     *                miaosuwenti(传了医生id但没有上述订单)
     *                  or
     *                selectDoctor(未传医生id，重新选择医生)
     */
    @RequestMapping(value = "/usecoupon", method = {RequestMethod.POST, RequestMethod.GET})
    @ResponseBody
    public Map<String, Object> Coupon(@RequestParam(required = false, value = "couponId") String couponId, @RequestParam(required = false, value = "doctorId") String doctorId) {

        // Every reply carries couponId and the success flag; the status key tells the client which
        // page to show next.
        ResponseMapBuilder result = ResponseMapBuilder.newBuilder();
        result.put("couponId", couponId);
        result.putSuccess();
        if (doctorId != null && doctorId.trim().length() > 0) {

            // The same condition object is queried twice, first with PAYED and then, after
            // changing only the status, with RECEIPT. So if the user has both kinds of order with
            // this doctor, status is pay and orderId is the first PAYED order.
            HyGraphicOrderCondition query = new HyGraphicOrderCondition();
            query.setOrderStatus(GraphicOrderStatusEnum.PAYED.getValue());
            DoctorVo dvo = new DoctorVo();
            dvo.setId(doctorId);
            query.setDoctor(dvo);
            query.setUser(SpUserInfo.getUser());
            List<HyGraphicOrder> list = hyGraphicOrderService.findListUserinfoByCondition(query);
            if (list != null && list.size() > 0) {
                String orderId = list.get(0).getId();
                result.put("orderId", orderId);
                result.put("status", "pay");
                return result.getResult();
            }

            query.setOrderStatus(GraphicOrderStatusEnum.RECEIPT.getValue());
            list = hyGraphicOrderService.findListUserinfoByCondition(query);
            if (list != null && list.size() > 0) {
                String orderId = list.get(0).getId();
                result.put("orderId", orderId);
                result.put("status", "jiedan");
                return result.getResult();
            }

            // A doctor was given but the user has no paid or received order with them, so the
            // client goes on to describe the problem.
            result.put("status", "miaosuwenti");
            return result.getResult();

        } else {
            // With no doctorId, the client is sent back to choose a doctor, and no order lookup is
            // made.
            result.put("status", "selectDoctor");
            return result.getResult();
        }
    }

}
