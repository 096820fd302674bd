/*
 * Stand-in for the maker's image-selector module (com.image.singleselector), which no registry
 * serves: the favourites loaded from FavoriteDbHelper, held for the app's screens.
 */
package com.image.singleselector.data;

import com.image.singleselector.entry.Image;

import java.util.ArrayList;
import java.util.List;

public class FavoriteCache {
    public static List<Image> favoriteImages = new ArrayList<>();
}
