/*
 * Server answer listing carousel banners, each with a name, a picture URL and a jump URL; the
 * getters keep the fields' snake_case names.
 */
package com.torsavo.yucaiyuan.model;

import java.util.List;

public class BannerBean extends BaseBean {

    private List<BannerListBean> bannerList;

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public static class BannerListBean {
        private String banner_name;
        private String pic_url;
        private String jump_url;

        public String getBanner_name() {
            return banner_name;
        }

        public String getPic_url() {
            return pic_url;
        }

        public String getJump_url() {
            return jump_url;
        }
    }
}
