/*
 * Callbacks a comment screen receives: notice that submission succeeded, and the list of
 * selectable tag types.
 */
package com.dallafen.user.ui.order.view;

import com.dallafen.user.base.BaseView;
import com.dallafen.user.ui.home.model.TypeModel;

import java.util.List;

public interface CommentView extends BaseView {
    void onSuccess();

    void setTags(List<TypeModel> typeList);
}
