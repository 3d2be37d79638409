/*
 * Hosts a WebView page with a title bar, a progress bar and an optional back-to-home button. The
 * URL, title and show_fragment_sign come from the bundle given to newInstance and are read again
 * from the arguments in onCreate. onCreateView inflates the layout and builds the views.
 * initWebView then configures the WebView, starts loading, and attaches the page, chrome, download
 * and key handlers, which reach back into this fragment's webView and progressBar.
 */
package com.solralix.onebaby.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.query.ViewFinder;
import com.solralix.onebaby.OneBabyApplication;
import com.solralix.onebaby.R;
import com.solralix.onebaby.common.CommonUtils;
import com.solralix.onebaby.common.NetworkHelper;

@SuppressLint("ValidFragment")
public class WebFragment extends Fragment {
    /**
     * Bundle keys a caller uses for the page URL and the title.
     */
    public static String URL_KEY = "goToUrl";
    public static String TITLE_KEY = "title";
    private View rootView;
    WebView webView;
    ProgressBar progressBar;
    private StringBuilder urlBuilder;
    private String title;
    /**
     * Above 0 shows the back button; the value is sent along when going home.
     */
    int showFragmentSign;
    /**
     * Each handler is made with this fragment and kept for the fragment's life; initWebView
     * attaches them.
     */
    private WebViewClient webViewClient = new WebPageClient(this);
    private WebChromeClient webChromeClient = new WebAlertChromeClient(this);
    private DownloadListener downloadListener = new WebDownloadListener(this);
    private View.OnKeyListener keyListener = new WebKeyListener(this);

    public static WebFragment newInstance(Bundle bundle) {
        WebFragment fragment = new WebFragment();
        // With no bundle, the fragment loads a default home page titled with the app name. No
        // arguments are set, so onCreate leaves those values alone.
        if (bundle != null) {
            // The bundle must hold a URL: a missing one makes getString return null, and the
            // StringBuilder constructor throws on null.
            fragment.urlBuilder = new StringBuilder(bundle.getString(URL_KEY));
            fragment.title = bundle.getString(TITLE_KEY);
            fragment.showFragmentSign = bundle.getInt("show_fragment_sign", 0);
            // Kept as the arguments too, so onCreate reads them back when the system rebuilds
            // the fragment through the empty constructor.
            fragment.setArguments(bundle);
        } else {
            fragment.urlBuilder = new StringBuilder("http://www.homepage.example");
            fragment.title = OneBabyApplication.instance.getString(R.string.app_name);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            urlBuilder = new StringBuilder(getArguments().getString(URL_KEY));
            title = getArguments().getString(TITLE_KEY);
            showFragmentSign = getArguments().getInt("show_fragment_sign", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_web, null);
        initViews();
        return rootView;
    }

    private void initViews() {
        ViewFinder viewFinder = new ViewFinder(rootView);
        webView = viewFinder.id(R.id.web).getWebView();
        viewFinder.id(R.id.title).text(this.title);
        if (showFragmentSign > 0) {
            viewFinder.id(R.id.back).visibility(View.VISIBLE).clicked(new HomeNavigateClickListener(this));
        }
        if (OneBabyApplication.appResources.getString(R.string.sun_header).equals(this.title)) {
            viewFinder.id(R.id.title_layout).getView().setVisibility(View.GONE);
        }
        progressBar = viewFinder.id(R.id.progress).getProgressBar();
        initWebView();
    }

    private void initWebView() {
        CommonUtils.configureWebView(webView, getActivity());
        loadUrl();
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.setDownloadListener(downloadListener);
        webView.setOnKeyListener(keyListener);
    }

    public void loadUrl() {
        // With no network only a toast shows. With network, an empty URL loads nothing.
        if (NetworkHelper.getInstance(getActivity().getApplicationContext()).isNetworkAvailable()) {
            if (urlBuilder != null && urlBuilder.length() > 0) {
                if (!urlBuilder.toString().startsWith("http")) {
                    urlBuilder.insert(0, "http://");
                }
                webView.loadUrl(urlBuilder.toString());
            }

        } else {
            Toast.makeText(OneBabyApplication.instance, OneBabyApplication.appResources.getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any page load still in progress when the fragment is destroyed.
        webView.stopLoading();
    }
}
