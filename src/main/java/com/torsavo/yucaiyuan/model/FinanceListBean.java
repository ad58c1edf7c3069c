package com.torsavo.yucaiyuan.model;

import java.util.List;

public class FinanceListBean extends BaseBean {

    private ProjectsBean projects;

    public ProjectsBean getProjects() {
        return projects;
    }

    public static class ProjectsBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean extends ArrangeFinanceItemBean {
        }
    }
}
