/*
 * Server answer for the project list: one page whose items are ArrangeFinanceItemBean values under
 * a nested type.
 */
package com.torsavo.yucaiyuan.model;

public class FinanceListBean extends BaseBean {

    private ProjectsBean projects;

    public ProjectsBean getProjects() {
        return projects;
    }

    public static class ProjectsBean extends DataPage<ProjectsBean.DataBean> {
        public static class DataBean extends ArrangeFinanceItemBean {
        }
    }
}
