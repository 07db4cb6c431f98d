/*
 * Lets the user pick a start or end place by typing a keyword. Each text change calls
 * BusApis.getResultByKey, whose callback posts a Message to mHandler. The handler rebuilds
 * mPoiInfoResults as a "当前位置" row followed by the server's places, then starts a Baidu PoiSearch
 * in a fixed city. onGetPoiResult appends the matching POIs to the same list, which the
 * SuggestionAdapter displays. Tapping a row returns a SuggestionResultBean through setResult(1)
 * and closes the screen.
 */
package com.jy.bus.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.jy.bus.R;
import com.jy.bus.api.BusApis;
import com.jy.bus.apt.SuggestionAdapter;
import com.jy.bus.bean.Place;
import com.jy.bus.bean.ResponseData;
import com.jy.bus.bean.SuggestionResultBean;
import com.jy.bus.config.Constant;
import com.jy.bus.utils.CommonUtils;
import com.jy.bus.webservice.WebServiceUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements OnGetPoiSearchResultListener {
    private EditText mKeyWordEditText;
    private ListView mListView;
    private SuggestionAdapter mSuggestionAdapter;
    private Context context;
    private ArrayList<SuggestionResult.SuggestionInfo> mSuggestionResults;
    private ArrayList<Place> mPoiInfoResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        context = this;
        mSuggestionResults = new ArrayList<SuggestionResult.SuggestionInfo>();
        // The adapter keeps this same list object, so later changes plus notifyDataSetChanged are
        // what refresh the rows.
        mPoiInfoResults = new ArrayList<Place>();
        // The field is declared further down but created here; onDestroy destroys it.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        mKeyWordEditText = (EditText) findViewById(R.id.keyword_edittextt);
        mListView = (ListView) findViewById(R.id.suggestion_result_listview);
        mSuggestionAdapter = new SuggestionAdapter(context, mPoiInfoResults);
        mListView.setAdapter(mSuggestionAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonUtils.closeSoftKeboard(context, mKeyWordEditText);
                Place info = (Place) parent.getAdapter().getItem(position);
                SuggestionResultBean resultBean;
                // Picking the "当前位置" row returns that keyword with coordinates 0,0 instead of
                // reading them from the Place.
                if ("当前位置".equals(info.getPlacename())) {
                    resultBean = new SuggestionResultBean("当前位置", 0, 0);
                } else {
                    resultBean = new SuggestionResultBean(info.getPlacename(), info.getLatitude(), info.getLongitude());
                }

                Intent intent = new Intent();
                intent.putExtra("result", resultBean);
                // The bean goes back under the "result" key with result code 1.
                setResult(1, intent);
                finish();
            }
        });


        // The "from" extra selects the field to prefill: 1 is the start point, 2 is the end point,
        // and anything else, including the -1 default when it is missing, prefills nothing.
        int from = getIntent().getIntExtra("from", -1);
        if (from == 1) { //起点
            if (getIntent().hasExtra("start")) {
                SuggestionResultBean start = (SuggestionResultBean) getIntent().getSerializableExtra("start");
                // A stored "当前位置" choice is shown only as a hint, so the box starts empty instead
                // of holding that label as text.
                if ("当前位置".equals(start.getKeyWord())) {
                    mKeyWordEditText.setHint("输入起点");
                } else {
                    mKeyWordEditText.setText(start.getKeyWord());
                    // Puts the cursor after the prefilled text.
                    mKeyWordEditText.setSelection(start.getKeyWord().length());
                }
            } else {
                mKeyWordEditText.setHint("输入起点");
            }

        } else if (from == 2) { //终点
            if (getIntent().hasExtra("end")) {
                SuggestionResultBean end = (SuggestionResultBean) getIntent().getSerializableExtra("end");
                if ("当前位置".equals(end.getKeyWord())) {
                    mKeyWordEditText.setHint("输入终点");
                } else {
                    mKeyWordEditText.setText(end.getKeyWord());
                    mKeyWordEditText.setSelection(end.getKeyWord().length());
                }
            } else {
                mKeyWordEditText.setHint("输入终点");
            }

        }

        findViewById(R.id.riding_back_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // The watcher is added after the prefill above, so the setText calls there do not start a
        // search.
        mKeyWordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String con = s.toString();
                // Any non-empty text starts a server request, so typing "ab" sends "a" and then
                // "ab"; clearing the box empties the list without a request.
                if (!TextUtils.isEmpty(con)) {
                    getSearchResultFromServer(con);
                } else {
                    mPoiInfoResults.clear();
                    mSuggestionAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    private PoiSearch mPoiSearch = null;


    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        //获取Place详情页检索结果

        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            // Detail results only produce a toast on error; nothing is added to the list.
            Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // A null result or RESULT_NOT_FOUND only shows a toast; any other error code still goes on
        // to read getAllPoi.
        if (result == null
                || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(context, "未找到结果", Toast.LENGTH_LONG)
                    .show();
            return;
        } else {

            List<PoiInfo> listPoiInfo = result.getAllPoi();
            if (listPoiInfo != null && listPoiInfo.size() != 0) {
                // A POI is kept only if its city contains the fixed city name and it has a
                // location. Kept POIs are appended after the server rows without clearing the
                // list.
                for (PoiInfo poi : listPoiInfo) {

                    if (poi.city.contains("资阳") || poi.city.contains("资阳")) {
                        if (poi.location == null) {
                            continue;
                        }
                        Place p = new Place();
                        p.setPlacename(poi.name);
                        p.setLatitude(poi.location.latitude);
                        p.setLongitude(poi.location.longitude);
                        mPoiInfoResults.add(p);
                    }
                }
                // The adapter is notified once, after the whole loop.
                mSuggestionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The only message type the handler acts on.
     */
    private static final int SUCCESS_CODE = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage changes the list on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // an answer after onDestroy starts no search
            if (isDestroyed()) {
                return;
            }
            String json = msg.getData().getString("json");
            switch (msg.what) {
                case SUCCESS_CODE:
                    // Each response rebuilds the list from scratch, so rows left from an earlier
                    // keyword are dropped before the new ones are added.
                    mPoiInfoResults.clear();
                    Place p = new Place();
                    p.setPlacename("当前位置");
                    mPoiInfoResults.add(0, p);
                    mSuggestionAdapter.notifyDataSetChanged();
                    // When the request failed, the list keeps only the "当前位置" row, but the city
                    // POI search below still runs.
                    if (msg.getData().getBoolean("state")) {

                        ResponseData<ArrayList<Place>> responseData = JSON.parseObject(json, new TypeReference<ResponseData<ArrayList<Place>>>() {
                        });

                        if (responseData != null && responseData.getState() == Constant.HTTP_OK) {
                            ArrayList<Place> places = responseData.getData();
                            if (places != null) {
                                mPoiInfoResults.addAll(places);
                                mSuggestionAdapter.notifyDataSetChanged();
                            }

                        }
                    }

                    // The keyword comes from the message, so the POI search uses the text that
                    // produced this response, not whatever is in the box now.
                    mPoiSearch.searchInCity((new PoiCitySearchOption())
                            .city("资阳市")
                            .keyword(msg.getData().getString("key")));

                    break;
            }
        }
    };

    void getSearchResultFromServer(final String key) {

        BusApis.getResultByKey(key, new WebServiceUtil.OnWebCallBack() {
            @Override
            public void onResponse(boolean isSuc, String jsonString) {
                // The callback's results are packed into a Bundle and sent to mHandler, so all
                // list and view work runs on the handler's thread instead of the callback's.
                Bundle b = new Bundle();
                b.putString("json", jsonString);
                b.putString("key", key);
                b.putBoolean("state", isSuc);

                Message msg = new Message();
                msg.setData(b);
                msg.what = SUCCESS_CODE;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued responses so they cannot start a search after mPoiSearch is destroyed; the
        // handler leaves later ones.
        mHandler.removeMessages(SUCCESS_CODE);
        mPoiSearch.destroy();
    }
}
