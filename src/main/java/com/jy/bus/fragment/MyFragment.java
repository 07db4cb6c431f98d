/*
 * Builds the "my" tab screen. onCreateView inflates the layout into mContainer, and
 * onActivityCreated, which looks up every view in it, wires the menu rows to onClick, sets up an
 * auto-scrolling advert pager with a page indicator, and requests adverts. onClick opens an
 * activity or a web page per row id, shares, or switches the login state kept in the "Jy_data"
 * preferences. The advert reply comes back through a callback that posts a Message to mHandler,
 * which parses the JSON into mImageLists and hands it to the adapter; the pager click and
 * wrap-around listeners read that same list.
 */
package com.jy.bus.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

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
import com.jy.bus.ui.AddInteractionActivity;
import com.jy.bus.ui.AdvertEmptyUrlActivity;
import com.jy.bus.ui.ChanngePwdActivity;
import com.jy.bus.ui.ContactUsActivity;
import com.jy.bus.ui.CurrentVersionActivity;
import com.jy.bus.ui.HomeActivity;
import com.jy.bus.ui.LoginActivity;
import com.jy.bus.ui.MyInteractionActivity;
import com.jy.bus.ui.UserInfoActivity;
import com.jy.bus.ui.WebViewPublicActivity;
import com.jy.bus.utils.LogUtils;
import com.jy.bus.utils.ShareUtil;
import com.jy.bus.utils.ToastUtils;
import com.jy.bus.utils.Utils;
import com.jy.bus.webservice.WebServiceUtil;

import java.util.ArrayList;

public class MyFragment extends Fragment implements View.OnClickListener{

	/**
	 * Set in onAttach and used for intents, the pager adapter, toasts, preferences and the login
	 * check.
	 */
	private Context context;
	/**
	 * Serves as both the login and the logout button; onResume and the logout branch keep its
	 * label in step with the stored login flag.
	 */
	private Button logout_button;

	
	//广告
	private  AutoScrollViewPager mAutoScrollViewPager;
	private  ImagePagerAdapter mImagePagerAdapter;
	private  CirclePageIndicator mCirclePageIndicator;
	/**
	 * Null until the first advert reply with an OK state; it is the same list given to the
	 * adapter, so pager positions index into it.
	 */
	ArrayList<Advertise> mImageLists;
	
	//获取广告
	private final int GET_ADS = 1;
	
