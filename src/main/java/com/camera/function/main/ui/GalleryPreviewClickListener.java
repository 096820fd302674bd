/*
 * Toggles the gallery preview panel and loads the latest media whenever it opens the panel.
 */
package com.camera.function.main.ui;

import android.view.View;

final class GalleryPreviewClickListener implements android.view.View.OnClickListener
{
    final CameraMainActivity mainActivity;

    GalleryPreviewClickListener(CameraMainActivity cameramainactivity)
    {
        mainActivity = cameramainactivity;
    }

    @Override
    public final void onClick(View view)
    {
        // A click while the panel is visible only hides it.
        if (mainActivity.previewPanel != null && mainActivity.previewPanel.getVisibility() == View.VISIBLE)
        {
            mainActivity.previewPanel.setVisibility(View.GONE);
            return;
        }
        // The zoom bar and filters are hidden before the panel opens.
        if (mainActivity.isSettingsOpen())
        {
            mainActivity.hideZoomBar();
        }
        if (mainActivity.isCapturing)
        {
            mainActivity.hideFilters();
        }
        if (mainActivity.previewPanel != null)
        {
            mainActivity.previewPanel.setVisibility(View.VISIBLE);
        }
        // This runs even when previewPanel is null and nothing is shown.
        mainActivity.getLatestMedia();
    }
}
