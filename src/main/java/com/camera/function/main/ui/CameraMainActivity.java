package com.camera.function.main.ui;

import android.Manifest;
import android.animation.AnimatorListenerAdapter;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.common.ShareActivity;
import com.blankj.utilcode.util.PermissionUtils;
import com.camera.function.main.R;
import com.camera.function.main.camera.CameraHelper;
import com.camera.function.main.device.DeviceSupport;
import com.camera.function.main.encoder.AudioEncoder;
import com.camera.function.main.encoder.AvcEncoder;
import com.camera.function.main.encoder.Muxer;
import com.camera.function.main.effect.store.FilterPaths;
import com.camera.function.main.filter.core.GLFilter;
import com.camera.function.main.filter.helper.FilterMapper;
import com.camera.function.main.filter.helper.FilterType;
import com.camera.function.main.glessential.CameraGlEssential;
import com.camera.function.main.glessential.GLRender;
import com.camera.function.main.glessential.GLRootView;
import com.camera.function.main.sticker.StickerView;
import com.camera.function.main.ui.adapter.FilterAdapter;
import com.camera.function.main.indicator.IndicatorView;
import com.camera.function.main.ui.adapter.ColorAdapter;
import com.camera.function.main.ui.adapter.FocusAdapter;
import com.camera.function.main.ui.adapter.IsoAdapter;
import com.camera.function.main.indicator.IndicatorScroller;
import com.camera.function.main.indicator.IndicatorState;
import com.camera.function.main.ui.adapter.MenuAdapter;
import com.camera.function.main.ui.adapter.SceneAdapter;
import com.camera.function.main.ui.adapter.ValueAdapter;
import com.camera.function.main.ui.adapter.WhiteBalanceAdapter;
import com.camera.function.main.ui.module.ColorTemperatureSeekBar;
import com.camera.function.main.ui.module.DemoVideoView;
import com.camera.function.main.ui.module.SensorView;
import com.camera.function.main.ui.module.TakePhotoButton;
import com.camera.function.main.ui.seekbar.BubbleSeekBar;
import com.camera.function.main.util.PermissionCheckUtils;
import com.camera.function.main.util.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * The camera screen: the live preview with its controls, and taking a photo.
 *
 * <p>Its behaviour lives in the listener, runnable and task classes of this package
 * (FlashModeClickListener, CaptureCompleteTask, ...); the activity creates and registers each one and
 * holds the members they use. Sections below: fields, lifecycle, start work, photo capture, camera
 * facing and restart, menus / tabs / settings view / home.
 *
 * <p>One engine object, {@link #glEssential}, stands for the camera: the device
 * ({@code glEssential.cameraHelper}), the settings bridge ({@code glEssential.callbackHelper}) and the
 * renderer ({@code glEssential.glRender}, also {@link #glRender}). The menu's values live in
 * {@link #settingValues}.
 */
public class CameraMainActivity extends AppCompatActivity {
    private static final int REQUEST_CAMERA = 1;
    private static final long IDLE_TIMEOUT_MS = 2 * 60 * 1000;

    // ---- static state ----
    /** Long over short side of the screen. */
    static float screenAspectRatio;
    /** Bounds of the focus rectangle a tap locked, in preview coordinates; all 0 when none. */
    static float focusLeft, focusTop, focusRight, focusBottom;
    /** True while the recent-media panel shows the latest photo. */
    private static boolean previewing;

    // ---- engine ----
    CameraGlEssential glEssential;
    GLRender glRender;
    /** The camera device, whose {@code focusing} holds during an autofocus run. */
    CameraHelper focusHelper;
    Context context;
    KeyguardManager lockState;

    // ---- views ----
    TakePhotoButton shutterButton;
    FloatingCameraButton floatingButton;
    ImageView pauseButton, settingsButton, flashView, frontFlashView, hdrIcon, gridIcon, snapshotOverlay, previewPanel;
    View topBar, bottomPanel, bottomBar, bottomOverlay, bottomControlView, bottomExtraView, modeBar, shutterInfo, panelButton;
    View processingView, algorithmRow, flashPanel, filterPanel, zoomPanel, hintView, topTipView, nightHiddenView;
    View homeButton, galleryButton, menuButton, settingsView;
    TextView exposureLabel, cameraHint;
    SensorView sensorView;
    RecyclerView menuView;
    ViewPager viewPager;
    TextView[] tabViews;

    // ---- state ----
    /**
     * The menu's values by position: 1 HDR, 3 touch-to-shoot, 9 collage, 12 night, each
     * "name_on", "name_off" or "name_useless" (not available in the current mode); the other
     * positions are never filled and have no menu row.
     */
    final List<String> settingValues = new ArrayList<>(Arrays.asList(
            "settings", "hdr_off", "", "touch_off", "", "", "", "", "", "collage_off", "", "", "night_off"));
    final List<String> customItemNames = new ArrayList<>();
    final List<String> filterTypeNames = new ArrayList<>();
    final List<String> favoriteFilterNames = new ArrayList<>();
    boolean isLowEndDevice;
    boolean isCapturing;
    boolean isVideoMode;
    boolean useAltVideoIcons;
    boolean bottomPanelHidden;
    boolean liveFeaturePaused;
    boolean showExposureLabel;
    boolean snapshotReady, previewStopped, previewRestartPending;
    boolean selectedTab0 = true, selectedTab1, selectedTab2, selectedTab3;
    boolean isSubMenuOpen, isTopTipShown;
    int collageMode;
    long captureStartTime, lastClickTime, lastHomeClick;
    Bitmap snapshotBitmap, processedSnapshot;
    final RectF focusRect = new RectF();

    // ---- handlers ----
    /** Message 275 starts the long-press recording. */
    final Handler uiHandler = new Handler(Looper.getMainLooper(), this::onUiMessage);
    /** Message 273 hides the hint. */
    final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 273) {
            hintView.setVisibility(View.GONE);
        }
        return true;
    });
    /** Message 2: the preview snapshot is ready to show. */
    final Handler mainHandler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 2) {
            snapshotOverlay.setImageBitmap(processedSnapshot);
        }
        return true;
    });
    private final Runnable idleTimeout = () -> getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // =============================== lifecycle ===============================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_main);
        context = this;
        lockState = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenAspectRatio = (float) Math.max(metrics.widthPixels, metrics.heightPixels)
                / Math.min(metrics.widthPixels, metrics.heightPixels);
        FilterPaths.init(this);
        findViews();
        keepCaptionsWithControls(R.id.grid_caption, R.id.pause_caption, R.id.compare_caption,
                R.id.option_0_caption, R.id.option_15_caption, R.id.option_30_caption);

        glEssential = new CameraGlEssential((GLRootView) findViewById(R.id.preview));
        glRender = glEssential.glRender;
        focusHelper = glEssential.cameraHelper;

        registerCaptureListeners();
        registerMenuListeners();
        registerVideoListeners();
        registerFlashListeners();
        registerFilterListeners();
        registerProControls();
        recordFirstStart();
        uiHandler.post(new RateDialogCheckTask(this));
        new Thread(new StartupPreloadTask(this), "CameraStart").start();
    }

    private void findViews() {
        shutterButton = findViewById(R.id.shutter);
        floatingButton = findViewById(R.id.btn_floating);
        pauseButton = findViewById(R.id.pause_button);
        settingsButton = findViewById(R.id.settings_button);
        flashView = findViewById(R.id.flash_view);
        frontFlashView = findViewById(R.id.front_flash_view);
        hdrIcon = findViewById(R.id.hdr_icon);
        gridIcon = findViewById(R.id.grid_icon);
        snapshotOverlay = findViewById(R.id.snapshot_overlay);
        previewPanel = findViewById(R.id.preview_panel);
        topBar = findViewById(R.id.top_bar);
        bottomPanel = findViewById(R.id.bottom_panel);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomOverlay = findViewById(R.id.bottom_overlay);
        bottomControlView = findViewById(R.id.bottom_control_view);
        bottomExtraView = findViewById(R.id.bottom_extra_view);
        modeBar = findViewById(R.id.mode_bar);
        shutterInfo = findViewById(R.id.shutter_info);
        panelButton = findViewById(R.id.panel_button);
        processingView = findViewById(R.id.processing_view);
        algorithmRow = findViewById(R.id.algorithm_row);
        flashPanel = findViewById(R.id.flash_panel);
        filterPanel = findViewById(R.id.filter_panel);
        zoomPanel = findViewById(R.id.zoom_panel);
        hintView = findViewById(R.id.hint_view);
        topTipView = findViewById(R.id.top_tip);
        nightHiddenView = findViewById(R.id.night_hidden_view);
        homeButton = findViewById(R.id.home_button);
        galleryButton = findViewById(R.id.gallery_button);
        menuButton = findViewById(R.id.menu_button);
        settingsView = findViewById(R.id.settings_view);
        exposureLabel = findViewById(R.id.exposure_label);
        cameraHint = findViewById(R.id.camera_hint);
        sensorView = findViewById(R.id.sensor_view);
        menuView = findViewById(R.id.menu_list);
        viewPager = findViewById(R.id.settings_pager);
        tabViews = new TextView[]{findViewById(R.id.tab0), findViewById(R.id.tab1), findViewById(R.id.tab2), findViewById(R.id.tab3)};
    }

    /** Captions of controls the screen shows and hides: before each drawing, a caption takes its control's (labelFor) visibility. */
    private void keepCaptionsWithControls(int... captionIds) {
        View[] captions = new View[captionIds.length];
        View[] controls = new View[captionIds.length];
        for (int i = 0; i < captionIds.length; i++) {
            captions[i] = findViewById(captionIds[i]);
            controls[i] = findViewById(captions[i].getLabelFor());
        }
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(() -> {
            boolean unchanged = true;
            for (int i = 0; i < captions.length; i++) {
                if (captions[i].getVisibility() != controls[i].getVisibility()) {
                    captions[i].setVisibility(controls[i].getVisibility());
                    unchanged = false;
                }
            }
            return unchanged;
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetIdle();
        resetTimer();
        if (PermissionCheckUtils.isDenied(this)) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            }
            return;
        }
        startCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        }
    }

    /** Opens the camera off the UI thread; coming back, the last frame shows until the preview runs. */
    private void startCamera() {
        if (previewStopped) {
            glRender.glQueue.post(new PreviewSnapshotTask(this));
        } else {
            new Thread(new CameraInitTask(this), "CameraInit").start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        finishRecording();
        rememberZoom();
        glEssential.pause();
        previewStopped = true;
        snapshotReady = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        glEssential.release();
        modeThread.quitSafely();
    }

    // =============================== start work ===============================

    /** Background (CameraInitTask): opens the camera; when it cannot, says so. */
    static void prepareCamera(CameraMainActivity activity) {
        if (!activity.glEssential.resume()) {
            activity.runOnUiThread(activity::showCameraUnavailable);
        } else {
            activity.runOnUiThread(activity::onCameraOpened);
        }
    }

    private void showCameraUnavailable() {
        if (isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.camera_unavailable)
                .setPositiveButton(R.string.camera_ok, null)
                .setNeutralButton(R.string.camera_home, null)
                .create();
        dialog.setOnShowListener(new UnavailableDialogShowListener(this, dialog));
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new UnavailableHomeClickListener(this, dialog));
    }

    /** The rate prompt (RateDialogCheckTask) counts from the first start of the camera screen. */
    private void recordFirstStart() {
        android.content.SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (!preferences.contains("first_record_enter_app_time")) {
            preferences.edit().putLong("first_record_enter_app_time", System.currentTimeMillis()).apply();
        }
    }

    /** Background (StartupPreloadTask), after the custom item names: the custom items folder exists. */
    static void makeCustomDir() {
        new File(FilterPaths.getCustomDir()).mkdirs();
    }

    // =============================== photo capture ===============================

    private void registerCaptureListeners() {
        shutterButton.setClickListener(new ShutterClickListener(this));
        shutterButton.setTakePhotoCallback(new ShutterIconCallback(this));
        floatingButton.setFloatingButtonListener(new FloatingCaptureListener(this));
        glEssential.setTouchListener(new PreviewFocusTouchListener(this));
        previewPanel.setOnClickListener(new PreviewPanelClickListener(this));
        findViewById(R.id.rotate_switch).setOnClickListener(view -> toggleSwitch());
        galleryButton.setOnClickListener(new GalleryPreviewClickListener(this));
        processingView.setOnTouchListener(new ProcessingBlockTouchListener(this));
        snapshotOverlay.setOnTouchListener(new SnapshotBlockTouchListener(this));
    }

    /** A user action: the screen stays on for a while. */
    void resetIdle() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Restarts the idle time after which the screen may turn off. */
    void resetTimer() {
        uiHandler.removeCallbacks(idleTimeout);
        uiHandler.postDelayed(idleTimeout, IDLE_TIMEOUT_MS);
    }

    /** Takes a photo from the preview: the frame is processed and saved by CaptureCompleteTask. */
    void takePhoto() {
        if (isVideoMode) {
            toggleVideoRecording();
            return;
        }
        if (isCapturing) {
            return;
        }
        isCapturing = true;
        captureStartTime = System.currentTimeMillis();
        synchronized (glEssential.callbackHelper) {
            glEssential.callbackHelper.enabled = false;
        }
        topBar.setVisibility(View.INVISIBLE);
        shutterButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.INVISIBLE);
        bottomControlView.setVisibility(View.INVISIBLE);
        bottomExtraView.setVisibility(View.INVISIBLE);
        if (isFrontMode() && CameraApplication.isFrontFlashOn) {
            // front flash: the lit screen shows a few frames before the photo is taken from one
            lightScreen(true);
            glRender.runAfterFrames(3, new CaptureCompleteTask(this, 0), glRender.glQueue);
            return;
        }
        glRender.glQueue.post(new CaptureCompleteTask(this, 0));
    }

    /** Takes a photo through the camera's own picture call. */
    void takePhotoNativeApi() {
        isCapturing = true;
        glEssential.cameraHelper.takePicture((data, camera) -> {
            Bitmap photo = data == null || data.length == 0 ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
            applyCaptureResult(this, photo);
            isCapturing = false;
        });
    }

    void captureFromFloatingButton() {
        shutterButton.performClick();
    }

    /** Where photos are saved. */
    static File getPhotoDir(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Camera");
    }

    /** Saves the photo as a JPEG and opens the share screen with it. */
    static void applyCaptureResult(CameraMainActivity activity, Bitmap photo) {
        File file = savePhoto(activity, photo);
        if (file == null) {
            return;
        }
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra("extra_output", file.getAbsolutePath());
        activity.startActivity(intent);
    }

    /** Saves the photo as a JPEG in the photo folder; null when there is none or it cannot be written. */
    static File savePhoto(Context activity, Bitmap photo) {
        if (photo == null) {
            return null;
        }
        File dir = getPhotoDir(activity);
        dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            android.util.Log.e("CameraMainActivity", "cannot save " + file, e);
            return null;
        }
        return file;
    }

    static void clearCaptureState(CameraMainActivity activity) {
        activity.isCapturing = false;
    }

    static void restoreCaptureUi(CameraMainActivity activity) {
        activity.lightScreen(false);
        activity.topBar.setVisibility(View.VISIBLE);
    }

    /** The bottom controls come back (BottomControlsRestoreTask). */
    static void finishCaptureUi(CameraMainActivity activity) {
        activity.uiHandler.post(new BottomControlsRestoreTask(activity));
    }

    static void resetFocusState(CameraMainActivity activity) {
        focusLeft = focusTop = focusRight = focusBottom = 0.0F;
        activity.glEssential.isFocusing = false;
    }

    static void showPreviewControls(CameraMainActivity activity) {
        if (!activity.bottomPanelHidden) {
            activity.modeBar.setVisibility(View.VISIBLE);
            activity.shutterInfo.setVisibility(View.VISIBLE);
        }
    }

    static void refreshSceneViews(CameraMainActivity activity) {
        activity.viewPager.getAdapter().notifyDataSetChanged();
        activity.fillSceneValues();
    }

    /** Live effects pause after a photo on a low-end CPU. */
    static boolean canPauseLiveFeature() {
        return DeviceSupport.getCpuLevel() == 1;
    }

    void pauseLiveFeature() {
        glRender.specialEffectOn = false;
    }

    void resumeLiveFeature() {
        glRender.specialEffectOn = true;
    }

    /** A tapped focus area is released after the photo. */
    boolean shouldRestartFocus() {
        return glEssential.isFocusing;
    }

    boolean shouldRestartMetering() {
        return glEssential.isFocusing;
    }

    /** The pro settings view is open. */
    boolean isProMode() {
        return isSettingsOpen();
    }

    void updateProViews() {
        updateTabSelection();
    }

    void showNormalControls() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    void resetControls() {
        dismissMenus();
    }

    void refreshTopBar() {
        updateTopControls();
    }

    /** The shutter shows its released icon. */
    void refreshBottomBar() {
        new ShutterIconCallback(this).onRecordReleased();
    }

    void refreshIndicators() {
        if (menuView.getAdapter() != null) {
            menuView.getAdapter().notifyDataSetChanged();
        }
    }

    /** Coming back to the screen: the camera opens again and the snapshot goes once frames run. */
    void restartPreview() {
        previewStopped = false;
        glRender.glQueue.post(new GLRender.SetEnableTextureTask(glRender));
        glRender.runAfterFrames(1, () -> snapshotOverlay.setVisibility(View.GONE), uiHandler);
        new Thread(new CameraInitTask(this), "CameraInit").start();
    }

    boolean isFrontMode() {
        return glEssential.facingFront;
    }

    void unlockFocusArea() {
        glEssential.isFocusing = false;
        glEssential.setFocusEnabled(true);
    }

    void hideFilters() {
        filterPanel.setVisibility(View.GONE);
    }

    /** Closes what the panel button opened (PanelToggleClickListener): the zoom bar and the filter panel. */
    void hideZoomBar() {
        zoomPanel.setVisibility(View.INVISIBLE);
        hideFilters();
        panelButton.setSelected(false);
    }

    // the controls cleared while the bottom panel slides away
    void clearOverlays() {
        dismissMenus();
    }

    void clearZoom() {
        hideZoomBar();
    }

    void clearFlash() {
        flashPanel.setVisibility(View.INVISIBLE);
    }

    void clearHdr() {
        hdrIcon.setVisibility(View.GONE);
    }

    void clearGrid() {
        gridIcon.setVisibility(View.GONE);
    }

    void clearFilters() {
        hideFilters();
    }

    /** The recent-media panel shows the latest photo. */
    void getLatestMedia() {
        File[] photos = getPhotoDir(this).listFiles((dir, name) -> name.endsWith(".jpg"));
        File latest = null;
        if (photos != null) {
            for (File photo : photos) {
                if (latest == null || photo.lastModified() > latest.lastModified()) {
                    latest = photo;
                }
            }
        }
        if (latest != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            previewPanel.setImageBitmap(BitmapFactory.decodeFile(latest.getAbsolutePath(), options));
        }
        previewing = true;
    }

    static boolean isPreviewing() {
        return previewing;
    }

    /** Closes the recent-media panel. */
    void stopPreview() {
        previewPanel.setVisibility(View.GONE);
        previewing = false;
    }

    void updateCaptureLayout() {
        uiHandler.post(new BottomControlsRestoreTask(this));
    }

    /** Night mode: the camera's brightest exposure. */
    void nightModeExp() {
        glEssential.cameraHelper.setExposureCompensation(glEssential.cameraHelper.getMaxExposureCompensation());
    }

    // =============================== camera facing and restart ===============================

    /** Switches to the other camera. */
    void toggleSwitch() {
        glEssential.facingFront = !glEssential.facingFront;
        uiHandler.post(new CameraSwitchRunnable(this));
    }

    /** First step of a restart: the tapped focus area does not carry over. */
    static void clearFocusArea() {
        focusLeft = focusTop = focusRight = focusBottom = 0.0F;
    }

    /** Rear flash for the rear camera, front flash for the front one. */
    void updateTopControls() {
        flashView.setVisibility(glEssential.facingFront ? View.GONE : View.VISIBLE);
        frontFlashView.setVisibility(glEssential.facingFront ? View.VISIBLE : View.GONE);
    }

    void updateBottomControls() {
        hideZoomBar();
        hideFilters();
    }

    /** Shows which camera is active (FacingHintRunnable). */
    void refreshCameraUi() {
        applyStoredSettings();
        new FacingHintRunnable(this, cameraHint).run();
    }

    // =============================== menus, tabs, settings view, home ===============================

    private void registerMenuListeners() {
        menuView.setLayoutManager(new LinearLayoutManager(this));
        menuView.setAdapter(new MenuAdapter(settingValues, new MenuSelectListener(this)));
        menuButton.setOnClickListener(view -> {
            if (isSubMenuOpen) {
                closeSubMenu();
            } else {
                menuView.setVisibility(View.VISIBLE);
                menuButton.setSelected(true);
                isSubMenuOpen = true;
            }
        });
        settingsButton.setOnClickListener(view -> {
            if (isSettingsOpen()) {
                closeSettingsView();
            } else {
                uiHandler.post(new SettingsOpenTask(this));
            }
        });
        View.OnClickListener[] tabClicks = {new FlashTabClickListener(this), new WhiteBalanceTabClickListener(this),
                new ToneTabClickListener(this), new IsoTabClickListener(this)};
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setOnClickListener(tabClicks[i]);
            tabViews[i].setOnTouchListener(new TabPressTouchListener(this, tabViews[i]));
        }
        viewPager.setAdapter(new TabPagerAdapter(tabViews.length));
        viewPager.addOnPageChangeListener(new SettingsPageChangeListener(this));
        updateTabSelection();
        hintView.setOnClickListener(new HintDismissClickListener(this));
        homeButton.setOnClickListener(new HomeButtonClickListener(this));
    }

    /** The pages of the settings view's four tabs: the flash, white-balance, tone and ISO lists ViewResetTask fills. */
    private final class TabPagerAdapter extends PagerAdapter {
        private final int count;

        TabPagerAdapter(int count) {
            this.count = count;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            RecyclerView page = new RecyclerView(container.getContext());
            bindList(page, new ValueAdapter[]{flash_mode_main_tabContentAdapter, wbHdrAdapter, toneAdapter, isoHdrAdapter}[position], null);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            ((RecyclerView) object).setAdapter(null);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    void updateTabSelection() {
        boolean[] selected = {selectedTab0, selectedTab1, selectedTab2, selectedTab3};
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(selected[i]);
        }
    }

    boolean isSettingsOpen() {
        return settingsView.getVisibility() == View.VISIBLE;
    }

    private void closeSettingsView() {
        settingsView.setVisibility(View.GONE);
        settingsButton.setSelected(false);
        settingsButton.setImageResource(R.drawable.ic_settings);
    }

    void closeSubMenu() {
        menuView.setVisibility(View.GONE);
        menuButton.setSelected(false);
        isSubMenuOpen = false;
    }

    void dismissMenus() {
        if (isSubMenuOpen) {
            closeSubMenu();
        }
        if (isSettingsOpen()) {
            closeSettingsView();
        }
    }

    /** The flash, filter or zoom panel is open. */
    boolean isPanelShowing() {
        return flashPanel.getVisibility() == View.VISIBLE || filterPanel.getVisibility() == View.VISIBLE
                || zoomPanel.getVisibility() == View.VISIBLE;
    }

    void hidePanel() {
        flashPanel.setVisibility(View.INVISIBLE);
        filterPanel.setVisibility(View.GONE);
        zoomPanel.setVisibility(View.INVISIBLE);
    }

    /** Turns a menu value between "name_on" and "name_off"; "name_useless" stays. */
    void toggleSetting(int position) {
        String value = settingValues.get(position);
        if (value.endsWith("_on")) {
            value = value.substring(0, value.length() - 3) + "_off";
        } else if (value.endsWith("_off")) {
            value = value.substring(0, value.length() - 4) + "_on";
        } else {
            return;
        }
        settingValues.set(position, value);
        refreshIndicators();
    }

    /** Menu position 12 (MenuSelectListener), and the night toggle: night on or off, applied. */
    void toggleNight() {
        toggleSetting(12);
        applyNight();
    }

    /** The home button's action. */
    void goHome() {
        homeButton.performClick();
    }

    // =============================== video recording and video sizes ===============================

    private static final int REQUEST_AUDIO = 2;
    /** Time between two photos of continuous shooting (ms). */
    private static final long BURST_INTERVAL_MS = 300;

    /** Long over short side of the screen, as CameraMainLayout and ButtonLayoutTask compare it. */
    static float screenRatio;
    /** A recording started by the shutter in video mode runs (paused or not). */
    static boolean isRecording;
    static boolean isRecordPaused;

    /** Message 0: the next photo of continuous shooting. */
    final Handler cameraHandler = new Handler(Looper.getMainLooper(), this::onBurstMessage);
    /** The light of a long-press take while the flash is on. */
    final RecordingLight recordingHelper = new RecordingLight();
    /**
     * The video-size options (VideoSizeToggleClickListener opens them; overlayView is another
     * overlay a size click hides).
     */
    View shutterCircle, videoSizeOptions, sideButton;
    TextView recordTimeText;
    ImageView arrowView, modeIcon, optionIcon1, optionIcon2, optionIcon3, optionIcon4, optionIcon5;
    TextView optionText1, optionText2, optionText3, optionText4, optionText5;
    android.animation.ObjectAnimator blinkAnimator;
    boolean isLocked, isShooting, canFinishRecording, sizeDirty;
    /**
     * True while the video-size options are closed: the side button (VideoSizeToggleClickListener)
     * then opens them, else closes them.
     */
    boolean panelVisible = true;
    long shutterPressTime;
    private long recordStartTime;
    private File videoFile;
    private int burstCount;
    private final Runnable recordTimerTick = this::updateRecordTimer;

    /** The torch while a long-press take runs with the flash on; FlashOffRunnable turns it off when the take ends. */
    final class RecordingLight {
        boolean on;

        void start() {
            on = true;
            glEssential.callbackHelper.onFlashModeChanged("flash_torch");
        }
    }

    private void registerVideoListeners() {
        shutterCircle = findViewById(R.id.shutter_circle);
        recordTimeText = findViewById(R.id.record_time);
        sideButton = findViewById(R.id.side_button);
        videoSizeOptions = findViewById(R.id.video_size_options);
        arrowView = findViewById(R.id.video_size_arrow);
        modeIcon = findViewById(R.id.video_size_mode);
        optionIcon1 = findViewById(R.id.video_size_icon1);
        optionIcon2 = findViewById(R.id.video_size_icon2);
        optionIcon3 = findViewById(R.id.video_size_icon3);
        optionIcon4 = findViewById(R.id.video_size_icon4);
        optionIcon5 = findViewById(R.id.video_size_icon5);
        optionText1 = findViewById(R.id.video_size_text1);
        optionText2 = findViewById(R.id.video_size_text2);
        optionText3 = findViewById(R.id.video_size_text3);
        optionText4 = findViewById(R.id.video_size_text4);
        optionText5 = findViewById(R.id.video_size_text5);
        shutterButton.setLongPressListener(new ShutterLongPressListener(this));
        pauseButton.setOnClickListener(new RecordPauseClickListener(this));
        sideButton.setOnClickListener(new VideoSizeToggleClickListener(this));
        View.OnClickListener[] sizeClicks = {new UhdSizeClickListener(this), new FhdSizeClickListener(this),
                new HdSizeClickListener(this), new SquareSizeClickListener(this), new VgaSizeClickListener(this)};
        View[] icons = {optionIcon1, optionIcon2, optionIcon3, optionIcon4, optionIcon5};
        View[] texts = {optionText1, optionText2, optionText3, optionText4, optionText5};
        for (int i = 0; i < sizeClicks.length; i++) {
            icons[i].setOnClickListener(sizeClicks[i]);
            texts[i].setOnClickListener(sizeClicks[i]);
        }
    }

    /** Where videos are saved: Movies/Camera in the app's external files, beside the photos' Pictures/Camera. */
    static File getVideoDir(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "Camera");
    }

    /**
     * Starts recording an MP4 into the video folder: the video encoder (the size stored for the
     * current camera) takes the frames glRender draws (glRender.muxer; glRender hands the encoder's
     * worker its context once the encoder is prepared), the audio encoder the microphone when the
     * app may use it. False when the file cannot be made.
     */
    private boolean beginRecording() {
        File dir = getVideoDir(this);
        dir.mkdirs();
        videoFile = new File(dir, "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".mp4");
        Muxer muxer;
        try {
            muxer = new Muxer(videoFile.getPath());
        } catch (IOException e) {
            android.util.Log.e("CameraMainActivity", "cannot record to " + videoFile, e);
            return false;
        }
        new AvcEncoder(muxer, glRender, glEssential.facingFront);
        if (PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
            new AudioEncoder(muxer, null);
        }
        muxer.prepare();
        muxer.startRecording();
        glEssential.pauseStartTime = 0;
        glEssential.totalPausedTime = 0;
        isRecordPaused = false;
        recordStartTime = System.currentTimeMillis();
        glRender.muxer = muxer;
        recordTimeText.setVisibility(View.VISIBLE);
        updateRecordTimer();
        return true;
    }

    /** Video mode's shutter: starts a recording, or finishes the running one. */
    private void toggleVideoRecording() {
        if (isRecording) {
            stopRecording();
            resetRecordingUi();
            scanVideoFile();
        } else if (beginRecording()) {
            isRecording = true;
            pauseButton.setImageResource(2131165892);
            pauseButton.setVisibility(View.VISIBLE);
        }
    }

    /** Message 275, 350 ms into a long press: the long-press take starts. */
    private boolean onUiMessage(android.os.Message message) {
        if (message.what == 275) {
            CameraApplication.isRecording = beginRecording();
            return true;
        }
        return false;
    }

    /** The recorded time, pauses left out, as m:ss; updated every second while recording. */
    private void updateRecordTimer() {
        uiHandler.removeCallbacks(recordTimerTick);
        if (glRender.muxer == null) {
            return;
        }
        long now = System.currentTimeMillis();
        long recorded = now - recordStartTime - glEssential.totalPausedTime
                - (isRecordPaused ? now - glEssential.pauseStartTime : 0);
        long seconds = recorded / 1000;
        recordTimeText.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        uiHandler.postDelayed(recordTimerTick, 1000);
    }

    /** Finishes the running recording: the encoders write their last samples and the MP4 is complete. */
    void stopRecording() {
        Muxer muxer = glRender.muxer;
        if (muxer == null) {
            return;
        }
        glRender.muxer = null;
        muxer.stopRecording();
        isRecording = false;
        CameraApplication.isRecording = false;
        isRecordPaused = false;
        if (recordingHelper.on) {
            recordingHelper.on = false;
            uiHandler.post(new FlashOffRunnable(this));
        }
    }

    /** The screen is ready to record again: no timer, no blinking, the pause button unpaused and hidden. */
    void resetRecordingUi() {
        hideRecordTimer();
        if (blinkAnimator != null) {
            blinkAnimator.cancel();
        }
        findViewById(R.id.cv_capture).setAlpha(1f);
        pauseButton.setImageResource(2131165892);
        pauseButton.setVisibility(View.GONE);
    }

    /** After a recording is finished: the video is made known to the device's media (gallery). */
    void scanVideoFile() {
        if (videoFile != null) {
            android.media.MediaScannerConnection.scanFile(this, new String[]{videoFile.getPath()}, null, null);
        }
    }

    /** A recording runs (its video, and its sound when the microphone may be used). */
    boolean isRecordingAudio() {
        return glRender.muxer != null;
    }

    /** The flash is set to light up. */
    boolean isFlashOn() {
        return "flash_on".equals(flashMode) || "flash_torch".equals(flashMode);
    }

    void requestAudioPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_AUDIO);
        }
    }

    /** A long press begins: its time is noted (how long it was held decides how it ends, ShutterLongPressListener). */
    void prepareShot() {
        shutterPressTime = System.currentTimeMillis();
    }

    /** A press or release of the shutter: no recording is left paused. */
    static void veryShortShutterPressed() {
        isRecordPaused = false;
    }

    /** The recording display goes: the timer stops and hides, the press circle shrinks back. */
    void hideRecordTimer() {
        uiHandler.removeCallbacks(recordTimerTick);
        recordTimeText.setVisibility(View.GONE);
        shutterCircle.animate().cancel();
        shutterCircle.setScaleX(1f);
        shutterCircle.setScaleY(1f);
        shutterCircle.setVisibility(View.GONE);
    }

    /** The timer reads zero for the next recording. */
    void showRecordTimer() {
        recordTimeText.setText("0:00");
    }

    /**
     * When a long-press take ends (ShutterLongPressListener, RecordFinishRunnable), after
     * CameraApplication.isRecording was cleared and the camera resumed: the take is finished and
     * saved, and the shutter is ready for the next.
     */
    void finishLongPressTake() {
        if (!CameraApplication.isRecording) {
            stopRecording();
            scanVideoFile();
        }
    }

    /** Message 0: a photo of continuous shooting is saved, the count shown, and the next one set. */
    private boolean onBurstMessage(android.os.Message message) {
        if (message.what != 0 || !CameraApplication.isContinuousShooting) {
            return true;
        }
        glRender.captureFrame();
        Bitmap photo = glRender.processBitmap(glRender.getFrameBitmap());
        glRender.glQueue.post(new GLRender.SetEnableTextureTask(glRender));
        if (savePhoto(this, photo) != null) {
            burstCount++;
            recordTimeText.setText(String.valueOf(burstCount));
            recordTimeText.setVisibility(View.VISIBLE);
        }
        cameraHandler.sendEmptyMessageDelayed(0, BURST_INTERVAL_MS);
        return true;
    }

    void stopContinuousShooting() {
        cameraHandler.removeMessages(0);
        burstCount = 0;
    }

    /** Before the video-size options open: menus closed. */
    void resetCapture() {
        dismissMenus();
    }

    /** Before the video-size options open: the flash, filter and zoom panels closed. */
    void releaseResources() {
        hidePanel();
    }

    /** The video-size options open, the arrow turned over. */
    void openOptions() {
        panelVisible = false;
        videoSizeOptions.setVisibility(View.VISIBLE);
        arrowView.setRotationX(180F);
    }

    /** The arrow at the angle; at 0 the video-size options are closed. */
    static void rotateArrow(CameraMainActivity activity, int degrees) {
        activity.arrowView.setRotationX(degrees);
        if (degrees == 0) {
            activity.panelVisible = true;
            activity.videoSizeOptions.setVisibility(View.GONE);
        }
    }

    /** A size was chosen: the options close; the next recording's encoder reads the stored size. */
    static void applyVideoSize(CameraMainActivity activity) {
        rotateArrow(activity, 0);
    }

    // =============================== flash, front flash, night and grid ===============================

    /** Rear flash: "flash_off", "flash_auto", "flash_on" or "flash_torch". */
    String flashMode;
    /** Front flash: "front_flash_off", "front_flash_on" or "front_led_on". */
    String frontFlashMode;
    /** The flash button toggles only off and torch, stored as preference_open_torch_in_food. */
    boolean useTorchPref;
    boolean hasShutter;

    private void registerFlashListeners() {
        android.content.SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        flashMode = preferences.getString("preference_flash", "flash_off");
        frontFlashMode = preferences.getString("preference_front_flash", "front_flash_off");
        CameraApplication.isFrontFlashOn = "front_flash_on".equals(frontFlashMode);
        Integer flashIcon = getFlashIconMap().get(flashMode);
        flashView.setImageResource(flashIcon != null ? flashIcon : 2131165615);
        frontFlashView.setImageResource("front_flash_on".equals(frontFlashMode) ? 2131165616
                : "front_led_on".equals(frontFlashMode) ? 2131165665 : 2131165615);
        flashView.setOnClickListener(new FlashModeClickListener(this));
        frontFlashView.setOnClickListener(new FrontFlashClickListener(this));
        gridIcon.setOnClickListener(new NightToggleClickListener(this));
    }

    /** The flash button's icon for each rear flash mode. */
    static java.util.Map<String, Integer> getFlashIconMap() {
        java.util.Map<String, Integer> icons = new java.util.HashMap<>();
        icons.put("flash_off", 2131165615);
        icons.put("flash_auto", R.drawable.ic_flash_auto);
        icons.put("flash_on", R.drawable.ic_flash_on);
        icons.put("flash_torch", 2131165616);
        return icons;
    }

    /** Front flash to the LED: the camera's light on. */
    void adjustCamera() {
        glEssential.callbackHelper.onFlashModeChanged("flash_torch");
    }

    /** Front flash off the LED: the camera's light off. */
    void resetFrontLed() {
        glEssential.callbackHelper.onFlashModeChanged("flash_off");
    }

    /** A camera opened: it takes the stored flash (the rear mode, or the front LED) and the night setting. */
    void applyStoredSettings() {
        glEssential.callbackHelper.onFlashModeChanged(!glEssential.facingFront ? flashMode
                : "front_led_on".equals(frontFlashMode) ? "flash_torch" : "flash_off");
        applyNight();
    }

    /** Front flash: the screen white at full brightness, or back to normal. */
    void lightScreen(boolean on) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.screenBrightness = on ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        getWindow().setAttributes(attributes);
        ((FrameLayout) getWindow().getDecorView()).setForeground(on ? new android.graphics.drawable.ColorDrawable(Color.WHITE) : null);
    }

    /** The night setting (menu position 12, also the night toggle): its icon, and the night exposure or none. */
    void applyNight() {
        boolean on = "night_on".equals(settingValues.get(12));
        gridIcon.setImageResource(on ? 2131165761 : 2131165760);
        if (on) {
            nightModeExp();
        } else {
            glEssential.cameraHelper.setExposureCompensation(0);
        }
    }

    // =============================== filters, effects, compare, vignette, stickers, collage ===============================

    /** The preview view; a filter set on it goes to the preview and the photos. */
    GLRootView cameraView;
    ImageView compareButton, filterButtonIcon, collageButton;
    View clearFilterButton, clearEffectButton;
    RecyclerView filterList, filterPanelList;
    /** The filter page's list and the filter panel's list, both in FilterType order. */
    final FilterAdapter filterAdapter = new FilterAdapter();
    final FilterAdapter filterPanelAdapter = new FilterAdapter();
    StickerView stickerView;
    CollageHelper collageHelper;
    final ProPanel proPanel = new ProPanel();
    boolean filterApplied, randomFilterApplied, effectApplied, extraEffectApplied;
    /** The applied effect and the file it came from. */
    GLFilter currentEffect;
    String currentEffectPath;
    private final Runnable hideTip = () -> {
        topTipView.setVisibility(View.GONE);
        isTopTipShown = false;
    };

    private void registerFilterListeners() {
        cameraView = findViewById(R.id.preview);
        compareButton = findViewById(R.id.rotate_compare);
        filterButtonIcon = findViewById(R.id.rotate_filter);
        collageButton = findViewById(R.id.rotate_collage);
        clearFilterButton = findViewById(R.id.clear_filter_button);
        clearEffectButton = findViewById(R.id.clear_effect_button);
        filterList = findViewById(R.id.rv_filters);
        filterPanelList = findViewById(R.id.filter_panel_list);
        stickerView = findViewById(R.id.sticker_view);
        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterList.setAdapter(filterAdapter);
        filterPanelList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterPanelList.setAdapter(filterPanelAdapter);
        filterAdapter.setOnItemClickListener(this::pickFilter);
        filterPanelAdapter.setOnItemClickListener(this::pickFilter);
        filterButtonIcon.setOnClickListener(new RandomFilterClickListener(this));
        clearFilterButton.setOnClickListener(new ClearFilterClickListener(this));
        clearEffectButton.setOnClickListener(new ClearEffectClickListener(this));
        compareButton.setOnTouchListener(new CompareTouchListener(this));
        ((SeekBar) findViewById(R.id.vignette_bar)).setOnSeekBarChangeListener(new VignetteSeekBarListener(this));
        panelButton.setOnClickListener(new PanelToggleClickListener(this));
        stickerView.setOnCloseListener(new StickerDismissListener(this));
        collageHelper = new CollageHelper(this, findViewById(R.id.collage_view));
        collageButton.setOnClickListener(new CollageModeClickListener(this));
    }

    /** Shows the text at the top of the preview for two seconds. */
    void showTip(String tip) {
        ((TextView) topTipView).setText(tip);
        topTipView.setVisibility(View.VISIBLE);
        isTopTipShown = true;
        uiHandler.removeCallbacks(hideTip);
        uiHandler.postDelayed(hideTip, 2000);
    }

    /** The filter panel's list shows its selected filter. */
    void refreshFilterPanel() {
        if (filterPanelAdapter.selectedPosition >= 0) {
            filterPanelList.scrollToPosition(filterPanelAdapter.selectedPosition);
        }
    }

    /**
     * An item of a filter list tapped: the steps of a random pick (RandomFilterClickListener) for its filter; the first
     * item, no filter, is a clear (ClearFilterClickListener).
     */
    void pickFilter(int position) {
        if (position == 0) {
            new ClearFilterClickListener(this).onClick(clearFilterButton);
            return;
        }
        FilterType type = FilterType.values()[position];
        cameraView.setFilter(type);
        showTip(FilterMapper.getFilterName(type));
        filterAdapter.setSelectedPosition(position);
        filterPanelAdapter.setSelectedPosition(position);
        filterApplied = true;
        clearFilterButton.setVisibility(View.VISIBLE);
        clearEffectButton.setVisibility(View.INVISIBLE);
        filterButtonIcon.setImageResource(R.drawable.ic_filter_random);
        compareButton.setVisibility(View.VISIBLE);
        refreshFilterPanel();
        currentEffect = null;
        currentEffectPath = null;
    }

    /** No filter; both lists show the no-filter item. */
    void clearFilter() {
        glRender.clearFilter();
        filterApplied = false;
        filterAdapter.setSelectedPosition(0);
        filterPanelAdapter.setSelectedPosition(0);
    }

    void clearEffect() {
        effectApplied = false;
        currentEffect = null;
        currentEffectPath = null;
    }

    void showZoomBar() {
        zoomPanel.setVisibility(View.VISIBLE);
        panelButton.setSelected(true);
    }

    /** The filter panel opens with its list. */
    void loadPanelItems() {
        filterPanel.setVisibility(View.VISIBLE);
        filterPanelAdapter.notifyDataSetChanged();
    }

    /** Compare button held (CompareTouchListener): the preview without the filters. */
    void showOriginal() {
        glRender.showOriginal = true;
        glRender.refresh();
    }

    /** Compare button released (CompareTouchListener): the filters again. */
    void showFiltered() {
        glRender.showOriginal = false;
        glRender.refresh();
    }

    /** The pro settings view. */
    final class ProPanel {
        void show() {
            uiHandler.post(new SettingsOpenTask(CameraMainActivity.this));
        }
    }

    // =============================== pro controls ===============================

    /** A pro panel left untouched this long closes. */
    private static final long PANEL_TIMEOUT_MS = 3000;

    View isoButton, focusButton, sceneButton, wbButton, colorButton, zoomButton;
    ImageView isoIcon, focusIcon, sceneIcon, wbIcon, colorIcon, zoomIcon;
    View isoPanel, focusPanel, scenePanel, wbPanel, colorPanel, zoomExtra;
    /** Each button's caption shows its value; the listeners reach it under several names. */
    TextView isoTitle, focusTitle, sceneTitle, wbTitle, colorTitle, zoomTitle;
    TextView sceneLabel, whiteBalanceLabel, colorLabel;
    TextView sceneValueText, whiteBalanceValueText, colorValueText, isoValueText, focusValueText, exposureValueText;
    TextView valueText, modeLabel, zoomText;
    View valueHint, zoomLabel, zoomHint;
    /** The exposure-compensation slider of the "zoom" (EV) button. */
    BubbleSeekBar zoomSlider;
    HorizontalScrollView optionScroll;
    ImageView colorTempButton, algorithmButton, toggleButton;
    /**
     * Zoom steps: progressBar (ZoomStepRunnable) by the zoom toggle, seekBar (ZoomSeekBarRunnable)
     * in the zoom panel.
     */
    SeekBar progressBar, seekBar;
    View overlayView, progressLabel, progressHint;
    IndicatorView exposureBar;
    View historyPanel, settingsContainer, optionsContainer, menuContainer, toolsContainer;
    View flashModeRow, wbRow, toneRow, isoRow;
    DemoVideoView demoVideoView;
    /** The panel PanelHide/ShowAnimatorListener hide, and the guide shown after it. */
    View panelView, guideView;
    android.animation.Animator guideAnimation;
    boolean scrollLockedWb, zoomScrollLocked, isBusy, pendingRefresh, previewReady, demoMode;
    /** The zoom step restored when the camera opens again (ZoomRestoreRunnable). */
    int pendingValue;

    /** What the camera supports, filtered to the values the panels know (ViewResetTask). */
    final List<String> sceneValues = new ArrayList<>();
    final List<String> whiteBalanceValues = new ArrayList<>();
    final List<String> colorValues = new ArrayList<>();
    final List<String> isoValues = new ArrayList<>();
    final List<String> focusValues = new ArrayList<>();
    final List<String> flasht_tab = new ArrayList<>();
    ValueAdapter flash_mode_main_tabContentAdapter;
    SceneAdapter sceneAdapter;
    WhiteBalanceAdapter wbHdrAdapter;
    ColorAdapter toneAdapter;
    IsoAdapter isoHdrAdapter;
    FocusAdapter afAdapter;
    private PanelState panelTimeout;

    private void registerProControls() {
        android.content.SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        android.content.SharedPreferences.Editor editor = preferences.edit();
        isoButton = findViewById(R.id.iso_button);
        focusButton = findViewById(R.id.focus_button);
        sceneButton = findViewById(R.id.scene_button);
        wbButton = findViewById(R.id.wb_button);
        colorButton = findViewById(R.id.color_button);
        zoomButton = findViewById(R.id.zoom_button);
        isoIcon = findViewById(R.id.iso_icon);
        focusIcon = findViewById(R.id.focus_icon);
        sceneIcon = findViewById(R.id.scene_icon);
        wbIcon = findViewById(R.id.wb_icon);
        colorIcon = findViewById(R.id.color_icon);
        zoomIcon = findViewById(R.id.zoom_icon);
        isoPanel = findViewById(R.id.iso_panel);
        focusPanel = findViewById(R.id.focus_panel);
        scenePanel = findViewById(R.id.scene_panel);
        wbPanel = findViewById(R.id.wb_panel);
        colorPanel = findViewById(R.id.color_panel);
        zoomExtra = findViewById(R.id.zoom_extra);
        isoTitle = isoValueText = findViewById(R.id.iso_title);
        focusTitle = focusValueText = findViewById(R.id.focus_title);
        sceneTitle = sceneLabel = sceneValueText = findViewById(R.id.scene_title);
        wbTitle = whiteBalanceLabel = whiteBalanceValueText = findViewById(R.id.wb_title);
        colorTitle = colorLabel = colorValueText = findViewById(R.id.color_title);
        zoomTitle = exposureValueText = findViewById(R.id.zoom_title);
        valueText = findViewById(R.id.value_text);
        valueHint = findViewById(R.id.value_hint);
        modeLabel = findViewById(R.id.mode_label);
        zoomText = findViewById(R.id.zoom_text);
        zoomLabel = findViewById(R.id.zoom_label);
        zoomHint = findViewById(R.id.zoom_hint);
        zoomSlider = findViewById(R.id.zoom_slider);
        optionScroll = findViewById(R.id.pro_scroll);
        colorTempButton = findViewById(R.id.color_temp_button);
        algorithmButton = findViewById(R.id.algorithm_button);
        toggleButton = findViewById(R.id.zoom_toggle);
        progressBar = findViewById(R.id.zoom_progress);
        seekBar = findViewById(R.id.zoom_seek_bar);
        overlayView = findViewById(R.id.zoom_chip);
        progressLabel = findViewById(R.id.zoom_progress_label);
        progressHint = findViewById(R.id.zoom_progress_hint);
        exposureBar = findViewById(R.id.exposure_bar);
        demoVideoView = findViewById(R.id.demo_video);
        historyPanel = previewPanel;
        settingsContainer = settingsView;
        menuContainer = menuView;
        optionsContainer = flashPanel;
        toolsContainer = zoomPanel;
        flashModeRow = flashView;
        wbRow = wbButton;
        toneRow = colorButton;
        isoRow = isoButton;

        isoHdrAdapter = new IsoAdapter(isoValues);
        isoHdrAdapter.setOptionListener(new IsoSelectListener(this, editor));
        bindList(isoPanel, isoHdrAdapter, new IsoTouchListener(this));
        afAdapter = new FocusAdapter(focusValues);
        afAdapter.setItemListener(new FocusSelectListener(this, editor));
        bindList(focusPanel, afAdapter, new FocusTouchListener(this));
        sceneAdapter = new SceneAdapter(sceneValues);
        sceneAdapter.setOnItemClickListener(new SceneSelectListener(this, editor));
        bindList(scenePanel, sceneAdapter, new SceneTouchListener(this));
        wbHdrAdapter = new WhiteBalanceAdapter(whiteBalanceValues);
        wbHdrAdapter.setOnItemClickListener(new WhiteBalanceSelectListener(this, editor));
        bindList(wbPanel, wbHdrAdapter, new WhiteBalanceTouchListener(this));
        toneAdapter = new ColorAdapter(colorValues);
        toneAdapter.setOnItemClickListener(new ColorSelectListener(this, editor));
        bindList(colorPanel, toneAdapter, new ColorTouchListener(this));
        flash_mode_main_tabContentAdapter = new ValueAdapter(flasht_tab);
        String[] flashNames = getResources().getStringArray(R.array.flash_entries);
        String[] flashValues = getResources().getStringArray(R.array.flash_values);
        for (int i = 0; i < flashValues.length; i++) {
            flash_mode_main_tabContentAdapter.itemMap.put(flashValues[i], flashNames[i]);
        }
        bindList(findViewById(R.id.flash_mode_list), flash_mode_main_tabContentAdapter, null);

        isoButton.setOnClickListener(new IsoClickListener(this, preferences));
        focusButton.setOnClickListener(new FocusClickListener(this, preferences));
        sceneButton.setOnClickListener(new SceneClickListener(this, preferences));
        wbButton.setOnClickListener(new WhiteBalanceClickListener(this, preferences));
        colorButton.setOnClickListener(new ColorClickListener(this, preferences));
        zoomButton.setOnClickListener(new ZoomClickListener(this));

        colorTempButton.setOnClickListener(new ColorTempClickListener(this));
        ColorTemperatureSeekBar temperatureBar = findViewById(R.id.color_temperature_bar);
        ColorTemperatureListener temperatureListener = new ColorTemperatureListener(this);
        temperatureBar.setOnValueChangeListener(temperatureListener);
        // the stored colour temperature (ColorTemperatureListener) is on the bar and in the preview again
        temperatureBar.setProgress(preferences.getInt("preference_color_temperature_value", 50));
        temperatureListener.onValueChanged(temperatureBar.getProgress());

        overlayView.setOnClickListener(view -> uiHandler.post(new ZoomStepRunnable(this, progressBar.getProgress())));
        progressBar.setOnSeekBarChangeListener(new ZoomBarListener(progress -> uiHandler.post(new ZoomStepRunnable(this, progress))));
        seekBar.setOnSeekBarChangeListener(new ZoomBarListener(progress -> uiHandler.post(new ZoomSeekBarRunnable(this, progress))));
        toggleButton.setOnTouchListener(new ZoomToggleTouchListener(this));
        shutterButton.setZoomChangeListener(new ShutterZoomListener(this));
        glEssential.setGestureListener(new FlashExposureGestureListener(this));
        glEssential.setFocusAreaListener(area -> {
            focusLeft = area.left;
            focusTop = area.top;
            focusRight = area.right;
            focusBottom = area.bottom;
        });
    }

    private void bindList(View list, RecyclerView.Adapter<?> adapter, View.OnTouchListener touchListener) {
        RecyclerView recyclerView = (RecyclerView) list;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnTouchListener(touchListener);
    }

    /** A zoom bar: each step the user moves it to goes to the step task. */
    private static final class ZoomBarListener implements SeekBar.OnSeekBarChangeListener {
        private final java.util.function.IntConsumer onStep;

        ZoomBarListener(java.util.function.IntConsumer onStep) {
            this.onStep = onStep;
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (fromUser) {
                onStep.accept(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }
    }

    /** UI thread, once the camera is open: its values fill the panels, the stored ones apply. */
    void onCameraOpened() {
        previewReady = true;
        new ViewResetTask(this).run();
        int steps = glEssential.maxExposure - glEssential.minExposure;
        zoomSlider.setRange(glEssential.minExposure * glEssential.exposureStep,
                glEssential.maxExposure * glEssential.exposureStep, steps);
        zoomSlider.setLabelFormatter(new ZoomLabelFormatter(this, steps, glEssential.minExposure));
        zoomSlider.setProgressListener(new ZoomProgressListener(this, steps, glEssential.minExposure));
        zoomSlider.setProgress(0.0F);
        progressBar.setMax(glEssential.maxZoom);
        seekBar.setMax(glEssential.maxZoom);
        glEssential.callbackHelper.onSettingsChanged();
        applyStoredSettings();
        uiHandler.post(new ZoomRestoreRunnable(this));
    }

    /** Before the camera closes: its zoom step is kept for ZoomRestoreRunnable. */
    private void rememberZoom() {
        previewReady = false;
        if (glEssential.cameraHelper.camera != null) {
            pendingValue = glEssential.cameraHelper.camera.getParameters().getZoom();
        }
    }

    /** The scenes the camera supports, as the scene panel knows them; none hides the scene button. */
    private void fillSceneValues() {
        List<String> scenes = glEssential.sceneModes;
        if (scenes == null) {
            sceneButton.setVisibility(View.GONE);
        } else if (sceneValues.isEmpty()) {
            for (String scene : scenes) {
                if (sceneAdapter.itemMap.containsKey(scene)) {
                    sceneValues.add(scene);
                }
            }
            sceneAdapter.notifyDataSetChanged();
        }
    }

    /** Closes a pro panel left untouched; each touch or pick on it starts the wait again. */
    abstract class PanelState implements Runnable {
        abstract void close();

        @Override
        public void run() {
            close();
            valueText.setVisibility(View.INVISIBLE);
            valueHint.setVisibility(View.INVISIBLE);
        }
    }

    class IsoPanelState extends PanelState {
        @Override
        void close() {
            resetIso();
        }
    }

    class FocusPanelState extends PanelState {
        @Override
        void close() {
            resetFocus();
        }
    }

    class ScenePanelState extends PanelState {
        @Override
        void close() {
            resetScene();
        }
    }

    class WhiteBalancePanelState extends PanelState {
        @Override
        void close() {
            resetWhiteBalance();
        }
    }

    class ColorPanelState extends PanelState {
        @Override
        void close() {
            resetColor();
        }
    }

    class ZoomPanelState extends PanelState {
        @Override
        void close() {
            resetZoom();
        }
    }

    /** The scene, white-balance and colour lists' picks and touches (SceneSelectListener to ColorTouchListener). */
    final class SceneUpdate extends ScenePanelState {
    }

    final class WhiteBalanceUpdate extends WhiteBalancePanelState {
    }

    final class ColorUpdate extends ColorPanelState {
    }

    /** The exposure slider's moves (ZoomProgressListener). */
    final class SettingsUpdateTask extends ZoomPanelState {
    }

    void showPanel(PanelState state) {
        if (panelTimeout != null) {
            uiHandler.removeCallbacks(panelTimeout);
        }
        panelTimeout = state;
        uiHandler.postDelayed(state, PANEL_TIMEOUT_MS);
    }

    void applyUpdate(PanelState update) {
        showPanel(update);
    }

    void scheduleUpdate(SettingsUpdateTask task) {
        showPanel(task);
    }

    void resetIso() {
        closeProPanel(isoButton, isoIcon, isoPanel, isoTitle);
    }

    void resetFocus() {
        closeProPanel(focusButton, focusIcon, focusPanel, focusTitle);
    }

    void resetScene() {
        closeProPanel(sceneButton, sceneIcon, scenePanel, sceneTitle);
    }

    void resetWhiteBalance() {
        closeProPanel(wbButton, wbIcon, wbPanel, wbTitle);
    }

    void resetColor() {
        closeProPanel(colorButton, colorIcon, colorPanel, colorTitle);
    }

    void resetZoom() {
        zoomExtra.setVisibility(View.GONE);
        closeProPanel(zoomButton, zoomIcon, zoomSlider, zoomTitle);
    }

    /** The capture controls come back once no pro panel is open. */
    private void closeProPanel(View button, ImageView icon, View panel, TextView title) {
        button.setSelected(false);
        icon.setImageResource(R.drawable.ic_pro_normal);
        panel.setVisibility(View.GONE);
        title.setTextColor(Color.WHITE);
        if (!hasOverlay()) {
            bottomPanel.setVisibility(View.VISIBLE);
        }
    }

    /** A pro panel or the ratio panel is open. */
    boolean hasOverlay() {
        return isoButton.isSelected() || focusButton.isSelected() || sceneButton.isSelected()
                || wbButton.isSelected() || colorButton.isSelected() || zoomButton.isSelected() || ratioPanelShown;
    }

    void closeOverlay() {
        closeSubPanels();
        ratioPanelView.setVisibility(View.GONE);
        ratioPanelShown = false;
    }

    void closeSubPanels() {
        resetIso();
        resetFocus();
        resetScene();
        resetWhiteBalance();
        resetColor();
        resetZoom();
        valueText.setVisibility(View.INVISIBLE);
        valueHint.setVisibility(View.INVISIBLE);
    }

    void resetPanels() {
        closeSubPanels();
    }

    /** Closes the zoom bar. */
    void hidePanels() {
        toggleButton.setSelected(false);
        toggleButton.setImageResource(R.drawable.ic_pro_normal);
        progressBar.setVisibility(View.GONE);
        overlayView.setVisibility(View.VISIBLE);
        progressLabel.setVisibility(View.GONE);
        progressHint.setVisibility(View.GONE);
    }

    static void afterZoom(CameraMainActivity activity) {
        activity.resetIdle();
        activity.resetTimer();
    }

    static void onWhiteBalanceSelected(CameraMainActivity activity) {
        activity.resetIdle();
        activity.resetTimer();
    }

    /** EV values are shown with one decimal. */
    static float formatZoomValue(float value) {
        return Math.round(value * 10.0F) / 10.0F;
    }

    void hideColorTemperature() {
        colorTempButton.setSelected(false);
        colorTempButton.setImageResource(R.drawable.ic_pro_normal);
        findViewById(R.id.color_temperature_bar).setVisibility(View.GONE);
    }

    /** Night mode sets its own exposure: a colour temperature picked there is not kept. */
    boolean isTemporaryMode() {
        return "night_on".equals(settingValues.get(12));
    }

    void showZoomText(String text) {
        zoomText.setText(text);
        zoomText.setVisibility(View.VISIBLE);
    }

    /** A capture mode swipe: the open pro panels close. */
    void flipPreview() {
        closeSubPanels();
    }

    /** The flash gestures: 1 auto, 2 on. */
    void setPreviewFilter(int filter) {
        glEssential.cameraHelper.setFlashMode(filter == 1 ? "flash_auto" : "flash_on");
    }

    void closeAlgorithmPanel() {
        algorithmButton.setSelected(false);
    }

    void selectSettingTab(int index) {
        viewPager.setCurrentItem(index);
    }

    boolean isDemoVideoShowing() {
        return demoVideoView.getVisibility() == View.VISIBLE;
    }

    // =============================== capture modes, aspect ratios, layout, bottom pages ===============================

    private static final long RATIO_ANIMATION_MS = 200;
    private static final String[] RATIOS = {"4x3", "1x1", "fs"};

    /** Capture state 3 previews the whole screen ("fs"). */
    static boolean fullScreenPreview = true;

    CameraMainLayout mainLayout;
    ModeSelector modeSelector;
    /** The mode switch's background work (ModeSwitchHandler): 1 refreshes the preview, 2 blurs sourceBitmap. */
    Handler messageHandler;
    final Handler modeHandler = new Handler(Looper.getMainLooper());
    private final HandlerThread modeThread = new HandlerThread("ModeSwitch");
    /** The frame shown blurred while the preview changes its aspect. */
    Bitmap sourceBitmap;
    RecyclerView.Adapter<?> bottomAdapter;
    final EffectController effectController = new EffectController();
    final Random random = new Random();

    // the option row (three names each, one view)
    ImageView option0Button, option15Button, option30Button, altOption0Button, altOption15Button;
    ImageView firstOptionButton, secondOptionButton, thirdOptionButton, firstExtraButton, secondExtraButton;
    ImageView modeIcon1, modeIcon2, modeIcon3, modeIcon4, modeIcon5, modeToggleButton;
    View firstOptionView, secondOptionView, thirdOptionView, shutterBgLeft, shutterBgRight, firstFrameView, secondFrameView;
    View optionBar, collageView, ratioPanelView, previewView, modeSwitchCover, previewLayout;
    // the lower area's pages
    View topView, bottomView, leftView, rightView, centerView, sideView, hintContainer, statusBar, focusRing, lockIcon;

    boolean isEffectMode, isPaused, optionBarHidden, extraModeActive, ratioPanelShown;
    boolean keepRatioFlag0, keepRatioFlag1, keepRatioFlag2, keepRatioFlag3, keepZoomFlag4, keepZoomFlag5;
    boolean pendingReset, autoClick, nightEnabled, focusLocked, adShown;
    boolean topBarShown = true;
    boolean showTutorial = true;

    /** The effects panel's controls; its back button turns with the device. */
    static final class EffectController {
        View backButton;
    }

    /** The aspect the photo states use ("4x3", "1x1" or "fs"); preview refreshes the layout after a change. */
    static final class ModeSelector {
        final MainRefreshTask preview;
        private String ratio = RATIOS[0];

        ModeSelector(CameraMainActivity activity) {
            preview = new MainRefreshTask(activity);
        }

        void selectMode(int index) {
            ratio = RATIOS[index];
        }

        void setRatio(String ratio) {
            this.ratio = ratio;
        }

        boolean isModeSelected(String ratio) {
            return this.ratio.equals(ratio);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        screenRatio = screenAspectRatio;
        mainLayout = new CameraMainLayout(this);
        modeSelector = new ModeSelector(this);
        modeThread.start();
        messageHandler = new ModeSwitchHandler(this, modeThread.getLooper());
        bottomAdapter = menuView.getAdapter();
        option0Button = firstOptionButton = modeIcon1 = findViewById(R.id.option_0);
        option15Button = secondOptionButton = modeIcon2 = findViewById(R.id.option_15);
        option30Button = thirdOptionButton = modeIcon3 = findViewById(R.id.option_30);
        altOption0Button = firstExtraButton = modeIcon4 = findViewById(R.id.timer_0);
        altOption15Button = secondExtraButton = modeIcon5 = findViewById(R.id.timer_15);
        firstOptionView = option0Button;
        secondOptionView = option15Button;
        thirdOptionView = option30Button;
        shutterBgLeft = firstFrameView = findViewById(R.id.shutter_bg_left);
        shutterBgRight = secondFrameView = findViewById(R.id.shutter_bg_right);
        optionBar = bottomBar;
        collageView = hintView;
        ratioPanelView = findViewById(R.id.ratio_panel_view);
        previewView = findViewById(R.id.preview_view);
        modeSwitchCover = findViewById(R.id.mode_switch_cover);
        previewLayout = findViewById(R.id.preview);
        modeToggleButton = findViewById(R.id.mode_toggle);
        effectController.backButton = findViewById(R.id.effect_back);
        topView = findViewById(R.id.top_view);
        bottomView = findViewById(R.id.bottom_view);
        leftView = findViewById(R.id.left_view);
        rightView = findViewById(R.id.right_view);
        centerView = findViewById(R.id.center_view);
        sideView = findViewById(R.id.side_view);
        hintContainer = findViewById(R.id.hint_container);
        statusBar = findViewById(R.id.status_bar);
        focusRing = findViewById(R.id.focus_ring);
        lockIcon = findViewById(R.id.lock_icon);

        IndicatorView indicator = findViewById(R.id.mode_indicator);
        indicator.setLabels(getResources().getStringArray(R.array.mode_labels));
        indicator.setOnIndicatorChangeListener(new ModeIndicatorListener(this));
        ((IndicatorScroller) findViewById(R.id.mode_scroller)).setOnScrollEndListener(new ModeScrollEndListener(this));
        IndicatorState.enabled = true;
        option0Button.setOnClickListener(new Option0ClickListener(this));
        option15Button.setOnClickListener(new Option15ClickListener(this));
        option30Button.setOnClickListener(new Option30ClickListener(this));
        altOption0Button.setOnClickListener(new Timer0ClickListener(this));
        altOption15Button.setOnClickListener(new Timer15ClickListener(this));
        modeToggleButton.setOnClickListener(new ModeToggleClickListener(this));
        findViewById(R.id.page_tutorial).setOnClickListener(new TutorialPageClickListener(this));
        findViewById(R.id.page_filter).setOnClickListener(new FilterPageClickListener(this));
        findViewById(R.id.page_camera).setOnClickListener(new CameraPageClickListener(this));
        topBar.setOnClickListener(new TopBarToggleListenerA(this));
        nightHiddenView.setOnClickListener(new TopBarToggleListenerB(this));
    }

    /** With the focus the screen has been measured: it is laid out (LayoutUpdateRunnable). */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            uiHandler.post(new LayoutUpdateRunnable(this));
        }
    }

    /** The controls and stickers turn with the device (the screen handles its orientation changes). */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mainLayout.applyRotation();
    }

    /**
     * Lays the screen out once its views are measured (LayoutUpdateRunnable), each time the screen gets the focus back
     * (the floating shutter follows its setting); a display cutout counts as a notch.
     */
    void updateLayout() {
        if (Build.VERSION.SDK_INT >= 28) {
            WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
            ScreenUtil.hasNotch = insets != null && insets.getDisplayCutout() != null;
        }
        mainLayout.refreshFloatingButton();
        uiHandler.post(new ButtonLayoutTask(this));
    }

    /** The remote-shutter view is shown; none is in this layout. */
    boolean isRemoteShutterShown() {
        View remoteShutter = findViewById(R.id.remote_shutter);
        return remoteShutter != null && remoteShutter.getVisibility() == View.VISIBLE;
    }

    /** The preview aspect of a video size. */
    static String getAspectRatio(String videoSize) {
        if ("video_size_1_1".equals(videoSize)) {
            return "1x1";
        }
        return "video_size_vga".equals(videoSize) ? "4x3" : "16x9";
    }

    /**
     * Gives the preview the ratio's size: 4x3 a width x 4/3 area under the top bar (at the top when
     * the controls need the room), 1x1 a square in that area between black masks
     * (SquareLayoutAnimatorListener or LayoutAdjustAnimatorListener), fs the whole screen
     * (FullScreenAnimatorListener), a video ratio whatever CameraMainLayout gives it
     * (MaskHideAnimatorListener). The blurred frame covers the change; the layout is adjusted when
     * it ends (ModeSwitchHandler message 1), once the switch's last step has set the new state.
     */
    void applyRatio(String ratio, boolean deferredStep) {
        modeSelector.setRatio(ratio);
        showBlurredFrame();
        View preview = findViewById(R.id.preview);
        View maskTop = findViewById(R.id.square_mask_top);
        View maskBottom = findViewById(R.id.square_mask_bottom);
        RelativeLayout.LayoutParams previewParams = (RelativeLayout.LayoutParams) preview.getLayoutParams();
        RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) maskTop.getLayoutParams();
        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) maskBottom.getLayoutParams();
        int width = ScreenUtil.getScreenWidth();
        int height = ScreenUtil.getScreenHeight();
        int topBarHeight = topBar.getHeight();
        AnimatorListenerAdapter listener;
        float maskAlpha = 0.0F;
        if ("1x1".equals(ratio)) {
            listener = deferredStep
                    ? new SquareLayoutAnimatorListener(this, bottomBar, shutterButton, height, width, topBarHeight, previewParams, topParams, topBar, bottomParams)
                    : new LayoutAdjustAnimatorListener(this, bottomBar, shutterButton, height, width, topBarHeight, previewParams, topParams, topBar, bottomParams);
            maskTop.setVisibility(View.VISIBLE);
            maskBottom.setVisibility(View.VISIBLE);
            maskAlpha = 1.0F;
        } else if ("fs".equals(ratio)) {
            previewParams.topMargin = 0;
            previewParams.height = height;
            listener = new FullScreenAnimatorListener(this, maskTop, maskBottom, topBar, bottomPanel);
        } else {
            if ("4x3".equals(ratio)) {
                boolean roomBelow = (bottomBar.getHeight() + shutterButton.getHeight() / 2) * 2 < height - width * 4 / 3 - topBarHeight;
                previewParams.topMargin = roomBelow ? topBarHeight : 0;
                previewParams.height = width * 4 / 3;
            }
            listener = new MaskHideAnimatorListener(this, maskTop, maskBottom);
        }
        maskBottom.animate().alpha(maskAlpha).setDuration(RATIO_ANIMATION_MS).start();
        maskTop.animate().alpha(maskAlpha).setDuration(RATIO_ANIMATION_MS).setListener(listener).withEndAction(() -> {
            maskTop.setLayoutParams(topParams);
            maskBottom.setLayoutParams(bottomParams);
            IndicatorState.locked = false;
            messageHandler.sendEmptyMessage(1);
        }).start();
    }

    /** The current frame goes blurred over the preview (ModeSwitchHandler message 2) until the change is done. */
    private void showBlurredFrame() {
        glRender.captureFrame();
        sourceBitmap = glRender.getFrameBitmap();
        glRender.glQueue.post(new GLRender.SetEnableTextureTask(glRender));
        if (sourceBitmap != null) {
            // while locked ModeSwitchHandler only shows the frame: the ratio step itself is under way
            IndicatorState.locked = true;
            messageHandler.sendEmptyMessage(2);
        }
    }

    /** The video aspect of the current camera's video size, with the defaults CameraMainLayout uses. */
    String videoRatio() {
        android.content.SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        long memory = CameraApplication.getTotalMemoryMb();
        if (glEssential.facingFront) {
            return getAspectRatio(preferences.getString("front_camera_video_size", memory <= 1024L ? "video_size_vga" : "video_size_hd"));
        }
        return getAspectRatio(preferences.getString("rear_camera_video_size",
                memory <= 1024L ? "video_size_vga" : memory <= 2048L ? "video_size_hd" : "video_size_fhd"));
    }

    /**
     * The last step of a switch to any state (0 too, which ModeScrollEndListener skips): its label; states 4 and 5
     * record video, in the others none goes on.
     */
    void finishModeSwitch(int state) {
        isVideoMode = state >= 4;
        if (!isVideoMode) {
            finishRecording();
        }
        updateModeUi();
        // the night toggle (NightToggleClickListener) acts in state 3
        gridIcon.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        refreshIndicators();
    }

    /** At the end of a switch (ScrollCoverFadeRunnable, FadeOutRunnable) the layout is adjusted for the new state. */
    void onModeSwitchFinished() {
        mainLayout.adjustLayout();
    }

    /** The label of the state the switch went to. */
    void updateModeUi() {
        modeLabel.setText(getResources().getStringArray(R.array.mode_labels)[IndicatorState.getState()]);
    }

    void applyPendingReset() {
        resetControls();
    }

    /** States 1 and 2 cover the preview while the switch runs; the cover fades at its end. */
    void resetModeControls() {
        modeSwitchCover.animate().cancel();
        modeSwitchCover.setAlpha(1.0F);
    }

    void hideCover() {
        modeSwitchCover.animate().cancel();
        modeSwitchCover.setAlpha(0.0F);
    }

    void clearOverlay() {
        hideCover();
    }

    boolean isPreviewActive() {
        return !glEssential.isPaused;
    }

    boolean isPreviewPaused() {
        return previewStopped;
    }

    void refreshUi() {
        refreshIndicators();
    }

    /** A capture is under way: a photo is being taken or a recording runs. */
    boolean isCapturing() {
        return isCapturing || isRecordingAudio();
    }

    /** Stops a capture under way: a recording ends, a photo is no longer waited for. */
    void stopCapture() {
        finishRecording();
        clearCaptureState(this);
    }

    /** A running recording ends as the shutter ends it: the file is complete and made known. */
    void finishRecording() {
        if (isRecordingAudio()) {
            stopRecording();
            onRecordingStopped();
        }
    }

    /** After a recording was stopped: the recording display goes and the video is made known. */
    void onRecordingStopped() {
        resetRecordingUi();
        scanVideoFile();
    }

    /** Message 10001: the tutorial. */
    void showMessage(int message) {
        if (message == 10001) {
            Toast.makeText(this, R.string.camera_tutorial, Toast.LENGTH_LONG).show();
        }
    }

    void updateState() {
        updateTopControls();
    }

    /** The mode-toggle button (ModeToggleClickListener) turned off: the options come back. */
    void cancelModeToggle() {
        modeToggleButton.setImageDrawable(null);
        modeToggleButton.setSelected(false);
        firstOptionView.setVisibility(View.VISIBLE);
        secondOptionView.setVisibility(View.VISIBLE);
        thirdOptionView.setVisibility(View.VISIBLE);
        glEssential.mode = 0;
    }

    /** The filter page (FilterPageShowTask) opens over closed menus. */
    static void clearState(CameraMainActivity activity) {
        activity.dismissMenus();
    }

    /** The camera page (CameraPageClickListener) shows the gallery entry. */
    static void prepareGallery(CameraMainActivity activity) {
        activity.galleryButton.setVisibility(View.VISIBLE);
    }

    /** State 1: the capture-mode row shows. */
    void showCaptureModeRow() {
        findViewById(R.id.capture_mode_layout).setVisibility(View.VISIBLE);
    }
}
