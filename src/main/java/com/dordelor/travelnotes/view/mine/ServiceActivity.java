/*
 * Displays the service agreement page. init sets a fixed title and the back action, then initWeb
 * configures the WebView and loads a page whose address is first passed through
 * OkHttpClientManager.server.
 */
package com.dordelor.travelnotes.view.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.notes.travel.baselibrary.myView.title.MyTitle;

import butterknife.InjectView;

import com.dordelor.travelnotes.R;
import com.dordelor.travelnotes.base.AbsBaseActivity;
import com.dordelor.travelnotes.okhttp.OkHttpClientManager;

/**
 * 服务协议
 */

public class ServiceActivity extends AbsBaseActivity {

    @InjectView(R.id.mytitle)
    MyTitle myTitle;
    @InjectView(R.id.webView)
    WebView webView;

    public static void start(Activity activity)
    {
        Intent intent = new Intent(activity, ServiceActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_service;
    }

    @Override
    protected void init(Bundle savedInstanceState, View contentView) {

        myTitle.setTitleName("服务协议");
        myTitle.setBackButton(-1, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        initWeb();
    }

    private void initWeb()
    {
        WebSettings set = webView.getSettings();
        // JavaScript is enabled for the loaded page. The wide viewport and overview mode settings
        // let the page use its own viewport width and open zoomed out to fit the screen width.
        set.setJavaScriptEnabled(true);
        set.setUseWideViewPort(true);
        set.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient());

        webView.loadUrl(OkHttpClientManager.server("http://service.example:808/server.html"));
    }
}
