/*
 * Flattens a consultation order entity into a view object made mostly of strings. The order
 * constructor reads the order and its nested shift, common source, hospitals, doctor relations,
 * patients and room data. It copies each value that is present into a field, turns dates into
 * formatted text and turns status codes into display text through the status enums. A missing
 * nested object or value leaves the matching field null, so a partly filled order gives a partly
 * filled view. Later steps can overwrite earlier ones, notably the source type and plan date when
 * an order has both a shift and a common source.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import com.telroza.xiaoerke.common.config.Global;
import com.telroza.xiaoerke.modules.haoyun.entity.HyConsultationOrder;
import com.telroza.xiaoerke.modules.haoyun.entity.HyPatient;
import com.telroza.xiaoerke.modules.haoyun.enums.ConsultionSourceTypeEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.OrderStatusEnum;
import com.telroza.xiaoerke.modules.haoyun.enums.RoomStatusEnum;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 预约详情DTO
 */
public class ApiOrderVo {


    public static final String ROLE_CENTER_DOCTOR = "10";


    public static final String ROLE_SUB_DOCTOR = "20";


    public static final String ROLE_DOCTOR_HELP = "30";


    public static final String ROLE_OTHER = "40";



    /**
     * Primary key copied from the order; null when the view comes from the no-arg constructor or
     * from an order without an id.
     */
    private String id;

    /**
     * 预约编号
     */
    private String orderNo;

    /**
     * 状态
     */
    private String status;

    /**
     * 状态文本
     */
    private String statusText;

    /**
     * 计划手术时间
     */
    private String planDate;

    /**
     * 预约时间
     */
    private String orderDate;

    /**
     * 计划手术医院
     */
    private String planHospital;


    /**
     * Taken from the same centre hospital object as planHospital, but each of the two is copied
     * only when its own value is non-null.
     */
    private String planHospitalId;

    /**
     * 联系人
     */
    private String contacts;

    /**
     * 联系人手机号
     */
    private String mobile;

    /**
     * 转诊医生
     */
    private String requestDoctor;

    /**
     * Comes from the sub doctor relation, the same object that supplies requestHospitalId,
     * requestDoctor and requestHospital.
     */
    private String requestDoctorId;

    /**
     * 转诊医院医生助手名称
     */
    private String requestDoctorHelper;

    /**
     * 转诊医生助手id
     */
    private String requestDoctorHelperId;

    /**
     * 转诊医生助手mobile
     */
    private String requestDoctorHelperMobile;



    /**
     * 计划接诊中心医生
     */
    private String planDoctor;


    /**
     * Comes from the centre doctor relation and is paired with planDoctor from the same relation.
     */
    private String planDoctorId;

    /**
     * 转诊医院
     */
    private String requestHospital;

    private String requestHospitalId;




    /**
     * 会诊室ID
     */
    private String roomId;

    /**
     * 会诊室状态
     */
    private Integer roomStatus;

    /**
     * 会诊室状态文本
     */
    private String roomStatusText;

    /**
     * 创建人
     */
    private String roomCreateBy;

    /**
     * 创建时间
     */
    private String roomCreateTime;

    /**
     * 会诊结束标志
     */
    private Integer roomDisabled;


    /**
     * 男方ID
     */
    private String malePatientId;

    /**
     * 女方ID
     */
    private String femalePatientId;

    /**
     * 会诊小结
     */
    private String consultationSummary;

    /**
     * 方案名字
     */
    private String proposalName;

    /**
     * 方案描述
     */
    private String proposalRemark;

    /**
     * 男方名字
     */
    private String malePatientName;
    /**
     * 女方名字
     */
    private String femalePatientName;

    /**
     * Remaining meeting seconds as decimal text, computed once in the order constructor. It is
     * negative when the order's meeting seconds exceed the configured expiry.
     */
    private String leftMeetingSecond;



    /**
     * 转诊时间描述
     */
    private String dateName;

    /**
     * 预约记录类型
     */
    private Integer sourceType;

    /* 权限相关内容 */

    private String roleCode;

    public String getDateName() {
        return dateName;
    }

    public void setDateName(String dateName) {
        this.dateName = dateName;
    }

    /**
     * Leaves every field null so the view can be filled piece by piece through setters.
     */
    public ApiOrderVo() {

    }




    public String getPlanDoctor() {
        return planDoctor;
    }

