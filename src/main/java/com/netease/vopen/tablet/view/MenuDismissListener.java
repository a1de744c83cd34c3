package com.netease.vopen.tablet.view;

import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener {

    final DropdownMenu menu;

    MenuDismissListener(DropdownMenu dropdownmenu) {
        menu = dropdownmenu;
    }

    @Override
    public void onDismiss() {
        menu.dismissPopup();
    }
}
