/*
 * Builds its only view in code: a black-backed ImageView that Glide fills from the path in the
 * "image_file" extra, and whose click listener closes the activity.
 */
package com.base.common.imageanim;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Full-screen viewer of the image file given in "image_file"; a tap or Back closes it.
 */
public class PicViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        // FIT_CENTER shows the whole image at its own aspect ratio, and the black background fills
        // the rest of the screen.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        String imageFile = getIntent().getStringExtra("image_file");
        // Without the extra the screen stays plain black, but a tap still closes it.
        if (imageFile != null) {
            Glide.with(this).load(imageFile).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Zero animations make the viewer vanish at once instead of sliding away.
                overridePendingTransition(0, 0);
            }
        });
    }
}
