/*
 * Base view plus callbacks for displaying a user model and a successful change.
 */
package com.dallafen.user.ui.personal.view;

import com.dallafen.user.base.BaseView;
import com.dallafen.user.ui.user.model.UserModel;

public interface PersonalInfoView extends BaseView {
    void setUserInfo(UserModel userModel);

    void onChangeSuccess();
}
