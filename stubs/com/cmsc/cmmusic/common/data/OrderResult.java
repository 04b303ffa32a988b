/*
 * Stand-in for the operator's music SDK (not served anywhere): the reply of a purchase.
 */
package com.cmsc.cmmusic.common.data;

public class OrderResult {
    private String resCode;
    private String resMsg;
    private String orderId;
    private String downUrl;

    public String getResCode() {
        return resCode;
    }

    public void setResCode(String resCode) {
        this.resCode = resCode;
    }

    public String getResMsg() {
        return resMsg;
    }

    public void setResMsg(String resMsg) {
        this.resMsg = resMsg;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    @Override
    public String toString() {
        return "OrderResult[resCode=" + resCode + ", resMsg=" + resMsg + ", orderId=" + orderId + ", downUrl=" + downUrl + "]";
    }
}
