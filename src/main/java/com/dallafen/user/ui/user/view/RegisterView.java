/*
 * Callbacks for a successful registration, which returns the user, and for a changed password.
 */
package com.dallafen.user.ui.user.view;

import com.dallafen.user.base.BaseView;
import com.dallafen.user.ui.user.model.UserModel;

public interface RegisterView extends BaseView{
    void onRegisterSuccess(UserModel userModel);
    void onChangeSuccess();
}
