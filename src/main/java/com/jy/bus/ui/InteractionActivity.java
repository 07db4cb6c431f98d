/*
 * Shows the interaction menu with an auto-scrolling ad banner on top. onCreate wires the menu rows
 * and the title bar, builds the pager with its adapter and indicator, and then requests ads
 * through getAdvertise. The web callback packs its result into a Message for mHandler, which
 * parses the list, stores it in mImageLists and passes it to the adapter. The banner click and
 * edge-wrap listeners read mImageLists after that. Menu rows open other screens, mostly
 * WebViewPublicActivity with a title and a URL extra.
 */
package com.jy.bus.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jy.bus.R;
import com.jy.bus.api.BusApis;
import com.jy.bus.apt.ImagePagerAdapter;
import com.jy.bus.autoview.AutoScrollViewPager;
import com.jy.bus.autoview.CirclePageIndicator;
import com.jy.bus.autoview.PagerOnClickListener;
import com.jy.bus.bean.Advertise;
import com.jy.bus.bean.ResponseData;
import com.jy.bus.config.Constant;
import com.jy.bus.utils.LogUtils;
import com.jy.bus.utils.ShareUtil;
import com.jy.bus.utils.ToastUtils;
import com.jy.bus.webservice.WebServiceUtil;

import java.util.ArrayList;

/**
 * 互动交流
 * 
 * @ClassName: InteractionActivity
 * 
 */
