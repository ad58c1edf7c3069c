package com.torsavo.yucaiyuan.model;

import java.util.List;

public class TicketBean extends BaseBean {

    private ProjectsBean projects;

    public ProjectsBean getProjects() {
        return projects;
    }

    public static class ProjectsBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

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
