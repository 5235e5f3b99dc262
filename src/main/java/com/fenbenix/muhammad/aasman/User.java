package com.fenbenix.muhammad.aasman;

/**
 * The signed-in user as UserDatabase stores it: a photo URL from Facebook, or the bytes of a
 * picked photo.
 */
public class User {

    /**
     * Set from the table's autoincrement key; stays 0 on a new User, which updateContact then
     * matches to no row.
     */
    private int id;
    private String userName;
    private String userPhotoUrl;
    /**
     * Null unless a photo was picked on the profile page.
     */
    private byte[] image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhotoUrl() {
        return userPhotoUrl;
    }

    public void setUserPhotoUrl(String userPhotoUrl) {
        this.userPhotoUrl = userPhotoUrl;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
