/*
 * Shows a page that explains each location mode. It highlights the tip for the mode passed in the
 * launching Intent and lets the user switch an indoor map mode on or off. onCreate binds the
 * views, reads the stored map-mode flag and the Intent type, sets up the switch and which sections
 * are visible, then shows the tip for the Intent type. Flipping the switch stores the flag through
 * LocationSharedController, restyles the indoor description and posts a LocationEvent of type 0
 * carrying the new flag on the default EventBus. The mapModeOn field is shared by the switch
 * callback and the refresh helpers.
 */
package com.brirevan.location.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.common.base.BaseActivity;
import com.brirevan.common.funsupport.FunSupportUtil;
import com.brirevan.component.api.location.LocationFinalParams;
import com.brirevan.location.R;
import com.brirevan.location.constant.LocationEvent;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationSharedController;
import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

import org.greenrobot.eventbus.EventBus;

/**
 * 定位类型说明页面。
 */
public class LocationTypeDescActivity extends BaseActivity {
    public static final String TAG = "LocationTypeDescActivity";

    /**
     * Set to this activity in initVar. It is used for the shared controller, the behavior count
     * and the EventBus unregister in onDestroy.
     */
    private Context context;

    /**
     * 传入的定位类型
     */
    private int locateType;

    /**
     * 当前期望的地图模式
     */
    private boolean mapModeOn;

    /**
     * Created in initVar, which runs before initWidget attaches the switch listener. The callback
     * can therefore rely on it being non-null.
     */
    private LocationSharedController sharedController;

    private TextView gpsModeTip;
    private TextView wifiModeTip;
    private TextView dimModeTip;    //基站定位tip
    private TextView speedModeTip;  //加速可靠定位tip
    private TextView marketModeTip; //地图模式tip
    private TextView agpsModeTip; //A-GPS tip。
    //A-GPS 和 加速可靠定位的布局
    private LinearLayout agpsLayout;
    private LinearLayout speedLayout;
    //室内地图
    private LinearLayout innerMapDescLayout;            //室内地图的描述栏
    private TextView indoorDescTitle;   //title
    private TextView indoorDescContent; //paragraph desc
    private ImageView indoorDescIcon;   //图标
    private ImageView modeIcon; //mode icon
    private SwitchButton modeSwitch;

    private TextView gpsTypeText;//GPS 类型
    private TextView gpsLocationDetail;//功能细节描述

