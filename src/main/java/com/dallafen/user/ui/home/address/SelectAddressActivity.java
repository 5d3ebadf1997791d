/*
 * Lets the user pick an address for the incoming AddressModel using a Baidu map, a list of points
 * of interest near the map centre and, for logged-in users, a list of past addresses. At start-up
 * the code geocodes either the model's city or its coordinates, then reverse-geocodes the
 * resulting point. Each reverse-geocode result replaces the POI list, including the ones fired
 * when the map stops moving. Tapping a POI or a history entry writes its name and coordinates into
 * the shared AddressModel. That model is then returned to the caller or, when flagged geo, passed
 * on to AddressActivity, and any OK result from a screen started here is relayed back to this
 * screen's caller.
 */
package com.dallafen.user.ui.home.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jaeger.library.StatusBarUtil;
import com.dallafen.user.R;
import com.dallafen.user.UserApplication;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.constant.RequestCode;
import com.dallafen.user.ui.home.adapter.AddressAdapter;
import com.dallafen.user.ui.home.adapter.HistoryAddressAdapter;
import com.dallafen.user.ui.home.model.AddressModel;
import com.dallafen.user.ui.home.model.HistoryAddressModel;
import com.dallafen.user.ui.home.presenter.HistoryAddressPresenter;
import com.dallafen.user.ui.home.view.HistoryAddressView;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.UserInfoUtils;
import com.dallafen.user.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements HistoryAddressView so the presenter can deliver past addresses through setAddress.
 */
public class SelectAddressActivity extends BaseActivity implements HistoryAddressView{

