/*
 * Base view plus one callback receiving the balance as a string.
 */
package com.dallafen.user.ui.personal.view;

import com.dallafen.user.base.BaseView;

public interface WalletView extends BaseView{
    void setBalance(String balance);
}
