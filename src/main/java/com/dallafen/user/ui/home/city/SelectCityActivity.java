/*
 * Lists the located city and a fixed list of cities, and returns the chosen one to the caller. A
 * tap on the list and a tap on the located-city text both go through selectCity, which sets the
 * result and finishes. The back button leaves without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.dallafen.user.ui.home.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallafen.user.R;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.constant.Gps;

/**
 * City picker: the located city on top, then common cities by pinyin. A tap returns RESULT_OK with
 * the full city name (e.g. "北京市") in the extra "city".
 */
public class SelectCityActivity extends BaseActivity {

    /**
     * The list shows the cities in this order. A tap indexes this array by position, so the
     * adapter must stay built from this same array.
     */
    private static final String[] CITIES = {"北京市", "长春市", "长沙市", "成都市", "重庆市", "大连市", "东莞市",
            "福州市", "佛山市", "广州市", "贵阳市", "哈尔滨市", "海口市", "杭州市", "合肥市", "济南市", "昆明市",
            "兰州市", "南昌市", "南京市", "南宁市", "宁波市", "青岛市", "厦门市", "上海市", "深圳市", "沈阳市",
            "石家庄市", "苏州市", "太原市", "天津市", "无锡市", "武汉市", "西安市", "郑州市", "珠海市"};

    @BindView(R.id.tv_located_city)
    TextView tvLocatedCity;
    @BindView(R.id.lv_city)
    ListView lvCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);
        // Shows Gps.CITY. A tap on this text returns Gps.CITY as read at the moment of the tap.
        tvLocatedCity.setText(Gps.CITY);
        lvCity.setAdapter(new ArrayAdapter<>(this, R.layout.item_city, R.id.tv_city_name, CITIES));
        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectCity(CITIES[position]);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_located_city})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.tv_located_city:
                selectCity(Gps.CITY);
                break;
        }
    }

    private void selectCity(String city) {
        Intent intent = new Intent();
        intent.putExtra("city", city);
        setResult(RESULT_OK, intent);
        // finish() right after setResult delivers the intent to the caller.
        finish();
    }
}