    /**
     * 室内地图开关回调
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The field is updated first because updateModeIcon and updateIndoorDesc read
            // mapModeOn rather than the isChecked argument.
            mapModeOn = isChecked;
            sharedController.saveDialogCloseDate();
            sharedController.setInnerMapOpen(mapModeOn);
            updateModeIcon();
            updateIndoorDesc();
            // Uses the same colors as updateSpeedModeTip. The callback does not call that method,
            // so the visible mode tip stays as it was when the switch is flipped.
            if (mapModeOn) {
                indoorDescContent.setTextColor(getResources().getColor(R.color.location_gray_666666));
            } else {
                indoorDescContent.setTextColor(getResources().getColor(R.color.location_gray_999999));
            }

            // Type 0 with a Boolean payload tells subscribers the new indoor map flag.
            LocationEvent locationEvent = new LocationEvent();
            locationEvent.setType(0);
            locationEvent.setData(mapModeOn); //传递地图模式开关值
            EventBus.getDefault().post(locationEvent); //EventBus进行数据的返回。

            LocationBehaviorController.countIndoorSwitch(context, mapModeOn);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_type_desc);
        // initView must run first because every later step touches the bound views. initVar must
        // run before initWidget because initWidget reads mapModeOn.
        initView();
        initVar();
        initWidget();
        bindGpsTypeText();
        // Runs after initWidget, so the tip chosen here replaces whichever tip refreshDescViews
        // picked during initWidget.
        showLocateTypeTip(locateType);//根据传入定位模式。直接显示到界面上的。
    }

    private void initView() {
        agpsLayout = (LinearLayout) findViewById(R.id.rl_agps_locate);
        speedLayout = (LinearLayout) findViewById(R.id.rl_speed_locate);

        gpsModeTip = (TextView) findViewById(R.id.tv_current_mode_gps_tip);
        wifiModeTip = (TextView) findViewById(R.id.tv_current_mode_wifi_tip);
        dimModeTip = (TextView) findViewById(R.id.tv_current_mode_dim_tip);
        agpsModeTip = (TextView) findViewById(R.id.tv_current_mode_agps_tip);
        marketModeTip = (TextView) findViewById(R.id.tv_current_mode_market_tip);//地图模式状态下的tip
        speedModeTip = (TextView) findViewById(R.id.tv_current_mode_speed_tip);
        //inner map
        innerMapDescLayout = (LinearLayout) findViewById(R.id.ll_inner_map_dec);
        modeSwitch = (SwitchButton) findViewById(R.id.sb_inner_map_mode);
        modeIcon = (ImageView) findViewById(R.id.iv_inner_mode_back);
        indoorDescTitle = (TextView) findViewById(R.id.tv_indoor_dec_title);
        indoorDescContent = (TextView) findViewById(R.id.tv_indoor_dec_content);
        indoorDescIcon = (ImageView) findViewById(R.id.iv_indoor_dec_title);
        gpsTypeText = (TextView) findViewById(R.id.tv_gps_type);
        gpsLocationDetail = (TextView) findViewById(R.id.tv_gps_location_detail);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void releaseDialogs() {
    }

    @Override
    protected void onDestroy() {
        // context is this activity, assigned in initVar.
        EventBus.getDefault().unregister(context);
        super.onDestroy();
    }

    private void initVar() {
        context = this;
        sharedController = new LocationSharedController(context);
        // Starts from the persisted flag so the switch and icons match the last saved choice.
        mapModeOn = sharedController.isInnerMapOpen(); //初始化记录地图模式状态
        readLocateTypeFromIntent();
    }

    /**
     * 从 Intent 读取定位类型。
     */
    private void readLocateTypeFromIntent() {
        Intent intent = getIntent();
        // With no Intent, locateType keeps its default of 0, which is also the value used when the
        // extra is absent.
        if (intent == null)
            return;
        locateType = intent.getIntExtra("locateType", 0);
    }

