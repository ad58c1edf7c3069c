/*
 * Read-only fields shared by the red envelope and rate ticket items, which extend this class; none
 * of them has a setter.
 */
package com.torsavo.yucaiyuan.model;

/**
 * The conditions and expiry that red envelopes and rate tickets share.
 */
public class CouponBean {

    private double useRule;
    private int useRuleInvestPeriod;
    private long dueTime;

    public double getUseRule() {
        return useRule;
    }

    public int getUseRuleInvestPeriod() {
        return useRuleInvestPeriod;
    }

    public long getDueTime() {
        return dueTime;
    }
}
