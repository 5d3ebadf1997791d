/*
 * Base view contract plus one callback signalling the request succeeded.
 */
package com.dallafen.user.ui.personal.view;

import com.dallafen.user.base.BaseView;

public interface AdviceView extends BaseView {
    void onSuccess();
}