    public void setPlanDoctor(String planDoctor) {
        this.planDoctor = planDoctor;
    }

    public String getPlanDoctorId() {
        return planDoctorId;
    }

    public void setPlanDoctorId(String planDoctorId) {
        this.planDoctorId = planDoctorId;
    }

    /**
     * A null order returns at once and leaves the view as empty as the no-arg constructor does.
     * Otherwise each value is copied only when present.
     */
    public ApiOrderVo(HyConsultationOrder order) {
        if (order == null)
            return;

        // The formatters are local to each construction, so no SimpleDateFormat, which keeps
        // mutable state while formatting, is shared between threads.
        SimpleDateFormat sdf2mm = new SimpleDateFormat ( "yyyy-MM-dd HH:mm" );

        SimpleDateFormat sdf2dd = new SimpleDateFormat ( "yyyy-MM-dd" );

        if (order.getId() != null) {
            setId(order.getId());
        }

        if (order.getOrderNo() != null) {
            setOrderNo(order.getOrderNo());
        }

        if (order.getOrderStatus() != null) {
            // Status is kept as the decimal text of the order status. The display text stays null
            // when OrderStatusEnum.parseStatus finds no match for the long value.
            setStatus(order.getOrderStatus() + "");

            OrderStatusEnum statusEnum = OrderStatusEnum.parseStatus(order.getOrderStatus().longValue());

            if(statusEnum != null) {
                setStatusText(statusEnum.getText());
            }
        }

        // A shift with an id marks the order as VIP-sourced. The common source check below runs
        // afterwards, so an order having both ends with the common source type.
        if(order.getSubShift()!=null && order.getSubShift().getId()!=null){
            setSourceType(ConsultionSourceTypeEnum.VIP_RESOURCE.getValue());
        }

        if(order.getCommonSource()!=null && order.getCommonSource() != null){
            setSourceType(ConsultionSourceTypeEnum.COMMON_RESOURCE.getValue());
        }

        // Plan date built from the shift: the day as yyyy-MM-dd, then a space and the shift time
        // when present. For example, day text D with shift time T gives "D T", and D alone when
        // the time is null.
        if(order.getSubShift()!=null && order.getSubShift().getShiftDate()!=null) {
            String shiftTime = order.getSubShift().getShiftTime();
            setPlanDate(sdf2dd.format((order.getSubShift().getShiftDate()))+(shiftTime==null?"":" "+shiftTime));
        }

        // A common source whose section has a date overwrites any plan date from the shift. The
        // text is the day, an optional " HH:mm" start time, and the source code in full-width
        // parentheses; for example, a 09:30 start and code A1 give "<day> 09:30（A1）". The leading
        // space appears only when a start time exists.
        if(order.getCommonSource()!=null && order.getCommonSource().getSection() != null && order.getCommonSource().getSection().getDate() != null){

            Date startTime = order.getCommonSource().getSection().getStartTime();

            String hhmmTime =startTime==null?"":" "+new SimpleDateFormat("HH:mm").format(startTime);

            setPlanDate(sdf2dd.format((order.getCommonSource().getSection().getDate())) +hhmmTime+"（"+order.getCommonSource().getCode()+"）");
        }

        if (order.getCreateDate() != null) {
            // Creation time of the order, kept down to the minute.
            setOrderDate(sdf2mm.format(order.getCreateDate()));
        }

        // Name and id are checked separately, so a hospital that has only one of them fills only
        // that field.
        if(order.getCenterHospital() != null) {

            if(order.getCenterHospital().getName() != null ) {
                setPlanHospital(order.getCenterHospital().getName());
            }

            if(order.getCenterHospital().getId() != null ) {
                setPlanHospitalId(order.getCenterHospital().getId());
            }
        }

        // Four values come from the sub doctor relation, and each is copied only when it is
        // non-null.
        if(order.getSubDoctorRelation() != null) {

            if(order.getSubDoctorRelation().getSysDoctorId() != null) {
                setRequestDoctorId(order.getSubDoctorRelation().getSysDoctorId());
            }

            if(order.getSubDoctorRelation().getSysHospitalId() != null) {
                setRequestHospitalId(order.getSubDoctorRelation().getSysHospitalId());
            }

            if(order.getSubDoctorRelation().getDoctorName() != null) {
                setRequestDoctor(order.getSubDoctorRelation().getDoctorName());
            }

            if(order.getSubDoctorRelation().getHospitalName() != null) {
                setRequestHospital(order.getSubDoctorRelation().getHospitalName());
            }

        }

        if(order.getCenterDoctorRelation() != null) {

            if(order.getCenterDoctorRelation().getSysDoctorId() != null) {
                setPlanDoctorId(order.getCenterDoctorRelation().getSysDoctorId());
            }

            if(order.getCenterDoctorRelation().getDoctorName() != null) {
                setPlanDoctor(order.getCenterDoctorRelation().getDoctorName());
            }
        }

        if (order.getName() != null) {
            setContacts(order.getName());
        }

        if (order.getMobile() != null) {
            setMobile(order.getMobile());
        }

        if(order.getRoomStatus() != null) {
            setRoomStatus(order.getRoomStatus());

            // parseStatus reads back the field set just above, so setRoomStatus must stay before
            // this line. An unknown code leaves roomStatusText null.
            RoomStatusEnum em = RoomStatusEnum.parseStatus(getRoomStatus());

            if(em != null) {
                setRoomStatusText(em.getText());
            }
        }

        if (order.getRoomId() != null) {
            setRoomId(order.getRoomId());
        }

        if (order.getRoomId() != null) {
            setRoomId(order.getRoomId());
        }

        if (order.getRoomCreateBy() != null) {
            setRoomCreateBy(order.getRoomCreateBy());
        }

        if (order.getRoomCreateTime() != null) {
            setRoomCreateTime(sdf2mm.format(order.getRoomCreateTime()));
        }

        // The name is copied whenever the id is present, even if the name itself is null.
        if(order.getMalePatient() != null && order.getMalePatient().getId() != null) {
            setMalePatientId(order.getMalePatient().getId());
            setMalePatientName(order.getMalePatient().getName());
        }

        if(order.getFemalePatient() != null && order.getFemalePatient().getId() != null) {
            setFemalePatientId(order.getFemalePatient().getId());
            setFemalePatientName(order.getFemalePatient().getName());
        }

        if(order.getConsultationSummary() != null) {
            setConsultationSummary(order.getConsultationSummary());
        }

        if(order.getProposalRemark() != null) {
            setProposalRemark(order.getProposalRemark());
        }

        if(order.getProposalName() != null) {
            setProposalName(order.getProposalName());
        }

        if(order.getDateName() != null) {
            setDateName(order.getDateName());
        }


        // The flag is stored as 1 when the room is disabled and 0 otherwise, to fit the Integer
        // field.
        setRoomDisabled(order.getRoomIsDisabled()?1:0);

        // Configured expiry seconds minus the seconds already used, with a missing count taken as
        // zero. For example, an expiry of 1800 with 600 used gives 1200, and with 2000 used gives
        // -200.
        Long leftMeetingSecondNum = Global.getMeetingExpiredSecond().intValue() - (order.getMeetingSecond() == null ? 0L : order.getMeetingSecond().longValue());
        setLeftMeetingSecond(leftMeetingSecondNum+"");

    }

