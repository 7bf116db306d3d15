/*
 * Hosts a web page inside a main-screen fragment. onCreateView inflates the layout and binds the
 * web view and progress strip, then initView builds the start address and setupViews configures
 * the view and loads it. The WebViewClient keeps http and https links in the view and hands tel
 * and mqqwpa links to other apps through intents. The WebChromeClient stretches the progress strip
 * as the page loads and hides it at 100. ButterKnife.bind must run before initView, because
 * setupViews uses mWebView and mProgress.
 */
package com.obvotix.jiaxin.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.obvotix.jiaxin.R;
import com.obvotix.jiaxin.home.fragment.MainBaseFragment;
import com.obvotix.jiaxin.misc.ServerUrls;
import com.mn.tiger.app.TGActionBarActivity;
import com.mn.tiger.app.TGApplicationProxy;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

// 设置导航头，设置页面地址

public class WebViewFragment extends MainBaseFragment {

    WebView mWebView;
    View    mProgress;
    private boolean isClickWebGoBack = false;

    private String url;
    private Map<String, String> addtionalHeader = new HashMap<String, String>();

    private String barTitle;
    private String refererUrl;
    public static final String KEY_HELPER_URL = "helper_url";
    public static final String KEY_PIC_URL = "pic_url";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavigationBarVisible(false);
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // With a null root, the layout_ attributes on the layout's root element are not applied
        // from a container.
        View view = inflater.inflate(R.layout.f_web_view_fragment, null);
        ButterKnife.bind(this, view);

        initView();

        return view;
    }

    private void openBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void initView() {
        barTitle = "官网";
        url = "http://www.vendor-site.example";
        try {
            // The fixed address is decoded as UTF-8; if decoding throws, the undecoded value
            // assigned just before is kept.
            url = URLDecoder.decode("http://www.vendor-site.example", "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The address is passed through ServerUrls.getAppParamUrl with the activity, and the
        // result is what setupViews loads.
        url = ServerUrls.getAppParamUrl(getActivity(), url);
        setupViews();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void dismissLoadingDialog() {
        ((TGActionBarActivity) getActivity()).dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        // Unregisters this fragment from the application bus before the superclass teardown runs.
        TGApplicationProxy.getBus().unregister(this);
        super.onDestroy();
    }

    private void setupViews() {
        setBarTitleText(barTitle);
        showLeftBarButton(true);
        // Appending keeps the WebView's default agent string intact and adds the extra token at
        // its end.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " leku-h5-agent;");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        WebViewClient webclient = new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap favicon) {
                super.onPageStarted(webView, s, favicon);
                Log.e("Tetstt", "onPageStarted");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Uri uri = Uri.parse(url);
                Log.e("打印Scheme", uri.getScheme() + "==" + url);
                // http and https links are loaded into this same view. Other schemes are checked
                // by prefix, and anything unmatched returns false, leaving it to the WebView.
                if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                    webView.loadUrl(url);
                    return false;
                } else if (url.startsWith("tel")) {
                    callPhone(url);
                    return true;//true-父类下面的scheme不会执行
                } else if (url.startsWith("mqqwpa")) {
                    callQQ(url);
                    return true;//true-父类下面的scheme不会执行
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        };
        mWebView.setWebViewClient(webclient);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Width grows in whole-pixel percent steps. On a 1080-px wide screen dividePG is
                // 10, so 45% progress gives a 450-px strip, and 100% gives 1000 px just before the
                // strip is hidden.
                int dividePG = dm.widthPixels / 100;
                ViewGroup.LayoutParams p = mProgress.getLayoutParams();
                p.width = dividePG * newProgress;
                mProgress.setLayoutParams(p);
                // Any value below 100 makes the strip visible again, so a new page load shows it
                // even after an earlier load hid it.
                if (newProgress == 100) {
                    mProgress.setVisibility(View.GONE);
                } else {
                    mProgress.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        refererUrl = url;
        mWebView.loadUrl(url);
    }

    private void callQQ(String url) {
        // startActivity throws when no app handles the mqqwpa URI, and the catch turns that into a
        // toast saying the app is not installed.
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "您所打开的第三方App未安装!", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    private void callPhone(String url) {
        // ACTION_DIAL opens the dialer with the number from the tel URI filled in, and it needs no
        // call permission.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(url));
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
