package com.dallafen.user.ui.home.model;

import com.dallafen.user.net.basemodel.BaseDataModel;

/**
 * GetProtection answer; date.proportion is the premium rate applied to the declared value.
 */
public class InsureModel extends BaseDataModel<InsureModel.DateBean> {

    public DateBean getDate() {
        return getData();
    }

    public static class DateBean {
        private String proportion;

        public String getProportion() {
            return proportion;
        }
    }
}
