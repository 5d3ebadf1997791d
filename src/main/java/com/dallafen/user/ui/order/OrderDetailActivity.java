/*
 * Shows one delivery order as a detail screen: loadData asks OrderDetailPresenter for the order
 * and an insurance text, and the presenter calls back through the OrderDetailView methods
 * (setDetail, setInsureDetail, setLocation and the loading hooks). setDetail stores the model in
 * mOrderModel and setInfo turns its numeric state into status text, action buttons and a Baidu map
 * route. When a rider has picked up or is heading to pick up, setInfo starts a repeating timer
 * whose messages request the rider's location, and each answer redraws a rider route through
 * drawWaysLine. Route searches are asynchronous: RoutePlanSearch results arrive in the shared
 * listener, which chooses an overlay by lineType. Taps open payment, comment, rider or popup
 * screens, and successful cancel, phone change or a RESULT_OK return reload the order.
 */
package com.dallafen.user.ui.order;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.dallafen.user.R;
import com.dallafen.user.base.BaseActivity;
import com.dallafen.user.constant.Params;
import com.dallafen.user.constant.RequestCode;
import com.dallafen.user.net.basemodel.MsgEvent;
import com.dallafen.user.ui.home.model.PriceDetailModel;
import com.dallafen.user.ui.order.model.OrderModel;
import com.dallafen.user.ui.order.model.SenderLocationModel;
import com.dallafen.user.ui.order.presenter.OrderDetailPresenter;
import com.dallafen.user.ui.order.view.OrderDetailView;
import com.dallafen.user.ui.pay.OrderPayActivity;
import com.dallafen.user.utils.DataUtils;
import com.dallafen.user.utils.DialogUtils;
import com.dallafen.user.utils.DisplayUtil;
import com.dallafen.user.utils.LogUtils;
import com.dallafen.user.utils.RegexUtils;
import com.dallafen.user.utils.RxToast;
import com.dallafen.user.utils.TimeTaskUtil;
import com.dallafen.user.utils.TimeUtils;
import com.dallafen.user.utils.UserInfoUtils;
import com.dallafen.user.utils.overlayutil.BikingRouteOverlay;
import com.dallafen.user.utils.overlayutil.DrivingRouteOverlay;
import com.dallafen.user.utils.overlayutil.WalkingRouteOverlay;
import com.dallafen.user.widget.LoadingLayout;
import com.dallafen.user.widget.ScrollDoubleLayout;
import com.dallafen.user.widget.dialog.DialogSureCancel;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailActivity extends BaseActivity implements OrderDetailView{

    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.status_bar_fix)
    View statusBarFix;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.ll_sender)
    LinearLayout llSender;
    @BindView(R.id.tv_order_number)
    TextView tvOrderNumber;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_status_text)
    TextView tvStatusText;
    @BindView(R.id.tv_status_text_1)
    TextView tvStatusText1;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_poi)
    TextView tvPoi;
    @BindView(R.id.tv_user_info)
    TextView tvUserInfo;
    @BindView(R.id.tv_de_poi)
    TextView tvDePoi;
    @BindView(R.id.tv_de_user_info)
    TextView tvDeUserInfo;
    @BindView(R.id.tv_goods_info)
    TextView tvGoodsInfo;
    @BindView(R.id.tv_insure_price)
    TextView tvInsurePrice;
    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.sender_icon)
    RoundedImageView senderIcon;
    @BindView(R.id.tv_sender_name)
    TextView tvSenderName;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.scrollView)
    ScrollDoubleLayout scrollView;
    @BindView(R.id.tv_change_1)
    TextView tvChange1;
    @BindView(R.id.tv_change_2)
    TextView tvChange2;

    private LoadingLayout loadingLayout;
    private OrderDetailPresenter detailPresenter;
    /**
     * Order key read from the launching Intent's "order_id" extra; it is sent with every presenter
     * request and shown and copied as the order number.
     */
    private String order_id;
    /**
     * Taken from the "from" Intent extra, 0 when absent; any other value makes onDestroy post a
     * sticky "data_refresh" event.
     */
    private int from;

    private BaiduMap mBaiduMap;
    /**
     * Single route searcher for the screen; its results arrive in listener, and onDestroy destroys
     * it.
     */
    private RoutePlanSearch mSearch;
    /**
     * Latest order from setDetail; most handlers read it without a null check, so they rely on a
     * detail having arrived first.
     */
    private OrderModel mOrderModel;
    /**
     * One field shared by every popup; each show method overwrites it, and each close button
     * dismisses whatever popup the field holds when tapped.
     */
    private PopupWindow popupWindow;
    /**
     * Created at most once by setTimer and stopped in onDestroy.
     */
    private TimeTaskUtil task;
    private double s_lat;// 配送员纬度
    private double s_lon;// 配送员经度
    private boolean isRefresh;//为true时刷新不显示加载布局
    /**
     * Insurance HTML from setInsureDetail, later loaded by showInsureDetailPop; it stays null
     * until that callback runs.
     */
    private String webContent;
    /**
     * Sender phone taken from the second part of getFromer; eMobile below is the receiver phone
     * from getReciver; both prefill the phone-change popup.
     */
    private String sMobile;
    private String eMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);
        initView();
        // initMap runs before loadData because a detail callback leads to drawLine, which needs
        // mBaiduMap, mSearch and the overlays to exist.
        initMap();
        loadData();
    }

    private void initView() {
        StatusBarUtil.setTranslucentForImageView(this, 50, null);
        // Gives the spacer view the status bar height, so content laid under the translucent
        // status bar starts below it.
        statusBarFix.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getStatusBarHeight(mActivity)));
        loadingLayout= LoadingLayout.wrap(rlContent);
        // The error state's retry reruns both requests; onFail is what switches the layout to that
        // error state.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // The presenter is attached here, before loadData first calls it from onCreate.
        detailPresenter=new OrderDetailPresenter();
        detailPresenter.attach(this);

        // The extras are read here, so order_id is set before onCreate calls loadData.
        from=getIntent().getIntExtra("from",0);
        order_id=getIntent().getStringExtra("order_id");
    }

    private void loadData(){
        // The two requests are independent; the detail answer reaches setDetail and the insurance
        // answer reaches setInsureDetail.
        detailPresenter.getOrderDetail(UserInfoUtils.getUid(mActivity),order_id);
        detailPresenter.getInsureDetail("-1");
    }

    private void initMap() {
        mMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);

        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Default zoom until drawLine or drawWaysLine sets a zoom fitted to the route distance.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        mSearch = RoutePlanSearch.newInstance();
        // Every driving, biking and walking result from this searcher goes to the one listener
        // below.
        mSearch.setOnGetRoutePlanResultListener(listener);
        // All four overlays draw on the same map; drawLine's mBaiduMap.clear() wipes whatever they
        // have added.
        walkOverlay=new MyWalkingRouteOverlay(mBaiduMap);
        drivingOverlay=new MyDrivingRouteOverlay(mBaiduMap);
        orderOverlay=new MyBikingRouteOverlay(mBaiduMap);
        riderOverlay=new MyRiderBikingRouteOverlay(mBaiduMap);
    }

    private void setInfo(OrderModel orderModel){

        // Integer.parseInt throws NumberFormatException for a non-numeric state, so the server
        // must send digits here.
        int status=Integer.parseInt(orderModel.getState());
        //根据状态改变布局
        if (status==0){
            // Only the pending-payment state shows underlined status text; the paint's other flags
            // stay.
            tvOrderStatus.getPaint().setUnderlineText(true);
        }else {
            tvOrderStatus.getPaint().setUnderlineText(false);
        }
        // States 3, 4, 5 and 9 are final (completed or cancelled), so the sender and receiver
        // phones can no longer be changed.
        if (status==3||status==4||status==5||status==9){
            tvChange1.setVisibility(View.GONE);
            tvChange2.setVisibility(View.GONE);
        }else {
            tvChange1.setVisibility(View.VISIBLE);
            tvChange2.setVisibility(View.VISIBLE);
        }
        // A state not listed here leaves the status text and buttons as an earlier call set them.
        switch (status){
            case 0://待支付
                tvOrderStatus.setText("请支付订单");
                tvStatusText.setText("30分钟未支付,订单自动取消");
                tvLeft.setText("去支付");
                tvRight.setText("取消订单");
                tvLeft.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);
                tvLeft.setBackgroundResource(R.drawable.button_small_color_primary);
                tvRight.setBackgroundResource(R.drawable.button_small_gray);

                tvLeft.setTextColor(color(R.color.textColor));
                tvRight.setTextColor(color(R.color.grayB9));
                break;
            case 1://待接单
                tvOrderStatus.setText("等待配送员接单");
                tvStatusText.setText("5分钟内未有配送员接单,系统自动分配");
                tvLeft.setText("取消订单");
                tvLeft.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.GONE);

                tvLeft.setBackgroundResource(R.drawable.button_small_gray);
                tvLeft.setTextColor(color(R.color.black));
                break;
            case 2://待取件
                // In state 2 getIsGetpackage picks the text: "0" means the rider is still getting
                // ready, "1" means on the way to pick up; any other value keeps the previous
                // status text.
                if (mOrderModel.getIsGetpackage().equals("0")){
                    tvOrderStatus.setText("等待配送员取件");
                    tvStatusText.setText("订单已支付成功,配送员正在准备");
                    tvStatusText1.setVisibility(View.GONE);
                }else if (mOrderModel.getIsGetpackage().equals("1")){
                    if (mOrderModel.getGoodsTitle().equals("立即取件")){
                        // For the "立即取件" (pick up now) choice the estimate comes from getGettime
                        // through TimeUtils.getAfterOneHour; otherwise it is derived from the
                        // title itself.
                        tvOrderStatus.setText("预计"+ TimeUtils.formatShortTime(TimeUtils.getAfterOneHour(mOrderModel.getGettime()))+"到达取件");
                    }else {
                        // Titles under 10 characters lose their last three characters, e.g. an
                        // 8-character title keeps its first 5. Longer titles go through
                        // TimeUtils.formatShortTimeDashed.
                        if (mOrderModel.getGoodsTitle().length()<10){
                            tvOrderStatus.setText("预计"+mOrderModel.getGoodsTitle().substring(0,mOrderModel.getGoodsTitle().length()-3)+"到达取件");
                        }else {
                            tvOrderStatus.setText("预计"+TimeUtils.formatShortTimeDashed(mOrderModel.getGoodsTitle())+"到达取件");
                        }
                    }
                    tvStatusText1.setVisibility(View.VISIBLE);
                    tvStatusText.setText("当前取件码");
                    // In state 2 with pickup under way, the second status line shows the order's
                    // verification code.
                    tvStatusText1.setText(mOrderModel.getVerificationCode());
                }
                tvLeft.setText("取消订单");
                tvRight.setText("联系骑手");
                tvLeft.setVisibility(View.VISIBLE);
                tvRight.setVisibility(View.VISIBLE);
                tvLeft.setBackgroundResource(R.drawable.button_small_gray);
                tvRight.setBackgroundResource(R.drawable.button_small_gray);
                tvLeft.setTextColor(color(R.color.black));
                tvRight.setTextColor(color(R.color.black));
                break;
            case 3://待评价
                tvStatusText1.setVisibility(View.GONE);

                // Comment flag "0" offers the comment button; any other value counts as already
                // commented and hides both buttons.
                if (mOrderModel.getIsComment().equals("0")){
                    tvOrderStatus.setText("等待用户评价");
                    tvStatusText.setText("订单已完成,请评价配送员");
                    tvLeft.setText("去评价");
                    tvLeft.setVisibility(View.VISIBLE);
                    tvRight.setVisibility(View.GONE);
                    tvLeft.setBackgroundResource(R.drawable.button_small_color_primary);
                    tvLeft.setTextColor(color(R.color.textColor));
                }else {
                    tvOrderStatus.setText("订单已完成");
                    tvStatusText.setText("订单已完成,感谢您的支持");
                    tvLeft.setVisibility(View.GONE);
                    tvRight.setVisibility(View.GONE);
                }
                break;
            case 4:
                tvOrderStatus.setText("订单已取消");
                tvStatusText.setText("用户已取消订单");
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                tvStatusText1.setVisibility(View.GONE);
                break;
            case 5:
                tvOrderStatus.setText("订单已取消");
                tvStatusText.setText("配送员已取消订单");
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                tvStatusText1.setVisibility(View.GONE);
                break;
            case 6://配送中
                // The delivery estimate is built from getUpImagetime plus a plan time computed
                // from the order distance, which must parse as a double.
                tvOrderStatus.setText("预计"+TimeUtils.formatShortTime(TimeUtils.getArriveTime(mOrderModel.getUpImagetime(),TimeUtils.getPlanTime(Double.parseDouble(mOrderModel.getDistance()))))+"送达");
                tvStatusText.setText("配送员已取件,正在送件");
                tvStatusText1.setVisibility(View.GONE);
                tvRight.setText("联系骑手");
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setBackgroundResource(R.drawable.button_small_gray);
                tvRight.setTextColor(color(R.color.black));
                break;
            case 9:
                tvOrderStatus.setText("订单已取消");
                tvStatusText.setText("超出支付时间,系统自动取消");
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                tvStatusText1.setVisibility(View.GONE);
                break;
        }
        tvPoi.setText(orderModel.getFromaddress()+orderModel.getFromdetail());
        // getFromer is expected as "name;phone"; with fewer than two ';'-separated parts, index 1
        // throws ArrayIndexOutOfBoundsException, and the same holds for getReciver below.
        String fromer[]=orderModel.getFromer().split(";");
        tvUserInfo.setText(fromer[0]+"  "+fromer[1]);
        sMobile=fromer[1];

        tvDePoi.setText(orderModel.getRecivaddress()+orderModel.getRecivdetail());
        String reciver[]=orderModel.getReciver().split(";");
        tvDeUserInfo.setText(reciver[0]+"  "+reciver[1]);
        eMobile=reciver[1];

        tvGoodsInfo.setText(orderModel.getSendtypeMessage()+"/"+orderModel.getWeightMessage());

        tvInsurePrice.setText(orderModel.getProtectionMoney1());
        tvGoodsPrice.setText(orderModel.getProtectionMoney());

        // Shows the Intent's order id, not a field of the model.
        tvOrderNumber.setText(order_id);
        tvTime.setText(orderModel.getGoodsTitle());
        tvRemark.setText(orderModel.getRemark());
        tvPrice.setText(orderModel.getAllmoney());

        // An empty or null rider uid means no rider has taken the order, so the rider section is
        // hidden and only the order route is drawn.
        String senderId=orderModel.getRideruid();
        if (!TextUtils.isEmpty(senderId)){
            llSender.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mOrderModel.getRiderimageurl())){
                Glide.with(mActivity).load(mOrderModel.getRiderimageurl()).asBitmap().into(senderIcon);
            }else {
                senderIcon.setImageResource(R.mipmap.sender_default_img);
            }
            tvSenderName.setText(mOrderModel.getRidersname());
            // Final states and rider-not-yet-picked-up orders show the fixed pickup-to-delivery
            // route (lineType 0); otherwise the rider's position drives the route (lineType 1).
            if (status==3||status==4||status==5||status==9){
                lineType=0;
                drawLine();
            }else {
                if (orderModel.getIsGetpackage().equals("0")){
                    lineType=0;
                    drawLine();
                }else {
                    //获取骑手位置
                    lineType=1;
                    // Asks once right away; the timer started next repeats the request, and each
                    // answer reaches setLocation.
                    detailPresenter.getSenderLocation(senderId);
                    // In this branch drawLine is not called, so the map is not cleared before the
                    // rider route is drawn.
                    setTimer();
                }
            }
        }else {
            llSender.setVisibility(View.GONE);
            lineType=0;
            drawLine();
        }
    }

    /**
     * Built on the thread that creates the activity, so timer messages run the location request
     * there rather than on the timer's thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Params.TIMER_CODE:
                    // Reads the rider uid from the current mOrderModel, so a reload that changes
                    // the model changes what is polled.
                    detailPresenter.getSenderLocation(mOrderModel.getRideruid());
                    break;
            }
        }
    };

    private void setTimer() {
        // The null guard keeps repeated setInfo calls, one per reload, from starting a second
        // timer.
        if (task == null) {
            task = new TimeTaskUtil(30000, 30000, new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask only posts TIMER_CODE; mHandler makes the presenter call.
                    mHandler.sendEmptyMessage(Params.TIMER_CODE);
                }
            });
            task.start();
        }
    }

    /**
     * Each callback uses only the first route line; a result with an error code is dropped without
     * logging, and an empty line list is only logged.
     */
    OnGetRoutePlanResultListener listener=new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.getRouteLines().size() > 0) {
                    WalkingRouteLine walkingRouteLine = result.getRouteLines().get(0);
                    // The overlay also becomes the map's marker click listener, replacing
                    // whichever overlay held that role before.
                    mBaiduMap.setOnMarkerClickListener(walkOverlay);
                    walkOverlay.setData(walkingRouteLine);
                    walkOverlay.addToMap();
                } else {
                    Log.d("route result", "结果数<0");
                }
            }
        }

        // Transit routes are never requested by this screen, so this callback does nothing.
        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.getRouteLines().size() > 0) {
                    DrivingRouteLine drivingRouteLine =result.getRouteLines().get(0);
                    mBaiduMap.setOnMarkerClickListener(drivingOverlay);
                    drivingOverlay.setData(drivingRouteLine);
                    drivingOverlay.addToMap();
                } else {
                    Log.d("route result", "结果数<0");
                }
            }
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (result.getRouteLines().size() > 0) {
                    BikingRouteLine bikingRouteLine =result.getRouteLines().get(0);
                    // lineType is read when the result arrives, not when the search started;
                    // drawLine sets 0 for the order route and the rider-route path sets 1.
                    if (lineType==0){
                        mBaiduMap.setOnMarkerClickListener(orderOverlay);
                        orderOverlay.setData(bikingRouteLine);
                        orderOverlay.addToMap();
                    }else {
                        mBaiduMap.setOnMarkerClickListener(riderOverlay);
                        riderOverlay.setData(bikingRouteLine);
                        riderOverlay.addToMap();
                    }
                } else {
                    Log.d("route result", "结果数<0");
                }
            }
        }
    };

    /**
     * 画线路
     */
    private WalkingRouteOverlay walkOverlay;
    private DrivingRouteOverlay drivingOverlay;
    private BikingRouteOverlay orderOverlay;
    /**
     * Used for rider routes searched in biking mode; orderOverlay above draws the fixed
     * pickup-to-delivery route.
     */
    private BikingRouteOverlay riderOverlay;
    private int lineType;//0订单  1骑手

    /**
     * Draws the order route from the pickup point to the delivery point, centred and zoomed to
     * fit, and starts an asynchronous biking search whose result goes to orderOverlay.
     */
    private void drawLine(){
        // Clearing first removes overlays from earlier draws, so a reload does not stack routes.
        mBaiduMap.clear();
        // The X coordinate is passed as LatLng's latitude and Y as longitude; the same mapping is
        // used for the rider's position in setLocation.
        LatLng pStart = new LatLng(Double.parseDouble(mOrderModel.getFromcoordinateX()), Double.parseDouble(mOrderModel.getFromcoordinateY()));
        LatLng pEnd = new LatLng(Double.parseDouble(mOrderModel.getRecivecoordinateX()), Double.parseDouble(mOrderModel.getRecivecoordinateY()));
        // The camera centre is the plain average of the two points, e.g. latitudes 30.0 and 30.2
        // give 30.1.
        LatLng pMiddle = new LatLng((Double.parseDouble(mOrderModel.getRecivecoordinateX())+Double.parseDouble(mOrderModel.getFromcoordinateX()))/2, (Double.parseDouble(mOrderModel.getRecivecoordinateY())+Double.parseDouble(mOrderModel.getFromcoordinateY()))/2);
        PlanNode stNode = PlanNode.withLocation(pStart);
        PlanNode enNode = PlanNode.withLocation(pEnd);
        // DistanceUtil.getDistance returns metres, the unit zoomByDistance's table uses.
        float zoom=zoomByDistance(DistanceUtil.getDistance(pStart,pEnd));
        LogUtils.e("zoom="+zoom);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(pMiddle,zoom));
        if (stNode != null && enNode != null) {
            mSearch.bikingSearch((new BikingRoutePlanOption()).from(stNode).to(enNode));
        }
    }

    /**
     * 获取线路规划缩放等级
     */
    private float zoomByDistance(double distance) {
        // Maps a distance in metres to a map zoom level: the first threshold in this descending
        // table that is below the distance decides, and zoom is its index plus 4.
        int mTabLever[] = { 2000000, 1000000, 500000, 200000, 100000, 50000, 25000, 20000, 10000, 5000, 2000, 1000, 500, 100,
                50, 20, 0 };
        // Default when no threshold is below the distance, meaning a distance of 0 or less: 17
        // entries + 4 = 21.
        float zoom = mTabLever.length + 4;
        for (int i = 0; i < mTabLever.length; i++) {
            // Example: 3000 m passes 2000 at index 10, giving zoom 14; 30 m passes 20 at index 15,
            // giving 19; 2,500,000 m passes at index 0, giving 4.
            if (mTabLever[i] < distance) {
                zoom = i + 4;
                break;
            }
        }
        return zoom;
    }

    @Override
    public void showMessage(String msg) {
        RxToast.normal(msg);
    }

    @Override
    public void showLoading() {
        // A refresh from the locate button sets isRefresh, so the full-screen loading state is
        // skipped while the current content stays visible.
        if (!isRefresh){
            loadingLayout.showLoading();
        }
    }

    @Override
    public void dismissLoading() {
        // Resetting isRefresh here means only the request that the locate button started skips the
        // loading state.
        loadingLayout.showContent();
        isRefresh=false;
    }

    @Override
    public void showProgress() {
        DialogUtils.buildLoading(this);
    }

    @Override
    public void hideProgress() {
        DialogUtils.dismiss();
    }

    @Override
    public void onFail() {
        // Shows the error layout whose retry listener, set in initView, calls loadData.
        loadingLayout.showError();
    }

    @Override
    public void setDetail(OrderModel orderModel) {
        // A null model is ignored, so the screen keeps the previous order's display.
        if (orderModel !=null){
            mOrderModel =orderModel;
            setInfo(orderModel);
        }
    }

    @Override
    public void onCancelSuccess() {
        RxToast.center("已取消");
        // After cancelling, the order is reloaded so setInfo shows the cancelled state and hides
        // the buttons.
        loadData();
    }

    @Override
    public void setLocation(SenderLocationModel.DateBean locationModel) {
        if (locationModel !=null){
            // Both coordinates must parse as doubles; the X/Y order matches the order points in
            // drawLine.
            s_lat=Double.parseDouble(locationModel.getCoordinateX());
            s_lon= Double.parseDouble(locationModel.getCoordinateY());
            // Each location answer, the first one and each one the timer triggers, starts a new
            // rider route search.
            drawWaysLine();
        }
    }

    @Override
    public void setInsureDetail(String content) {
        // Only stored; the insurance popup reads it when opened.
        webContent=content;
    }

    @Override
    public void onChangeSuccess() {
        RxToast.center("修改成功");
        // Reloads so sMobile and eMobile, and the contact text, reflect the new number.
        loadData();
    }

    /**
     * Draws the rider's route: to the pickup point while the order waits for pickup (state 2), to
     * the delivery point while it is out for delivery (state 6), with the search mode taken from
     * getWays.
     */
    private void drawWaysLine(){
        LatLng pStart = new LatLng(Double.parseDouble(mOrderModel.getFromcoordinateX()), Double.parseDouble(mOrderModel.getFromcoordinateY()));
        LatLng pEnd = new LatLng(Double.parseDouble(mOrderModel.getRecivecoordinateX()), Double.parseDouble(mOrderModel.getRecivecoordinateY()));
        LatLng pRider=new LatLng(s_lat,s_lon);
        LatLng pMiddle = null;
        // State is re-read from the current model, since a reload may have changed it after
        // polling started.
        int status=Integer.parseInt(mOrderModel.getState());
        PlanNode stNode=null,enNode=null;
        float zoom=15f;
        // In state 2 the centre and zoom fit the rider and pickup points; in state 6 they fit the
        // rider and delivery points.
        if (status==2){
            pMiddle=new LatLng((s_lat+ Double.parseDouble(mOrderModel.getFromcoordinateX()))/2,(s_lon+ Double.parseDouble(mOrderModel.getFromcoordinateY()))/2);
            stNode = PlanNode.withLocation(pRider);
            enNode = PlanNode.withLocation(pStart);
            zoom=zoomByDistance(DistanceUtil.getDistance(pStart,pRider));
        }else if (status==6){
            pMiddle=new LatLng((Double.parseDouble(mOrderModel.getRecivecoordinateX())+s_lat)/2,(Double.parseDouble(mOrderModel.getRecivecoordinateY())+s_lon)/2);
            stNode = PlanNode.withLocation(pRider);
            enNode = PlanNode.withLocation(pEnd);
            zoom=zoomByDistance(DistanceUtil.getDistance(pRider,pEnd));
        }
        // A location that comes after the order left states 2 and 6 has no route to show.
        if (pMiddle == null) {
            return;
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(pMiddle,zoom));
        if (stNode != null && enNode != null) {
            // getWays chooses the search: "驾车" driving, "骑车" biking, "步行" walking; any other text
            // starts no search, so no route is drawn.
            if (mOrderModel.getWays().equals("驾车")) {
                mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
            } else if (mOrderModel.getWays().equals("骑车")){
                mSearch.bikingSearch((new BikingRoutePlanOption()).from(stNode).to(enNode));
            } else if (mOrderModel.getWays().equals("步行")){
                mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode).to(enNode));
            }
        }
    }

    /**
     * Handles every tap on the screen; most branches read mOrderModel, so they expect a detail to
     * be loaded.
     */
    @OnClick({R.id.iv_back, R.id.tv_left,R.id.tv_right, R.id.tv_change_1, R.id.tv_change_2, R.id.ll_insure_detail, R.id.tv_copy, R.id.ll_remark, R.id.ll_sender, R.id.rl_total,R.id.iv_to_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                mSwipeBackHelper.backward();
                break;
            case R.id.iv_to_location:
                // The locate button reloads the whole order without the full-screen loading state;
                // a fresh detail redraws the route and a rider order triggers a new location
                // request.
                isRefresh=true;
                loadData();
                break;
            case R.id.ll_sender:
                Intent intentS=new Intent(mActivity,SenderDetailActivity.class);
                // The rider detail screen gets the rider uid from the loaded order.
                intentS.putExtra("sender_id",mOrderModel.getRideruid());
                mSwipeBackHelper.forward(intentS);
                break;
            case R.id.tv_left://取消订单 去支付 去评价
                // The left button means pay in state 0, cancel in states 1 and 2, and comment in
                // state 3; setInfo hides it in the other states.
                int st=Integer.parseInt(mOrderModel.getState());
                switch (st){
                    case 0:
                        PriceDetailModel priceDetailModel=new PriceDetailModel();
                        priceDetailModel.setDistance(mOrderModel.getDistance());
                        priceDetailModel.setFeeMoney(mOrderModel.getRewardmoney());
                        priceDetailModel.setInsureMoney(mOrderModel.getProtectionMoney1());
                        priceDetailModel.setGoodName(mOrderModel.getSendtypeMessage());
                        priceDetailModel.setGoodWeight(mOrderModel.getWeightMessage());
                        priceDetailModel.setPickTime(mOrderModel.getGoodsTitle());
                        priceDetailModel.setRemark(mOrderModel.getRemark());

                        Intent intent=new Intent(mActivity,OrderPayActivity.class);
                        intent.putExtra("oid",order_id);
                        // The total is re-formatted by DataUtils.format2Decimals before it goes to
                        // the payment screen.
                        intent.putExtra("total", DataUtils.format2Decimals(""+mOrderModel.getAllmoney()));
                        intent.putExtra("model",priceDetailModel);
                        // from=1 is handed to OrderPayActivity as its "from" extra.
                        intent.putExtra("from",1);
                        intent.putExtra("time",mOrderModel.getAddtime());
                        mSwipeBackHelper.forward(intent);
                        break;
                    case 1:
                        showCancel(0);
                        break;
                    case 2:
                        // Cancelling in state 2 uses the dialog that warns about the two free
                        // cancellations and the 2-yuan dispatch fee.
                        showCancel(1);
                        break;
                    case 3:
                        Intent commentIntent=new Intent(mActivity,CommentOrderActivity.class);
                        commentIntent.putExtra("order_id",order_id);
                        commentIntent.putExtra("img",mOrderModel.getRiderimageurl());
                        commentIntent.putExtra("name",mOrderModel.getRidersname());
                        commentIntent.putExtra("tel",mOrderModel.getRiderstel());
                        // Started with RequestCode.COMMENT_SUCCESS; onActivityResult reloads the
                        // order when the result is RESULT_OK.
                        mSwipeBackHelper.forward(commentIntent, RequestCode.COMMENT_SUCCESS);
                        break;
                }
                break;
            case R.id.tv_right:
                // The right button cancels in state 0 and calls the rider in states 2 and 6, the
                // other states where setInfo shows it.
                int st1=Integer.parseInt(mOrderModel.getState());
                if (st1==0){
                    showCancel(0);
                }else {
                    callPhone(mOrderModel.getRiderstel());
                }
                break;
            case R.id.tv_change_1:
                // Type "1" edits the sender phone and "2" the receiver phone; sMobile and eMobile
                // stay null until a detail has loaded.
                showMobilePop(sMobile,"1");
                break;
            case R.id.tv_change_2:
                showMobilePop(eMobile,"2");
                break;
            case R.id.ll_insure_detail:
                showInsureDetailPop();
                break;
            case R.id.tv_copy:
                DataUtils.copyToClipboard(mActivity,order_id);
                RxToast.center("已复制到粘贴板");
                break;
            case R.id.ll_remark:
                // The remark popup opens only when the order has a non-empty remark.
                if (!TextUtils.isEmpty(mOrderModel.getRemark())){
                    showRemarkPop();
                }

                break;
            case R.id.rl_total:
                showPriceDetailPop();
                break;
        }
    }

    private void showMobilePop(String mobile,String type) {
        // Shows a full-screen phone editor prefilled with the current number; the presenter is
        // called only after the number passes the empty and RegexUtils.isMobile checks.
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_mobile, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        final EditText et_mobile = popView.findViewById(R.id.et_mobile);
        TextView tv_confirm = popView.findViewById(R.id.tv_confirm);
        et_mobile.setText(mobile);
        // The selection index is mobile.length()-1, so an 11-digit number places the cursor at 10,
        // just before its last digit; an empty number gets no selection.
        if (!TextUtils.isEmpty(mobile)){
            et_mobile.setSelection(mobile.length()-1);
        }
        tv_confirm.setVisibility(View.VISIBLE);

        // Full screen and focusable, anchored to rlContent at 0,0, the same way as the other
        // popups.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rlContent, Gravity.NO_GRAVITY, 0, 0);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tel=et_mobile.getText().toString();
                if (TextUtils.isEmpty(tel)){
                    RxToast.normal(getString(R.string.empty_mobile));
                }else if (!RegexUtils.isMobile(tel)){
                    RxToast.normal(getString(R.string.error_mobile));
                }else {
                    // The popup closes right away; onChangeSuccess reloads the order when the
                    // presenter reports success.
                    detailPresenter.changeOrderMobile(order_id,tel,type);
                    popupWindow.dismiss();
                }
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
     * Type 0 asks a plain confirmation and type 1 adds the rider-accepted warning; both send the
     * same cancelOrder request, and any other type shows nothing.
     */
    private void showCancel(int type) {
        if (type==0){
            final DialogSureCancel dialog = DialogUtils.buildSCDialog(mActivity, "温馨提示", "确定要取消订单吗?");
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailPresenter.cancelOrder(UserInfoUtils.getUid(mActivity), order_id);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else if (type==1){
            final DialogSureCancel dialog = DialogUtils.buildSCDialog(mActivity, "温馨提示", "当前骑手已接单,确定要取消订单吗?(用户终身有2次免费取消的机会，否则需收取2元调度费)");
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setSureListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailPresenter.cancelOrder(UserInfoUtils.getUid(mActivity), order_id);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Shows a read-only price breakdown (pickup time, distance, goods, insurance and fee) from
     * mOrderModel.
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

        et_remark.setHint("暂无备注");
        et_remark.setEnabled(false);
        tv_pick_time.setText(mOrderModel.getGoodsTitle());
        tv_distance.setText(mOrderModel.getDistance());
        // The weight text has "公斤" (kg) removed before display, e.g. "5公斤" shows as 5.
        tv_goods.setText(mOrderModel.getSendtypeMessage() + "/" + mOrderModel.getWeightMessage().replace("公斤", ""));
        tv_insure_price.setText(DataUtils.format2DecimalsWithout(mOrderModel.getProtectionMoney1()));
        tv_fee.setText(DataUtils.format2DecimalsWithout(mOrderModel.getRewardmoney()));

        et_remark.setText(mOrderModel.getRemark());

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rlContent, Gravity.NO_GRAVITY, 0, 0);

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Shows the insurance text kept by setInsureDetail in a WebView; both the close icon and the
     * confirm button only dismiss the popup.
     */
    private void showInsureDetailPop() {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_insure_detail, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        TextView tv_confirm = popView.findViewById(R.id.tv_confirm);
        WebView webView=popView.findViewById(R.id.web_view);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        webView.setFocusable(false);
        // JavaScript runs in the WebView for the loaded insurance HTML.
        webView.getSettings().setJavaScriptEnabled(true);
        // Loads the stored HTML string directly with no base URL.
        webView.loadDataWithBaseURL(null, webContent, "text/html", "UTF-8", null);

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rlContent, Gravity.NO_GRAVITY, 0, 0);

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
     * Shows the remark in a disabled field with the confirm button hidden, so the popup is
     * view-only.
     */
    private void showRemarkPop() {
        View popView = LayoutInflater.from(mActivity).inflate(R.layout.pop_remark, null);
        ImageView iv_cancel = popView.findViewById(R.id.iv_cancel);
        EditText et_remark = popView.findViewById(R.id.et_remark);
        TextView tv_confirm = popView.findViewById(R.id.tv_confirm);

        et_remark.setEnabled(false);
        et_remark.setText(mOrderModel.getRemark());
        tv_confirm.setVisibility(View.GONE);

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rlContent, Gravity.NO_GRAVITY, 0, 0);

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any screen returning RESULT_OK, not only the comment
        // screen, triggers a reload.
        if (resultCode==RESULT_OK){
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer ends the location polling; task is null when no rider route was ever
        // polled.
        if (task != null) {
            task.stop();
        }
        // The searcher and map view are released here, after super.onDestroy().
        mSearch.destroy();
        mMapView.onDestroy();
        // The event is sticky, so a subscriber that registers later still receives this refresh
        // request.
        if (from!=0){
            EventBus.getDefault().postSticky(new MsgEvent("data_refresh", "列表刷新", null));
        }
    }

    //驾车路线
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        /**
         * Draws driving routes, used only for the rider route, with the car icon at the rider's
         * end and the head icon at the destination.
         */
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.textColor);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_car_vertical);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_head);
        }
    }

    //骑车路线
    private class MyBikingRouteOverlay extends BikingRouteOverlay {

        /**
         * Draws the order's pickup-to-delivery route with start and end marker icons, chosen when
         * lineType is 0.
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

    //骑车路线
    private class MyRiderBikingRouteOverlay extends BikingRouteOverlay {

        /**
         * Draws biking rider routes with the same car and head markers as the driving and walking
         * overlays, chosen when lineType is 1.
         */
        public MyRiderBikingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.textColor);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_car_vertical);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_head);
        }
    }

    //步行路线
    private class MyWalkingRouteOverlay extends WalkingRouteOverlay {

        /**
         * Draws walking rider routes, styled the same way as the other rider overlays.
         */
        public MyWalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.textColor);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_car_vertical);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_head);
        }
    }
}
