/*
 * Login screen callback for a successful login that returns the user.
 */
package com.dallafen.user.ui.user.view;

import com.dallafen.user.base.BaseView;
import com.dallafen.user.ui.user.model.UserModel;

public interface LoginView extends BaseView{
    void onLoginSuccess(UserModel userModel);
}
