package com.dallevio.apps.utilities.statspubg.model;

import java.util.HashMap;
import java.util.Map;

/**
 * One sound: its key (also the name of its audio file), its voice type ("default" or "classic")
 * and its name in English, Spanish and French.
 */
public class SoundsModel {

    private String key = "";
    private String type = "";
    private String en = "";
    private String es = "";
    private String fr = "";

    /**
     * What a stored favourite holds. The key is left out: it is the favourite's child key.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("en", en);
        map.put("es", es);
        map.put("fr", fr);
        map.put("type", type);
        return map;
    }

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public String getEn() {
        return en;
    }

    public String getEs() {
        return es;
    }

    public String getFr() {
        return fr;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public void setEs(String es) {
        this.es = es;
    }

    public void setFr(String fr) {
        this.fr = fr;
    }
}
