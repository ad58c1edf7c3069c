/*
 * Data holder filled from a server answer; every field has only a getter except labelType, which
 * callers can overwrite after parsing.
 */
package com.torsavo.yucaiyuan.model;

/**
 * One project (标的) as the lists show it.
 */
public class ArrangeFinanceItemBean {

    private int id;
    private String orderId;
    private String subjectName;
    private int orderStatus;     // 5: 可出借
    private int subjectType;     // 1: 优选, 2: 活动, 3: 新手
    private int labelType;
    private int investPeriod;
    /**
     * The three rates are kept as separate fields; nothing here adds them up, so any combined rate
     * has to be computed by the caller.
     */
    private double baseRate;
    private double activityRate;
    private double noviceRate;
    private double totalMoney;
    private double currentMoney;

    public int getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public int getSubjectType() {
        return subjectType;
    }

    public int getLabelType() {
        return labelType;
    }

    /**
     * The only mutator in the class; every other field keeps the value it was parsed with.
     */
    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public int getInvestPeriod() {
        return investPeriod;
    }

    public double getBaseRate() {
        return baseRate;
    }

    public double getActivityRate() {
        return activityRate;
    }

    public double getNoviceRate() {
        return noviceRate;
    }

    public double getTotalMoney() {
        return totalMoney;
    }

    public double getCurrentMoney() {
        return currentMoney;
    }
}
