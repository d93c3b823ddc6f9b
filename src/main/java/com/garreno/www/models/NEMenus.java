package com.garreno.www.models;

import com.garreno.www.enums.NEMenuType;

/**
 * One home screen entry: its label, its icon and the type the app acts on when it is tapped.
 */
public class NEMenus {

    private String label;
    private int icon;
    private NEMenuType type;

    /**
     * icon is a drawable resource id; NEMainActivity draws it above the label.
     */
    public NEMenus(String label, int icon, NEMenuType type) {
        this.label = label;
        this.icon = icon;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public int getIcon() {
        return icon;
    }

    public NEMenuType getType() {
        return type;
    }
}
