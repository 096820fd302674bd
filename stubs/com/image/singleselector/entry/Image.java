/*
 * Stand-in for the maker's image-selector module (com.image.singleselector), which no registry
 * serves: one image or video of the gallery.
 */
package com.image.singleselector.entry;

public class Image {
    public String path;
    public long time;
    public long duration;
}
