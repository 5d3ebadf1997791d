/*
 * Builds and submits a delivery order from a map screen. onCreate binds views, creates the
 * presenters, geocoder, map and location client, asks for permissions, and requests goods types,
 * weights, insurance rate, version and insurance text. Location fixes and map pans reverse-geocode
 * the map centre into the pickup address. Once start and end are chosen, drawLine runs a biking
 * route search whose result sets the distance, requests a price and slides up the bottom panel.
 * Popups edit goods, weight, insured value, tip, time and remark, and calculatePrice keeps the
 * total. Submitting sends every field through homePresenter.createOrder, and onOrderCreate resets
 * the form and opens payment.
 */
package com.dallafen.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.swipebacklayout.BGAKeyboardUtil;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.constant.Gps;
import com.dallafen.user.constant.RequestCode;
import com.dallafen.user.net.NetClient;
import com.dallafen.user.net.basemodel.BaseListModel;
import com.dallafen.user.ui.home.adapter.MessageAdapter;
import com.dallafen.user.ui.home.address.AddressActivity;
import com.dallafen.user.ui.home.address.SelectAddressActivity;
import com.dallafen.user.ui.home.city.SelectCityActivity;
import com.dallafen.user.ui.home.model.AddressModel;
import com.dallafen.user.ui.home.model.PriceDetailModel;
import com.dallafen.user.ui.home.model.PriceModel;
import com.dallafen.user.ui.home.model.TypeModel;
import com.dallafen.user.ui.home.model.VersionModel;
import com.dallafen.user.ui.home.presenter.HomePresenter;
import com.dallafen.user.ui.home.view.HomeView;
import com.dallafen.user.ui.order.OrderListActivity;
import com.dallafen.user.ui.pay.OrderPayActivity;
import com.dallafen.user.ui.personal.about.AboutDetailActivity;
import com.dallafen.user.ui.personal.about.AboutListActivity;
import com.dallafen.user.ui.personal.advice.AdviceActivity;
import com.dallafen.user.ui.personal.info.PersonalInfoActivity;
import com.dallafen.user.ui.personal.model.WebContentModel;
import com.dallafen.user.ui.personal.presenter.WebContentPresenter;
import com.dallafen.user.ui.personal.version.VersionActivity;
import com.dallafen.user.ui.personal.view.WebContentView;
import com.dallafen.user.ui.personal.wallet.WalletActivity;
import com.dallafen.user.ui.user.login.LoginActivity;
import com.dallafen.user.utils.DataUtils;
import com.dallafen.user.utils.DialogUtils;
import com.dallafen.user.utils.DisplayUtil;
import com.dallafen.user.utils.LogUtils;
import com.dallafen.user.utils.PreferencesUtils;
import com.dallafen.user.utils.RomUtils;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.TimeUtils;
import com.dallafen.user.utils.UserInfoUtils;
import com.dallafen.user.utils.VersionUtils;
import com.dallafen.user.utils.overlayutil.BikingRouteOverlay;
import com.dallafen.user.widget.LoadingLayout;
import com.dallafen.user.widget.MoneyValueFilter;
import com.dallafen.user.widget.ScrollDoubleLayout;
import com.dallafen.user.widget.dialog.DialogSingle;
import com.dallafen.user.widget.dialog.DialogSureCancel;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both presenter view interfaces, so HomePresenter and WebContentPresenter report
 * results by calling the set… and on… methods further down. Those callbacks are the only places
 * server data enters the screen's fields.
 */
public class SendActivity extends BaseActivity implements HomeView, WebContentView {

