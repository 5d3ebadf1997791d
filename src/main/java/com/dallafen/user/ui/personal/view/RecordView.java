/*
 * Base view plus one callback delivering a page of records with a count string.
 */
package com.dallafen.user.ui.personal.view;

import com.dallafen.user.base.BaseView;
import com.dallafen.user.ui.personal.model.RecordModel;

import java.util.List;

public interface RecordView extends BaseView {
    void setData(String pageCount, List<RecordModel> data);
}
