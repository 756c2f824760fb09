/*
 * Supplies one image URL, read by GalleryView's showImages overloads.
 */
package com.selnelio.ui.custom.gallery;

public interface ImageUrl {
    String getUrl();
}
