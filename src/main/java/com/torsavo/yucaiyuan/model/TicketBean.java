/*
 * Server answer with a page of rate tickets, each adding a status code and a lendRate to the
 * coupon conditions inherited from CouponBean.
 */
package com.torsavo.yucaiyuan.model;

public class TicketBean extends BaseBean {

    private ProjectsBean projects;

    public ProjectsBean getProjects() {
        return projects;
    }

    public static class ProjectsBean extends DataPage<ProjectsBean.DataBean> {
        public static class DataBean extends CouponBean {
            private int rateStatus;      // 1 未使用, 2 使用中, 3 已使用, 4 已过期
            private double lendRate;

            public int getRateStatus() {
                return rateStatus;
            }

            public double getLendRate() {
                return lendRate;
            }
        }
    }
}