    @BindView(R.id.address_list)
    RecyclerView addressList;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.status_bar_fix)
    View statusBarFix;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.mapView)
    MapView mMapView;

    private BaiduMap mBaiduMap;

    /**
     * Picks both the title and the history Type filter in loadData; any other value leaves both
     * unset.
     */
    private int mType;//0:出发地;1:目的地
    /**
     * Read from the intent in initView and used there and in loadData without null checks; list
     * taps edit it in place before it is sent back under the "model" extra.
     */
    private AddressModel addressModel;
    private LoadingLayout loadingLayout;
    private HistoryAddressPresenter addressPresenter;
    private HistoryAddressAdapter historyAddressAdapter;
    /**
     * Stays null until the presenter calls setAddress; the history tab treats null as the error
     * state and an empty list as the empty state.
     */
    private List<HistoryAddressModel> historyData;

    private AddressAdapter addressAdapter;
    private GeoCoder geoCoder;
    /**
     * POIs from the latest reverse geocode; item clicks index into it by position, so it has to
     * match what addressAdapter shows.
     */
    private List<PoiInfo> data;
    /**
     * Point from the model's coordinates or from a forward geocode; the locate button returns the
     * map here, and map drags do not change it.
     */
    private LatLng convertLatLng;
    /**
     * Map centre last reverse-geocoded after the map stopped moving, used to skip repeats.
     */
    private LatLng currentStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        ButterKnife.bind(this);
        // initGeoCoder must run before initView because loadData, called from initView, uses
        // geoCoder; the geocoder callbacks write to addressAdapter, which initList creates last.
        initMap();
        initGeoCoder();
        initView();
        initList();
    }

    private void initMap(){
        mMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
        mMapView.showScaleControl(false);//比例尺控件
        mMapView.showZoomControls(false);//缩放控件
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);//BaiduMap.MAP_TYPE_NORMAL 普通图
        //拖动地图更改位置
        mBaiduMap.setOnMapStatusChangeListener(statusChangeListener);
    }

    private void initList(){
        addressAdapter = new AddressAdapter(addressList);
        addressList.setAdapter(addressAdapter);
        // Both adapters are built on the same RecyclerView but only one is attached at a time; the
        // tab clicks in onClick swap them.
        historyAddressAdapter = new HistoryAddressAdapter(addressList);
        addressAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
                // A null entry is ignored. Otherwise the model is edited in place, so a tap
                // overwrites the POI text the caller passed in, and a POI without a location keeps
                // the previous latitude and longitude.
                if (data.get(i) == null) return;
                Intent intent = new Intent();
                    addressModel.setPOI(data.get(i).name);
                    addressModel.setPOI_info(data.get(i).address);
                if (data.get(i).location != null) {
                    addressModel.setLatitude(data.get(i).location.latitude);
                    addressModel.setLongitude(data.get(i).location.longitude);
                }
                intent.putExtra("model", addressModel);
                intent.putExtra("from", 1);
                // A geo model needs one more step: AddressActivity opens with FIRST_ADDRESS and
                // onActivityResult relays its OK result. Otherwise the edited model goes straight
                // back to the caller.
                if (addressModel.isGeo()) {
                    intent.setClass(mActivity, AddressActivity.class);
                    mSwipeBackHelper.forward(intent, RequestCode.FIRST_ADDRESS);
                } else {
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        historyAddressAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
                Intent intent = new Intent();
                addressModel.setPOI(historyData.get(i).getSendaddress());
                // History entries carry no detail line, so POI_info is cleared rather than left
                // over from an earlier choice.
                addressModel.setPOI_info("");
                // CoordinateX is taken as latitude and CoordinateY as longitude; both strings must
                // parse as doubles or parseDouble throws.
                addressModel.setLatitude(Double.parseDouble(historyData.get(i).getCoordinateX()));
                addressModel.setLongitude(Double.parseDouble(historyData.get(i).getCoordinateY()));
                intent.putExtra("model", addressModel);
                intent.putExtra("from", 1);
                if (addressModel.isGeo()) {
                    intent.setClass(mActivity, AddressActivity.class);
                    mSwipeBackHelper.forward(intent, RequestCode.FIRST_ADDRESS);
                } else {
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });

    }

    /**
     * 按地址数据的坐标设置地图中心并反地理编码
     * @param addressModel 数据
     */
    private void initMap(AddressModel addressModel){
        // Used for a model that is not geo: its coordinates become the locate target and are
        // reverse-geocoded to fill the POI list, while the map animates to them at zoom 17.
        convertLatLng = new LatLng(addressModel.getLatitude(),addressModel.getLongitude());
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(convertLatLng);
        //反地理编码
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
        //设置地图中心点
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(convertLatLng,17f));
    }

    private void initView(){
        StatusBarUtil.setTranslucentForImageView(this, 50, null);
        // The caller must supply a serializable AddressModel under "model", since getType is
        // called on it at once.
        addressModel = (AddressModel) getIntent().getSerializableExtra("model");
        mType = addressModel.getType();

        addressPresenter = new HistoryAddressPresenter();
        addressPresenter.attach(this);
        // Wrapping the list lets the history tab switch between content, empty and error views;
        // retry reruns loadData, which also repeats the geocoding.
        loadingLayout = LoadingLayout.wrap(addressList);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        loadData();
    }

    private void loadData(){
        if (UserApplication.getInstance().isLogin()) {
            Map<String,String> map = new HashMap<>();
            map.put("Uid", UserInfoUtils.getUid(mActivity));
            // Asks for up to 999 records on page 1, so the history comes back in one request.
            map.put("Pcount", "999");
            map.put("page", "1");
            // The title and the Type filter are set only in this branch, so when no user is logged
            // in this code never sets the title.
            if (mType == 0) {
                tvTitle.setText("寄件地址");
                map.put("Type", "出发地");
                addressPresenter.getHistoryAddress(map);
            } else if (mType == 1) {
                tvTitle.setText("收件地址");
                map.put("Type", "目的地");
                addressPresenter.getHistoryAddress(map);
            }
        }
        if (addressModel.isGeo()){
            // A geo model is geocoded by its city: the city is the filter, and the address is the
            // city with every "市" removed. onGetGeoCodeResult then centres the map and
            // reverse-geocodes.
            geoCoder.geocode(new GeoCodeOption().city(addressModel.getCity()).address(addressModel.getCity().replace("市","")));
        }else {
                initMap(addressModel);
        }
    }

    private void initGeoCoder(){
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(getGeoCoderResultListener);
    }

    @OnClick({R.id.iv_back, R.id.iv_search,R.id.iv_to_location,R.id.ll_left,R.id.ll_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.iv_search:
                Intent intent = new Intent(mActivity, SearchAddressActivity.class);
                intent.putExtra("model",addressModel);
                mSwipeBackHelper.forward(intent, RequestCode.SELECT_ADDRESS);
                break;
            case R.id.iv_to_location:
                // Re-centres on convertLatLng at zoom 17, the same view that loadData produced.
                if (addressModel != null){
                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(convertLatLng,17f));
                }
                break;
            case R.id.ll_left:
                ivLeft.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.INVISIBLE);
                tvLeft.setTextColor(getResources().getColor(R.color.black));
                tvRight.setTextColor(getResources().getColor(R.color.grayB9));
                // Nearby tab: the POI adapter is reattached and refilled with data, because
                // reverse-geocode results may have arrived while the history tab was showing.
                loadingLayout.showContent();
                addressList.setAdapter(addressAdapter);
                addressAdapter.setData(data);
                break;
            case R.id.ll_right:
                // The history tab opens only for a logged-in user. It shows whatever setAddress
                // last stored and makes no new request here.
                if (UserApplication.getInstance().isLogin()){
                    ivRight.setVisibility(View.VISIBLE);
                    ivLeft.setVisibility(View.INVISIBLE);
                    tvRight.setTextColor(getResources().getColor(R.color.black));
                    tvLeft.setTextColor(getResources().getColor(R.color.grayB9));
                    addressList.setAdapter(historyAddressAdapter);
                    if (historyData != null) {
                        if (historyData.size() == 0){
                            loadingLayout.showEmpty();
                        }else {
                            loadingLayout.showContent();
                            historyAddressAdapter.setData(historyData);
                        }
                    }else {
                        // Null means no list has been delivered, so the error view is shown and
                        // its retry reruns loadData.
                        loadingLayout.showError();
                    }
                }else {
                    RxToast.normal("请先登录");
                }
                break;
        }
    }


    private OnGetGeoCoderResultListener getGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult == null){
                return;
            }
            // The geocoded point becomes the locate target, and the code reverse-geocodes it and
            // centres the map on it as initMap(AddressModel) does.
            convertLatLng = geoCodeResult.getLocation();
            if (convertLatLng != null){
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(convertLatLng);
                //反地理编码
                geoCoder.reverseGeoCode(reverseGeoCodeOption);
                //设置地图中心点
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(convertLatLng,17f));
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            if (reverseGeoCodeResult == null){
                return;
            }
            // Every non-null result resets data to an empty list, and the list on screen shows data:
            // empty unless in-city POIs arrive.
            data = new ArrayList<>();
            //成功
            if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() != 0) {
                // POIs are kept only when the reverse-geocoded address text contains the model's
                // city. If a dragged centre lies outside that city, the user gets a toast and an
                // empty list.
                String city = addressModel.getCity();

                if (reverseGeoCodeResult.getAddress().contains(city)) {
                    data = reverseGeoCodeResult.getPoiList();
                } else {
                    RxToast.normal("不在当前城市,无法获取地点");
                }
            }
            // This updates only addressAdapter, even while the history adapter is attached;
            // ll_left applies data again when the tab is shown.
            addressAdapter.setData(data);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the geocoder created in initGeoCoder.
        geoCoder.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relays OK results from SearchAddressActivity and AddressActivity alike, without checking
        // requestCode; a child that returns any other result leaves this screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * The presenter's progress and failure callbacks change nothing here. If only onFail arrives,
     * historyData stays null and the history tab shows the error view.
     */
    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onFail() {

    }

    @Override
    public void setAddress(String pageCount, List<HistoryAddressModel> list) {
        // pageCount is the server's total count and must be numeric. Zero gives an empty list, so the
        // history tab shows the empty view rather than the error view.
        int count = Integer.parseInt(pageCount);
        if (count == 0){
            historyData = new ArrayList<>();
        }else {
            historyData = list;
        }
    }


    private BaiduMap.OnMapStatusChangeListener statusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            if (checkNetState()){
            }
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            LatLng latLng = mapStatus.target;
            // The != compares references, so a new LatLng with equal coordinates still triggers a
            // reverse geocode. In practice each time the map stops moving, the POI list is
            // refreshed for the new centre.
            if (latLng != currentStatus){
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(latLng);
                //反地理编码
                geoCoder.reverseGeoCode(reverseGeoCodeOption);
                currentStatus = latLng;
            }
        }
    };

}
