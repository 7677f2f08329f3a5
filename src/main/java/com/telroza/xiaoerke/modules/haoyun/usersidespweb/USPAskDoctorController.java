/*
 * Serves the user-side endpoints for browsing doctors and picking one to ask: a doctor's detail
 * and care schemes, the selection view with order counts and any open order, search, the
 * recommended and paged lists, and hospital filter data read from the Mongo dictionary. It extends
 * AskDoctorController and relies on its inherited doctorInfoService and its
 * selectDoctorList(pageNo, pageSize, DoctorVo) overload, which returns a Page. That overload is
 * distinct from this class's own selectDoctorList endpoint. The current user comes from
 * SpUserInfo, and every reply is a map built by ResponseMapBuilder. Blank doctor text fields are
 * replaced with display placeholders before they go out, through optimizeDoctorInfo for lists and
 * inline for a single doctor.
 */
package com.telroza.xiaoerke.modules.haoyun.usersidespweb;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.telroza.xiaoerke.common.bean.MongoDictionary;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.service.MongoDictionaryService;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.consult.entity.ChatListVo;
import com.telroza.xiaoerke.modules.consult.service.GraphicChatService;
import com.telroza.xiaoerke.modules.haoyun.beans.HyGraphicOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrderDoctor;
import com.telroza.xiaoerke.modules.haoyun.entity.HySchemeDoctor;
import com.telroza.xiaoerke.modules.haoyun.enums.DoctorGraphicOrderEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.GraphicOrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.publicweb.AskDoctorController;
import com.telroza.xiaoerke.modules.haoyun.service.HyDoctorManageOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderDoctorService;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HySchemeDoctorService;
import com.telroza.xiaoerke.modules.haoyun.web.SpUserInfo;
import com.telroza.xiaoerke.modules.sys.beans.DoctorVoBeans;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * All endpoints sit under the configured user-side path property plus /askDoctor and accept both
 * POST and GET.
 */
@Controller
@RequestMapping(value = "${haoyun.userside_path}/askDoctor")
public class USPAskDoctorController extends AskDoctorController {

    @Autowired
    HyDoctorManageOrderService hyDoctorManageOrderService;
    @Autowired
    HyGraphicOrderService hyGraphicOrderService;
    @Autowired
    MongoDictionaryService mongoDictionaryService;
    @Autowired
    HySchemeDoctorService hySchemeDoctorService;
    @Autowired
    private GraphicChatService graphicChatService;
    @Autowired
    HyGraphicOrderDoctorService hyGraphicOrderDoctorService;

