/*
 * Shows one bundled HTML page in a WebView, chosen by the "is_prime_detail" extra: "prime" loads
 * the prime detail page, and anything else, including a missing extra, loads the privacy page. The
 * shared WebViewClient shows a spinner dialog while pages load under the default cache mode. On a
 * load error it switches to cache-first loading and retries once. Back walks the WebView history
 * before closing the screen.
 */
package com.camera.function.main.billing;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.ads.mediation.facebook.R;

public class PrimeDetailActivity extends AppCompatActivity {
    private String pageType;
    /**
     * Created lazily on the first page start and reused for later ones.
     */
    private ProgressDialog loadingDialog;
    private WebView webView;
    private WebViewClient webClient = new WebViewClient() {
        @Override
        public final void onPageFinished(final WebView webView, final String s) {
            if (PrimeDetailActivity.this.loadingDialog != null && PrimeDetailActivity.this.loadingDialog.isShowing()) {
                PrimeDetailActivity.this.loadingDialog.dismiss();
            }
        }

        @Override
        public final void onPageStarted(final WebView webView, final String s,
                                        final Bitmap bitmap) {
            // Cache mode -1 is WebSettings.LOAD_DEFAULT. Once onReceivedError has switched the
            // mode, later page starts show no dialog.
            if (webView.getSettings().getCacheMode() == -1) {
                if (PrimeDetailActivity.this.loadingDialog == null) {
                    PrimeDetailActivity.this.loadingDialog = new ProgressDialog(PrimeDetailActivity.this);
                    PrimeDetailActivity.this.loadingDialog.setProgressStyle(0);
                    PrimeDetailActivity.this.loadingDialog.setMessage("loading\u2026");
                    PrimeDetailActivity.this.loadingDialog.setCancelable(true);
                }
                // A failing show is ignored, and the page still loads.
                try {
                    PrimeDetailActivity.this.loadingDialog.show();
                } catch (final Exception ex) {
                }
            }
        }

        @Override
        public final void onReceivedError(final WebView webView, final int n,
                                          final String s, final String s2) {
            // Mode 1 is LOAD_CACHE_ELSE_NETWORK. Because the mode is no longer -1 afterwards, the
            // failing URL s2 is reloaded at most once, and later errors only dismiss the dialog.
            if (webView.getSettings().getCacheMode() == -1) {
                webView.getSettings().setCacheMode(1);
                webView.loadUrl(s2);
            }
            if (PrimeDetailActivity.this.loadingDialog != null && PrimeDetailActivity.this.loadingDialog.isShowing()) {
                PrimeDetailActivity.this.loadingDialog.dismiss();
            }
        }
    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup closes the screen.
        try {
            setContentView(R.layout.browser_actions_context_menu_row);
            pageType = getIntent().getStringExtra("is_prime_detail");
            webView = this.findViewById(2131231634);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView.setVisibility(View.VISIBLE);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webView.setWebViewClient(webClient);
            // TextUtils.equals accepts null, so an intent without the extra falls through to the
            // privacy page.
            if (TextUtils.equals(pageType, "prime")) {
                webView.loadUrl("file:///android_asset/s10_prime_detail.html");
            } else {
                webView.loadUrl("file:///android_asset/x_privacy.html");
            }
            getWindow().setBackgroundDrawable(null);
        } catch (final Exception obj) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        if (n == KeyEvent.KEYCODE_BACK) {
            // Back first pops the WebView history and closes the screen only when no earlier page
            // is left.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
                overridePendingTransition(0,
                        androidx.appcompat.R.anim.btn_checkbox_to_unchecked_icon_null_animation);
            }
            return true;
        }
        return super.onKeyDown(n, keyEvent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                // The view is detached from its parent before it is destroyed; any exception
                // during teardown is ignored.
                final ViewGroup viewGroup = (ViewGroup) webView.getParent();
                viewGroup.removeView(webView);
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (final Exception ex) {
        }
    }
}
