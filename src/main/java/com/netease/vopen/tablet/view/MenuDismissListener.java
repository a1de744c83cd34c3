/*
 * Clears the owning menu's popup reference when a popup from showDropdown closes, whatever closes
 * it.
 */
package com.netease.vopen.tablet.view;

import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener {

    final DropdownMenu menu;

    MenuDismissListener(DropdownMenu dropdownMenu) {
        menu = dropdownMenu;
    }

    @Override
    public void onDismiss() {
        menu.dismissPopup();
    }
}
