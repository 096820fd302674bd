/*
 * Streams the entries of one zipped asset through a single 8 KB buffer, creating folders as needed
 * and writing each file in turn. An IOException ends the whole loop and is only logged.
 */
package com.camera.function.main.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file from the app's assets into a folder.
 */
public class AssetUnzipper {

    /** Unpacks the asset's entries under destDir; a missing or broken asset leaves what was unpacked. */
    public static void unzipAsset(Context context, String assetPath, String destDir) {
        byte[] buffer = new byte[8192];
        try (InputStream in = context.getAssets().open(assetPath); ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created because a zip need not list folder entries before the
                // files inside them.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    // read returns -1 at the end of the current entry, so this loop copies one
                    // entry only; getNextEntry then moves on.
                    while ((read = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            android.util.Log.w("AssetUnzipper", "cannot unpack " + assetPath, e);
        }
    }
}
