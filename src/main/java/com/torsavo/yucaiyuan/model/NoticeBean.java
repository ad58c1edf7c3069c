/*
 * Server answer listing announcements, of which only each title is kept; NoticeView.setNotices
 * takes a list of such title strings.
 */
package com.torsavo.yucaiyuan.model;

import java.util.List;

public class NoticeBean extends BaseBean {

    private List<AnnouncementEoListBean> announcementEoList;

    public List<AnnouncementEoListBean> getAnnouncementEoList() {
        return announcementEoList;
    }

    public static class AnnouncementEoListBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
