/*
 * Shows the details of one ride, passed in as the serialized "riding" extra, through a
 * RidingDetailAdapter. The title bar's right view opens RidingDetailsMapActivity with the ride's
 * point and plan name. It also forwards the four start and end coordinates that came with this
 * screen's own launch intent.
 */
package com.jy.bus.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jy.bus.R;
import com.jy.bus.apt.RidingDetailAdapter;
import com.jy.bus.bean.RidingBean;

/**
 * 详情列表
 */
public class RidingDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ListView mListView;
    private Context context;
    private RidingBean ridingBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.riding_detail_layout);
        context = this;
        initView();
    }

    private void initView() {
        findViewById(R.id.title_bar_leftview).setOnClickListener(this);
        TextView rightButton = (TextView) findViewById(R.id.title_bar_rightview);
        rightButton.setOnClickListener(this);
        ((TextView)findViewById(R.id.title_bar_textview)).setText("乘车详情");
        mListView = (ListView) findViewById(R.id.riding_detail_listview);
        // The extra may be missing, which leaves ridingBean null; only the map click guards
        // against that case.
        ridingBean = (RidingBean) getIntent().getSerializableExtra("riding");
        RidingDetailAdapter adapter = new RidingDetailAdapter(this);
        mListView.setAdapter(adapter);
        adapter.setDatas(ridingBean);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_leftview: {
                finish();
                break;
            }
            case R.id.title_bar_rightview: {

                // With no ride there is nothing to map, so the click does nothing.
                if (ridingBean != null) {
                    // Coordinates missing from the incoming intent default to 0, so the map screen
                    // then receives 0,0 for that point.
                    Intent intent = new Intent(context,RidingDetailsMapActivity.class);
                    intent.putExtra("point",ridingBean.getPoint());
                    //当前线路起始点的经纬度
                    intent.putExtra("startla",getIntent().getDoubleExtra("startla",0));
                    intent.putExtra("startlo",getIntent().getDoubleExtra("startlo",0));
                    intent.putExtra("endla",getIntent().getDoubleExtra("endla",0));
                    intent.putExtra("endlo",getIntent().getDoubleExtra("endlo",0));
                    intent.putExtra("planname",ridingBean.getPlanname());
                    startActivity(intent);
                }
                break;
            }
        }
    }
}
