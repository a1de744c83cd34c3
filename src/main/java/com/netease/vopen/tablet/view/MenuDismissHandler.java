package com.netease.vopen.tablet.view;

import android.widget.PopupWindow;

class MenuDismissHandler implements PopupWindow.OnDismissListener {
    final DropdownMenu menu;

    MenuDismissHandler(DropdownMenu dropdownmenu) {
        menu = dropdownmenu;
    }

    @Override
    public void onDismiss() {
        menu.dismissPopup();
    }
}
