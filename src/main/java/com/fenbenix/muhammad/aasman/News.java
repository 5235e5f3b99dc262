/*
 * Holds one story's fields behind plain getters and setters, with no checks or conversion, so each
 * value is exactly what the caller last set.
 */
package com.fenbenix.muhammad.aasman;

/**
 * One story as the lists show it; time holds its age as DateUtility writes it.
 */
public class News {

    private String headline;
    private String description;
    private String imageUrl;
    /**
     * A string, not a date, so it can hold either an age such as "6 min ago" or, for a story past
     * a day old, the published timestamp text itself, the two shapes DateUtility returns.
     */
    private String time;
    private String webLink;
    private String category;
    /**
     * id, likes and share read 0 until their setters run; the String fields read null.
     */
    private int id;
    private int likes;
    private int share;

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }
}
