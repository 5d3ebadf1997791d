/*
 * Base view plus one callback receiving the fetched version model for display.
 */
package com.dallafen.user.ui.personal.view;

import com.dallafen.user.base.BaseView;
import com.dallafen.user.ui.home.model.VersionModel;

public interface VersionView extends BaseView {
    void setVersion(VersionModel versionModel);
}
