/*
 * Handles touches on the camera preview and hides the bottom panel. A touch passes through a chain
 * of early exits: a connected state, an open preview panel, capture in progress, an open zoom bar,
 * or the touch-to-shoot setting. When none applies it either clears a stored focus rectangle or
 * maps the touch into the camera's focus coordinates, sets a single focus area and may take a
 * photo. Both callbacks then slide the bottom panel down by its height and clear the on-screen
 * controls, differing only in the listener attached to the slide animation.
 */
package com.camera.function.main.ui;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.View;

import com.camera.function.main.camera.CameraHelper;
import com.camera.function.main.glessential.CameraGlEssential;
import com.camera.function.main.util.ConnectionUtil;

import java.util.ArrayList;

final class PreviewFocusTouchListener implements CameraGlEssential.TouchListener
{
    final CameraMainActivity mainActivity;

    PreviewFocusTouchListener(CameraMainActivity cameramainactivity)
    {
        mainActivity = cameramainactivity;
    }

    @Override
    public final void onTouchFocus(MotionEvent event)
    {
        // A connected state ends handling before idle and timer are reset.
        if (ConnectionUtil.isConnected(mainActivity.context))
        {
            return;
        }
        mainActivity.resetIdle();
        mainActivity.resetTimer();
        // A preview panel opened by the gallery button (isPreviewing) absorbs the touch: the panel
        // is hidden and nothing else runs. The panel shown
        // after the bottom panel slides away is not open and lets the touch through.
        if (mainActivity.previewPanel != null && mainActivity.previewPanel.getVisibility() == View.VISIBLE && CameraMainActivity.isPreviewing())
        {
            mainActivity.previewPanel.setVisibility(View.GONE);
            return;
        }
        // While capturing, a touch only hides filters, and hides the zoom bar when touch-to-shoot
        // at setting position 3 is off; it never focuses or shoots.
        if (mainActivity.isCapturing)
        {
            mainActivity.hideFilters();
            if (mainActivity.settingValues.get(3).equals("touch_on"))
            {
                return;
            }
            if (mainActivity.panelButton.isSelected())
            {
                mainActivity.hideZoomBar();
            }
            return;
        }
        // An open zoom bar takes the touch: it closes and nothing else happens.
        if (mainActivity.panelButton.isSelected())
        {
            mainActivity.hideZoomBar();
            return;
        }
        // With touch-to-shoot on, the touch takes a photo instead of focusing.
        if (mainActivity.settingValues.get(3).equals("touch_on"))
        {
            mainActivity.takePhoto();
            return;
        }
        float f = event.getX();
        float f1 = event.getY();
        // The stored focus bounds are static on the activity; a touch inside them, outside video
        // mode, releases the focus area and zeroes the bounds so the next touch focuses anew.
        mainActivity.focusRect.set(CameraMainActivity.focusLeft, CameraMainActivity.focusTop, CameraMainActivity.focusRight, CameraMainActivity.focusBottom);
        if (mainActivity.focusRect.contains(f, f1))
        {
            if (!mainActivity.isVideoMode)
            {
                mainActivity.unlockFocusArea();
                CameraMainActivity.focusLeft = 0.0F;
                CameraMainActivity.focusTop = 0.0F;
                CameraMainActivity.focusRight = 0.0F;
                CameraMainActivity.focusBottom = 0.0F;
            }
            return;
        }
        CameraHelper cameraHelper = mainActivity.glEssential.cameraHelper;
        if (cameraHelper != null)
        {
            // Holding the helper's monitor keeps the isOpened check, the focus calls and the
            // capture together against other code that synchronizes on the same helper.
            synchronized (cameraHelper)
            {
                if (cameraHelper.isOpened)
                {
                    try
                    {
                        mainActivity.glEssential.lockFocus();
                        CameraGlEssential glEssential = mainActivity.glEssential;
                        if (glEssential.cameraHelper != null)
                        {
                            // isFocusing is cleared first and set true again only when the camera
                            // accepts the new focus area.
                            glEssential.isFocusing = false;
                            float af1[] = new float[2];
                            af1[0] = event.getX();
                            af1[1] = event.getY();
                            // map the touch point into the camera's focus coordinate space
                            glEssential.updateMatrix();
                            glEssential.previewMatrix.invert(glEssential.inverseMatrix);
                            glEssential.inverseMatrix.mapPoints(af1);
                            // After mapping, f1 holds the camera x and f the camera y, swapped
                            // from their earlier roles as screen x and y.
                            f1 = af1[0];
                            f = af1[1];
                            Rect rect = new Rect();
                            // The focus box is 100 units square around the mapped point, inside
                            // the camera's -1000 to 1000 range.
                            rect.left = ((int)f1) - 50;
                            rect.right = ((int)f1) + 50;
                            rect.top = ((int)f) - 50;
                            rect.bottom = ((int)f) + 50;
                            // Clamping shifts the box rather than shrinking it: a mapped x of 980
                            // gives 930 to 1030, then right becomes 1000 and left 900, keeping
                            // width 100; top and bottom are handled the same way.
                            if (rect.left < -1000)
                            {
                                rect.left = -1000;
                                rect.right = rect.left + 100;
                            } else
                            if (rect.right > 1000)
                            {
                                rect.right = 1000;
                                rect.left = rect.right - 100;
                            }
                            if (rect.top < -1000)
                            {
                                rect.top = -1000;
                                rect.bottom = rect.top + 100;
                            } else
                            if (rect.bottom > 1000)
                            {
                                rect.bottom = 1000;
                                rect.top = rect.bottom - 100;
                            }
                            ArrayList<Camera.Area> areas = new ArrayList<>();
                            // One area is given the largest weight, 1000.
                            areas.add(new Camera.Area(rect, 1000));
                            if (glEssential.cameraHelper.setFocusAreas(areas))
                            {
                                glEssential.isFocusing = true;
                                // The stored focus point uses the raw screen coordinates, not the
                                // mapped ones.
                                glEssential.focusX = (int)event.getX();
                                glEssential.focusY = (int)event.getY();
                            }
                            glEssential.finishFocus();
                        }
                    }
                    catch (RuntimeException runtimeexception)
                    {
                        runtimeexception.getMessage();
                    }
                    // A photo is taken only when focusing is not in progress and the camera is not
                    // capturing, not in front mode, not paused and not previewing.
                    if (!mainActivity.focusHelper.focusing)
                    {
                        try
                        {
                            if (!mainActivity.isCapturing && !mainActivity.isFrontMode() && !mainActivity.glEssential.isPaused && !CameraMainActivity.isPreviewing())
                            {
                                mainActivity.takePhotoNativeApi();
                            }
                        }
                        catch (RuntimeException runtimeexception1) { }
                    }
                }
            }
        }
        // This block runs after any focus attempt, even when the camera was not open;
        // bottomPanelHidden stops it from running twice.
        if (mainActivity.bottomPanel != null && mainActivity.bottomOverlay != null && mainActivity.bottomBar != null && !mainActivity.bottomPanelHidden)
        {
            float f2 = mainActivity.bottomPanel.getHeight();
            // The panel slides from 0 down by its own height in 300 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mainActivity.bottomPanel, "translationY", new float[] {
                0.0F, f2
            });
            animator.setDuration(300L);
            animator.start();
            animator.addListener(new FocusSlideAnimatorListener(this));
            mainActivity.clearOverlays();
            mainActivity.clearZoom();
            mainActivity.clearFlash();
            mainActivity.clearHdr();
            mainActivity.clearGrid();
            mainActivity.clearFilters();
            mainActivity.shutterInfo.setVisibility(View.INVISIBLE);
            mainActivity.modeBar.setVisibility(View.INVISIBLE);
            mainActivity.bottomPanelHidden = true;
            // translationYBy is relative, so the overlay moves down by the same height from
            // wherever it is and fades to full opacity in 100 ms.
            mainActivity.bottomOverlay.animate().translationYBy(f2).alpha(1.0F).setDuration(100L).start();
        }
    }

    @Override
    public final void hidePreviewPanel()
    {
        // Same slide and clearing as in the touch handler, but the end listener here makes the
        // preview panel visible.
        if (mainActivity.bottomPanel != null && mainActivity.bottomOverlay != null && mainActivity.bottomBar != null && !mainActivity.bottomPanelHidden)
        {
            float f = mainActivity.bottomPanel.getHeight();
            ObjectAnimator objectanimator = ObjectAnimator.ofFloat(mainActivity.bottomPanel, "translationY", new float[] {
                0.0F, f
            });
            objectanimator.setDuration(300L);
            objectanimator.start();
            objectanimator.addListener(new PanelSlideAnimatorListener(this));
            mainActivity.clearOverlays();
            mainActivity.clearZoom();
            mainActivity.clearFlash();
            mainActivity.clearHdr();
            mainActivity.clearGrid();
            mainActivity.clearFilters();
            mainActivity.shutterInfo.setVisibility(View.INVISIBLE);
            mainActivity.modeBar.setVisibility(View.INVISIBLE);
            mainActivity.bottomPanelHidden = true;
            mainActivity.bottomOverlay.animate().translationYBy(f).alpha(1.0F).setDuration(100L).start();
        }
    }

}
