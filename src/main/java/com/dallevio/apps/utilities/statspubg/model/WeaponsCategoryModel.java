package com.dallevio.apps.utilities.statspubg.model;

/**
 * One weapons category: its key (a weapon's type matches it) and the name shown in the bar.
 */
public class WeaponsCategoryModel {

    private String key = "";
    private String name = "";

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }
}
