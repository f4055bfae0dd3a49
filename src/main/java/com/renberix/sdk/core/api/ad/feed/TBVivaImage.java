/*
 * Holds one native ad image URL in a public field, so the getter and toString return whatever was
 * last assigned.
 */
package com.renberix.sdk.core.api.ad.feed;

/**
 * An image of a native ad.
 */
public class TBVivaImage {
    public String imageUrl;

    public TBVivaImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String toString() {
        return "TBVivaImage{imageUrl='" + imageUrl + "'}";
    }
}