public class InteractionActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set to this activity in onCreate and used as the Context for the adapter, toasts and
	 * intents.
	 */
	private Context context;
	private AutoScrollViewPager mAutoScrollViewPager;
	// 指示器
	private CirclePageIndicator mCirclePageIndicator;
	// 适配器
	private ImagePagerAdapter mImagePagerAdapter;
	// 图片源
	ArrayList<Advertise> mImageLists;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			String json = msg.getData().getString("json");
			LogUtils.i("", "msg ==  " + json);
			switch (msg.what) {
			case 1: {
				if (msg.getData().getBoolean("state")) {
					ResponseData<ArrayList<Advertise>> responseData = JSON
							.parseObject(
									json,
									new TypeReference<ResponseData<ArrayList<Advertise>>>() {
									});
					// If parsing fails or the state is not OK, mImageLists keeps its previous
					// value.
					if (responseData != null && responseData.getState() == Constant.HTTP_OK) {
						mImageLists = responseData.getData();
						mImagePagerAdapter.setDatas(mImageLists);
					}
				} else {
					// When the call failed, "json" holds message text, which is shown as it is.
					ToastUtils.show(context, json);
				}
				break;
			}

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interactive_layout);
		context = InteractionActivity.this;
		initView();
		getAdvertise();

	}

	private void initView() {
		// 头部
		Log.i("", "\tgetTitle() == " + getTitle());
		findViewById(R.id.ll_add_interactive).setOnClickListener(this);
		findViewById(R.id.ll_old_interactive).setOnClickListener(this);
		findViewById(R.id.ll_contact_us).setOnClickListener(this);
		findViewById(R.id.ll_appraise).setOnClickListener(this);
		findViewById(R.id.iv_bus_tool_title_back).setOnClickListener(this);
		findViewById(R.id.ll_weather).setOnClickListener(this);
		findViewById(R.id.ll_share).setOnClickListener(this);
		TextView bar_text = (TextView) findViewById(R.id.bus_tool_titleBar_textview);
		bar_text.setText(getTitle().toString());
		// 广告栏
		mAutoScrollViewPager = (AutoScrollViewPager) findViewById(R.id.bus_interaction_autoviewpager);
		mCirclePageIndicator = (CirclePageIndicator) findViewById(R.id.interaction_auto_viewpager_indicator);
		mImagePagerAdapter = new ImagePagerAdapter(context);
		mAutoScrollViewPager.setAdapter(mImagePagerAdapter);
		mCirclePageIndicator.setViewPager(mAutoScrollViewPager);
		mAutoScrollViewPager.setInterval(Constant.AUTO_SCROLLSCANAPAN);
		// Auto-scrolling starts before any ads are loaded; mHandler fills the adapter later.
		mAutoScrollViewPager.startAutoScroll(Constant.AUTO_SCROLLSCANAPAN);
		mImagePagerAdapter.setPagerOnClickListener(new PagerOnClickListener() {

			@Override
			public void onClick(int index, Advertise ad) {
				// The page comes from the pager's current item rather than the index argument and
				// is then looked up in mImageLists.
				int position = mAutoScrollViewPager.getCurrentItem();
				if (mImageLists != null) {
					Advertise advertise = mImageLists.get(position);
					if (advertise != null
							&& !TextUtils.isEmpty(advertise.getLinkurl())) {
						String url = advertise.getLinkurl();
						if (!url.contains("http://") && !url.contains("https://")) {
							url = "http://" + url;
						}
						Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
						startActivity(viewIntent);
					} else {
						// An ad with no link opens a page that shows the ad's content text
						// instead.
						Intent viewIntent = new Intent(context,
								AdvertEmptyUrlActivity.class);
						viewIntent.putExtra("text", advertise.getContent());
						startActivity(viewIntent);
					}

				}

			}
		});

		mCirclePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(final int arg0) {

			}

			@Override
			public void onPageScrolled(final int arg0, final float arg1,
					final int arg2) {

			}

			@SuppressLint("NewApi")
			@Override
			public void onPageScrollStateChanged(final int arg0) {
				// 在首尾页拖动无法继续滑动时，跳到另一端
				if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
					isLast = false;
				} else if (arg0 == ViewPager.SCROLL_STATE_IDLE && isLast) {
					LogUtils.e("", " msg ====  ");
					int currentPage = mAutoScrollViewPager.getCurrentItem(); // 获取当前页码

					if (currentPage == 0) {
						mAutoScrollViewPager.setCurrentItem(
								mImageLists.size() - 1);
					} else {
						mAutoScrollViewPager.setCurrentItem(0);
					}
				} else {
					isLast = true;
				}

			}
		});
	}

	/**
	 * Used only by the page-state listener; true means nothing has settled since the last drag
	 * began.
	 */
	boolean isLast = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 添加互动 */
		case R.id.ll_add_interactive:
			Intent intent = new Intent(InteractionActivity.this,
					AddInteractionActivity.class);
			startActivity(intent);
			break;
		/** 历史互动 */
		case R.id.ll_old_interactive:
			Intent oldIntent = new Intent(InteractionActivity.this,
					MyInteractionActivity.class);
			startActivity(oldIntent);
			break;
		/** 天气预报 */
		case R.id.ll_weather:
			Intent weatherIntent = new Intent(context,
					WebViewPublicActivity.class);
			weatherIntent.putExtra("title", "天气预报");
			// The address is built from Constant.LocationCityCode, so the page shows the weather
			// for whatever city code that field holds at tap time.
			weatherIntent.putExtra("url", "http://m.weather.com.cn/mweather/"
					+ Constant.LocationCityCode + ".shtml");
			startActivity(weatherIntent);
			break;
		/** 分享 */
		case R.id.ll_share:
			 ShareUtil.showShare(context);
			break;
		/** 关于我们 */
		case R.id.ll_contact_us:
			Intent contactIntent = new Intent(context,
					WebViewPublicActivity.class);
			contactIntent.putExtra("title", "关于我们");
			contactIntent.putExtra("url",
					"http://www.bus-app.example:1881/app/PublicAdver.aspx?id=61");
			startActivity(contactIntent);
			break;
		/** 乘客评价 */
		case R.id.ll_appraise:
			// Falls back to an empty name when no user is stored; Uri.encode percent-encodes the
			// name for the query string.
			String userName = getSharedPreferences("Jy_data", MODE_PRIVATE)
					.getString("pref_username", "");
			Intent appraiseIntent = new Intent(this,
					WebViewPublicActivity.class);
			appraiseIntent.putExtra("title", "乘客评价");
			appraiseIntent
					.putExtra("url",
							"http://www.bus-app.example:1881//App/pingjia.aspx?user="
									+ Uri.encode(userName));
			startActivity(appraiseIntent);
			break;

		// 返回
		case R.id.iv_bus_tool_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取广告栏
	 */
	void getAdvertise() {
		// Requests ads with argument 2 and passes the outcome to mHandler without parsing it here.
		BusApis.GetAdvertise(2, new WebServiceUtil.OnWebCallBack() {

			@Override
			public void onResponse(boolean isSuc, String jsonString) {
				// Each call builds a new Message whose Bundle carries the success flag and the
				// text under the keys that handleMessage reads.
				Message msg = new Message();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putBoolean("state", isSuc);
				bundle.putString("json", jsonString);
				msg.setData(bundle);
				mHandler.sendMessage(msg);

			}
		});
	}

}
