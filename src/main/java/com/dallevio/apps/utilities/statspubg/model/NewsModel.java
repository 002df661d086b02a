package com.dallevio.apps.utilities.statspubg.model;

/**
 * One news item of /news/<language>/. The key is the item's integer child key, set by
 * GetNewsModel; the other fields come from the stored item.
 */
public class NewsModel {

    private int key;
    private String title = "";
    private String description = "";
    /**
     * Image URL. Left null when missing: Picasso takes a null path (no image) but not an empty one.
     */
    private String thumbnail;
    /**
     * One YouTube video id, or several separated by '|'; the news dialog plays the first.
     */
    private String videoId = "";

    public int getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
