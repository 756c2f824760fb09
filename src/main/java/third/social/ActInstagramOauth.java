package third.social;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Set;

import unnamed.StringHelper;

public class ActInstagramOauth extends AppCompatActivity implements View.OnClickListener {
    public View closeButton;
    public View optionsButton;
    public ProgressBar loadProgress;
    public ProgressBar loadingIndicator;
    public WebView webView;
    public TextView errorText;
    /**
     * Read from the "auth" extra; loadAuthPage dereferences it and its scopes, so both must be
     * present or a NullPointerException is thrown.
     */
    public ActInstagramOauth.InstagramAuth auth;
    /**
     * The launching intent, reused as the result intent, so the caller gets back its own extras
     * plus either "fetchUrl" or "exception".
     */
    public Intent resultIntent;
    /**
     * True after any page finishes, false after a main-frame error; while false, page starts and
     * low progress show the large loading indicator.
     */
    public boolean pageLoaded;
    /**
     * Set once the token redirect is seen; from then on every page start is stopped, so later
     * redirects cannot overwrite the result.
     */
    public boolean authDone;

    public ActInstagramOauth() {
    }

    /**
     * Static wrapper so the runnable posted after a successful login can clear web data before
     * finishing.
     */
    public static void clearSession(ActInstagramOauth oauth) {
        oauth.clearWebData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_instagram_oauth);
        this.closeButton = this.findViewById(R.id.third_social_close);
        this.optionsButton = this.findViewById(R.id.third_social_options);
        this.loadProgress = this.findViewById(R.id.third_social_load_progress);
        this.loadingIndicator = this.findViewById(R.id.third_social_loading);
        this.webView = this.findViewById(R.id.third_social_web_view);
        this.errorText = this.findViewById(R.id.third_social_tv_error);
        this.closeButton.setOnClickListener(this);
        this.optionsButton.setOnClickListener(this);
        this.errorText.setOnClickListener(this);
        // Must run after the views are bound, since loadAuthPage configures webView.
        this.loadAuthPage();
    }

    @Override
    public void onClick(View v) {
        // Close returns RESULT_OK with no extras, so the caller can tell a manual close apart from
        // 200 and -2; the options button does nothing here.
        int id = v.getId();
        if (R.id.third_social_close == id) {
            // Login success returns 200 and login failure -2, so callers compare against these raw
            // codes.
            this.setResult(RESULT_OK);
            this.finish();
        } else if (R.id.third_social_options != id) {
            if (R.id.third_social_tv_error == id) {
                // Tapping the error label retries the page that failed to load.
                this.webView.reload();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client callbacks check isDestroyed before touching views, since WebView events can
        // still arrive around teardown.
        this.webView.destroy();
    }

    /**
     * Removing every cookie plus cache, history and form data makes the login page start with no
     * earlier session.
     */
    public final void clearWebData() {
        CookieManager.getInstance().removeAllCookie();
        CookieManager.getInstance().removeSessionCookie();
        this.webView.clearCache(true);
        this.webView.clearHistory();
        this.webView.clearFormData();
    }

    public void loadAuthPage() {
        this.resultIntent = this.getIntent();
        this.auth = (ActInstagramOauth.InstagramAuth) this.resultIntent.getSerializableExtra("auth");
        this.clearWebData();
        this.webView.setWebChromeClient(new ActInstagramOauth.ProgressChromeClient());
        this.webView.setWebViewClient(new ActInstagramOauth.OauthWebViewClient());
        StringBuilder scopes = new StringBuilder();
        // Scopes are joined with "+" in the set's iteration order; for example {"basic", "likes"}
        // gives "basic+likes", and an empty set gives an empty scope.
        Iterator iterator = this.auth.scopes.iterator();

        while (iterator.hasNext()) {
            scopes.append(iterator.next() + (iterator.hasNext() ? "+" : ""));
        }

        // response_type=token makes the provider return the token in the redirect URL's fragment,
        // which onPageStarted parses. The client id, redirect URI and scopes are appended without
        // encoding.
        String loginUrl = StringHelper.newBuilder("https://instagram.com/oauth/authorize/?client_id=")
                .append(this.auth.client_id)
                .append("&redirect_uri=")
                .append(this.auth.redirect_uri)
                .append("&response_type=token&scope=")
                .append(scopes.toString())
                .toString();
        this.webView.loadUrl(loginUrl);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back steps through web history first and finishes only when none is left.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (this.webView.canGoBack()) {
                    this.webView.goBack();
                    return true;
                }

                this.finish();
            }
        }

        // Other keys and key-down events go straight to the default handling, and a back press
        // with no history still reaches it after finish().
        return super.dispatchKeyEvent(event);
    }

    /**
     * Serializable user profile whose fields start as empty strings.
     */
    public static final class InstagramUser implements Serializable {
        public static final long serialVersionUID = 5516645012534731296L;
        public String id = "";
        public String username = "";
        public String full_name = "";
        public String profile_picture = "";
        public String bio = "";
        public String website = "";

        @Override
        public String toString() {
            StringBuilder builder = StringHelper.newBuilder("InstagramUser{id='");
            StringHelper.appendStringCharString(builder, this.id, '\'', ", username='");
            StringHelper.appendStringCharString(builder, this.username, '\'', ", full_name='");
            StringHelper.appendStringCharString(builder, this.full_name, '\'', ", profile_picture='");
            StringHelper.appendStringCharString(builder, this.profile_picture, '\'', ", bio='");
            StringHelper.appendStringCharString(builder, this.bio, '\'', ", website='");
            return StringHelper.appendStringTwoChars(builder, this.website, '\'', '}');
        }
    }

    /**
     * toString shows only data and leaves access_token out of the text.
     */
    public static final class InstagramProfile implements Serializable {
        public static final long serialVersionUID = -7732466091768859692L;
        public String access_token = "";
        public ActInstagramOauth.InstagramUser data;

        @Override
        public String toString() {
            return StringHelper.newBuilder("InstagramProfile{data=")
                    .append(this.data)
                    .append('}')
                    .toString();
        }
    }

    /**
     * Passed in through the "auth" extra; loadAuthPage iterates scopes, so it must not be null.
     */
    public static final class InstagramAuth implements Serializable {
        public static final long serialVersionUID = -2405490791901337910L;
        public String client_id = "";
        public String redirect_uri = "";
        public Set<String> scopes;

        public InstagramAuth(String clientId, String redirectUri, Set<String> authScope) {
            this.client_id = clientId;
            this.scopes = authScope;
            this.redirect_uri = redirectUri;
        }
    }

    /**
     * Returned under "exception" on a failed redirect; only error is filled in by this activity.
     */
    public static final class IntagramException extends Exception {
        public static final long serialVersionUID = -7015172776677061190L;
        public String error = "";
        public String error_reason = "";
        public String error_description = "";
    }

    public final class OauthWebViewClient extends WebViewClient {
        public OauthWebViewClient() {
        }

        /**
         * Every navigation is loaded into this same WebView, so the localhost redirect passes
         * through onPageStarted.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (!ActInstagramOauth.this.isDestroyed()) {
                // The large indicator appears only until the first page has finished; after that
                // only the thin progress bar shows.
                if (!ActInstagramOauth.this.pageLoaded) {
                    ActInstagramOauth.this.loadingIndicator.setVisibility(View.VISIBLE);
                }

                ActInstagramOauth.this.errorText.setVisibility(View.GONE);
                ActInstagramOauth.this.loadProgress.setVisibility(View.VISIBLE);
                if (!ActInstagramOauth.this.authDone && url.startsWith("http://localhost/instagram")) {
                    // Stopping here keeps the WebView from actually requesting the localhost
                    // address.
                    ActInstagramOauth.this.webView.stopLoading();
                    if (url.contains("#access_token=")) {
                        // Set before anything else, so a repeated page start for the same redirect
                        // falls into the stop-only branch below.
                        ActInstagramOauth.this.authDone = true;
                        int startIndex = url.indexOf("#access_token=") + "#access_token=".length();
                        String access_token = url.substring(startIndex);
                        String fetchProfileUrl = StringHelper.concatString("https://api.instagram.com/v1/users/self/?access_token=", access_token);
                        ActInstagramOauth.this.resultIntent.putExtra("fetchUrl", fetchProfileUrl);
                        ActInstagramOauth.this.setResult(200, ActInstagramOauth.this.resultIntent);
                        // Clearing and finishing are posted to the view's queue so they run after
                        // this callback has returned.
                        ActInstagramOauth.this.webView.post(() -> {
                            clearSession(ActInstagramOauth.this);
                            ActInstagramOauth.this.finish();
                        });
                    } else {
                        // A redirect without a token fails at once with -2; the session is not
                        // cleared on this path.
                        ActInstagramOauth.IntagramException exception = new ActInstagramOauth.IntagramException();
                        exception.error = "授权出错";
                        ActInstagramOauth.this.resultIntent.putExtra("exception", exception);
                        ActInstagramOauth.this.setResult(-2, ActInstagramOauth.this.resultIntent);
                        ActInstagramOauth.this.finish();
                    }
                } else if (ActInstagramOauth.this.authDone) {
                    ActInstagramOauth.this.webView.stopLoading();
                }
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!ActInstagramOauth.this.isDestroyed()) {
                ActInstagramOauth.this.loadProgress.setVisibility(View.GONE);
                ActInstagramOauth.this.loadingIndicator.setVisibility(View.GONE);
                ActInstagramOauth.this.errorText.setVisibility(View.GONE);
            }

            // Set even when destroyed, so the indicator logic sees the first page as done.
            ActInstagramOauth.this.pageLoaded = true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors for images, scripts and other subresources are ignored, so only a failed page
            // shows the error label.
            if (!request.isForMainFrame()) {
                return;
            }
            if (!ActInstagramOauth.this.isDestroyed()) {
                ActInstagramOauth.this.errorText.setVisibility(View.VISIBLE);
                ActInstagramOauth.this.errorText.setText("Load Failed");
                ActInstagramOauth.this.loadProgress.setVisibility(View.GONE);
                ActInstagramOauth.this.loadingIndicator.setVisibility(View.GONE);
            }

            // Resetting to false makes the next attempt show the large indicator again.
            ActInstagramOauth.this.pageLoaded = false;
        }
    }

    public final class ProgressChromeClient extends WebChromeClient {
        public ProgressChromeClient() {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * Above 50 the large indicator hides; at 50 or below it shows only before the first page
         * has loaded. The bar hides once it reaches 100. For example, 30 before any load shows
         * both views with the bar at 30, and 100 sets the bar and then hides it.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (!ActInstagramOauth.this.isDestroyed()) {
                if (newProgress > 50) {
                    ActInstagramOauth.this.loadingIndicator.setVisibility(View.GONE);
                } else if (!ActInstagramOauth.this.pageLoaded) {
                    ActInstagramOauth.this.loadingIndicator.setVisibility(View.VISIBLE);
                }

                ActInstagramOauth.this.loadProgress.setVisibility(View.VISIBLE);
                ActInstagramOauth.this.loadProgress.setProgress(newProgress);
                if (ActInstagramOauth.this.loadProgress.getProgress() == 100) {
                    ActInstagramOauth.this.loadProgress.setVisibility(View.GONE);
                }
            }

        }
    }
}
