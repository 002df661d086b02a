/*
 * Holds one leaderboard row as GetTopModel builds it: four numeric stats, the platform text and a
 * tag.
 */
package com.dallevio.apps.utilities.statspubg.model;

/**
 * The class that contains all the top info
 */
public class ItemTop {

    /**
     * Every field starts at 0 or an empty string, so a stat missing from the Firebase row reads as
     * 0 rather than null.
     */
    private float headshots = 0;
    private float kills = 0;
    private float matches = 0;
    private float damage = 0;
    /**
     * GetTopModel fills this with the row's Firebase child key.
     */
    private String tag = "";
    private String platform = "";

    public float getDamage() {
        return damage;
    }

    public float getHeadshots() {
        return headshots;
    }

    public float getKills() {
        return kills;
    }

    public float getMatches() {
        return matches;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTag() {
        return tag;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setHeadshots(float headshots) {
        this.headshots = headshots;
    }

    public void setKills(float kills) {
        this.kills = kills;
    }

    public void setMatches(float matches) {
        this.matches = matches;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
