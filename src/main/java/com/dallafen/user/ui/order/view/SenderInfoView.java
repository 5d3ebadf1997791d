/*
 * Callback that gives a sender screen the face, real name and comment list of a sender in one
 * call.
 */
package com.dallafen.user.ui.order.view;

import com.dallafen.user.base.BaseView;
import com.dallafen.user.ui.order.model.CommentModel;

import java.util.List;

public interface SenderInfoView extends BaseView {

    void setSender(String face, String realName, List<CommentModel> commentModels);

}
