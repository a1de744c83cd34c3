/*
 * Receives the id of the item the user picks from a DropdownMenu.
 */
package com.netease.vopen.tablet.view;

public interface ItemSelectListener {

    void onItemSelected(int position);
}
