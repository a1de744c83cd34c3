package com.netease.vopen.tablet.view;

/**
 * 菜单项
 * 
 * 
 */
class DropdownMenuItem {
    final DropdownMenu menu;

    /** id不能重复 */
    int id;

    String text;

    public DropdownMenuItem(DropdownMenu dropdownmenu, int id, String text) {
        menu = dropdownmenu;
        this.id = id;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
