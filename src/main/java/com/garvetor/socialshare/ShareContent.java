/*
 * Holds the link, title, description and image URL that one share sends.
 */
package com.garvetor.socialshare;

public class ShareContent {
    public String url;
    public String title;
    public String description;
    public String imageUrl;
}
