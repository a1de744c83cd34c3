/*
 * Menu entry pairing an id with display text; toString returns the text, which ArrayAdapter shows
 * in each row.
 */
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

    public DropdownMenuItem(DropdownMenu dropdownMenu, int id, String text) {
        menu = dropdownMenu;
        this.id = id;
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
