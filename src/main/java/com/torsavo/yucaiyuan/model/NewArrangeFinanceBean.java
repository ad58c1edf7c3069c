/*
 * Server answer carrying four separate project lists instead of one page; each getter returns its
 * list as parsed, with no empty-list default, so callers must handle a missing block.
 */
package com.torsavo.yucaiyuan.model;

import java.util.List;

/**
 * The project list in four blocks: novice, activity, preferred and sold out.
 */
public class NewArrangeFinanceBean extends BaseBean {

    private List<ArrangeFinanceItemBean> noviceMark;
    private List<ArrangeFinanceItemBean> activityMark;
    private List<ArrangeFinanceItemBean> routineMark;
    private List<ArrangeFinanceItemBean> completeMark;

    public List<ArrangeFinanceItemBean> getNoviceMark() {
        return noviceMark;
    }

    public List<ArrangeFinanceItemBean> getActivityMark() {
        return activityMark;
    }

    public List<ArrangeFinanceItemBean> getRoutineMark() {
        return routineMark;
    }

    public List<ArrangeFinanceItemBean> getCompleteMark() {
        return completeMark;
    }
}