    @BindView(R.id.mapView)
    MapView mMapView;

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.scrollView)
    ScrollDoubleLayout scrollView;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;

    @BindView(R.id.tv_location_city)
    TextView tvLocationCity;
    @BindView(R.id.shadow_layout)
    View shadowLayout;

    @BindView(R.id.status_bar_fix)
    View statusBarFix;
    @BindView(R.id.tv_poi)
    TextView tvPoi;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.user_icon)
    RoundedImageView userIcon;
    @BindView(R.id.tv_user_info)
    TextView tvUserInfo;
    @BindView(R.id.tv_under_line)
    TextView tvUnderLine;
    @BindView(R.id.tv_text_1)
    TextView tvText1;
    @BindView(R.id.ll_marker)
    LinearLayout llMarker;

    @BindView(R.id.tv_good_name)
    TextView tvGoodName;
    @BindView(R.id.tv_weight_name)
    TextView tvWeightName;
    @BindView(R.id.tv_insure_price)
    TextView tvInsurePrice;
    @BindView(R.id.tv_input_insure_price)
    TextView tvInputInsurePrice;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_fee)
    TextView tvFee;
    @BindView(R.id.tv_pick_time)
    TextView tvPickTime;

    @BindView(R.id.ll_move)
    LinearLayout llMove;
    @BindView(R.id.tv_text_2)
    TextView tvText2;
    @BindView(R.id.tv_de_poi)
    TextView tvDePoi;
    @BindView(R.id.tv_de_user_info)
    TextView tvDeUserInfo;

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.tv_all_price)
    TextView tvAllPrice;

    private BaiduMap mBaiduMap;
    private UiSettings uiSettings;
    private LocationClient mLocClient;
    /**
     * Registered with mLocClient in initLocation; each fix it receives updates convertLatLng and
     * the shared Gps fields.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Only the first accepted fix sets the city label, reverse-geocodes and recentres the map;
     * later fixes only refresh coordinates.
     */
    private boolean isFirst = true;
    /**
     * Last map centre that was reverse-geocoded; onMapStatusChangeFinish compares the new centre
     * with it by reference before geocoding again.
     */
    private LatLng currentStatus;
    /**
     * Point returned by forward-geocoding a chosen city; used instead of convertLatLng whenever
     * isLocation is false.
     */
    private LatLng selLatLng;

    /**
     * Latest fix after conversion by CoordinateConverter; stays null until the first fix arrives,
     * yet recentring code reads it.
     */
    private LatLng convertLatLng;
    /**
     * True while working in the located city; SELECT_CITY sets it false for any other city and
     * true again when the located city is picked back.
     */
    private boolean isLocation = true;
    /**
     * Has no initial value, so it stays null until a geocode result or START_INFO fills it; it is
     * sent as Fromaddress.
     */
    private String poi_start;
    private String poi_start_info = "";
    private String poi_end = "";
    private String poi_end_info = "";
    private String name_start = "";
    private String mobile_start = "";
    private String name_end = "";
    private String mobile_end = "";
    /**
     * Cleared by drawLine once a route is shown; while false, panning neither hides the pickup
     * labels nor reverse-geocodes the centre.
     */
    private boolean isCanMove = true;
    private String currentAddress;
    /**
     * Empty means no tip: calculatePrice then adds 0, and createOrder and onOrderCreate send "0".
     */
    private String fee_money = "";
    /**
     * Holds either the "立即取件" label, "HH:mm:00" for today, or a next-date prefix plus " HH:mm:00"
     * for tomorrow, as built by the confirm button in showTimePop.
     */
    private String pickTime = "立即取件";
    private String remark = "";
    /**
     * Route length in kilometres as text; it stays null until the first successful biking route,
     * and getPrice and createOrder send it as is.
     */
    private String distance;
    /**
     * Rate text from setInsureRate; showInsurePop multiplies it by the insured value, and an empty
     * rate counts as 0.
     */
    private String insureRate;
    private boolean isGpsOpen;
    /**
     * True only between showBottom and hideBottom; the popups recompute or re-request the price
     * only while it is set.
     */
    private boolean isBottomShow;
    private BikingRouteOverlay routeOverlay;
    private BikingRouteLine route;
    private double select_longitude_start;
    private double select_longitude_end;
    private double select_latitude_start;
    private double select_latitude_end;
    /**
     * Set when START_INFO returns a start address; ll_select_end refuses to open and shakes the
     * contact hint until it is true.
     */
    private boolean isStartOk;
    private String good_name;
    private String weight_name;
    /**
     * Index of the last goods wheel item seen by the wheel listener; the goods confirm button
     * reads goodData at this index.
     */
    private int good_position;
    /**
     * Weight counterpart of good_position; loadDataOnLogin also uses it to pick weight_id from a
     * refreshed list.
     */
    private int weight_position;
    private String good_id;
    private String weight_id;
    private WebContentPresenter contentPresenter;
    private PopupWindow popupWindow;
    /**
     * Server goods types from setGoodType; goodNameData holds their names as wheel labels.
     */
    private List<TypeModel> goodData;
    private List<String> goodNameData;
    /**
     * Server weight types from setWeightType or loadDataOnLogin; weightNameData holds their full
     * names for the wheel.
     */
    private List<TypeModel> weightData;
    private List<String> weightNameData;
    private List<WebContentModel> messageData;
    /**
     * Set on START_INFO so the next map-move finish keeps poi_start_info instead of clearing it;
     * that finish clears the flag again.
     */
    private boolean isInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The call order matters. initView creates homePresenter before LoadData uses it,
        // initGeoCoder runs before any fix can reverse-geocode, and initMap creates mLocClient
        // before the permission callbacks try to start it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send);
        ButterKnife.bind(this);
        initView();
        initGeoCoder();
        initMap();
        initPermission();
        LoadData();
    }

    /**
     * Sends five presenter requests; their results arrive later through setGoodType,
     * setInsureRate, setWeightType, setVersion and setInsureDetail.
     */
    private void LoadData() {
        homePresenter.getGoodsType();
        homePresenter.getInsure();
        if (UserApplication.getInstance().isLogin()) {
            // Weight types are requested per user id when logged in, and with an empty id
            // otherwise.
            homePresenter.getWeightType(UserInfoUtils.getUid(mActivity));
        } else {
            homePresenter.getWeightType("");
        }
        homePresenter.getVersion();
        homePresenter.getInsureDetail("-1");
    }
    private void initView() {
        //设置在图片下方
        StatusBarUtil.setTranslucentForImageView(this, 50, null);
        // With the translucent status bar the layout draws under the status bar, so this spacer is
        // sized to the status bar height to push content below it.
        statusBarFix.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(mActivity)));

        // The loading wrapper covers rlContent. Retry restarts location only when checkNetState
        // passes, otherwise it shows the error state again.
        loadingLayout = LoadingLayout.wrap(rlContent);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetState()) {
                    loadingLayout.showContent();
                    mLocClient.start();
                } else {
                    loadingLayout.showError();
                }
            }
        });
        // Loading stays visible until a fix arrives in MyLocationListenner, or until a permission
        // callback or map movement shows the content.
        loadingLayout.showLoading();

        ViewGroup.LayoutParams layoutParams = llMarker.getLayoutParams();
        // The pickup marker bubble takes three quarters of the screen width, for example 810 px on
        // a 1080 px screen.
        layoutParams.width = getScreenWidth() * 3 / 4;
        llMarker.setLayoutParams(layoutParams);
        tvUnderLine.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Both presenters are attached here, so every presenter call made after initView can
        // report back to this activity.
        homePresenter = new HomePresenter();
        homePresenter.attach(this);

        contentPresenter = new WebContentPresenter();
        contentPresenter.attach(this);
    }

    /**
     * Reads whether GPS is enabled into isGpsOpen, prepares the location-services dialog, shows it
     * when GPS is off, and then requests runtime permissions either way.
     */
    private void initPermission() {
        /* 创建一个LocationManager对象 */
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        /* GPS服务是否打开 */
        isGpsOpen = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        /* 网络服务是否打开 */
        lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // The same dialog is reused later when the locate button is pressed without location
        // permission.
        locationDialog = DialogUtils.buildSCDialog(this, "定位服务已关闭", "建议开启定位服务，以便准确获取您的位置信息");
        locationDialog.setSure("设置");
        locationDialog.setCancel("暂不设置");
        locationDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationDialog.dismiss();
            }
        });
        locationDialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 转到手机设置界面，用户设置GPS
                Intent intent = new Intent();
                // The settings screen is where the user can switch location on; returning does not
                // re-read isGpsOpen, which is read only once in this method.
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                locationDialog.dismiss();
            }
        });
        // Neither back nor an outside tap closes the dialog, so the user has to choose one of its
        // two buttons.
        locationDialog.setCancelable(false);
        locationDialog.setCanceledOnTouchOutside(false);
        if (!isGpsOpen) {
            locationDialog.show();
        }
        request();
    }

    private DialogSureCancel locationDialog;
    boolean permission;

    /**
     * Asks for location, storage and phone-state permissions together through Acp; the callbacks
     * decide whether location may start.
     */
    private void request() {
        Acp.getInstance(this)
                .request(new AcpOptions.Builder().
                                setPermissions(
                                        Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_PHONE_STATE
                                )
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                // When RomUtils reports one of the two ROMs it checks, content
                                // shows at once, but location starts and permission becomes true
                                // only if GPS was on at startup; elsewhere permission is granted
                                // and location starts.
                                if (RomUtils.isOppo() || RomUtils.isVivo()) {
                                    loadingLayout.showContent();
                                    //是opp或vivo
                                    if (isGpsOpen) {
                                        permission = true;
                                        if (mLocClient != null) {
                                            mLocClient.start();
                                        }
                                    }
                                } else {
                                    permission = true;
                                    if (mLocClient != null) {
                                        mLocClient.start();
                                    }
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                // Content is shown even on denial, so the map becomes usable
                                // without a fix.
                                loadingLayout.showContent();
                                // Denying coarse location stops the scan with permission false.
                                // Otherwise the last index enables location, so a denial of only
                                // READ_PHONE_STATE sets permission true at i = 0. An empty list
                                // skips the loop and leaves permission unchanged.
                                for (int i = 0; i < permissions.size(); i++) {
                                    if (permissions.get(i).contains("ACCESS_COARSE_LOCATION")) {
                                        permission = false;
                                        break;
                                    }
                                    if (i == permissions.size() - 1) {
                                        permission = true;
                                        if (mLocClient != null) {
                                            mLocClient.start();
                                        }
                                    }
                                }
                                LogUtils.i("定位权限" + permissions.toString());
                            }
                        });
    }

    private LoadingLayout loadingLayout;

    /**
     * A single GeoCoder serves both the forward geocode for a chosen city and the reverse geocodes
     * from fixes and pans; both results arrive in getGeoCoderResultListener.
     */
    private void initGeoCoder() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(getGeoCoderResultListener);
    }

    private RoutePlanSearch mSearch;
    private GeoCoder geoCoder;

    /**
     * Sets a normal map at zoom 17 with the my-location layer, compass off and zoom gestures on.
     * It hooks statusChangeListener so pans drive the pickup address, creates the biking route
     * search, then configures location.
     */
    private void initMap() {
        LogUtils.i("初始化地图时" + permission);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17.0f));
        // 开启定位图层
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        uiSettings = mBaiduMap.getUiSettings();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        mBaiduMap.setOnMapStatusChangeListener(statusChangeListener);
        mBaiduMap.setMyLocationEnabled(true);
        // mSearch reports only to listener; drawLine is the only place that issues a search.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(listener);
        initLocation();
    }

    /**
     * Configures the client without starting it; start happens in the permission callbacks, in
     * onResume when permission is true, or from the loading retry.
     */
    private void initLocation() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener); // 注册监听函数

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setIsNeedAltitude(true);
        //设置返回的定位结果坐标系
        option.setCoorType("gcj02");
        //设置发起定位请求的间隔时间为30000ms
        option.setScanSpan(30000);
        // Asks for full address data, which onReceiveLocation reads for the city and country.
        option.setAddrType("all");
        mLocClient.setLocOption(option);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("onResume");
        // The map view has to be resumed along with the activity; location is then restarted on
        // every resume once permission is true.
        mMapView.onResume();
        //地图resume
        if (permission) {
            if (mLocClient != null) {
                mLocClient.start();//开始定位
            }
        } else {
            LogUtils.i("执行了吗不定位");
        }

        // The header avatar shows the saved image URL when logged in and non-empty, and the
        // default head image otherwise.
        if (UserApplication.getInstance().isLogin()) {
            if (!TextUtils.isEmpty(UserInfoUtils.getImg(mActivity))) {
                Glide.with(mActivity).load(UserInfoUtils.getImg(mActivity)).asBitmap().into(userIcon);
            } else {
                userIcon.setImageResource(R.mipmap.home_user_head);
            }
        } else {
            userIcon.setImageResource(R.mipmap.home_user_head);
        }
    }

    @Override
    protected void onDestroy() {
        // Location is stopped and the reference nulled so later null checks skip it; the map,
        // route search and geocoder are released before super.onDestroy.
        if (mLocClient != null) {
            mLocClient.stop();//停止定位
            mLocClient = null;
        }
        mMapView.onDestroy();
        mSearch.destroy();
        geoCoder.destroy();
        LogUtils.i("onDestroy");
        super.onDestroy();
    }

    /**
     * Window in milliseconds within which a second back press really leaves; see onBackPressed.
     */
    private final static int TIME_INTERVAL = 2000;

    /**
     * 禁止滑动返回
     */
    @Override
    public boolean isSupportSwipeBack() {
        return false;
    }

    @OnClick({R.id.user_icon, R.id.iv_to_location, R.id.tv_right, R.id.ll_insure_detail, R.id.ll_remark, R.id.ll_left,
            R.id.tv_location_city, R.id.iv_message, R.id.ll_select_start, R.id.ll_select_end, R.id.rl_select_goods, R.id.rl_insure_price, R.id.rl_select_time, R.id.rl_fee})
    public void onClick(View view) {
        // Single handler for every bound click; several cases only start a request whose callback
        // then opens a popup.
        switch (view.getId()) {
            case R.id.iv_message:
                // setAgreementList receives the list and opens the message popup.
                contentPresenter.getAgreementList("消息中心(用户)");
                break;
            case R.id.user_icon:
                if (UserApplication.getInstance().isLogin()) {
                    // The count comes back in setOrderCount, which sets the order dot flag and
                    // then opens the personal popup.
                    homePresenter.getOrderCount(UserInfoUtils.getUid(mActivity));
                } else {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mSwipeBackHelper.forward(intent, RequestCode.ORDER_LOGIN);
                }
                break;
            case R.id.iv_to_location:
                // Recentring clears poi_start_info first, so the reverse geocode after the
                // animation shows the bare POI name. It targets convertLatLng in the located city
                // and selLatLng otherwise.
                if (permission) {
                    poi_start_info = "";
                    if (isLocation) {
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(convertLatLng, 17.0f));
                    } else {
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(selLatLng, 17.0f));
                    }
                } else {
                    locationDialog.show();
                }
                break;
            case R.id.tv_right:
                if (UserApplication.getInstance().isLogin()) {
                    // Both rejected texts come from onGetReverseGeoCodeResult when the centre
                    // could not be resolved or lies outside the working city.
                    if (!tvPoi.getText().toString().equals("未知的位置") && !tvPoi.getText().toString().equals("不在当前城市,无法获取位置")) {
                        Map<String, String> map = new HashMap<>();
                        map.put("Uid", UserInfoUtils.getUid(mActivity));
                        map.put("Fromaddress", poi_start);
                        map.put("Fromdetail", poi_start_info);
                        map.put("Fromname", name_start);
                        map.put("Fromtel", mobile_start);
                        // X carries the latitude and Y the longitude, for both the pickup and the
                        // delivery coordinates.
                        map.put("FromcoordinateX", select_latitude_start + "");
                        map.put("FromcoordinateY", select_longitude_start + "");
                        map.put("Sendaddress", poi_end);
                        map.put("Senddetail", poi_end_info);
                        map.put("Sendname", name_end);
                        map.put("Sendtel", mobile_end);
                        map.put("SendcoordinateX", select_latitude_end + "");
                        map.put("SendcoordinateY", select_longitude_end + "");
                        map.put("Weight", weight_id);
                        map.put("Sendtype", good_id);
                        map.put("GoodsTitle", pickTime);
                        // "立即取件" becomes TimeUtils.getAfterOneHour(). A today value such as
                        // "14:30:00" has length 8 and gets today's date prepended. A tomorrow
                        // value already has its date and is sent unchanged.
                        String time;
                        if (pickTime.equals("立即取件")) {
                            time = TimeUtils.getAfterOneHour();
                        } else if (pickTime.length() == 8) {
                            time = TimeUtils.getTodayDate() + " " + pickTime;
                        } else {
                            time = pickTime;
                        }
                        map.put("Getpackagetime", time);
                        if (!TextUtils.isEmpty(fee_money)) {
                            map.put("Rewardmoney", fee_money);
                        } else {
                            map.put("Rewardmoney", "0");
                        }
                        map.put("Remark", remark);
                        // total and moneys come from calculatePrice and setPrice, so both are 0.0
                        // if no price has arrived yet.
                        map.put("Allmoney", total + "");
                        map.put("Moneys", moneys + "");
                        String insuredValue = tvInputInsurePrice.getText().toString();
                        // An empty insured value sends "0"; otherwise the label text is passed
                        // through DataUtils.format2Decimals.
                        if (!TextUtils.isEmpty(insuredValue)) {
                            map.put("ProtectionMoney", DataUtils.format2Decimals(insuredValue));
                        } else {
                            map.put("ProtectionMoney", "0");
                        }
                        map.put("ProtectionMoney1", protectionMoney1 + "");
                        map.put("Distance", distance);
                        map.put("VerificationCode", "");
                        LogUtils.e(map.toString());
                        homePresenter.createOrder(map);
                    } else {
                        RxToast.normal("位置未知,请重新选择");
                    }
                } else {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    // The "form" extra of 1 is passed to LoginActivity for an order login; the
                    // result comes back as ORDER_LOGIN.
                    intent.putExtra("form", 1);
                    mSwipeBackHelper.forward(intent, RequestCode.ORDER_LOGIN);
                }
                break;
            case R.id.ll_insure_detail:
                showInsureDetailPop();
                break;
            case R.id.ll_remark:
                showRemarkPop(view);
                break;
            case R.id.ll_left:
                showPriceDetailPop();
                break;
            case R.id.tv_location_city:
                mSwipeBackHelper.forward(SelectCityActivity.class, RequestCode.SELECT_CITY);
                break;
            case R.id.ll_select_start:
                // Start editing needs a resolved pickup. The model carries the current POI,
                // detail, coordinates and contact, the city matching isLocation, and type 0; the
                // result arrives as START_INFO.
                if (!tvPoi.getText().toString().equals("未知的位置") && !tvPoi.getText().toString().equals("不在当前城市,无法获取位置")) {
                    startModel = new AddressModel();
                    startModel.setPOI(poi_start);
                    startModel.setPOI_info(poi_start_info);
                    if (isLocation) {
                        startModel.setCity(Gps.CITY);
                    } else {
                        startModel.setCity(Gps.SEL_CITY);
                    }
                    startModel.setLatitude(select_latitude_start);
                    startModel.setLongitude(select_longitude_start);
                    startModel.setUserName(name_start);
                    startModel.setUserMobile(mobile_start);
                    startModel.setType(0);
                    Intent intent = new Intent(mActivity, AddressActivity.class);
                    intent.putExtra("model", startModel);
                    mSwipeBackHelper.forward(intent, RequestCode.START_INFO);
                } else {
                    RxToast.normal("位置未知,请重新选择");
                }
                break;
            case R.id.ll_select_end:
                // The end address can only be chosen after the start contact has been filled in
                // through START_INFO.
                if (isStartOk) {
                    endModel = new AddressModel();
                    endModel.setPOI(poi_end);
                    endModel.setPOI_info(poi_end_info);
                    if (isLocation) {
                        endModel.setCity(Gps.CITY);
                    } else {
                        endModel.setCity(Gps.SEL_CITY);
                    }
                    endModel.setLatitude(select_latitude_end);
                    endModel.setLongitude(select_longitude_end);
                    endModel.setUserName(name_end);
                    endModel.setUserMobile(mobile_end);
                    endModel.setType(1);
                    // An existing end address is edited in AddressActivity (END_INFO). Without
                    // one, SelectAddressActivity picks it with geo set (FIRST_ADDRESS).
                    // onActivityResult handles both results the same way.
                    if (!TextUtils.isEmpty(poi_end)) {
                        endModel.setGeo(false);
                        Intent intent = new Intent(mActivity, AddressActivity.class);
                        intent.putExtra("model", endModel);
                        mSwipeBackHelper.forward(intent, RequestCode.END_INFO);
                    } else {
                        endModel.setGeo(true);
                        Intent intent = new Intent(mActivity, SelectAddressActivity.class);
                        intent.putExtra("model", endModel);
                        mSwipeBackHelper.forward(intent, RequestCode.FIRST_ADDRESS);
                    }
                } else {
                    // The contact hint is shaken three times; the listener turns the hint red
                    // while the animation runs and grey when it ends.
                    Animation animation = shakeAnimation(3);
                    tvUserInfo.startAnimation(animation); //开始动画
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            tvUserInfo.setHintTextColor(getResources().getColor(R.color.red));
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            tvUserInfo.setHintTextColor(getResources().getColor(R.color.grayB9));
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                            tvUserInfo.setHintTextColor(getResources().getColor(R.color.red));
                        }
                    });


                }
                break;
            case R.id.rl_select_goods:
                showGoodsPop(view);
                break;
            case R.id.rl_insure_price:
                showInsurePop(view);
                break;
            case R.id.rl_select_time:
                showTimePop(view);
                break;
            case R.id.rl_fee:
                showFeePop(view);
                break;
            default:
                break;
        }
    }

    /**
     * Slides a message list in from the right at three quarters of the screen width, dims the
     * screen with shadowLayout while open and hides it on dismiss.
     */
    private void showMessagePop() {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_message, null);
        ImageView iv_back = popView.findViewById(R.id.iv_back);
        RecyclerView message_list = popView.findViewById(R.id.message_list);

        TextView tv_empty = popView.findViewById(R.id.tv_empty);
        MessageAdapter messageAdapter = new MessageAdapter(message_list);
        message_list.setAdapter(messageAdapter);
        // messageData is only replaced by a non-null result, so after any earlier successful load
        // the previous list is shown.
        if (messageData == null) {
            tv_empty.setVisibility(View.VISIBLE);
        } else {
            tv_empty.setVisibility(View.GONE);
            messageAdapter.setData(messageData);
        }
        messageAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                Intent intent = new Intent(mActivity, AboutDetailActivity.class);
                // Tapping an item opens AboutDetailActivity with that item's id and type 1.
                intent.putExtra("type_id", messageData.get(position).getId());
                intent.putExtra("type", 1);
                mSwipeBackHelper.forward(intent);
            }
        });
        popupWindow = new PopupWindow(popView, DisplayUtil.getScreenWidth(mActivity) * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.showPopupAnimationRight);
        // ColorDrawable(-1) is the int 0xFFFFFFFF, so the popup gets an opaque white background.
        popupWindow.setBackgroundDrawable(new ColorDrawable(-1));
        shadowLayout.setVisibility(View.VISIBLE);
        popupWindow.showAtLocation(rlContent, Gravity.RIGHT, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                shadowLayout.setVisibility(View.GONE);
            }
        });
        //响应点击事件
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Left drawer at three fifths of the screen width with the avatar, the name or masked phone,
     * and the order and version dots; every entry dismisses the drawer before moving to its
     * screen.
     */
    private void showPersonalPop() {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_personal, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        ImageView user_icon = popView.findViewById(R.id.user_icon);
        ImageView point_order = popView.findViewById(R.id.point_order);
        ImageView point_version = popView.findViewById(R.id.point_version);
        TextView tv_tel = popView.findViewById(R.id.tv_tel);
        LinearLayout ll_order = popView.findViewById(R.id.ll_order);
        LinearLayout ll_wallet = popView.findViewById(R.id.ll_wallet);
        LinearLayout ll_about = popView.findViewById(R.id.ll_about);
        LinearLayout ll_advice = popView.findViewById(R.id.ll_advice);
        LinearLayout ll_version = popView.findViewById(R.id.ll_version);

        if (!TextUtils.isEmpty(UserInfoUtils.getImg(mActivity))) {
            Glide.with(mActivity).load(UserInfoUtils.getImg(mActivity)).asBitmap().into(user_icon);
        } else {
            user_icon.setImageResource(R.mipmap.home_user_head);
        }
        if (!TextUtils.isEmpty(UserInfoUtils.getName(mActivity))) {
            tv_tel.setText(UserInfoUtils.getName(mActivity));
        } else {
            // With no saved name the phone number is shown through DataUtils.hideMobilePhone4.
            tv_tel.setText(DataUtils.hideMobilePhone4(UserInfoUtils.getTel(mActivity)));
        }

        // These flags are set by setOrderCount and setVersion, which run before this drawer opens.
        if (UserApplication.getInstance().isOrder()) {
            point_order.setVisibility(View.VISIBLE);
        } else {
            point_order.setVisibility(View.INVISIBLE);
        }
        if (UserApplication.getInstance().isUpdate()) {
            point_version.setVisibility(View.VISIBLE);
        } else {
            point_version.setVisibility(View.INVISIBLE);
        }
        //创建并显示popWindow
        popupWindow = new PopupWindow(popView, DisplayUtil.getScreenWidth(mActivity) * 3 / 5, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setAnimationStyle(R.style.showPopupAnimation);
        // A background drawable is set so the PopupWindow can handle outside touches and back
        // presses.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        shadowLayout.setVisibility(View.VISIBLE);
        popupWindow.showAtLocation(rlRoot, Gravity.LEFT, 0, 0);
        //响应点击事件
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                shadowLayout.setVisibility(View.GONE);
            }
        });

        user_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mSwipeBackHelper.forward(PersonalInfoActivity.class);
            }
        });
        ll_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mSwipeBackHelper.forward(AboutListActivity.class);
            }
        });
        ll_advice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mSwipeBackHelper.forward(AdviceActivity.class);
            }
        });
        ll_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mSwipeBackHelper.forward(VersionActivity.class);
            }
        });
        ll_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mSwipeBackHelper.forward(WalletActivity.class);
            }
        });
        ll_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mSwipeBackHelper.forward(OrderListActivity.class);
            }
        });

    }

    /**
     * Shows a full-screen summary of the current choices plus an editable remark; the remark is
     * saved on every dismiss, whichever way the popup closes.
     */
    private void showPriceDetailPop() {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_price_detail, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        EditText et_remark = popView.findViewById(R.id.et_remark);

        TextView tv_pick_time = popView.findViewById(R.id.tv_pick_time);
        TextView tv_distance = popView.findViewById(R.id.tv_distance);
        TextView tv_goods = popView.findViewById(R.id.tv_goods);
        TextView tv_insure_price = popView.findViewById(R.id.tv_insure_price);
        TextView tv_fee = popView.findViewById(R.id.tv_fee);

        //创建并显示popWindow
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        llBottom.getLocationOnScreen(location);
        // The popup is placed at llBottom's horizontal screen position with y 0.
        popupWindow.showAtLocation(llBottom, Gravity.NO_GRAVITY, location[0], 0);
        tv_pick_time.setText(pickTime);
        tv_distance.setText(distance);
        // Goods and weight are joined as "name/weight", where the weight already has its unit
        // stripped.
        tv_goods.setText(good_name + "/" + weight_name);
        tv_insure_price.setText(tvInsurePrice.getText().toString());
        if (!TextUtils.isEmpty(fee_money)) {
            tv_fee.setText(fee_money);
        } else {
            tv_fee.setText("0");
        }
        et_remark.setText(remark);
        // Puts the cursor after the existing remark text so typing continues from the end.
        if (!TextUtils.isEmpty(remark)) {
            et_remark.setSelection(remark.length());
        }

        //响应点击事件
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Saving in the dismiss listener keeps the cancel button, back and outside taps
                // all in step with the main remark label.
                remark = et_remark.getText().toString();
                tvRemark.setText(remark);
            }
        });
    }

    /**
     * Focuses the field and opens the keyboard before showing the popup. Confirm copies the text
     * to remark and its label, cancel drops the edit, and any dismiss closes the keyboard.
     */
    private void showRemarkPop(View view) {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_remark, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        EditText et_remark = popView.findViewById(R.id.et_remark);
        TextView tv_confirm = popView.findViewById(R.id.tv_confirm);
        et_remark.setFocusable(true);
        et_remark.requestFocus();
        BGAKeyboardUtil.openKeyboard(mActivity, et_remark);
        //创建并显示popWindow
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rlRoot, Gravity.NO_GRAVITY, 0, 0);
        //响应点击事件
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remark = et_remark.getText().toString();
                tvRemark.setText(remark);
                popupWindow.dismiss();
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BGAKeyboardUtil.closeKeyboard(mActivity);
            }
        });
    }

    /**
     * Three joined wheels pick the time. The date label selects an hour list from
     * createCurrentHour, and the selected hour string selects a minute list from
     * createCurrentMinute.
     */
    private void showTimePop(View view) {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_select_time, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        TextView tv_confirm = popView.findViewById(R.id.tv_confirm);
        TextView tv_time = popView.findViewById(R.id.tv_time);

        WheelView date_wheel = popView.findViewById(R.id.date_wheel);
        WheelView hour_wheel = popView.findViewById(R.id.hour_wheel);
        WheelView minute_wheel = popView.findViewById(R.id.minute_wheel);
        date_wheel.setWheelAdapter(new ArrayWheelAdapter(this));
        hour_wheel.setWheelAdapter(new ArrayWheelAdapter(this));
        minute_wheel.setWheelAdapter(new ArrayWheelAdapter(this));
        ArrayList<String> dateList = createDate();
        date_wheel.setWheelData(dateList);

        //更换数据源
        date_wheel.setJoinList(dateList);
        // Both maps are built once per popup, so the current hour and minute are read when the
        // popup opens.
        HashMap<String, List<String>> hourList = createCurrentHour(dateList);
        HashMap<String, List<String>> minList = createCurrentMinute(hourList);
        hour_wheel.setWheelData(hourList.get(dateList.get(date_wheel.getSelection())));

        hour_wheel.setJoinList(hourList.get(dateList.get(date_wheel.getSelection())));

        // After join and joinDatas, picking a date swaps the hour wheel's data for that date's
        // entry in hourList.
        date_wheel.join(hour_wheel);
        date_wheel.joinDatas(hourList);

        // Minute data is looked up by the selected hour text. Tomorrow's hours end in a space, so
        // they are separate keys from today's.
        minute_wheel.setWheelData(minList.get(hourList.get(dateList.get(date_wheel.getSelection())).get(hour_wheel.getSelection())));

        minute_wheel.setJoinList(minList.get(hourList.get(dateList.get(date_wheel.getSelection())).get(hour_wheel.getSelection())));

        // Changing the hour likewise swaps the minute wheel's data from minList.
        hour_wheel.join(minute_wheel);
        hour_wheel.joinDatas(minList);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#000000");
        //选中文字颜色
        style.textColor = Color.parseColor("#dfdfdf");
        //未选中文字的颜色
        style.textSize = 16;
        style.selectedTextSize = 22;
        //设置样式
        date_wheel.setStyle(style);
        hour_wheel.setStyle(style);
        minute_wheel.setStyle(style);

        //创建并显示popWindow
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rlRoot, Gravity.NO_GRAVITY, 0, 0);
        //响应点击事件
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Only the minute wheel updates the preview. The "立即取件" hour has a single empty minute, so
        // its preview is just that label.
        minute_wheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                String date = (String) date_wheel.getSelectionItem();
                String hour = (String) hour_wheel.getSelectionItem();
                String minute = (String) minute_wheel.getSelectionItem();
                if (date.equals("今天")) {
                    if (!TextUtils.isEmpty(minute)) {
                        tv_time.setText(hour + ":" + minute);
                    } else {
                        tv_time.setText(hour);
                    }

                } else {
                    // Tomorrow's preview is "明天" plus two spaces plus the trimmed hour and the
                    // minute, for example "明天  08:30". The trim removes the trailing space from
                    // createHour.
                    tv_time.setText("明天" + "  " + hour.trim() + ":" + minute);
                }
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "立即取件" is kept as is. "明天  08:30" becomes TimeUtils.getNextDate() + " 08:30:00"
                // once the prefix with its two spaces is removed. "14:30" becomes "14:30:00",
                // which the submit code recognises by its length of 8.
                String time = tv_time.getText().toString();
                if (time.equals("立即取件")) {
                    pickTime = "立即取件";
                } else {
                    if (time.contains("明天")) {
                        pickTime = TimeUtils.getNextDate() + " " + time.replace("明天  ", "") + ":00";
                    } else {
                        pickTime = time + ":00";
                    }
                }
                tvPickTime.setText(pickTime);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Shows the insurance HTML that setInsureDetail stored in webContent, in a narrow-column,
     * small-text WebView with no scrollbars; both buttons only dismiss.
     */
    private void showInsureDetailPop() {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_insure_detail, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        TextView tv_confirm = popView.findViewById(R.id.tv_confirm);
        WebView webView = popView.findViewById(R.id.web_view);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);

        webView.setFocusable(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // No base URL is given, so the content is loaded as plain HTML text.
        webView.loadDataWithBaseURL(null, webContent, "text/html", "UTF-8", null);

        //创建并显示popWindow
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rlRoot, Gravity.NO_GRAVITY, 0, 0);
        //响应点击事件
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Collects the insured value through a MoneyValueFilter field. Confirm stores it, derives the
     * premium from insureRate, and recomputes the total if the bottom panel is up.
     */
    private void showInsurePop(View view) {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_price, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        EditText et_price = popView.findViewById(R.id.et_price);
        TextView tv_confirm = popView.findViewById(R.id.tv_confirm);
        et_price.setFilters(new InputFilter[]{new MoneyValueFilter()});
        et_price.setFocusable(true);
        et_price.requestFocus();
        BGAKeyboardUtil.openKeyboard(mActivity, et_price);

        //创建并显示popWindow
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rlRoot, Gravity.NO_GRAVITY, 0, 0);
        //响应点击事件
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field only shows a toast and keeps the popup open.
                if (!TextUtils.isEmpty(et_price.getText().toString())) {
                    tvInputInsurePrice.setText(et_price.getText().toString().trim());

                    // protectionMoney1 is reset before the new premium is computed, so a failed
                    // step below leaves 0 rather than the previous premium.
                    protectionMoney1 = 0.0f;
                    double rate = 0.0f;
                    if (!TextUtils.isEmpty(insureRate)) {
                        rate = Double.parseDouble(insureRate);
                    }

                    // This checks the trimmed label just set; input of only spaces leaves it
                    // empty, skips the premium and keeps protectionMoney1 at 0.
                    if (!TextUtils.isEmpty(tvInputInsurePrice.getText().toString())) {
                        double protectionMoney = Double.parseDouble(tvInputInsurePrice.getText().toString());
                        // The premium is rate times insured value: with an insureRate of "0.01"
                        // and 500 entered, protectionMoney1 is 5.0, shown through format2Decimals.
                        protectionMoney1 = rate * protectionMoney;
                        tvInsurePrice.setText(DataUtils.format2Decimals(protectionMoney1 + ""));
                    }
                    // Only a local recompute is needed, because the premium is added on the device
                    // and does not change the server price.
                    if (isBottomShow) {
                        calculatePrice();
                    }
                    popupWindow.dismiss();
                } else {
                    RxToast.normal("请输入物品金额");
                }
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                BGAKeyboardUtil.closeKeyboard(mActivity);
            }
        });
    }

    private void showGoodsPop(View view) {
        // Nothing to pick until both lists have come in.
        if (goodNameData == null || goodNameData.isEmpty() || weightNameData == null || weightNameData.isEmpty()) {
            return;
        }
        // The goods and weight wheels show the name lists built in setGoodType and setWeightType,
        // and the previews start on the first entries.
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_select_goods, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        WheelView goods_wheel = popView.findViewById(R.id.goods_wheel);
        WheelView weight_wheel = popView.findViewById(R.id.weight_wheel);
        TextView tv_confirm = popView.findViewById(R.id.tv_confirm);
        TextView tv_goods = popView.findViewById(R.id.tv_goods);
        TextView tv_weight = popView.findViewById(R.id.tv_weight);
        goods_wheel.setWheelAdapter(new ArrayWheelAdapter(this));
        weight_wheel.setWheelAdapter(new ArrayWheelAdapter(this));


        goods_wheel.setWheelData(goodNameData);
        weight_wheel.setWheelData(weightNameData);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#000000");
        //选中文字颜色
        style.textColor = Color.parseColor("#dfdfdf");
        //未选中文字的颜色
        style.textSize = 16;
        style.selectedTextSize = 28;
        //设置样式
        goods_wheel.setStyle(style);
        weight_wheel.setStyle(style);

        //创建并显示popWindow
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rlRoot, Gravity.NO_GRAVITY, 0, 0);

        tv_goods.setText(goodNameData.get(0));
        tv_weight.setText(weightNameData.get(0));
        goods_wheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // good_position is kept in the activity, so confirm reads the last position this
                // listener reported.
                good_position = position;
                tv_goods.setText(goodData.get(position).getName());
            }
        });

        weight_wheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                weight_position = position;
                // The weight preview removes the "公斤" unit text from the name.
                tv_weight.setText(weightData.get(position).getName().replace("公斤", ""));
            }
        });

        //响应点击事件
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm copies name and id for both choices. The goods label shows the name,
                // while weight_name drops the unit and the weight label keeps the full name.
                good_name = goodData.get(good_position).getName();
                tvGoodName.setText(goodData.get(good_position).getName());
                good_id = goodData.get(good_position).getId();

                weight_name = weightData.get(weight_position).getName().replace("公斤", "");
                tvWeightName.setText(weightData.get(weight_position).getName());
                weight_id = weightData.get(weight_position).getId();
                // A weight change needs a new server price through getPrice, unlike the tip and
                // insurance popups, which only recompute locally.
                if (isBottomShow) {
                    getPrice();
                }
                popupWindow.dismiss();
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Tip picker over createFee's values with the second entry preselected; confirm copies the
     * preview text into fee_money and its label, then recomputes the total if the panel is up.
     */
    private void showFeePop(View view) {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_select_fee, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        TextView tv_confirm = popView.findViewById(R.id.tv_confirm);
        TextView tv_fee = popView.findViewById(R.id.tv_fee);
        WheelView fee_wheel = popView.findViewById(R.id.fee_wheel);
        fee_wheel.setWheelAdapter(new ArrayWheelAdapter(this));

        final ArrayList<String> feeList = createFee();
        fee_wheel.setWheelData(feeList);
        // Index 1 of createFee's list is "5", since the list starts at 0 and steps by 5.
        fee_wheel.setSelection(1);
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#000000");
        //选中文字颜色
        style.textColor = Color.parseColor("#dfdfdf");
        //未选中文字的颜色
        style.textSize = 16;
        style.selectedTextSize = 28;
        //设置样式
        fee_wheel.setStyle(style);
        //创建并显示popWindow
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rlRoot, Gravity.NO_GRAVITY, 0, 0);

        fee_wheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // feeList is final so the listener can read it; the preview shows the selected
                // amount without a unit.
                tv_fee.setText(feeList.get(position));
            }
        });

        //响应点击事件
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fee_money = tv_fee.getText().toString();
                tvFee.setText(fee_money);
                if (isBottomShow) {
                    calculatePrice();
                }
                popupWindow.dismiss();
            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }


    private ArrayList<String> createGoods() {
        ArrayList<String> list = new ArrayList<>();
        list.add("文件");
        list.add("证件");
        list.add("食品");
        list.add("蛋糕");
        list.add("生活用品");
        list.add("手机");
        list.add("电脑");
        list.add("鲜花");
        list.add("其他");
        return list;
    }

    private ArrayList<String> createWeight() {
        ArrayList<String> list = new ArrayList<>();
        list.add("<3公斤");
        list.add("5公斤");
        list.add("6公斤");
        list.add("7公斤");
        list.add("8公斤");
        list.add("9公斤");
        list.add("10公斤");
        list.add("11公斤");
        list.add("12公斤");
        return list;
    }

    /**
     * These two labels are the keys of the hour map and are compared literally in
     * createCurrentMinute and in the minute listener, so the strings must match exactly.
     */
    private ArrayList<String> createDate() {
        ArrayList<String> list = new ArrayList<>();
        list.add("今天");
        list.add("明天");
        return list;
    }

    /**
     * 今天从当前小时起的小时列表，明天为全天小时列表
     */
    private HashMap<String, List<String>> createCurrentHour(ArrayList<String> dates) {
        // Today's list starts with "立即取件" followed by the hours from the current one to 23. For a
        // send time of "14:35" that is the label plus 14 to 23, eleven entries. An empty send time
        // leaves only the label.
        HashMap<String, List<String>> map = new HashMap<>();
        ArrayList<String> todayHours = new ArrayList<>();
        todayHours.add("立即取件");
        String sendTime = TimeUtils.getSendTime();
        if (!TextUtils.isEmpty(sendTime)) {
            String[] parts = sendTime.split(":");
            int startHour = Integer.parseInt(parts[0]);
            for (int i = startHour; i < 24; i++) {
                todayHours.add(String.format("%02d", i));
            }
        }
        // The map is keyed by the labels passed in: index 0 gets today's list and index 1 the
        // full-day list from createHour.
        map.put(dates.get(0), todayHours);
        map.put(dates.get(1), createHour());
        return map;
    }

    /**
     * 每个小时对应的分钟列表：“立即取件”无分钟，当前小时从当前分钟起，其余为整点全部分钟
     */
    private HashMap<String, List<String>> createCurrentMinute(HashMap<String, List<String>> hours) {
        // Merges today's and tomorrow's hour strings into one key set. Because tomorrow's strings
        // carry a trailing space, "14 " does not overwrite today's "14".
        HashMap<String, List<String>> map = new HashMap<>();
        List<String> allHours = new ArrayList<>();
        List<String> todayHours = hours.get("今天");
        List<String> tomorrowHours = hours.get("明天");
        for (int i = 0; i < todayHours.size(); i++) {
            allHours.add(todayHours.get(i));
        }
        for (int i = 0; i < tomorrowHours.size(); i++) {
            allHours.add(tomorrowHours.get(i));
        }
        // emptyMinutes holds a single "" so the "立即取件" row still has one wheel item.
        ArrayList<String> emptyMinutes = new ArrayList<>();
        ArrayList<String> currentMinutes = new ArrayList<>();
        emptyMinutes.add("");
        String sendTime = TimeUtils.getSendTime();
        if (!TextUtils.isEmpty(sendTime)) {
            // For a send time of "14:35", currentMinutes runs from 35 to 59.
            int startMinute = Integer.parseInt(sendTime.split(":")[1]);
            for (int i = startMinute; i < 60; i++) {
                currentMinutes.add(String.format("%02d", i));
            }
        }
        // Index 0 is "立即取件" and gets the empty list, index 1 is the first real hour of today and
        // gets the remaining minutes, and every other hour gets 00 to 59. If today has no hours,
        // index 1 is tomorrow's first hour and gets the empty currentMinutes list.
        for (int i = 0; i < allHours.size(); i++) {
            if (i == 0) {
                map.put(allHours.get(i), emptyMinutes);
            } else if (i == 1) {
                map.put(allHours.get(i), currentMinutes);
            } else {
                map.put(allHours.get(i), createMinute());
            }
        }
        return map;
    }

    private ArrayList<String> createHour() {
        ArrayList<String> list = new ArrayList<>();
        TimeUtils.getSendTime().split(":");
        for (int i = 0; i < 24; i++) {
            // The trailing space keeps tomorrow's hour strings distinct from today's keys in the
            // shared minute map; the minute listener trims it off again.
            list.add(String.format("%02d", i) + " ");
        }
        return list;
    }

    private ArrayList<String> createMinute() {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            list.add(String.format("%02d", i));
        }
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; any other result code leaves the screen as it was.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case RequestCode.START_INFO:
                        startModel = (AddressModel) data.getSerializableExtra("model");
                        if (startModel != null) {
                            // isMove makes the next reverse geocode keep startModel's POI instead
                            // of the nearest POI, and isInfo makes the next pan finish keep the
                            // detail. Both are needed because the camera move below fires those
                            // callbacks.
                            isMove = true;
                            isStartOk = true;
                            isInfo = true;
                            poi_start = startModel.getPOI();
                            poi_start_info = startModel.getPOI_info();
                            select_latitude_start = startModel.getLatitude();
                            select_longitude_start = startModel.getLongitude();
                            name_start = startModel.getUserName();
                            mobile_start = startModel.getUserMobile();
                            tvUserInfo.setText(name_start + "  " + mobile_start);
                            tvAddress.setText(poi_start);
                            // With an end already chosen the route is redrawn; otherwise the map
                            // zooms to 19 on the new start.
                            if (!TextUtils.isEmpty(poi_end)) {
                                drawLine();
                            } else {
                                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(select_latitude_start, select_longitude_start), 19.0f));
                            }
                        }
                        break;
                    case RequestCode.END_INFO:
                        endModel = (AddressModel) data.getSerializableExtra("model");
                        // Hides the end placeholder text and shows the end address and contact
                        // rows.
                        tvText2.setVisibility(View.GONE);
                        tvDePoi.setVisibility(View.VISIBLE);
                        tvDeUserInfo.setVisibility(View.VISIBLE);
                        mobile_end = endModel.getUserMobile();
                        name_end = endModel.getUserName();
                        poi_end = endModel.getPOI();
                        poi_end_info = endModel.getPOI_info();
                        select_latitude_end = endModel.getLatitude();
                        select_longitude_end = endModel.getLongitude();

                        tvDePoi.setText(poi_end + "  " + poi_end_info);
                        tvDeUserInfo.setText(name_end + "  " + mobile_end);
                        // drawLine reads startModel and endModel; startModel is set here only
                        // after START_INFO, which ll_select_end requires.
                        drawLine();
                        break;
                    case RequestCode.FIRST_ADDRESS:
                        endModel = (AddressModel) data.getSerializableExtra("model");
                        tvText2.setVisibility(View.GONE);
                        tvDePoi.setVisibility(View.VISIBLE);
                        tvDeUserInfo.setVisibility(View.VISIBLE);
                        mobile_end = endModel.getUserMobile();
                        name_end = endModel.getUserName();
                        poi_end = endModel.getPOI();
                        poi_end_info = endModel.getPOI_info();
                        select_latitude_end = endModel.getLatitude();
                        select_longitude_end = endModel.getLongitude();

                        tvDePoi.setText(poi_end + "  " + poi_end_info);
                        tvDeUserInfo.setText(name_end + "  " + mobile_end);
                        drawLine();
                        break;
                    case RequestCode.SELECT_CITY:
                        String city = data.getStringExtra("city");
                        tvLocationCity.setText(city);
                        // Picking the located city again only resets when the screen was working
                        // in another city. It clears the start contact and the end, recentres and
                        // reverse-geocodes the last fix if there is one, re-enables panning and
                        // hides the panel.
                        if (city.equals(Gps.CITY)) {
                            if (!isLocation) {
                                isStartOk = false;
                                isLocation = true;
                                name_start = "";
                                mobile_start = "";
                                tvUserInfo.setText("");
                                if (convertLatLng != null) {
                                    mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(convertLatLng, 17.0f));
                                    ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                                    option.location(convertLatLng);
                                    geoCoder.reverseGeoCode(option);
                                }
                                tvText2.setVisibility(View.VISIBLE);
                                tvDePoi.setVisibility(View.GONE);
                                tvDeUserInfo.setVisibility(View.GONE);
                                mobile_end = "";
                                name_end = "";
                                poi_end = "";
                                poi_end_info = "";
                                isCanMove = true;
                                llMove.setVisibility(View.VISIBLE);
                                hideBottom();


                            }
                            // SEL_CITY is cleared so the start and end models take Gps.CITY again.
                            Gps.SEL_CITY = "";
                        } else {


                            // Any other city becomes the working city. Start contact and end are
                            // cleared and the city is forward-geocoded, with "市" removed from the
                            // address string; onGetGeoCodeResult then moves the map and fills the
                            // pickup.
                            isStartOk = false;
                            isLocation = false;
                            Gps.SEL_CITY = city;
                            name_start = "";
                            mobile_start = "";
                            tvUserInfo.setText("");
                            geoCoder.geocode(new GeoCodeOption()
                                    .city(city)
                                    .address(city.replace("市", "")));
                            tvText2.setVisibility(View.VISIBLE);
                            tvDePoi.setVisibility(View.GONE);
                            tvDeUserInfo.setVisibility(View.GONE);
                            mobile_end = "";
                            name_end = "";
                            poi_end = "";
                            poi_end_info = "";
                            isCanMove = true;
                            llMove.setVisibility(View.VISIBLE);
                            hideBottom();


                        }
                        break;
                    case RequestCode.ORDER_LOGIN:
                        // Weight types depend on the user id, so after a login while a price is
                        // shown the list is reloaded and the price requested again.
                        if (isBottomShow) {
                            LogUtils.i("登录状态改变");
                            loadDataOnLogin();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Adds the server price, the premium and the tip: 12.0 + 5.0 + "10" gives 27.0, shown as the
     * raw double text "27.0".
     */
    private void calculatePrice() {
        double fee = 0.0f;
        if (!TextUtils.isEmpty(fee_money)) {
            fee = Double.parseDouble(fee_money);
        }
        total = moneys + protectionMoney1 + fee;
        tvAllPrice.setText(total + "");
    }

    /**
     * Set only by setPrice from the server's Allmoney; sent as Moneys when the order is created.
     */
    private double moneys;
    /**
     * Premium from showInsurePop; reset to 0 on each confirm and after an order is created.
     */
    private double protectionMoney1;
    /**
     * Sent as Allmoney and, after format2Decimals, passed to the payment screen.
     */
    private double total;

    /**
     * Clears isBottomShow and slides the panel down over 500 ms; visibility is set to GONE
     * straight after starting the animation.
     */
    private void hideBottom() {
        isBottomShow = false;
        TranslateAnimation hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        hideAnim.setDuration(500);
//                信息流隐藏
        llBottom.startAnimation(hideAnim);
        llBottom.setVisibility(View.GONE);
    }


    /**
     * Clears old overlays, locks panning, requests a biking route from start to end, and centres
     * the map on the coordinate midpoint at a zoom chosen from the straight-line distance.
     */
    private void drawLine() {
        mBaiduMap.clear();
        llMove.setVisibility(View.GONE);
        // With panning locked, the camera move below and any later pans do not re-geocode and
        // overwrite the pickup.
        isCanMove = false;
        LatLng pStart = new LatLng(startModel.getLatitude(), startModel.getLongitude());
        LatLng pEnd = new LatLng(endModel.getLatitude(), endModel.getLongitude());
        // The midpoint is the plain average of the two latitudes and of the two longitudes.
        LatLng pMiddle = new LatLng((startModel.getLatitude() + endModel.getLatitude()) / 2,
                (startModel.getLongitude() + endModel.getLongitude()) / 2);

        // 构建起、终点
        PlanNode stNode = PlanNode.withLocation(pStart); // 根据起点坐标构建PlanNode
        PlanNode enNode = PlanNode.withLocation(pEnd); // 根据终点坐标构造PlanNode

        // 发起路线规划请求
        mSearch.bikingSearch((new BikingRoutePlanOption()).from(stNode).to(enNode));
        double distance = DistanceUtil.getDistance(pStart, pEnd);
        float zoom = zoomByDistance(distance);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory
                .newLatLngZoom(pMiddle, zoom));
    }

    /**
     * Returns 4 plus the index of the first table entry smaller than the distance. 3000 stops at
     * 2000 (index 10) and gives 14; 30 stops at 20 (index 15) and gives 19.
     */
    private float zoomByDistance(double distance) {
        int[] zoomLevel = {2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 100, 50, 20, 0};
        int i = 0;
        for (i = 0; i < 17; i++) {
            if (zoomLevel[i] < distance) {
                return i + 4;
            }
        }
        // Reached only when no entry is smaller, which for this table means a distance of 0 or
        // less; i is then 17 and the zoom 21.
        return i + 4;
    }

    /**
     * Sets isBottomShow, slides the panel up from its own height over 500 ms, and asks scrollView
     * to show its navigation when it is not already up.
     */
    private void showBottom() {
        isBottomShow = true;
        TranslateAnimation showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnim.setDuration(500);
        llBottom.startAnimation(showAnim);
        llBottom.setVisibility(View.VISIBLE);
        if (!scrollView.isUp) {
            scrollView.showNavigation(50);
        }
    }

    /**
     * Only biking searches are issued, so the walking, transit and driving callbacks have empty
     * bodies.
     */
    OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
        }

        public void onGetTransitRouteResult(TransitRouteResult result) {
        }

        public void onGetDrivingRouteResult(DrivingRouteResult result) {
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
            // A null result or any error shows the route error dialog and hides the panel if it is
            // visible, so no stale price stays on screen.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                showLineError();
                if (llBottom.getVisibility() == View.VISIBLE) {
                    hideBottom();
                }
            } else {
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    if (result.getRouteLines().size() > 0) {
                        // The first route line is drawn with the custom colours and markers, and
                        // marker clicks go to the overlay.
                        route = result.getRouteLines().get(0);
                        BikingRouteOverlay overlay = new MyBikingRouteOverlay(mBaiduMap);
                        routeOverlay = overlay;
                        mBaiduMap.setOnMarkerClickListener(overlay);
                        overlay.setData(result.getRouteLines().get(0));
                        double tempDistance = result.getRouteLines().get(0).getDistance();
                        // The route length is divided by 1000 before formatting: 3456 becomes
                        // "3.456", passed through format2DecimalsWithOne.
                        distance = DataUtils.format2DecimalsWithOne(tempDistance / 1000 + "");
                        overlay.addToMap();
                        // getPrice needs the distance just set, so it has to run after the line
                        // above.
                        getPrice();
                        showBottom();

                    } else {
                        // An error-free result with no route lines only logs; the panel and price
                        // stay as they were.
                        Log.d("route result", "结果数<0");

                        return;
                    }
                }
            }
        }
    };
    private HomePresenter homePresenter;

    /**
     * Receives every fix from mLocClient: shows the content, skips fixes with unchanged
     * coordinates, converts the point for the map, copies position, country and city into Gps, and
     * handles the first fix once.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                Log.d("map", "On location change received:" + location);
                Log.d("map", "addr:" + location.getAddrStr());
                loadingLayout.showContent();
                // The client repeats every 30 s, so a fix with the same latitude and longitude as
                // the last one is ignored, which avoids repeated conversion and geocoding.
                if (lastLocation != null
                        && lastLocation.getLatitude() == location.getLatitude()
                        && lastLocation.getLongitude() == location.getLongitude()) {
                    Log.d("map", "same location, skip refresh");
                } else {
                    lastLocation = location;
                    LatLng llA = new LatLng(lastLocation.getLatitude(),
                            lastLocation.getLongitude());

                    CoordinateConverter converter = new CoordinateConverter();
                    converter.coord(llA);
                    // The fix is gcj02 per initLocation; converting from COMMON gives the point
                    // the map expects.
                    converter.from(CoordinateConverter.CoordType.COMMON);
                    convertLatLng = converter.convert();
                    lastLocation.getAddrStr();
                    Gps.LATITUDE = lastLocation.getLatitude();
                    Gps.LONGITUDE = lastLocation.getLongitude();
                    Gps.COUNTRY = lastLocation.getCountry();
                    lastLocation.getProvince();
                    Gps.CITY = lastLocation.getCity();
                    lastLocation.getDistrict();
                    lastLocation.getStreet();

                    // The first fix sets the city label, reverse-geocodes the point and recentres.
                    // The recentre also ends in onMapStatusChangeFinish, which geocodes the new
                    // centre while panning is allowed.
                    if (isFirst) {
                        tvLocationCity.setText(Gps.CITY);
                        ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                        option.location(convertLatLng);
                        geoCoder.reverseGeoCode(option);
                        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(convertLatLng, 17.0f));
                        isFirst = false;
                    }

                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Set by ll_select_start and replaced by START_INFO; drawLine reads its coordinates, so it
     * must be set before any route is drawn.
     */
    private AddressModel startModel;
    private AddressModel endModel;
    /**
     * Previous accepted fix, used only for the duplicate-coordinate check.
     */
    private BDLocation lastLocation;

    /**
     * Handles both geocoder directions. Forward results come from choosing another city; reverse
     * results come from fixes, pans and switching back to the located city.
     */
    private OnGetGeoCoderResultListener getGeoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult != null) {
                // A forward result without a location is ignored. Otherwise its address becomes
                // the pickup with an empty detail, its point becomes selLatLng and the start
                // coordinates, and the map animates there.
                selLatLng = geoCodeResult.getLocation();
                if (selLatLng != null) {
                    poi_start = geoCodeResult.getAddress();
                    poi_start_info = "";
                    tvPoi.setText(poi_start);
                    tvAddress.setText(poi_start);
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(selLatLng, 17.0f);
                    Gps.SEL_LATITUDE = geoCodeResult.getLocation().latitude;
                    select_latitude_start = geoCodeResult.getLocation().latitude;
                    Gps.SEL_LONGITUDE = geoCodeResult.getLocation().longitude;
                    select_longitude_start = geoCodeResult.getLocation().longitude;
                    mBaiduMap.animateMapStatus(u);
                }
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            String city;
            // A null reverse result shows "未知的位置", which the submit and start-selection checks
            // reject.
            if (reverseGeoCodeResult == null) {
                currentAddress = "未知的位置";
                tvPoi.setText(currentAddress);
                tvAddress.setText(currentAddress);
            } else {
                // An empty POI list returns early and leaves the previous labels and coordinates.
                if (reverseGeoCodeResult.getPoiList() == null || reverseGeoCodeResult.getPoiList().size() == 0) {
                    return;
                }
                // The city that must appear in the address is the located city or the chosen one,
                // depending on isLocation.
                if (isLocation) {
                    city = Gps.CITY;
                } else {
                    city = Gps.SEL_CITY;
                }

                if (reverseGeoCodeResult != null && !TextUtils.isEmpty(city)) {
                    // An address inside the city sets poi_start. After START_INFO it keeps
                    // startModel's POI once; otherwise it takes the nearest POI name. The start
                    // coordinates are taken from the result.
                    if (reverseGeoCodeResult.getAddress().contains(city)) {
                        if (startModel != null) {
                            if (isMove) {
                                poi_start = startModel.getPOI();
                                isMove = false;
                            } else {
                                poi_start = reverseGeoCodeResult.getPoiList().get(0).name;
                            }
                        } else {
                            poi_start = reverseGeoCodeResult.getPoiList().get(0).name;
                        }
                        tvPoi.setText(poi_start + "  " + poi_start_info);
                        tvAddress.setText(poi_start);
                        select_latitude_start = reverseGeoCodeResult.getLocation().latitude;
                        select_longitude_start = reverseGeoCodeResult.getLocation().longitude;
                        reverseGeoCodeResult.getLocation();
                    } else {
                        // Outside the city, the pickup label shows a text that the submit and
                        // start checks reject, and the coordinates are left unchanged.
                        tvPoi.setText("不在当前城市,无法获取位置");
                        tvAddress.setText("");
                    }
                }
            }
        }
    };
    /**
     * One-shot flag set on START_INFO and cleared by the next in-city reverse geocode.
     */
    private boolean isMove;
    /**
     * Drives pickup selection by map centre: labels hide during a move and come back when it ends,
     * and the new centre is then reverse-geocoded. All of this applies only while isCanMove is
     * true.
     */
    private BaiduMap.OnMapStatusChangeListener statusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        //地图状态改变开始时调用
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            // Each move start re-checks the network and switches the loading wrapper to content or
            // error.
            if (checkNetState()) {
                loadingLayout.showContent();
            } else {
                loadingLayout.showError();
            }
        }

        //地图状态变化中调用此方法
        public void onMapStatusChange(MapStatus mapStatus) {

            if (isCanMove) {
                tvPoi.setVisibility(View.GONE);
                llMarker.setVisibility(View.GONE);
                tvUserInfo.setVisibility(View.GONE);
                tvText1.setVisibility(View.VISIBLE);
            }
        }

        //地图状态改变结束时调用
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Any info window is hidden at the end of every move, whether or not panning is
            // locked.
            mBaiduMap.hideInfoWindow();
            if (isCanMove) {
                tvPoi.setVisibility(View.VISIBLE);


                tvUserInfo.setVisibility(View.VISIBLE);
                tvText1.setVisibility(View.GONE);
                llMarker.setVisibility(View.VISIBLE);
                LatLng latLngCenter = mapStatus.target;
                // The centre is compared by reference with the last geocoded one; a new target
                // triggers the detail handling and a reverse geocode.
                if (latLngCenter != currentStatus) {
                    // isInfo protects the detail for exactly one move after START_INFO; any other
                    // move clears the detail before geocoding.
                    if (isInfo) {
                        isInfo = false;
                    } else {
                        poi_start_info = "";
                    }
                    currentStatus = latLngCenter;
                    ReverseGeoCodeOption option = new ReverseGeoCodeOption();
                    option.location(currentStatus);
                    geoCoder.reverseGeoCode(option);
                    currentStatus = latLngCenter;
                }
            }
        }
    };

    /**
     * Turns the maker_location layout, with its address text, into a bitmap marker at the given
     * point on the map.
     */
    private void addMarker(LatLng latLng, String address) {
        LogUtils.i("执行了infowindow");
        View view = LayoutInflater.from(mActivity).inflate(R.layout.maker_location, null);
        TextView tv_address = view.findViewById(R.id.tv_address);
        tv_address.setText(address);
        BitmapDescriptor bitmap =
                BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(view));
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        mBaiduMap.addOverlay(option);
    }


    /**
     * The view is measured with UNSPECIFIED specs so it takes its natural size, and laid out at
     * that size before the drawing cache is built; without a layout the cache would have no size
     * to draw.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();

        return view.getDrawingCache();

    }

    /**
     * One-button notice that no biking route could be found; the button only closes it.
     */
    private void showLineError() {
        final DialogSingle dialog = DialogUtils.buildSingleDialog(mActivity, "提示", "当前地址无法规划路径,请尝试更换附近地址");
        dialog.setSure("我知道了");
        dialog.show();
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Requests the server price for the chosen weight and route distance, with an empty Uid when
     * logged out; the answer arrives in setPrice.
     */
    private void getPrice() {
        Map<String, String> map = new HashMap<>();
        if (UserApplication.getInstance().isLogin()) {
            map.put("Uid", UserInfoUtils.getUid(mActivity));
        } else {
            map.put("Uid", "");
        }

        map.put("Weight", weight_id);
        map.put("kilometre", distance);
        homePresenter.getPrice(map);
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showProgress() {
        // showProgress and hideProgress use DialogUtils' shared loading dialog, so they are meant
        // to be called in pairs.
        DialogUtils.buildLoading(this);
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismiss();
    }

    @Override
    public void onFail() {
        RxToast.normal(getString(R.string.on_fail));
    }

    @Override
    public void setGoodType(List<TypeModel> goodType) {
        // A null list keeps the previous data. An empty list leaves goodNameData empty, so
        // showGoodsPop returns early. Otherwise the first type becomes the default choice.
        if (goodType != null) {
            goodData = goodType;
            goodNameData = new ArrayList<>();
            if (goodData.size() > 0) {
                good_name = goodData.get(0).getName();
                tvGoodName.setText(goodData.get(0).getName());
                good_id = goodData.get(0).getId();
                for (int i = 0; i < goodData.size(); i++) {
                    goodNameData.add(goodData.get(i).getName());
                }
            }
        }
    }

    @Override
    public void setWeightType(List<TypeModel> weightType) {
        // Same handling as the goods types, except weight_name drops the unit while the label
        // shows the full name. onOrderCreate relies on this to reset the weight.
        if (weightType != null) {
            weightData = weightType;
            weightNameData = new ArrayList<>();
            if (weightData.size() > 0) {
                weight_name = weightData.get(0).getName().replace("公斤", "");
                tvWeightName.setText(weightData.get(0).getName());
                weight_id = weightData.get(0).getId();
                for (int i = 0; i < weightData.size(); i++) {
                    weightNameData.add(weightData.get(i).getName());
                }
            }
        }
    }

    @Override
    public void setInsureRate(String rate) {
        insureRate = rate;
    }

    private Map<String, String> priceMap;

    @Override
    public void setPrice(PriceModel priceModel) {
        // A null model leaves moneys unchanged; otherwise Allmoney is parsed and the total
        // recomputed.
        if (priceModel != null) {
            moneys = Double.parseDouble(priceModel.getAllmoney());
            calculatePrice();
        }
    }

    @Override
    public void onOrderCreate(String oid) {
        // The price summary is built before the reset below so it captures the choices just
        // ordered.
        PriceDetailModel priceDetailModel = new PriceDetailModel();
        priceDetailModel.setDistance(distance);
        if (!TextUtils.isEmpty(fee_money)) {
            priceDetailModel.setFeeMoney(fee_money);
        } else {
            priceDetailModel.setFeeMoney("0");
        }
        priceDetailModel.setInsureMoney(protectionMoney1 + "");
        priceDetailModel.setGoodName(good_name);
        priceDetailModel.setGoodWeight(weight_name);
        priceDetailModel.setPickTime(pickTime);
        priceDetailModel.setRemark(remark);

        tvText2.setVisibility(View.VISIBLE);
        tvDePoi.setVisibility(View.GONE);
        tvDeUserInfo.setVisibility(View.GONE);
        // Clears the start contact and the whole end address, so ll_select_end is blocked again
        // until a new start contact is chosen.
        isStartOk = false;
        tvUserInfo.setText("");
        mobile_start = "";
        name_start = "";

        poi_start_info = "";
        mobile_end = "";
        name_end = "";
        poi_end = "";
        poi_end_info = "";

        // Goods go back to the first type locally, while the weight default is restored when
        // setWeightType answers the request below.
        if (goodData.size() > 0) {
            good_name = goodData.get(0).getName();
            tvGoodName.setText(goodData.get(0).getName());
            good_id = goodData.get(0).getId();
        }
        good_position = 0;
        homePresenter.getWeightType(UserInfoUtils.getUid(mActivity));
        weight_position = 0;
        tvInputInsurePrice.setText("");
        protectionMoney1 = 0.0f;
        // The premium label is set to "0.0" to match protectionMoney1 being 0.
        tvInsurePrice.setText("0.0");
        pickTime = "立即取件";
        tvPickTime.setText(pickTime);
        fee_money = "";
        tvFee.setText("");
        remark = "";
        tvRemark.setText(remark);
        // Panning is unlocked, overlays cleared and the panel hidden, so the map is ready for a
        // new pickup.
        isCanMove = true;
        llMove.setVisibility(View.VISIBLE);
        mBaiduMap.clear();

        hideBottom();
        if (isLocation) {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(convertLatLng, 17.0f));
        } else {
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(selLatLng, 17.0f));
        }
        // total is not reset above, so the payment screen receives the amount of the order just
        // created.
        Intent intent = new Intent(mActivity, OrderPayActivity.class);
        intent.putExtra("oid", oid);
        intent.putExtra("total", DataUtils.format2Decimals(total + ""));
        intent.putExtra("model", priceDetailModel);
        mSwipeBackHelper.forward(intent);
    }


    @Override
    public void setOrderCount(String count) {
        // An empty count clears the order flag; any count above 0 sets it. The personal drawer
        // then opens with the dot state.
        if (!TextUtils.isEmpty(count)) {
            int num = Integer.parseInt(count);
            if (num > 0) {
                UserApplication.getInstance().setOrder(true);
            } else {
                UserApplication.getInstance().setOrder(false);
            }
        } else {
            UserApplication.getInstance().setOrder(false);
        }
        showPersonalPop();
    }

    @Override
    public void setVersion(VersionModel versionModel) {
        // Only a server edition different from the installed one is considered. compareVersion
        // against the minimum edition decides the forced dialog; otherwise compareVersion against
        // the current edition decides the update flag and prompt.
        if (versionModel != null) {
            final String currentVersion = versionModel.getAndroidEdition();
            final String minVersion = versionModel.getAndroidEdition1();
            if (!currentVersion.equals(VersionUtils.getVersion(mActivity))) {
                if (VersionUtils.compareVersion(minVersion, VersionUtils.getVersion(mActivity))) {
                    //强制更新
                    showForceDialog(versionModel.getAndroiddownurl());
                } else {
                    if (VersionUtils.compareVersion(currentVersion, VersionUtils.getVersion(mActivity))) {
                        UserApplication.getInstance().setUpdate(true);
                        showUpdateDialog(versionModel.getAndroiddownurl());
                    }
                }
            }
            // The service phone is saved whenever a version model arrives, whatever the version
            // outcome.
            PreferencesUtils.putString(mActivity, "service_tel", versionModel.getTel());

        }
    }

    /**
     * The dialog cannot be cancelled and its button opens the link in a chooser without dismissing
     * it, so it stays in front when the user returns.
     */
    private void showForceDialog(final String link) {
        DialogSingle dialog = DialogUtils.buildSingleDialog(mActivity, "", "");
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                startActivity(Intent.createChooser(intent, "请选择浏览器"));
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    @Override
    public void setAgreementList(List<WebContentModel> contentModelList) {
        // A null list keeps the old messages, and the message popup opens after every answer.
        if (contentModelList != null) {
            messageData = contentModelList;
        }
        showMessagePop();
    }

    @Override
    public void setAgreementDetail(WebContentModel webContentModel) {

    }

    @Override
    public void setInsureDetail(String content) {
        // Stores the insurance HTML that showInsureDetailPop loads later.
        webContent = content;
    }

    private String webContent;

    /**
     * Optional update prompt: cancel only closes it, while the confirm button opens the download
     * link in a browser chooser and then closes it.
     */
    private void showUpdateDialog(final String link) {
        final DialogSureCancel dialog = DialogUtils.buildSCDialog(mActivity, "检查更新", "发现新版本,是否立即更新?");
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(link));
                startActivity(Intent.createChooser(intent, "请选择浏览器"));
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * 创建小费列表
     *
     * @return
     */
    private ArrayList<String> createFee() {
        // Tips from 0 to 200 in steps of 5, 41 entries; index 1 is "5".
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i <= 200; i += 5) {
            list.add(i + "");
        }
        return list;
    }

    /**
     * 产生抖动效果
     *
     * @param counts 抖动的次数,数值越大抖动越剧烈
     * @return
     */
    private Animation shakeAnimation(int counts) {
        // Moves the view from 5 px to its place while the CycleInterpolator repeats the motion
        // counts times within 500 ms.
        Animation translateAnimation = new TranslateAnimation(5, 0, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    //双击退出应用
    private long mBackPressed;

    @Override
    public void onBackPressed() {
        // A second press within TIME_INTERVAL leaves. A press 1500 ms after the first exits; at
        // 2500 ms it only shows the toast and restarts the window.
        if (mBackPressed + TIME_INTERVAL > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            RxToast.normal("再按一次退出应用");
            mBackPressed = System.currentTimeMillis();
        }
    }

    /**
     * Route overlay with the app's line colour and its own start and end marker icons; everything
     * else comes from BikingRouteOverlay.
     */
    private class MyBikingRouteOverlay extends BikingRouteOverlay {
        /**
         * 构造函数
         *
         * @param baiduMap 该路线要添加到的地图对象
         */
        public MyBikingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.textColor);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_maker_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_maker_end);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A login delivered as a new intent can change the weight prices, so with a price on
        // screen the weights are reloaded.
        super.onNewIntent(intent);
        if (isBottomShow) {
            LogUtils.i("登录状态改变");
            loadDataOnLogin();
        }
    }

    /**
     * Posts the user id (empty when logged out) to GetGoodsWeight through Ion instead of the
     * presenter. It rebuilds the weight lists and the id for the current weight_position, then
     * requests a new price.
     */
    private void loadDataOnLogin() {
        String uid = "";
        if (UserApplication.getInstance().isLogin()) {
            uid = UserInfoUtils.getUid(mActivity);
        }
        Ion.with(mActivity)
                .load("POST", NetClient.getBaseUrl() + "GetGoodsWeight")
                .setBodyParameter("Uid", uid)
                .as(new TypeToken<BaseListModel<TypeModel>>() {
                })
                .setCallback(new FutureCallback<BaseListModel<TypeModel>>() {
                    @Override
                    public void onCompleted(Exception e, BaseListModel<TypeModel> result) {
                        if (result != null) {
                            weightData = result.getData();
                            weightNameData = new ArrayList<>();
                            // An empty list sends no price request; a list shorter than
                            // weight_position + 1 keeps the old weight_id.
                            if (weightData.size() > 0) {
                                for (int i = 0; i < weightData.size(); i++) {
                                    weightNameData.add(weightData.get(i).getName());
                                    if (weight_position == i) {
                                        weight_id = weightData.get(i).getId();
                                    }
                                    if (i == weightData.size() - 1) {
                                        LogUtils.e("执行了吗" + weight_id);
                                        // getPrice runs once, on the last item, after weight_id
                                        // has been updated.
                                        getPrice();
                                    }
                                }
                            }
                        } else {
                            // A null result reports the generic failure toast and leaves the
                            // existing weight data.
                            onFail();
                        }
                    }
                });
    }
}
