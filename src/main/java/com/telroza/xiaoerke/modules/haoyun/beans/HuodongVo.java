/*
 * Mutable holder for one activity record: an id, an end flag, a count and a price, plus three
 * lists of related value objects. The lists start empty rather than null, so callers can add to
 * them straight away. The setters replace the whole list reference, so after passing null to one
 * of them its getter returns null.
 */
package com.telroza.xiaoerke.modules.haoyun.beans;

import java.util.ArrayList;
import java.util.List;

public class HuodongVo {
    String id;
    boolean end;
    int kjBargainNum;
    double kjBargainPrice;
    /**
     * Each getter returns the live list, not a copy, so a caller that adds to it changes this
     * object directly.
     */
    List<HuodongKjVo> huodongKjVos = new ArrayList<HuodongKjVo>();
    List<HuodonginvitaVo> huodonginvitaVos= new ArrayList<HuodonginvitaVo>();
    List<HuodongZhyinvitaVo> huodongzhyinvitaVos = new ArrayList<HuodongZhyinvitaVo>();


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public int getKjBargainNum() {
        return kjBargainNum;
    }

    public void setKjBargainNum(int kjBargainNum) {
        this.kjBargainNum = kjBargainNum;
    }

    public double getKjBargainPrice() {
        return kjBargainPrice;
    }

    public void setKjBargainPrice(double kjBargainPrice) {
        this.kjBargainPrice = kjBargainPrice;
    }

    public List<HuodongKjVo> getHuodongKjVos() {
        return huodongKjVos;
    }

    public void setHuodongKjVos(List<HuodongKjVo> huodongKjVos) {
        this.huodongKjVos = huodongKjVos;
    }

    public List<HuodonginvitaVo> getHuodonginvitaVos() {
        return huodonginvitaVos;
    }

    public void setHuodonginvitaVos(List<HuodonginvitaVo> huodonginvitaVos) {
        this.huodonginvitaVos = huodonginvitaVos;
    }

    public List<HuodongZhyinvitaVo> getHuodongzhyinvitaVos() {
        return huodongzhyinvitaVos;
    }

    public void setHuodongzhyinvitaVos(List<HuodongZhyinvitaVo> huodongzhyinvitaVos) {
        this.huodongzhyinvitaVos = huodongzhyinvitaVos;
    }
}