    private void initWidget() {
        // Sets the state without firing the listener, so opening the page neither re-saves the
        // flag nor posts an event.
        modeSwitch.setCheckedNoAnimAndNoCallBack(mapModeOn);  //设置地图模式开关状态，不触发回调
        modeSwitch.setOnCheckedChangeListener(checkedChangeListener);
        // This runs before the visibility switch below. Its GONE check therefore sees the
        // visibility from the inflated layout, not the one chosen here.
        refreshDescViews();

        //根据定位说明类型显示或隐藏各栏
        switch (FunSupportUtil.getLocationExplainType(this)) {
            // Explain type 1 hides the A-GPS, speed and indoor sections. Type 2 shows A-GPS and
            // speed only, and type 3 shows all three. Any other value hides all three, the same as
            // type 1.
            case 1:
                agpsLayout.setVisibility(View.GONE);
                speedLayout.setVisibility(View.GONE);
                innerMapDescLayout.setVisibility(View.GONE);
                break;
            case 2:
                agpsLayout.setVisibility(View.VISIBLE);
                speedLayout.setVisibility(View.VISIBLE);
                innerMapDescLayout.setVisibility(View.GONE);
                break;
            case 3:
                agpsLayout.setVisibility(View.VISIBLE);
                speedLayout.setVisibility(View.VISIBLE);
                innerMapDescLayout.setVisibility(View.VISIBLE);
                break;
            default:
                agpsLayout.setVisibility(View.GONE);
                speedLayout.setVisibility(View.GONE);
                innerMapDescLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Hides every tip, then shows at most one. DIM and UNKNOWN share the dim tip. A type matching
     * no case only logs, which leaves all tips hidden.
     */
    private void showLocateTypeTip(int type) {
        hideAllModeTips();
        switch (type) {
            case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_DIM:
            case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_UNKNOWN:
                dimModeTip.setVisibility(View.VISIBLE);
                break;
            case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_GPS:
                gpsModeTip.setVisibility(View.VISIBLE);
                break;
            case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_WIFI:
                wifiModeTip.setVisibility(View.VISIBLE);
                break;
            case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_MARKET:
                marketModeTip.setVisibility(View.VISIBLE);
                break;
            case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_A_GPS:
                agpsModeTip.setVisibility(View.VISIBLE);
                break;
            case LocationFinalParams.LOCATION_TYPE.LOCATION_TYPE_SENSOR:
                speedModeTip.setVisibility(View.VISIBLE);
                break;
            default:
                LogUtil.v(TAG, "Unknown locate type...");
                break;
        }
    }

    /**
     * Resets all six mode tips so that showLocateTypeTip never leaves two of them visible.
     */
    private void hideAllModeTips() {
        gpsModeTip.setVisibility(View.GONE);
        wifiModeTip.setVisibility(View.GONE);
        dimModeTip.setVisibility(View.GONE);
        agpsModeTip.setVisibility(View.GONE);
        speedModeTip.setVisibility(View.GONE);
        marketModeTip.setVisibility(View.GONE);
    }


    /**
     * 根据地图模式的,来切换地图模式下的显示模式
     */
    private void refreshDescViews() {
        // While the indoor section is hidden, the icon, indoor description and tip updates are
        // skipped entirely.
        if(innerMapDescLayout.getVisibility() == View.GONE){
            return; //这个区域为屏蔽状态的时候不显示
        }
        updateModeIcon(); //更新switch 模式的icon。分别对应两种状态进行对应图片的显示
        updateIndoorDesc();//更新室内地图描述
        updateSpeedModeTip();//更新定位模式tip
    }

    /**
     * Picks the open or closed background from mapModeOn, so mapModeOn must be current before this
     * is called.
     */
    private void updateModeIcon() {
        if (mapModeOn) { //根据地图决定，进行icon的切换按钮。
            modeIcon.setBackgroundResource(R.drawable.inner_map_mode_open);
        } else {
            modeIcon.setBackgroundResource(R.drawable.inner_map_mode_close);
        }
    }

    /**
     * Changes only the title color and the bulb icon. The content text color is set by the
     * callers.
     */
    private void updateIndoorDesc() {
        Resources res = getResources(); //进行颜色的切换。
        if (mapModeOn) {
            indoorDescTitle.setTextColor(res.getColor(R.color.location_black_222222));
            indoorDescIcon.setBackgroundResource(R.drawable.market_locate_desc_open); //设置灯泡
        } else {
            indoorDescTitle.setTextColor(res.getColor(R.color.location_gray_666666));
            indoorDescIcon.setBackgroundResource(R.drawable.market_locate_desc_close);
        }
    }

    /**
     * 更新地图状态的时候，更新内容。
     */
    private void updateSpeedModeTip() {
        // When the mode is on, type 6 is passed through showLocateTypeTip and the market tip is
        // then forced visible whatever 6 selects. When off, the tip for the Intent type is
        // restored and the market tip is hidden, even if locateType is itself the market type.
        Resources res = getResources();
        if (mapModeOn) {
            showLocateTypeTip(6); //展示地图模式的UI
            marketModeTip.setVisibility(View.VISIBLE);
            indoorDescContent.setTextColor(res.getColor(R.color.location_gray_666666)); //颜色设置
        } else {
            showLocateTypeTip(locateType);
            marketModeTip.setVisibility(View.GONE);
            indoorDescContent.setTextColor(res.getColor(R.color.location_gray_999999));
        }
    }


    /**
     * The title depends only on the 4G check. The detail text gives the BeiDou check priority over
     * 4G. The null checks let layouts without these views skip them.
     */
    private void bindGpsTypeText() {  //初始化文本性质
        boolean is4GWatch = FunSupportUtil.is4GWatch(getApplicationContext());
        if(gpsTypeText != null) {

            if(is4GWatch) {
                gpsTypeText.setText(R.string.location_type_desc_gps_z3);

            } else {

                gpsTypeText.setText(R.string.location_type_desc_gps);
            }
        }
        if(gpsLocationDetail != null) {

            if (FunSupportUtil.isSupportBeiDouSLocation(getApplicationContext())) {

                gpsLocationDetail.setText(R.string.gps_desc_z3);
            } else if (is4GWatch) {

                gpsLocationDetail.setText(R.string.gps_desc_z1_z1s);
            } else {

                gpsLocationDetail.setText(R.string.gps_desc);
            }
        }
    }
}
