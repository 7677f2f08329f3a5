/*
 * Plain holder for system settings that SysPropertyServiceImpl reads as one document from MongoDB.
 * Spring Data maps stored keys onto these fields by their Java names. Renaming a field, even a
 * misspelt one such as userSectet, stops it reading the existing key. Nothing here validates or
 * defaults a value, so any key missing from the document leaves its field null.
 */
package com.telroza.xiaoerke.modules.sys.entity;

/**
 * 系统参数，存于 MongoDB 集合 SysPropertyVoWithBLOBsVo
 */
public class SysPropertyVoWithBLOBsVo {

    /**
     * Boxed Integer, so it is null when the document has no price; unboxing it without a check
     * throws NullPointerException.
     */
    private Integer orderPrice;  // 远程会诊订单价格（分）
    private String userCorpid;  // 用户端公众号appid
    private String userSectet;  // 用户端公众号secret
    private String orderSummaryModelId;  // 订单小结模板id
    /**
     * Stored and returned exactly as read, with no formatting applied here; the three keyword
     * fields below follow the same rule.
     */
    private String orderSummaryModelFirst;
    private String orderSummaryModelKeyword1;
    private String orderSummaryModelKeyword2;
    private String orderSummaryModelKeyword3;
    private String returnPaymentAmountSuccessId;  // 退款成功模板id
    private String returnPaymentAmountFailedId;  // 退款失败模板id
    /**
     * Like the order summary group, these are kept verbatim alongside the two refund template ids
     * above.
     */
    private String returnPaymentAmountFirst;
    private String returnPaymentAmountKeyword1;
    private String returnPaymentAmountKeyword2;

    /**
     * May return null, so callers doing arithmetic in fen must handle that before unboxing.
     */
    public Integer getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(Integer orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getUserCorpid() {
        return userCorpid;
    }

    public void setUserCorpid(String userCorpid) {
        this.userCorpid = userCorpid;
    }

    /**
     * Returns the stored value unchanged. The field keeps its spelling, so the accessor pair is
     * getUserSectet and setUserSectet.
     */
    public String getUserSectet() {
        return userSectet;
    }

    public void setUserSectet(String userSectet) {
        this.userSectet = userSectet;
    }

    public String getOrderSummaryModelId() {
        return orderSummaryModelId;
    }

    public void setOrderSummaryModelId(String orderSummaryModelId) {
        this.orderSummaryModelId = orderSummaryModelId;
    }

    public String getOrderSummaryModelFirst() {
        return orderSummaryModelFirst;
    }

    public void setOrderSummaryModelFirst(String orderSummaryModelFirst) {
        this.orderSummaryModelFirst = orderSummaryModelFirst;
    }

    public String getOrderSummaryModelKeyword1() {
        return orderSummaryModelKeyword1;
    }

    public void setOrderSummaryModelKeyword1(String orderSummaryModelKeyword1) {
        this.orderSummaryModelKeyword1 = orderSummaryModelKeyword1;
    }

    public String getOrderSummaryModelKeyword2() {
        return orderSummaryModelKeyword2;
    }

    public void setOrderSummaryModelKeyword2(String orderSummaryModelKeyword2) {
        this.orderSummaryModelKeyword2 = orderSummaryModelKeyword2;
    }

    public String getOrderSummaryModelKeyword3() {
        return orderSummaryModelKeyword3;
    }

    public void setOrderSummaryModelKeyword3(String orderSummaryModelKeyword3) {
        this.orderSummaryModelKeyword3 = orderSummaryModelKeyword3;
    }

    /**
     * Returns null when the document lacks this key, as every getter here does.
     */
    public String getReturnPaymentAmountSuccessId() {
        return returnPaymentAmountSuccessId;
    }

    public void setReturnPaymentAmountSuccessId(String returnPaymentAmountSuccessId) {
        this.returnPaymentAmountSuccessId = returnPaymentAmountSuccessId;
    }

    public String getReturnPaymentAmountFailedId() {
        return returnPaymentAmountFailedId;
    }

    public void setReturnPaymentAmountFailedId(String returnPaymentAmountFailedId) {
        this.returnPaymentAmountFailedId = returnPaymentAmountFailedId;
    }

    public String getReturnPaymentAmountFirst() {
        return returnPaymentAmountFirst;
    }

    public void setReturnPaymentAmountFirst(String returnPaymentAmountFirst) {
        this.returnPaymentAmountFirst = returnPaymentAmountFirst;
    }

    public String getReturnPaymentAmountKeyword1() {
        return returnPaymentAmountKeyword1;
    }

    public void setReturnPaymentAmountKeyword1(String returnPaymentAmountKeyword1) {
        this.returnPaymentAmountKeyword1 = returnPaymentAmountKeyword1;
    }

    public String getReturnPaymentAmountKeyword2() {
        return returnPaymentAmountKeyword2;
    }

    public void setReturnPaymentAmountKeyword2(String returnPaymentAmountKeyword2) {
        this.returnPaymentAmountKeyword2 = returnPaymentAmountKeyword2;
    }
}
