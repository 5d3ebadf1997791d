/*
 * Base view plus callbacks delivering either a list of web content models or a single one.
 */
package com.dallafen.user.ui.personal.view;

import com.dallafen.user.base.BaseView;
import com.dallafen.user.ui.personal.model.WebContentModel;

import java.util.List;

public interface WebContentView extends BaseView {
    void setAgreementList(List<WebContentModel> data);

    void setAgreementDetail(WebContentModel data);
}
