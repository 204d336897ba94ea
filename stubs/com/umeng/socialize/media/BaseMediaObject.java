// Stand-in for Umeng share (not served): link, title, description and thumbnail URL of shared media.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
    private final String url;
    private String title, description, thumbUrl;

    protected BaseMediaObject(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        // Keeps only the URL, so a drawable thumb gives null; Umeng keeps the image.
        this.thumbUrl = thumb.url;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }
}
