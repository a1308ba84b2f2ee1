package com.lorlenex.spyx.wallpaper.model;

/**
 * One photo of the feed: the full-size path, the thumbnail and the created date (yyyy-MM-dd).
 * Each setter returns this, so calls can be chained.
 */
public class Photo {
    private String path;
    private String thumbnail;
    private String created;

    public String getCreated() {
        return created;
    }

    public String getPath() {
        return path;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Photo setCreated(String created) {
        this.created = created;
        return this;
    }

    public Photo setPath(String path) {
        this.path = path;
        return this;
    }

    public Photo setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }
}
