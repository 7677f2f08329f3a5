/*
 * Serves the system messages addressed to the user returned by SpDoctorInfo.getUserId(): a paged
 * list, the latest message with two order counters, posting, and deletion. Reads always filter on
 * delFlag "0" and that user id, newest event_time first. The newest endpoint also loads the user's
 * orders in PAYED or RECEIPT status and uses GraphicChatService to total a per-order count. Delete
 * first confirms the message id belongs to the user, then calls deleteById.
 */
package com.telroza.xiaoerke.modules.haoyun.doctorspweb;

import com.telroza.xiaoerke.common.bean.BaseErrors;
import com.telroza.xiaoerke.common.bean.BusinessException;
import com.telroza.xiaoerke.common.bean.ParamNotNullError;
import com.telroza.xiaoerke.common.junit.AssertEx;
import com.telroza.xiaoerke.common.persistence.Page;
import com.telroza.xiaoerke.common.utils.ResponseMapBuilder;
import com.telroza.xiaoerke.modules.consult.service.GraphicChatService;
import com.telroza.xiaoerke.modules.haoyun.beans.HyGraphicOrderCondition;
import com.telroza.xiaoerke.modules.haoyun.beans.HyMessageVo;
import com.telroza.xiaoerke.modules.haoyun.entity.HyGraphicOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyMessage;
import com.telroza.xiaoerke.modules.haoyun.enums.GraphicOrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.example.HyMessageExample;
import com.telroza.xiaoerke.modules.haoyun.service.HyGraphicOrderService;
import com.telroza.xiaoerke.modules.haoyun.service.HyMessageService;
import com.telroza.xiaoerke.modules.haoyun.web.SpDoctorInfo;
import com.telroza.xiaoerke.modules.sys.entity.DoctorVo;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("${haoyun.doctorsp_path}/message")
public class DSpMessageController {
    @Autowired
    private HyMessageService hyMessageService;
    @Autowired
    public HyGraphicOrderService hyGraphicOrderService;
    @Autowired
    private GraphicChatService graphicChatService;