    /**
     * Changes each bean in place and returns nothing, so callers keep using the same list; a null
     * or empty list is left untouched. A value that is only whitespace counts as blank because of
     * trim, and elements are assumed non-null.
     */
    private void optimizeDoctorInfo(List<DoctorVoBeans> dataList) {
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                DoctorVoBeans tmp = dataList.get(i);
                // A blank full photo sets imgKey, not fullPhoto, to the literal text "null"; a
                // blank bucket is handled the same way on the next check.
                if (tmp.getFullPhoto() == null || tmp.getFullPhoto().trim().length() == 0) {
                    tmp.setImgKey("null");
                }
                if (tmp.getImgBucket() == null || tmp.getImgBucket().trim().length() == 0) {
                    tmp.setImgBucket("null");
                }
                if (tmp.getExperience() == null || tmp.getExperience().trim().length() == 0) {
                    tmp.setExperience("暂无介绍");
                }
                if (tmp.getPosition1() == null || tmp.getPosition1().trim().length() == 0) {
                    tmp.setPosition1("暂无");
                }
            }
        }
    }

    /**
     * 医生页面
     * @param doctorid 医生id
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/doctorDetail", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> doctorDetail(@RequestParam(required = false, value = "doctorid") String doctorid) {
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // When no doctor is found, the result is returned without the success flag. Otherwise each
        // blank text field is replaced with a placeholder before it is returned.
        DoctorVo doctorVo = doctorInfoService.findAskDoctorDetailById(doctorid);
        if (doctorVo == null) {
            return resultBuilder.getResult();
        }
        // 处理图片信息
        if (doctorVo.getFullPhoto() == null || doctorVo.getFullPhoto().trim().length() == 0) {
            doctorVo.setImgKey("null");
        }
        if (doctorVo.getImgBucket() == null || doctorVo.getImgBucket().trim().length() == 0) {
            doctorVo.setImgBucket("null");
        }
        if (doctorVo.getPersonDetails() == null || doctorVo.getPersonDetails().trim().length() == 0) {
            doctorVo.setPersonDetails("暂无介绍");
        }
        if (doctorVo.getExperience() == null || doctorVo.getExperience().trim().length() == 0) {
            doctorVo.setExperience("暂无介绍");
        }
        if (doctorVo.getCardExperience() == null || doctorVo.getCardExperience().trim().length() == 0) {
            doctorVo.setCardExperience("暂无介绍");
        }

        // The dictionary's str1 is used as a String.format pattern and the filled result must
        // parse as a JSON array; str2 is copied unchanged onto every scheme.
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("yunchengguanli_text");
        String timeDescribeFormat = mongoDictionary.getStr1();
        String whatText = mongoDictionary.getStr2();

        // Schemes are looked up by the doctor's sysUserId from the loaded record, not by the
        // doctorid request parameter.
        List<HySchemeDoctor> schemeDoctorList = hySchemeDoctorService.querySchemeList(doctorVo.getSysUserId());
        if (schemeDoctorList != null && schemeDoctorList.size() > 0) {
            for (int i = 0; i < schemeDoctorList.size(); i++) {
                HySchemeDoctor scheme = schemeDoctorList.get(i);
                // For example, a pattern of ["%s"] with a time description of 3个月 yields ["3个月"],
                // which becomes that scheme's introductions array.
                String temp = String.format(timeDescribeFormat, scheme.getHyScheme().getTimeDescribe());
                JSONArray jsonArray = JSON.parseArray(temp);
                scheme.setIntroductions(jsonArray);
                scheme.setWhatText(whatText);
            }
        }

        // The same scheme list is returned as given by the service, so it may be null or empty
        // when the doctor has no schemes.
        return resultBuilder.putSuccess()
                .put("doctor", doctorVo)
                .put("schemeList", schemeDoctorList)
                .getResult();
    }

    /**
     * 选择医生
     * @param doctorid 医生id
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/selectDoctor", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> selectDoctor(@RequestParam(required = false, value = "doctorid") String doctorid) {
        // Uses the same lookup and placeholder handling as doctorDetail, then adds the doctor's
        // order counts and the current user's open order with this doctor.
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        DoctorVo doctorVo = doctorInfoService.findAskDoctorDetailById(doctorid);
        if (doctorVo == null) {
            return resultBuilder.getResult();
        }
        // 处理图片信息
        if (doctorVo.getFullPhoto() == null || doctorVo.getFullPhoto().trim().length() == 0) {
            doctorVo.setImgKey("null");
        }
        if (doctorVo.getImgBucket() == null || doctorVo.getImgBucket().trim().length() == 0) {
            doctorVo.setImgBucket("null");
        }
        if (doctorVo.getPersonDetails() == null || doctorVo.getPersonDetails().trim().length() == 0) {
            doctorVo.setPersonDetails("暂无介绍");
        }
        if (doctorVo.getExperience() == null || doctorVo.getExperience().trim().length() == 0) {
            doctorVo.setExperience("暂无介绍");
        }
        if (doctorVo.getCardExperience() == null || doctorVo.getCardExperience().trim().length() == 0) {
            doctorVo.setCardExperience("暂无介绍");
        }

        // The manage-order count is keyed by the doctor's sysUserId, while the graphic-order count
        // is keyed by the doctorid parameter.
        int manageOrder = hyDoctorManageOrderService.doctorManageCount(doctorVo.getSysUserId());
        int graphicOrder = hyGraphicOrderService.graphicOrderNum(doctorid);
        // These defaults are returned as they are when there is no open order: oid as an empty
        // string and ostatus as null.
        String oid = "";
        Integer ostatus = null;

        // The condition carries two statuses, PAYED and RECEIPT, plus the current user and this
        // doctor. Only the first matching order supplies oid and ostatus.
        HyGraphicOrderCondition hyGraphicOrderCondition = new HyGraphicOrderCondition();
        hyGraphicOrderCondition.setOrderStatus1(GraphicOrderStatusEnum.PAYED.getValue());
        hyGraphicOrderCondition.setOrderStatus2(GraphicOrderStatusEnum.RECEIPT.getValue());
        hyGraphicOrderCondition.setUser(SpUserInfo.getUser());
        hyGraphicOrderCondition.setDoctor(doctorVo);
        List<HyGraphicOrder> list = hyGraphicOrderService.findListByStatusCondition(hyGraphicOrderCondition);
        if (list != null && list.size() > 0){
            oid = list.get(0).getId();
            ostatus = list.get(0).getOrderStatus();
        }

        hySchemeDoctorService.querySchemeList(doctorid);

        // manageOrder and graphicOrder are plain counts, and ostatus is the open order's status
        // value.
        return resultBuilder.putSuccess()
                .put("oid", oid)
                .put("ostatus", ostatus)
                .put("doctor", doctorVo)
                .put("manageOrder", manageOrder)
                .put("graphicOrder", graphicOrder)
                .getResult();
    }

    /**
     * 模糊查询列表
     * @param searchVal  模糊查询条件
     * @param pageNo     查询页
     * @param isOpenQuick 是否突破标签
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/searchList", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> searchList(@RequestParam(required = false, value = "searchVal") String searchVal,
                                          @RequestParam(required = false, value = "pageNo") Integer pageNo, @RequestParam(required = false, value = "pageSize") Integer pageSize,
                                          @RequestParam(required = false, value = "isOpenQuick") Integer isOpenQuick, @RequestParam(required = false, value = "tag") String jianjietag,
                                          @RequestParam(required = false, value = "hospitals") String[] hospitals, @RequestParam(required = false, value = "clearnAlered") Boolean clearnAlered) {

        // A missing or non-positive pageNo becomes 1. The requested pageSize is always overwritten
        // with 500 below, so a search returns up to 500 doctors in one page.
        if (pageNo == null || pageNo < 1) {
            pageNo = 1;
        }
        // With no logged-in user the condition carries an empty user id rather than null.
        String userid = "";
        if (SpUserInfo.getUserId() != null && SpUserInfo.getUserId().trim().length() > 0) {
            userid = SpUserInfo.getUserId();
        }
        pageSize = 500;

        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        DoctorVo doctorVo = new DoctorVo();
        doctorVo.setMohuchaxun(searchVal);
        doctorVo.setSysUserId(userid);
        doctorVo.setIsOpenQuick(isOpenQuick);

        // Hospital ids are trimmed, and blank entries are dropped; for example, [" h1", "", "h2"]
        // becomes [h1, h2].
        List<String> hospitalsids = new ArrayList<String>();
        if (hospitals != null && hospitals.length >= 0) {
            for (int i = 0; i < hospitals.length; i++) {
                if (hospitals[i].trim().length() > 0) {
                    hospitalsids.add(hospitals[i].trim());
                }
            }
        }
        doctorVo.setConditionHospitalIds(hospitalsids);
        // The tag parameter is passed as a filter through the condition's experience field.
        doctorVo.setExperience(jianjietag);
        Page<DoctorVoBeans> dataList = selectDoctorList(pageNo, pageSize, doctorVo);
        List<DoctorVoBeans> list = null;
        boolean haveResult = false;
        // When clearnAlered is true, doctors flagged EXIST_ORDER and doctors whose id is a key in
        // the user's map from getDoctorIdByUserId are removed. In this branch haveResult stays
        // false, and list stays null if the page was empty, because there is no recommended
        // fallback here.
        if (clearnAlered != null && clearnAlered) {
            Map<String, String> doctorl = hyGraphicOrderDoctorService.getDoctorIdByUserId(userid);
            if (dataList.getList() != null && dataList.getList().size() > 0) {
                list = new ArrayList<DoctorVoBeans>();
                for (int i = 0; i < dataList.getList().size(); i++) { //排除已有订单及已选的医生
                    DoctorVoBeans doctorVoBeans = dataList.getList().get(i);
                    if (doctorVoBeans.getDoctorGraphicOrderEnum() != DoctorGraphicOrderEnum.EXIST_ORDER.getValue() && doctorl.get(doctorVoBeans.getId()) == null) {
                        list.add(doctorVoBeans);
                    }
                }
                optimizeDoctorInfo(list);
            }
        } else {
            // Without clearnAlered, a non-empty page is returned with haveResult true. Otherwise
            // the user's recommended doctors are returned with haveResult false, which tells the
            // client the list is not a search match.
            if (dataList.getList() != null && dataList.getList().size() > 0) {
                optimizeDoctorInfo(dataList.getList());
                list = dataList.getList();
                haveResult = true;
            } else {
                list = doctorInfoService.findTuijianAskDoctorList(doctorVo);
                optimizeDoctorInfo(list);
            }
        }
        return resultBuilder.putSuccess()
                .put("list", list)
                .put("haveResult", haveResult)
                .getResult();
    }

    /**
     * 查询已选医生
     * @param orderId 订单id
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/getOrderDoctorList", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> getOrderDoctorList(@RequestParam(required = false, value = "orderId") String orderId) {

        // Takes the doctors already chosen for the order and resolves each against one unfiltered
        // page of up to 500 doctors. A chosen doctor missing from that page adds a null entry, and
        // the order of the chosen list is kept.
        List<HyGraphicOrderDoctor> list = hyGraphicOrderDoctorService.selectByOrderId(orderId, false);

        Page<DoctorVoBeans> dataList = selectDoctorList(0, 500, new DoctorVo());

        // Indexes the page by doctor id so each chosen doctor is found without rescanning; with
        // duplicate ids, the last one wins.
        Map<String, DoctorVoBeans> beanmap = new HashMap<String, DoctorVoBeans>();
        for (int i = 0; i < dataList.getList().size(); i++) {
            DoctorVoBeans vo = dataList.getList().get(i);
            beanmap.put(vo.getId(), vo);
        }

        List<DoctorVoBeans> listbean = new ArrayList<DoctorVoBeans>();
        for (int i = 0; i < list.size(); i++) {
            HyGraphicOrderDoctor hgod = list.get(i);
            DoctorVoBeans bean = beanmap.get(hgod.getSysDoctorId());
            listbean.add(bean);
        }

        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        return resultBuilder.putSuccess()
                .put("list", listbean).getResult();

    }

    /**
     * 医生列表
     * @param pageNo
     * @param pageSize
     * @param tag : 此字段标识医院id列表
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/selectDoctorList", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> selectDoctorList(@RequestParam(required = false, value = "pageNo") Integer pageNo, @RequestParam(required = false, value = "pageSize") Integer pageSize,
                                                @RequestParam(required = false, value = "tag") String tag) {

        // A missing or non-positive pageNo becomes 1, and a missing or negative pageSize becomes
        // 10; a pageSize of 0 is passed through as it is.
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        DoctorVo doctorVo = new DoctorVo();
        String uid = "";
        if (SpUserInfo.getUserId() != null && SpUserInfo.getUserId().trim().length() > 0) {
            uid = SpUserInfo.getUserId();
        }
        doctorVo.setSysUserId(uid);
        List<DoctorVoBeans> tuiijianlist = null;
        if (pageNo == null || pageNo < 1) {
            pageNo = 1;
        }
        if (pageSize == null || pageSize < 0) {
            pageSize = 10;
        }
        // The recommended list is fetched and normalized first, because its ids become part of the
        // condition for the paged query below.
        tuiijianlist = doctorInfoService.findTuijianAskDoctorList(doctorVo);
        optimizeDoctorInfo(tuiijianlist);

        // Collects the recommended doctors' ids, last to first, into the list set on the condition
        // as doctorItem.
        if (tuiijianlist != null && tuiijianlist.size() > 0) {
            List<String> doctorItem = new ArrayList<String>();
            doctorVo.setDoctorItem(doctorItem);
            for (int i = tuiijianlist.size() - 1; i >= 0; i--) {
                doctorItem.add(tuiijianlist.get(i).getId());
            }
        }

        // The tag parameter holds comma-separated hospital ids; for example, " h1, ,h2" yields
        // [h1, h2], and a blank tag applies no hospital filter.
        if (tag != null && tag.trim().length() > 0) {
            String ids[] = tag.split(",");
            List<String> list = new ArrayList<String>();
            for (int i = 0; i < ids.length; i++) {
                if (ids[i].trim().length() > 0) {
                    list.add(ids[i].trim());
                }
            }
            doctorVo.setConditionHospitalIds(list);
        }
        Page<DoctorVoBeans> dataList = doctorInfoService.findAskDoctorinfoList(new Page<DoctorVoBeans>(pageNo, pageSize), doctorVo);
        optimizeDoctorInfo(dataList.getList());
        // Each paged doctor gets its order status as the enum's value. Doctors with an order id
        // also get a chat summary for that order and the current user: the last message time as
        // HH:mm, or 两天前 when there is no last time, plus the message count.
        if (dataList != null && dataList.getList().size() > 0) {
            for (int i = 0; i < dataList.getList().size(); i++) {
                DoctorVoBeans doctorVoBeans = dataList.getList().get(i);
                DoctorGraphicOrderEnum doctorGraphicOrderEnum = hyGraphicOrderService.checkDoctorStatus(doctorVoBeans);
                doctorVoBeans.setDoctorGraphicOrderEnum(doctorGraphicOrderEnum.getValue());
                if (doctorVoBeans.getOrderId() != null && doctorVoBeans.getOrderId().trim().length() > 0) {
                    ChatListVo mongo = graphicChatService.queryChatByMongo(doctorVoBeans.getOrderId(), uid);
                    if (mongo.getLastTime() != null) {
                        doctorVoBeans.setLastEnquiryTime(new SimpleDateFormat("HH:mm").format(mongo.getLastTime()));
                    } else {
                        doctorVoBeans.setLastEnquiryTime("两天前");
                    }
                    doctorVoBeans.setMsgCount(mongo.getCount());
                }
            }
        }

        // The whole Page object goes out under all, so the client gets its paging data with the
        // list; the recommendations go under tuijian.
        return resultBuilder.putSuccess()
                .put("tuijian", tuiijianlist)
                .put("all", dataList)
                .getResult();
    }

    /**
     * 省份医院列表
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/provincehospital", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> provincehospital() {
        // The province_hospital dictionary's str1 must hold a JSON object, which is parsed and
        // returned as data.
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("province_hospital");
        String json = mongoDictionary.getStr1();
        JSONObject data = JSON.parseObject(json);
        return resultBuilder.putSuccess().put("data", data).getResult();
    }

    /**
     * 医院标签
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/hospitalTag", method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> hospitalTag() {
        // The hospital_tag dictionary's str1 must hold a JSON array, which is parsed and returned
        // as data.
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        MongoDictionary mongoDictionary = mongoDictionaryService.queryDictionary("hospital_tag");
        String json = mongoDictionary.getStr1();
        JSONArray array = JSON.parseArray(json);
        return resultBuilder.putSuccess().put("data", array).getResult();
    }

}
