/*
 * Stand-in for the maker's image-edit module (com.edit.imageeditlibrary), which no registry serves:
 * the filter shop, listing the app's filters by name.
 */
package com.edit.imageeditlibrary.editimage.FilterShop;

import android.app.Activity;
import android.os.Bundle;

public class FilterShopActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
