/*
 * Two-tab screen where each tab is a WebView page inside a MyViewPager. Both pages are inflated
 * from the same layout and loaded through LoadPage in onCreate, so both start loading at once. A
 * tab click and a swipe both end in tabSelectPage, which recolors the two labels and swaps the
 * underline images. A click also moves the pager, while a swipe reaches tabSelectPage through
 * MyViewPagerListener.
 */
package com.jy.bus.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.apt.ViewPagerAdapter;
import com.jy.bus.views.LoadingDialog;
import com.jy.bus.views.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class TcxActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private WebView mWebView;
    private MyViewPager mViewPager;
    private ImageView mLeftTabImageView,mRightTabImageView;
    private TextView mCharterPersonTextView,mCharterGroupTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_ctx);
        ((TextView)findViewById(R.id.bus_tool_titleBar_textview)).setText(getTitle().toString());
        findViewById(R.id.iv_bus_tool_title_back).setOnClickListener(this);

        View personTab = findViewById(R.id.jfdh);
        View groupTab = findViewById(R.id.jfgz);
        mViewPager = (MyViewPager) findViewById(R.id.tcx_viewPager);

        mLeftTabImageView = (ImageView)findViewById(R.id.tcx_tab_left_view);
        mRightTabImageView = (ImageView)findViewById(R.id.tcx_tab_right_view);
        mCharterPersonTextView = (TextView)findViewById(R.id.tcx_person_textview);
        mCharterGroupTextView = (TextView)findViewById(R.id.tcx_group_textview);
        mViewPager.setOnPageChangeListener(new MyViewPagerListener());
        List<View> data = new ArrayList<View>();
        // The same layout is inflated twice, so each page has its own WebView with the same id;
        // LoadPage therefore looks it up inside the given page view rather than in the activity.
        View personView = LayoutInflater.from(context).inflate(R.layout.activity_webview_public_layout, null);
        View groupView = LayoutInflater.from(context).inflate(R.layout.activity_webview_public_layout, null);
        data.add(personView);
        data.add(groupView);
        // The pages are added in the order left then right, so their indexes match LEFT and RIGHT.
        ViewPagerAdapter pagerAdapter= new ViewPagerAdapter(data);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(LEFT);

        LoadPage(personView,"http://portal.transit-app.example");
        LoadPage(groupView,"http://www.transit-info.example:1881/app/rules.aspx");
        personTab.setOnClickListener(this);
        groupTab.setOnClickListener(this);
        loadingDialog = new LoadingDialog(context,"加载中。。。");
    }

    private LoadingDialog loadingDialog;
    /**
     * Hides the page's own title area, since the activity has a title bar. It turns on JavaScript
     * and zoom, and wide viewport with overview mode so a page is scaled to fit the screen width.
     * The empty WebViewClient keeps followed links inside this WebView instead of opening another
     * app.
     */
    private void LoadPage(View v, String url) {
        v.findViewById(R.id.title_webview_include).setVisibility(View.GONE);
        // Each call replaces this field, so after onCreate it holds the second page's WebView.
        mWebView = (WebView)v.findViewById(R.id.place_map_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setWebViewClient(new WebViewClient() {
        });
        mWebView.loadUrl(url);
    }

    /**
     * Page indexes used both for the pager position and for picking the tab style.
     */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    /**
     * Any index other than 0 or 1 leaves the tab header as it is.
     */
    void tabSelectPage(int i){

        switch(i)
        {
            case LEFT:
                mCharterPersonTextView.setTextColor(getResources().getColor(R.color.color_theme));
                mCharterGroupTextView.setTextColor(getResources().getColor(R.color.color_black));
                mLeftTabImageView.setVisibility(View.VISIBLE);
                mRightTabImageView.setVisibility(View.INVISIBLE);
                break;
            case RIGHT:
                mCharterGroupTextView.setTextColor(getResources().getColor(R.color.color_theme));
                mCharterPersonTextView.setTextColor(getResources().getColor(R.color.color_black));
                mLeftTabImageView.setVisibility(View.INVISIBLE);
                mRightTabImageView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.jfdh:
                // The tab is styled before the page moves; if the page then changes,
                // onPageSelected styles the same tab again, which changes nothing.
                tabSelectPage(LEFT);
                mViewPager.setCurrentItem(LEFT);
                break;
            case R.id.jfgz:
                tabSelectPage(RIGHT);
                mViewPager.setCurrentItem(RIGHT);
                break;

            case R.id.iv_bus_tool_title_back:{
                finish();
                break;
            }

        }
    }

    /**
     * Keeps the tab header in step when the user swipes between pages instead of tapping a tab.
     */
    class MyViewPagerListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // The selected page index is used directly as the tab index.
            tabSelectPage(arg0);
        }
    }
}
