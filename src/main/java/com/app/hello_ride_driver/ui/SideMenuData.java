package com.app.hello_ride_driver.ui;

/**
 * One row of the side menu: its label and its icon's drawable id.
 */
public class SideMenuData {

    String itemName;
    int itemIcon;

    public SideMenuData(String itemName, int itemIcon) {
        this.itemName = itemName;
        this.itemIcon = itemIcon;
    }

    public String getItemName() {
        return itemName;
    }

    public int getItemIcon() {
        return itemIcon;
    }
}
