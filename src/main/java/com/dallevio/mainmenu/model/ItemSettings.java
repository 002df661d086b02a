package com.dallevio.mainmenu.model;

/**
 * One row of a settings list: its shown name and whether it is the stored choice.
 */
public class ItemSettings {

    private String name;
    private boolean selected;

    public ItemSettings(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }
}
