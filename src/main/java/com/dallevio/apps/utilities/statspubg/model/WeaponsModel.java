package com.dallevio.apps.utilities.statspubg.model;

/**
 * One weapon of /weapons/. type matches a category key. Field names follow the stored data, so
 * the stat fields keep their underscores. Stats other than damage are stored as text, and the
 * weapon row parses the non-empty ones as numbers for its bars.
 */
public class WeaponsModel {

    private String name = "";
    private String type = "";
    private float damage = 0;
    private String reload = "";
    private String body_impact = "";
    private String fire_rate = "";
    private String kill_distance = "";
    private String kd = "";
    private String ammo = "";
    private String preference = "";
    private String spawn_rate = "";
    /**
     * Image file names, filled into the url_weapons string.
     */
    private String img = "";
    private String ammo_img = "";

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public float getDamage() {
        return damage;
    }

    public String getReload() {
        return reload;
    }

    public String getBody_impact() {
        return body_impact;
    }

    public String getFire_rate() {
        return fire_rate;
    }

    public String getKill_distance() {
        return kill_distance;
    }

    public String getKd() {
        return kd;
    }

    public String getAmmo() {
        return ammo;
    }

    public String getPreference() {
        return preference;
    }

    public String getSpawn_rate() {
        return spawn_rate;
    }

    public String getImg() {
        return img;
    }

    public String getAmmo_img() {
        return ammo_img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setReload(String reload) {
        this.reload = reload;
    }

    public void setBody_impact(String body_impact) {
        this.body_impact = body_impact;
    }

    public void setFire_rate(String fire_rate) {
        this.fire_rate = fire_rate;
    }

    public void setKill_distance(String kill_distance) {
        this.kill_distance = kill_distance;
    }

    public void setKd(String kd) {
        this.kd = kd;
    }

    public void setAmmo(String ammo) {
        this.ammo = ammo;
    }

    public void setPreference(String preference) {
        this.preference = preference;
    }

    public void setSpawn_rate(String spawn_rate) {
        this.spawn_rate = spawn_rate;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setAmmo_img(String ammo_img) {
        this.ammo_img = ammo_img;
    }
}
