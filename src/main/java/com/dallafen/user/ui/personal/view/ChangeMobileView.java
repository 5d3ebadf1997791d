/*
 * Base view contract plus one callback fired once the change succeeds.
 */
package com.dallafen.user.ui.personal.view;

import com.dallafen.user.base.BaseView;

public interface ChangeMobileView extends BaseView {
    void onChangeSuccess();
}