    /**
     * Runs before onCreateView and onActivityCreated, so context is set by the time adapters and
     * intents are built.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity; 
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onResume() {	
		super.onResume();
		// back from the login screen, the button says what a click does
		logout_button.setText(Utils.isLogin(context) ? R.string.logout : R.string.login);
	}

	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Each row id wired here needs a matching case in onClick; an id without one falls to
		// default and does nothing.
		mContainer.findViewById(R.id.ll_add_interactive).setOnClickListener(this);
		mContainer.findViewById(R.id.ll_old_interactive).setOnClickListener(this);
		mContainer.findViewById(R.id.ll_appraise).setOnClickListener(this);
		mContainer.findViewById(R.id.ll_contact_us).setOnClickListener(this);
		mContainer.findViewById(R.id.ll_car_time).setOnClickListener(this);
		mContainer.findViewById(R.id.ll_notice).setOnClickListener(this);
		mContainer.findViewById(R.id.ll_current_version).setOnClickListener(this);
		mContainer.findViewById(R.id.ll_weather).setOnClickListener(this);
		mContainer.findViewById(R.id.ll_share).setOnClickListener(this);
		
		// Kept in a field so onResume and the logout branch can relabel it later.
		logout_button = (Button)mContainer.findViewById(R.id.logout_button);
		logout_button.setOnClickListener(this);
		
		mContainer.findViewById(R.id.ll_user_info).setOnClickListener(this);
		mContainer.findViewById(R.id.ll_changge_password).setOnClickListener(this);
		
		
	      //广告
		  mAutoScrollViewPager = (AutoScrollViewPager) mContainer.findViewById(R.id.bus_interaction_autoviewpager);
		  mCirclePageIndicator = (CirclePageIndicator) mContainer.findViewById(R.id.interaction_auto_viewpager_indicator);
			  
		  // The adapter starts empty and is filled when mHandler receives GET_ADS.
		  mImagePagerAdapter = new ImagePagerAdapter(context);
		  mAutoScrollViewPager.setAdapter(mImagePagerAdapter);
          // Binding the indicator makes its dots follow the pager; the page-change listener below
          // is registered on the indicator, not on the pager.
          mCirclePageIndicator.setViewPager(mAutoScrollViewPager);
          
          
           //默认自动滑动时间
           mAutoScrollViewPager.setInterval(Constant.AUTO_SCROLLSCANAPAN);
           // The same constant serves as the repeat interval and as the delay before the first
           // automatic scroll.
           mAutoScrollViewPager.startAutoScroll(Constant.AUTO_SCROLLSCANAPAN);
	        
	        //点击事件
	        mImagePagerAdapter.setPagerOnClickListener(new PagerOnClickListener() {
	  			@Override
	  			public void onClick(int position, Advertise ad) {
	  				// The advert is looked up by the pager's current item, not by the callback's
	  				// arguments.
	  				int currentItem = mAutoScrollViewPager.getCurrentItem();
	  				if(mImageLists != null){
                         Advertise adv = mImageLists.get(currentItem);
	  				   if(adv != null && !TextUtils.isEmpty(adv.getLinkurl())){
                           //有Url
	  					 String url = adv.getLinkurl();
	  					 if(!url.contains("http://") && !url.contains("https://")){
	  						url = "http://" + url;  
	  					 }
	  					Uri uri = Uri.parse(url);  
	  					// ACTION_VIEW lets whichever installed app handles the URL, normally a
	  					// browser, open it.
	  					Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
	  					startActivity(intent);  
	  				   }else{
	  					//没有Url  			   
	  					Intent intent = new Intent(context, AdvertEmptyUrlActivity.class);
	  					intent.putExtra("text", adv.getContent());
	  					startActivity(intent);
	  				   }
	  			}
	  				
	  				

				}
	  			
			});
      
	        mCirclePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int pos) {
					
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					// Wrap-around at the ends. A normal swipe goes DRAGGING (isLast true),
					// SETTLING (false), IDLE, and the else branch re-arms isLast. A drag that
					// never settles reaches IDLE with isLast still true, so the pager jumps. With
					// 3 adverts on page 0 it goes to page 2; on any other page it goes to page 0.
					if(arg0 == ViewPager.SCROLL_STATE_SETTLING){
			  			 //正在滑动归位
			  			 isLast = false;
			  		 }else if(arg0 == ViewPager.SCROLL_STATE_IDLE  && isLast){
			  			 LogUtils.e("", " msg ====  ");
			  			int column = mAutoScrollViewPager.getCurrentItem();   //当前页
			  			if(column == 0){
			  				mAutoScrollViewPager.setCurrentItem(mImageLists.size() - 1);	
			  			}else{
			  			    mAutoScrollViewPager.setCurrentItem(0);  
			  			}
				  		  
			  		 }else{
			  			 isLast = true;
			  		 }
				}
			});
	        
	        // Requested last, once the adapter is attached, so the reply always finds it ready.
	        getAdvertise();
	}
	private View mContainer;
    /**
     * mContainer holds the inflated root; onActivityCreated runs after this and finds all its
     * views in it.
     */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    	mContainer = inflater.inflate(R.layout.fragment_interactive_layout, container, false);
    	return mContainer;
    }
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add_interactive:
			//添加互动
			Intent addInteractiveIntent = new Intent(context, AddInteractionActivity.class);
			startActivity(addInteractiveIntent);
			break;
		case R.id.ll_old_interactive:
			//以前互动
			Intent oldInteractiveIntent = new Intent(context, MyInteractionActivity.class);
			startActivity(oldInteractiveIntent);
			break;
		case R.id.ll_appraise:
			//乘客评价
			SharedPreferences preferences=getActivity().getSharedPreferences("Jy_data",Context.MODE_PRIVATE);
			String userName=preferences.getString("pref_username", "");
			Intent appraiseIntent = new Intent(context, WebViewPublicActivity.class);
			appraiseIntent.putExtra("title", "乘客评价");
			appraiseIntent.putExtra("url", "http://bus-service.example:1881//App/pingjia.aspx?user="+Uri.encode(userName));
			startActivity(appraiseIntent);
			break;
		case R.id.ll_weather:
			//天气预报
			Intent weatherIntent = new Intent(context, WebViewPublicActivity.class);
			weatherIntent.putExtra("title", "天气预报");
			// The weather page is keyed by Constant.LocationCityCode as it stands at click time.
			weatherIntent.putExtra("url", "http://m.weather.com.cn/mweather/" + Constant.LocationCityCode + ".shtml");
			startActivity(weatherIntent);
			break;
		case R.id.ll_contact_us:
			Intent contactIntent = new Intent(context, ContactUsActivity.class);
			startActivity(contactIntent);
			break;
		case R.id.ll_car_time:
			//发车时刻
			Intent carTimeIntent = new Intent(context, WebViewPublicActivity.class);
			carTimeIntent.putExtra("title", "发车时刻表");
			carTimeIntent.putExtra("url", "http://bus-service.example:1881//App/sendtime.aspx");
			startActivity(carTimeIntent);		
			
			break;
		case R.id.ll_notice:
			//实时公告
			Intent noticeIntent = new Intent(context, WebViewPublicActivity.class);
			noticeIntent.putExtra("title", "实时公告");
			noticeIntent.putExtra("url", "http://bus-service.example:1881//App/notice.aspx");
			startActivity(noticeIntent);		
	
			break;
		case R.id.ll_current_version:
			//当前版本
			Intent versionIntent = new Intent(context, CurrentVersionActivity.class);
			startActivity(versionIntent);
			break;
		case R.id.ll_share:
			ShareUtil.showShare(context);
			break;
		case R.id.logout_button:
			// Logging out only clears "pref_is_login"; other stored values such as the username
			// stay. commit writes synchronously before the label changes.
			if(Utils.isLogin(context)){
		         //登出 ， 设置未登录状态
				SharedPreferences preferences2=context.getSharedPreferences("Jy_data",Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=preferences2.edit();
				editor.putBoolean("pref_is_login", false);
				editor.commit();
				logout_button.setText(R.string.login);
				
			     //通知刷新 home fragment
				try{
					// Switches the host to tab 0 and checks the home radio button so the home page
					// reflects the logout. Outside HomeActivity the cast throws, and the exception
					// is printed while the logout itself stands.
					HomeActivity homeActivity = (HomeActivity)getActivity();
					homeActivity.setTabSelection(0);
					((RadioButton) homeActivity.findViewById(R.id.main_home_radiobutton)).setChecked(true);
				}catch(Exception exception){
                   exception.printStackTrace();				
				}
				 
			}else{
				// When logged out, the button opens the login screen; onResume relabels it on
				// return.
				Intent loginIntent = new Intent(context, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
			
		case R.id.ll_user_info:
			//个人信息
			Intent userInfoIntent = new Intent(context,UserInfoActivity.class);
			startActivity(userInfoIntent);
			break;
		case R.id.ll_changge_password:
			//修改密码
			Intent passwordIntent = new Intent(context,ChanngePwdActivity.class);
			startActivity(passwordIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * 当前页面是否处于最后一页, 判断依据， 如果当前页面处于最后一页
	 * pagerItem拉动刚要处于空闲状态是开始预备翻到首页
	 */
	boolean isLast = true;     
    
	
    /**
     * The web callback only packs the success flag and the JSON into a Bundle and posts it to
     * mHandler, so parsing and adapter updates run on the handler's thread.
     */
    void getAdvertise(){
    	BusApis.GetAdvertise(2, new WebServiceUtil.OnWebCallBack() {
			@Override
			public void onResponse(boolean isSuc, String jsonString) {
				Message msg = new Message();
	   	   	  	msg.what = GET_ADS;
	   	   	  	Bundle bun = new Bundle();
	   	   	  	bun.putBoolean("state", isSuc);
	   	   	  	bun.putString("json", jsonString);
	   	   	  	msg.setData(bun);
	   	   	  	mHandler.sendMessage(msg);
			}
		});
    }
		
    /**
     * Built in a field initializer with no Looper argument, so it is bound to the thread that
     * constructs the fragment.
     */
    private Handler mHandler = new Handler(){
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		
    		String json = msg.getData().getString("json");
    		LogUtils.i("", "msg == " + " " + json);
   	  		switch (msg.what) {   
   	   	  		case GET_ADS:
   	   	  		if(msg.getData().getBoolean("state")){
   	   	  			// The list is replaced only when parsing succeeds and the state equals
   	   	  			// Constant.HTTP_OK; any other state leaves the current adverts as they are.
   	   	  			ResponseData<ArrayList<Advertise>> dt = JSON.parseObject(json, new TypeReference<ResponseData<ArrayList<Advertise>>>() {});
   	   	  			if(dt != null && dt.getState() == Constant.HTTP_OK){
   	   	  				mImageLists = dt.getData();
   	   	  				mImagePagerAdapter.setDatas(mImageLists);
   	   	            }
   	   	  		   }
   	   	  		else{
   	   	  		 // On a failed request the raw response string is shown as the toast text.
   	   	  		 ToastUtils.show(context, json);
   	   	  		}
   	   	  		
    		};

    	};
    };
}
