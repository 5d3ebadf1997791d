/*
 * Searches places by keyword within the city of the incoming AddressModel, using the Baidu map
 * SDK, and lets the user pick one. Each change in the search box starts a city POI search. When
 * that returns no POIs, the raw text is geocoded, and a hit is shown as a single entry named after
 * the text. Picking an entry copies its name, address and coordinates into the model. A geo model
 * is then sent on to AddressActivity, whose OK result is passed straight back; any other model is
 * returned at once.
 */
package com.dallafen.user.ui.home.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.swipebacklayout.BGAKeyboardUtil;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dallafen.user.R;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.constant.RequestCode;
import com.dallafen.user.ui.home.adapter.AddressAdapter;
import com.dallafen.user.ui.home.model.AddressModel;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.widget.ClearEditText;
import com.dallafen.user.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressActivity extends BaseActivity {

    @BindView(R.id.et_address)
    ClearEditText etAddress;
    @BindView(R.id.address_list)
    RecyclerView addressList;
    private LoadingLayout loadingLayout;
    private AddressModel addressModel;
    private AddressAdapter addressAdapter;
    private PoiSearch mPoiSearch;
    /**
     * Entries shown by the adapter; reset at the start of each search, so one query's POIs are not
     * appended to the last one's.
     */
    private List<PoiInfo> data;
    /**
     * Latest search text, kept for the geocode fallback and used as the name of a geocoded entry.
     */
    private String content;
    private GeoCoder geoCoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
        ButterKnife.bind(this);
        initView();
        initList();
        initGeoCoder();
        initListener();
    }

    private void initGeoCoder() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(getGeoCoderResultListener);
    }

    private void initView() {
        loadingLayout = LoadingLayout.wrap(addressList);
        loadingLayout.setEmptyText("暂无结果,换个词试试吧");
        // The model extra is required: its city drives every search and geocode.
        addressModel = (AddressModel) getIntent().getSerializableExtra("model");
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        loadingLayout.showContent();
    }

    private void initList() {
        addressAdapter = new AddressAdapter(addressList);
        addressList.setAdapter(addressAdapter);
        addressAdapter.setType(1);
        addressAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                Intent intent = new Intent(mActivity, AddressActivity.class);
                addressModel.setPOI(data.get(position).name);
                addressModel.setPOI_info(data.get(position).address);
                // Some POIs come without a location; in that case the model keeps the coordinates
                // it already had.
                if (data.get(position).location != null) {
                    addressModel.setLatitude(data.get(position).location.latitude);
                    addressModel.setLongitude(data.get(position).location.longitude);
                }
                intent.putExtra("model", addressModel);
                // from=1 makes AddressActivity's address row go back instead of opening another
                // place picker.
                intent.putExtra("from", 1);
                // A geo model continues to AddressActivity, and this screen waits for
                // FIRST_ADDRESS. Otherwise the same intent, extras included, becomes this screen's
                // result.
                if (addressModel.isGeo()) {
                    mSwipeBackHelper.forward(intent, RequestCode.FIRST_ADDRESS);
                } else {
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    private void initListener() {
        etAddress.setCallback(new ClearEditText.clearEditTextCallback() {
            @Override
            public void afterChange(String s) {
                content = s;
                data = new ArrayList<>();
                BGAKeyboardUtil.closeKeyboard(mActivity);
                loadingLayout.showLoading();

                // Searches within the model's city, with the city name put in front of the typed
                // text, asking for the first page of up to 50 POIs.
                mPoiSearch.searchInCity(new PoiCitySearchOption()
                        .city(addressModel.getCity())
                        .keyword(addressModel.getCity() + content)
                        .pageCapacity(50)
                        .pageNum(0));

            }
        });
    }

    /**
     * 返回按钮
     */
    @OnClick(R.id.iv_back)
    public void onClick() {
        mSwipeBackHelper.backward();
    }


    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {

            // POIs found are appended to data and shown. A null list falls back to geocoding the
            // raw text in the same city, which is answered in onGetGeoCodeResult.
            if (result.getAllPoi() != null) {
                loadingLayout.showContent();
                data.addAll(result.getAllPoi());
                addressAdapter.setData(data);
            } else {
                geoCoder.geocode(new GeoCodeOption().city(addressModel.getCity()).address(content));
            }

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    private OnGetGeoCoderResultListener getGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            // A miss comes back as a result without a location.
            if (geoCodeResult == null || geoCodeResult.getLocation() == null) {
                loadingLayout.showEmpty();
            } else {
                loadingLayout.showContent();
                // Wraps the geocoded point in a PoiInfo named after the search text, with the city
                // as its address, so the list and the click handler treat it like any POI.
                PoiInfo poiInfo = new PoiInfo();
                poiInfo.location = geoCodeResult.getLocation();
                poiInfo.name = content;
                poiInfo.address = addressModel.getCity();
                data = new ArrayList<>();
                data.add(poiInfo);
                addressAdapter.setData(data);
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            loadingLayout.showContent();
            // Shows the empty view when no POI list came back, and a toast when the returned
            // address does not contain the model's city.
            if (reverseGeoCodeResult != null) {
                data = new ArrayList<>();
                if (reverseGeoCodeResult.getPoiList() != null) {
                    if (reverseGeoCodeResult.getPoiList().size() != 0) {
                        String city = addressModel.getCity();
                        if (!reverseGeoCodeResult.getAddress().contains(city)) {
                            RxToast.normal("不在当前城市,无法获取地点");
                        }
                    }
                } else {
                    loadingLayout.showEmpty();
                }


            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPoiSearch.destroy();
        // Both SDK objects were created in onCreate and are released here.
        geoCoder.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays AddressActivity's OK result, with its edited model, unchanged to this screen's
        // caller; a cancel leaves the search list open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
