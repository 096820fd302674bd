package com.camera.function.main.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The camera screen.
 */
public class CameraMainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
