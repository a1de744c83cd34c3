/*
 * Clears the owning menu's popup reference when a popup from showWithDismiss closes.
 */
package com.netease.vopen.tablet.view;

import android.widget.PopupWindow;

class MenuDismissHandler implements PopupWindow.OnDismissListener {
    final DropdownMenu menu;

    MenuDismissHandler(DropdownMenu dropdownMenu) {
        menu = dropdownMenu;
    }

    @Override
    public void onDismiss() {
        menu.dismissPopup();
    }
}
