/*
 * Server answer with a page of red envelopes, each adding a type code, a status code and an amount
 * to the shared coupon conditions.
 */
package com.torsavo.yucaiyuan.model;

public class RedEnvelopeBean extends BaseBean {

    private ProjectsBean projects;

    public ProjectsBean getProjects() {
        return projects;
    }

    public static class ProjectsBean extends DataPage<ProjectsBean.DataBean> {
        /**
         * Extends CouponBean, so each envelope also carries useRule, useRuleInvestPeriod and
         * dueTime.
         */
        public static class DataBean extends CouponBean {
            private int packetsType;     // 1 注册, 2 邀请, 3 活动
            private int packetsStatus;   // 1 可使用, 2 使用中, 3 已使用, 4 已过期
            private double packetsAmount;

            public int getPacketsType() {
                return packetsType;
            }

            public int getPacketsStatus() {
                return packetsStatus;
            }

            public double getPacketsAmount() {
                return packetsAmount;
            }
        }
    }
}