    public String getId() {
        return id;
    }


    public void setId(String id) {
        this.id = id;
    }


    public String getOrderNo() {
        return orderNo;
    }


    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }


    public String getStatus() {
        return status;
    }


    public void setStatus(String status) {
        this.status = status;
    }


    public String getStatusText() {
        return statusText;
    }


    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }


    public String getPlanDate() {
        return planDate;
    }


    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }


    public String getOrderDate() {
        return orderDate;
    }


    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }


    public String getPlanHospital() {
        return planHospital;
    }


    public void setPlanHospital(String planHospital) {
        this.planHospital = planHospital;
    }


    public String getContacts() {
        return contacts;
    }


    public void setContacts(String contacts) {
        this.contacts = contacts;
    }


    public String getMobile() {
        return mobile;
    }


    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    public String getRequestDoctor() {
        return requestDoctor;
    }


    public void setRequestDoctor(String requestDoctor) {
        this.requestDoctor = requestDoctor;
    }


    public String getRequestHospital() {
        return requestHospital;
    }


    public void setRequestHospital(String requestHospital) {
        this.requestHospital = requestHospital;
    }


    public String getRoomId() {
        return roomId;
    }


    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }



    public String getRoomCreateBy() {
        return roomCreateBy;
    }


    public void setRoomCreateBy(String roomCreateBy) {
        this.roomCreateBy = roomCreateBy;
    }


    public String getRoomCreateTime() {
        return roomCreateTime;
    }


    public void setRoomCreateTime(String roomCreateTime) {
        this.roomCreateTime = roomCreateTime;
    }


    public Integer getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(Integer roomStatus) {
        this.roomStatus = roomStatus;
    }

    public String getRoomStatusText() {
        return roomStatusText;
    }


    public void setRoomStatusText(String roomStatusText) {
        this.roomStatusText = roomStatusText;
    }

    public Integer getRoomDisabled() {
        return roomDisabled;
    }

    public void setRoomDisabled(Integer roomDisabled) {
        this.roomDisabled = roomDisabled;
    }



    public String getMalePatientId() {
        return malePatientId;
    }


    public void setMalePatientId(String malePatientId) {
        this.malePatientId = malePatientId;
    }


    public String getFemalePatientId() {
        return femalePatientId;
    }


    public void setFemalePatientId(String femalePatientId) {
        this.femalePatientId = femalePatientId;
    }


    public String getPlanHospitalId() {
        return planHospitalId;
    }

    public void setPlanHospitalId(String planHospitalId) {
        this.planHospitalId = planHospitalId;
    }

    /**
     * Builds the link through HyPatient.getCaseUrl from the stored male id, which is null when the
     * order had no male patient with an id.
     */
    public String getMaleCaseUrl() {

        return HyPatient.getCaseUrl(malePatientId);
    }

    /**
     * Same as the male link, but using femalePatientId, which may likewise be null.
     */
    public String getFemaleCaseUrl() {

        return HyPatient.getCaseUrl(femalePatientId);
    }

    public String getRequestDoctorId() {
        return requestDoctorId;
    }

    public void setRequestDoctorId(String requestDoctorId) {
        this.requestDoctorId = requestDoctorId;
    }

    public String getRequestHospitalId() {
        return requestHospitalId;
    }

    public void setRequestHospitalId(String requestHospitalId) {
        this.requestHospitalId = requestHospitalId;
    }

    public String getRoleCode() {
        return roleCode;
    }

    /**
     * The order constructor never sets roleCode; it gets a value only through this setter.
     */
    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getConsultationSummary() {
        return consultationSummary;
    }

    public void setConsultationSummary(String consultationSummary) {
        this.consultationSummary = consultationSummary;
    }

    public String getProposalRemark() {
        return proposalRemark;
    }

    public void setProposalRemark(String proposalRemark) {
        this.proposalRemark = proposalRemark;
    }

    public String getMalePatientName() {
        return malePatientName;
    }

    public void setMalePatientName(String malePatientName) {
        this.malePatientName = malePatientName;
    }

    public String getFemalePatientName() {
        return femalePatientName;
    }

    public void setFemalePatientName(String femalePatientName) {
        this.femalePatientName = femalePatientName;
    }

    public String getProposalName() {
        return proposalName;
    }

    public void setProposalName(String proposalName) {
        this.proposalName = proposalName;
    }

    public String getLeftMeetingSecond() {
        return leftMeetingSecond;
    }

    public void setLeftMeetingSecond(String leftMeetingSecond) {
        this.leftMeetingSecond = leftMeetingSecond;
    }

    /**
     * Holds a ConsultionSourceTypeEnum value, or null when the order has neither a shift with an
     * id nor a common source.
     */
    public Integer getSourceType() {
        return sourceType;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * The helper name, id and mobile are not read from the order; they stay null unless set
     * through these setters.
     */
    public String getRequestDoctorHelper() {
        return requestDoctorHelper;
    }

    public void setRequestDoctorHelper(String requestDoctorHelper) {
        this.requestDoctorHelper = requestDoctorHelper;
    }

    public String getRequestDoctorHelperId() {
        return requestDoctorHelperId;
    }

    public void setRequestDoctorHelperId(String requestDoctorHelperId) {
        this.requestDoctorHelperId = requestDoctorHelperId;
    }

    public String getRequestDoctorHelperMobile() {
        return requestDoctorHelperMobile;
    }

    public void setRequestDoctorHelperMobile(String requestDoctorHelperMobile) {
        this.requestDoctorHelperMobile = requestDoctorHelperMobile;
    }
}