    /**
     * 系统消息分页查询
     * @param request
     * @param response
     * @param pageNo
     * @param pageSize
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/list", method = { RequestMethod.POST, RequestMethod.GET })
    public Map<String,Object> list(HttpServletRequest request, HttpServletResponse response,
                                   @RequestParam(value="pageNo",required = false) Integer pageNo,
                                   @RequestParam(value="pageSize",required = false) Integer pageSize){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // Null or non-positive paging values fall back to page 1 and size 10; pageNo=0 with
        // pageSize=-5 becomes page 1 of 10 rows. No upper limit is applied to pageSize.
        if(pageNo == null || pageNo <= 0 ){
            pageNo = 1;
        }
        if(pageSize == null || pageSize <= 0 ){
            pageSize = 10;
        }
        //设置查询信息
        HyMessageExample example = new HyMessageExample();
        example.setOrderByClause(" message.event_time desc ");
        HyMessageExample.Criteria exampleCriteria = example.createCriteria();
        exampleCriteria.andDelFlagEqualTo("0");
        exampleCriteria.andUserIdEqualTo(SpDoctorInfo.getUserId());
        Page page = hyMessageService.findByPage(new Page(pageNo,pageSize),example);
        Map<String, Object> result = resultBuilder.put("result",page).putSuccess().getResult();
        return  result;
    }
    /**
     * 获取最新的一条系统消息及未接诊订单数、新咨询消息数
     * @param request
     * @param response
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/newest", method = { RequestMethod.POST, RequestMethod.GET })
    public Map<String,Object> newest(HttpServletRequest request, HttpServletResponse response){
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        HyMessageExample example = new HyMessageExample();
        example.setOrderByClause(" message.event_time desc ");
        HyMessageExample.Criteria exampleCriteria = example.createCriteria();
        exampleCriteria.andDelFlagEqualTo("0");
        exampleCriteria.andUserIdEqualTo(SpDoctorInfo.getUserId());
        // All matching messages are loaded but only the first is kept, which is the latest because
        // of the descending event_time order. If there are none, "result" is null.
        List<HyMessageVo> messageVoList = hyMessageService.findVoByExample(example);
        HyMessageVo hyMessageVo = null;
        if(messageVoList != null && messageVoList.size() > 0){
            hyMessageVo = messageVoList.get(0);
        }

        //已支付（未接诊）及已接诊的订单
        HyGraphicOrderCondition query= new HyGraphicOrderCondition();
        DoctorVo doctorVo = new DoctorVo();
        doctorVo.setSysUserId(SpDoctorInfo.getUserId());
        query.setDoctor(doctorVo);
        // The loop below only counts these two statuses, and every order the condition returns is
        // checked against both.
        query.setOrderStatus1(GraphicOrderStatusEnum.PAYED.getValue());
        query.setOrderStatus2(GraphicOrderStatusEnum.RECEIPT.getValue());
        List<HyGraphicOrder> list = hyGraphicOrderService.findListByCondtion(query);
        int newnum = 0;
        int newAskMsg = 0;
        if(list!=null&&list.size()>0){
            for(int i=0;i<list.size();i++){
                HyGraphicOrder temp = list.get(i);
                // newnum counts PAYED orders. newAskMsg adds queryCount for every PAYED or RECEIPT
                // order and skips non-positive counts. Orders (PAYED, 2), (RECEIPT, 3), (PAYED, 0)
                // give newnum 2 and newAskMsg 5.
                if(temp.getOrderStatus()==GraphicOrderStatusEnum.PAYED.getValue()){
                    newnum+=1;
                }
                if(temp.getOrderStatus()==GraphicOrderStatusEnum.RECEIPT.getValue() || temp.getOrderStatus()==GraphicOrderStatusEnum.PAYED.getValue()){
                    int num = graphicChatService.queryCount(temp.getId(),SpDoctorInfo.getUserId());
                    if(num>0){
                        newAskMsg += num;
                    }
                }
            }
        }
        Map<String, Object> result = resultBuilder.put("newAskMsg",newAskMsg).put("newnum",newnum).put("result",hyMessageVo).putSuccess().getResult();
        return result;
    }

    /**
     * 发布系统信息
     * @param request
     * @param response
     * @param hyMessage
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/add", method = { RequestMethod.POST, RequestMethod.GET })
    public Map<String,Object> add(HttpServletRequest request, HttpServletResponse response,
                                  HyMessage hyMessage){
        AssertEx.assertNotNullByError(new ParamNotNullError("hyMessage"),hyMessage);
        AssertEx.assertNotNullByError(new ParamNotNullError("userId"),hyMessage.getUserId());
        // userId is client-supplied and decides whose list the message appears in, while the
        // sender is always set to the SpDoctorInfo user id.
        hyMessage.setFromAccount(SpDoctorInfo.getUserId());
        boolean saveFlag = hyMessageService.save(hyMessage);
        // A false result from save is reported as BaseErrors.UNKNOW rather than a specific error.
        if(!saveFlag){
            throw new BusinessException(BaseErrors.UNKNOW);
        }
        Map<String, Object> result = ResponseMapBuilder.newBuilder().putSuccess().getResult();
        return result;
    }

    /**
     * 删除信息
     * @param request
     * @param response
     * @param id
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/delete", method = { RequestMethod.POST, RequestMethod.GET })
    public Map<String,Object> delete(HttpServletRequest request, HttpServletResponse response,
                                     @RequestParam(value="id",required = false) String id){
        AssertEx.assertNotNullByError(new ParamNotNullError("id"),id);
        ResponseMapBuilder resultBuilder = ResponseMapBuilder.newBuilder();
        // The id must belong to the SpDoctorInfo user. A foreign or unknown id returns the same
        // UNKNOW error as a failed delete, so callers cannot tell the two apart. This lookup does
        // not check delFlag.
        HyMessageExample example = new HyMessageExample();
        HyMessageExample.Criteria exampleCriteria = example.createCriteria();
        exampleCriteria.andIdEqualTo(id);
        exampleCriteria.andUserIdEqualTo(SpDoctorInfo.getUserId());
        List<HyMessageVo> ownList = hyMessageService.findVoByExample(example);
        if(ownList == null || ownList.isEmpty()){
            throw new BusinessException(BaseErrors.UNKNOW);
        }
        boolean delFlag = hyMessageService.deleteById(id);
        if(!delFlag){
            throw new BusinessException(BaseErrors.UNKNOW);
        }
        Map<String, Object> result = resultBuilder.putSuccess().getResult();
        return  result;
    }
}
