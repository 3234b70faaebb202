/*
 * Shows one location record as a card: either a no-data message, or a POI line, a time line, a
 * rich-text detail address with an icon, a location-type icon and an experience icon. Callers
 * construct the view, may call setRectifyEnable, setImgListener and applyLocationStyle, and then
 * call showLocation. showLocation hides the no-data block and runs showPoi, showTime, showTypeIcon
 * and updateExperienceIcon. Several of these methods read the inner-map preference and the current
 * map each time they run. setDimmed fades the content and turns off the type-icon press effect and
 * the jump to LocationTypeDescActivity.
 */
package com.brirevan.location.view.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.common.api.ModuleSwitchApi;
import com.brirevan.common.map.GlobalMapManager;
import com.brirevan.component.api.location.bean.DBLocation;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitch;
import com.brirevan.component.api.moduleswitch.bean.ModuleSwitchConstant;
import com.brirevan.location.R;
import com.brirevan.location.view.activity.LocationTypeDescActivity;
import com.brirevan.location.view.controller.LocationBehaviorController;
import com.brirevan.location.view.controller.LocationImageController;
import com.brirevan.location.view.controller.LocationSharedController;
import com.brirevan.location.view.controller.LocationTextController;
import com.brirevan.location.view.controller.LocationTimeController;
import com.brirevan.location.view.helper.LocationFunctionHelper;
import com.brirevan.log.LogUtil;

/**
 * <ul>
 *     <li>1.没有定位数据时显示提示 {@link #showNoPositionData(String)}</li>
 *     <li>2.定位详细信息及定位类型显示 {@link #showLocation(DBLocation)}</li>
 *     <li>3.地址来源类型显示说明 {@link #openLocationTypeDesc()}</li>
 * </ul>
 */

public class LocationAddressView extends LinearLayout {

  private static final String TAG = "LocationAddressFirstVie";

  /**
   * Alpha for dimmed content and for the pressed type icon; normalAlpha restores both.
   */
  private final float dimmedAlpha = 0.5f;
  private final float normalAlpha = 1.0f;

  private final String whiteHex = "#FFFFFF";
  private final String darkBlueHex = "#2E303E";
  private final String blackHex = "#222222";
  private final String grayHex = "#888888";

  private int black_222222; // 黑222222
  private int gray_666666; // 灰888888
  private int defaultBackgroundColor; // 深蓝2E303E
  private int white_ffffff;

  /**
   * Read only while the detail text is built, so setRectifyEnable must run before showLocation to
   * change what is shown; it starts as false.
   */
  private boolean rectifyEnabled;
  private Context context;
  private TextView noPositionText;
  private LinearLayout addressLayout;
  private RelativeLayout detailAddressLayout;
  private RelativeLayout noPositionLayout;
  private RelativeLayout locationTypeView;
  private LocationPoiTextView poiTextView;
  private TextView detailAddressText;
  private TextView timeText;
  private ImageView locationTypeIcon;
  private ImageView experienceIcon;
  /**
   * When true, touches on the type view change nothing and clicks do not open the description
   * screen.
   */
  private boolean dimmed;
  private float viewAlpha;
  private ModuleSwitch moduleSwitch;
  private GlobalMapManager mapManager;
  /**
   * applyLocationStyle applies this value to the icon, but updateExperienceIcon sets the icon
   * directly, so whichever of the two runs last decides what the user sees.
   */
  private int experienceIconVisibility; // 体验版图标是否可见
  private int backgroundColor;
  private int primaryTextColor;
  private int secondaryTextColor;
  private int tertiaryTextColor;
  /**
   * Colour of the address span in buildDetailText; it is set only by applyNormalStyle or
   * applyErrorStyle and stays at the int default 0 until one of them has run.
   */
  private int spanColor;
  /**
   * Called when the clickable rectify part of the detail text is tapped; it may stay null, and
   * then the tap does nothing.
   */
  private OnImageClickListener imageClickListener;

  public LocationAddressView(Context context) {
    this(context, null);
  }

  public LocationAddressView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public LocationAddressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    initMapAndColors(context);
    initWidget();
    initListener();
    // Loaded once, after the widgets exist; getPoiText reads it on every call, and a null switch
    // sends it down the site-name-then-POI path.
    moduleSwitch = ModuleSwitchApi.getModuleSwitchByModuleFromDB(ModuleSwitchConstant.ModuleIdentifier.MODULE_COMMON_ADDRESS, context);
  }

  /**
   * 初始化地图及颜色
   */
  private void initMapAndColors(Context context) {
    this.context = context;
    mapManager = new GlobalMapManager(getContext());
    defaultBackgroundColor = Color.parseColor(darkBlueHex);
    white_ffffff = Color.parseColor(whiteHex);
    gray_666666 = Color.parseColor(grayHex);
    black_222222 = Color.parseColor(blackHex);
  }

  /**
   * 初始化控件
   */
  private void initWidget() {
    // Inflating with this view as root attaches the layout to it and returns this view, which is
    // why the cast to LinearLayout holds.
    LinearLayout rootView = (LinearLayout) LayoutInflater.from(context)
        .inflate(R.layout.layout_location_address, this);

    noPositionText = (TextView) rootView.findViewById(R.id.tv_no_position_data);
    addressLayout = (LinearLayout) rootView.findViewById(R.id.ll_location_address);
    poiTextView = (LocationPoiTextView) rootView.findViewById(R.id.patv_location_poi_address);
    timeText = (TextView) rootView.findViewById(R.id.tv_location_time);
    detailAddressText = (TextView) rootView.findViewById(R.id.tv_location_detail_address);
    locationTypeIcon = (ImageView) rootView.findViewById(R.id.iv_location_type);
    locationTypeView = (RelativeLayout) rootView.findViewById(R.id.rl_location_type);
    detailAddressLayout = (RelativeLayout) rootView.findViewById(R.id.rl_location_detail_address);
    noPositionLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_position_data);
    experienceIcon = (ImageView) rootView.findViewById(R.id.iv_experience_version);
    // 默认不变暗(不暗淡)
    setDimmed(false);
  }


  /**
   * 显示没有定位数据布局
   *
   * @param noPositionTextValue 显示的文本
   */
  public void showNoPositionData(String noPositionTextValue) {
    // Only toggles the two blocks; the address views keep their previous content until
    // showLocation switches back and refills them.
    noPositionLayout.setVisibility(VISIBLE);
    addressLayout.setVisibility(GONE);
    noPositionText.setText(noPositionTextValue);
  }

  /**
   * 注册点击监听器
   */
  private void initListener() {
    locationTypeView.setOnClickListener(clickListener);
    // Touch gives press feedback on the type icon, and click counts the event and opens the type
    // description.
    locationTypeView.setOnTouchListener(touchListener);
  }

  /**
   * 应用正常样式
   */
  private void applyNormalStyle() {
    backgroundColor = defaultBackgroundColor;
    primaryTextColor = black_222222;
    secondaryTextColor = black_222222;
    tertiaryTextColor = gray_666666;
    spanColor = gray_666666;
    experienceIconVisibility = VISIBLE;
  }

  /**
   * 应用错误样式
   */
  private void applyErrorStyle() {
    // Differs from the normal style only in the white background and the hidden experience icon;
    // the text colours are identical.
    backgroundColor = white_ffffff;
    primaryTextColor = black_222222;
    secondaryTextColor = black_222222;
    tertiaryTextColor = gray_666666;
    spanColor = gray_666666;
    experienceIconVisibility = GONE;
  }


  /**
   * 根据当前地图及定位数据，控制显示的样式
   */
  public void applyLocationStyle(DBLocation dbLocation) {
    // 根据当前使用的地图选择不同的地址样式
    if (!mapManager.isBaiduMap()) {
      applyErrorStyle();
    } else {
      // The normal style is chosen only when the map is Baidu and this helper returns true; every
      // other case, including any non-Baidu map, takes the error style.
      boolean isLocationStale = LocationFunctionHelper.isLocationStaleOrIndoor(context, dbLocation);
      if (!isLocationStale) {
        applyErrorStyle();
      } else {
        applyNormalStyle();
      }
    }
    // Only these four views are restyled; the detail address is set to gray whatever style was
    // picked.
    poiTextView.setTextColor(primaryTextColor);
    noPositionText.setTextColor(primaryTextColor);
    detailAddressText.setTextColor(gray_666666);
    experienceIcon.setVisibility(experienceIconVisibility);
  }

  /**
   * 设置view是否变暗
   *
   * @param dimmed 是否变暗
   */
  public void setDimmed(boolean dimmed) {
    this.dimmed = dimmed;
    viewAlpha = dimmed ? dimmedAlpha : normalAlpha;

    poiTextView.setAlpha(viewAlpha);
    timeText.setAlpha(viewAlpha);
    locationTypeIcon.setAlpha(viewAlpha);
    detailAddressText.setAlpha(viewAlpha);
  }

  /**
   * 供外部调用的接口，用于根据本地数据库数据更新view
   *
   * @param dbLocation 本地数据库数据
   */
  public void showLocation(DBLocation dbLocation) {
    // A null record is ignored without touching any view, so whatever was shown before stays.
    if (dbLocation == null) {
      return;
    }

    boolean isInnerMapFromSP = LocationSharedController.getIsInnerMapOpenFromSP(context);
    boolean isDBLocationInDoor = LocationFunctionHelper.isDBLocationInDoor(dbLocation);
    // Indoor presentation needs both the inner-map preference and an indoor record; showTypeIcon
    // additionally requires the Baidu map.
    boolean isShowIndoor = isInnerMapFromSP && isDBLocationInDoor;

    noPositionLayout.setVisibility(GONE);
    addressLayout.setVisibility(VISIBLE);

    showPoi(dbLocation);
    showTime(dbLocation);
    showTypeIcon(isShowIndoor, dbLocation);
    updateExperienceIcon(dbLocation);
  }

  /**
   * 加载主POI
   *
   * @param dbLocation 本地数据库数据
   */
  public void showPoi(DBLocation dbLocation) {
    if (dbLocation == null) {
      LogUtil.d(TAG, "showPoi: dbLocation is null");
      return;
    }

    // Fallback chain: formatted POI text, then the structured address, then a fixed error string
    // when both are empty.
    String poi = getPoiText(dbLocation);
    if (!TextUtils.isEmpty(poi)) {
      // 有poi显示poi
      LogUtil.d("locationPoiTextView.setAddressText:" + poi + " viewAlpha:" + viewAlpha);
      poiTextView.setAddressText(poi);
    } else if (!TextUtils.isEmpty(dbLocation.getLocationAddressData())) {
      // 没有poi就显示结构化地址
      poiTextView.setAddressText(dbLocation.getLocationAddressData());
    } else {
      // 什么都没有就显示错误信息
      poiTextView.setAddressText(context.getString(R.string.locate_success_but_poi_address_failed));
    }
  }

  /**
   * 获取poi文本：模块开关为显示时取poi，否则优先地名siteName，其次poi，再与楼层信息一起格式化。
   */
  private String getPoiText(DBLocation dbLocation) {
    if (dbLocation == null) {
      return null;
    }

    // 拼接楼层
    String floorInfo = LocationTextController.getFloorString(context, dbLocation);
    String poiText = null;

    // display is an Integer, so it is null-checked before the comparison with 1 unboxes it; with
    // display 1 the raw POI is used even when a site name exists.
    if (moduleSwitch != null && moduleSwitch.getDisplay() != null && moduleSwitch.getDisplay() == 1) {
      poiText = dbLocation.getLocationPoiData();
    } else {
      // 有地名用地名，没有地名用poi
      if (!TextUtils.isEmpty(dbLocation.getSiteName())) {
        poiText = dbLocation.getSiteName();
      } else {
        poiText = dbLocation.getLocationPoiData();
      }
    }
    boolean isInnerMap = LocationSharedController.getIsInnerMapOpenFromSP(context);
    Integer type = dbLocation.getPositionType();
    // poiText may be null here; formatAddress combines it with the floor string, inner-map flag
    // and position type into the final line.
    return LocationTextController.formatAddress(context, isInnerMap, poiText, floorInfo, type);
  }


  /**
   * 设置时间（上次更新时间显示）
   *
   * @param dbLocationData 本地数据库数据
   */
  public void showTime(DBLocation dbLocationData) {
    if (dbLocationData == null) {
      LogUtil.d(TAG, "showTime: dbLocation is null");
      return;
    }

    Long time = dbLocationData.getCreateTime();
    boolean isInnerMap = LocationSharedController.getIsInnerMapOpenFromSP(context);
    boolean isInnerMapLocation = LocationFunctionHelper
        .isDBLocationInDoor(dbLocationData); // 是否是室内定位
    String locationTime = null;
    // Uses the same test as isShowIndoor in showLocation: preference on and record indoor.
    if (isInnerMap && isInnerMapLocation) {
      locationTime = LocationTimeController.getInDoorLocateTime(context, time);
    } else {
      locationTime = LocationTimeController.getOutDoorLocateTime(context, time);
    }
    LogUtil.d("locationTimeString： " + locationTime);
    // An empty result hides the time line instead of leaving text from an earlier record.
    if (!TextUtils.isEmpty(locationTime)) {
      timeText.setVisibility(VISIBLE);
      timeText.setText(locationTime);
    } else {
      timeText.setVisibility(GONE);
    }
  }

  /**
   * 更新体验版图标显示状态
   */
  public void updateExperienceIcon(DBLocation location) {
    // Unlike applyLocationStyle, this check does not consult the current map.
    if (LocationFunctionHelper.isLocationStaleOrIndoor(context, location)) {
      experienceIcon.setVisibility(View.VISIBLE);
    } else {
      experienceIcon.setVisibility(View.GONE);
    }
  }

  /**
   * 展示地址来源类型图标， 逻辑：根据地址来源类型是否是室内图的特定类型及当前室内图开关是否打开来决定地址来源类型图片的显示图片
   *
   * @param isInnerMapLocation 是否是室内图定位
   * @param dbLocationData 本地数据库数据
   */
  private void showTypeIcon(boolean isInnerMapLocation, DBLocation dbLocationData) {
    String detailAddress = dbLocationData.getLocationAddressData();
    Integer accuracy = dbLocationData.obtainRadius();
    Integer locateWay = dbLocationData.getLocateWay();
    Integer type = dbLocationData.getPositionType();

    // The detail text is built first and does not depend on the icon chosen below.
    SpannableStringBuilder msg = buildDetailText(detailAddress, accuracy, type, dbLocationData);
    detailAddressText.setText(msg);

    // Needs all three: Baidu map, inner-map preference on, and the indoor flag, which showLocation
    // already derived from that same preference.
    if (mapManager.isBaiduMap() && LocationSharedController.getIsInnerMapOpenFromSP(context)
        && isInnerMapLocation) {
      // 室内定位统一显示为室内图
      locateWay = 6;
    }
    ImageView locationIconType = locationTypeIcon;
    int imageRes = LocationImageController.getLocateIconRes(locateWay);
    locationIconType.setBackgroundResource(imageRes);
    // The tag carries locateWay, possibly null, to openLocationTypeDesc, which sends it as the
    // locateType extra.
    locationIconType.setTag(locateWay);
  }


  /**
   * 构建详细地址文本（富文本）
   * 使用富文本为关键字添加监听器跳转更正界面 和 控制部分文本的颜色
   */
  private SpannableStringBuilder buildDetailText(String detailAddress, Integer accuracy, Integer type,
      DBLocation dbLocation) {
    // Layout: type icon, then the address prefixed with an ideographic space, then either the
    // clickable rectify part or the accuracy text; a colour span is then laid over the tail.
    SpannableStringBuilder msg = new SpannableStringBuilder();
    Resources resource = context.getResources();
    String radiusText = resource.getString(R.string.radius);
    String unitText = resource.getString(R.string.meter);
    // 地点图标
    String positionTip = "123";
    // The three placeholder characters are drawn as the image, so they only reserve length 3 in
    // the index arithmetic below.
    SpannableString positionTypeDrawable = new SpannableString(positionTip);
    LocationImageSpan locationImageSpan = new LocationImageSpan(context, R.drawable.location_type_position);
    // Text appended later does not inherit the image.
    positionTypeDrawable.setSpan(locationImageSpan, 0, positionTip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    // Example: radius text R, accuracy 30 and meter text M give "(R30M)"; a null accuracy adds
    // nothing.
    String accuracyText = accuracy == null ? "" : ("(" + radiusText + accuracy + unitText + ")");
    if (TextUtils.isEmpty(detailAddress)) {
      // An empty address falls back to the same formatted POI text that showPoi uses; only when
      // that is empty too is the analyze-failed string shown.
      detailAddress = getPoiText(dbLocation);
    }
    // The leading U+3000 separates the address from the icon and counts as one character in every
    // index below.
    String detailAddressWrapText = TextUtils.isEmpty(detailAddress) ?
        '\u3000' + resource.getString(R.string.address_analyze_failed) :
        '\u3000' + detailAddress;

    // 纠偏文字和图标的长度，方便富文本设置监听器
    int correctStartIndex, correctEndIndex;
    // 是否需要显示 ？ 图标进行纠偏
    if (type != null && type == 3 && rectifyEnabled) {
      // 增加可以纠偏的文字说明
      String correctText = context.getString(R.string.have_been_rectify);
      LocationImageSpan correctImageSpan = new LocationImageSpan(context, R.drawable.question_tag);
      String questionTip = "12";
      SpannableString correctImageString = new SpannableString(questionTip);
      correctImageString.setSpan(correctImageSpan, 0, questionTip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      // Rectify layout: icon(3) + address + "(" + correct text + image(2) + ")"; it needs position
      // type 3 and setRectifyEnable called with a value other than 1.
      msg.append(positionTypeDrawable)
          .append(detailAddressWrapText)
          .append("(")
          .append(correctText)
          .append(correctImageString)
          .append(")");
      correctStartIndex = correctText.length();
      correctEndIndex = correctImageString.length();
      // The result is the length of "(" + correct text + image + ")"; for a 3-character correct
      // text that is 3 + 2 + 2 = 7, everything after the address.
      correctStartIndex = correctStartIndex + correctEndIndex + 2;
      //点击 （图标|文字）的监听事件
      ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
          if (imageClickListener != null) {
            imageClickListener.onImageClick();
          }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
          ds.setUnderlineText(false);
        }
      };
      // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. Example: icon 3, wrapped address 10 and correct
      // text 3 make the range 13..20, the whole parenthesised part including its image.
      msg.setSpan(clickableSpan, positionTypeDrawable.length() + detailAddressWrapText.length(),
          positionTypeDrawable.length() + detailAddressWrapText.length() + correctStartIndex, 17);
      // LinkMovementMethod is what routes taps to the ClickableSpan; the highlight colour replaces
      // the tint shown while the span is pressed.
      detailAddressText.setHighlightColor(getResources().getColor(R.color.white_00ffffff));
      detailAddressText.setMovementMethod(LinkMovementMethod.getInstance());
    } else {
      msg.append(positionTypeDrawable).append(detailAddressWrapText).append(accuracyText);
      // Without rectify, the offset before the colour span is the accuracy text length, 0 when
      // accuracy is null.
      correctStartIndex = accuracyText.length();
    }

    // 地点图标
    int startIndex = positionTypeDrawable.length();
    int endIndex = detailAddressWrapText.length();
    // A colour equal to -1, opaque white as an int, is swapped for gray and the swap is stored
    // back in spanColor.
    if (spanColor == -1) {
      spanColor = Color.parseColor(grayHex);
    }
    // In both branches the colour range ends exactly at the end of msg and covers its last
    // detailAddressWrapText.length() characters. Example without rectify: icon 3, address 10 and
    // accuracy 8 give msg length 21 and range 11..21.
    int color = spanColor;
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
    // The colour starts icon length plus correctStartIndex in
    // and spans the address length, so it is offset past the start of the address by
    // correctStartIndex.
    msg.setSpan(colorSpan, startIndex + correctStartIndex, endIndex + (startIndex + correctStartIndex), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    return msg;
  }


  /**
   * 跳转至地址来源类型说明界面
   */
  private void openLocationTypeDesc() {
    // Checked here and not in the click listener, so the click is still counted while dimmed.
    if (dimmed) {
      //if activity dimmed,click will not do anything
      return;
    }
    Intent intent = new Intent(context, LocationTypeDescActivity.class);
    // The tag is set in showTypeIcon; before any showLocation it is unset, so the extra is null.
    intent.putExtra("locateType", (Integer) locationTypeIcon.getTag());
    // NEW_TASK lets startActivity work when the view was built with a context that is not an
    // Activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * 获取详细地址位置
   */
  public void getDetailAddressLocation(int[] outLocation) {
    // outLocation must hold at least two ints; it receives the x and y on screen of the
    // detail-address row.
    detailAddressLayout.getLocationOnScreen(outLocation);
  }

  public void setImgListener(OnImageClickListener onImageClickListener) {
    imageClickListener = onImageClickListener;
  }

  /**
   * 地址栏纠偏图标点击监听
   */
  public interface OnImageClickListener {

    void onImageClick();
  }

  /**
   * 设置是否显示纠偏入口
   *
   * @param rectify 为1时不显示纠偏
   */
  public void setRectifyEnable(int rectify) {
    // Any value other than 1, including 0 or negatives, enables the rectify entry.
    if (rectify == 1) {
      // 不需要显示纠偏
      rectifyEnabled = false;
    } else {
      // 需要纠偏
      rectifyEnabled = true;
    }
  }

  private View.OnTouchListener touchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
      if (dimmed) {
        //if activity dimmed,touch will not do anything
        return false;
      }
      LogUtil.i(TAG, "MotionEvent -->>" + motionEvent.getAction());
      switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
          // Down and move dim the icon as press feedback; up and cancel restore full alpha.
          locationTypeIcon.setAlpha(dimmedAlpha);
          break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
          locationTypeIcon.setAlpha(normalAlpha);
          break;
      }

      // Leaving the event unconsumed lets the view still deliver the click to clickListener.
      return false;
    }
  };


  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      int id = view.getId();
      // Every click on a registered view is counted, whatever its id.
      LocationBehaviorController.countClickEvent(context, id, 0, false);
      if (id == R.id.rl_location_type) {
        // 打开地址来源类型说明
        openLocationTypeDesc();
      } else {
        LogUtil.v(TAG, "Unknown click id...");
      }
    }
  };

  public void checkLocation(DBLocation dbLocation){
    if(dbLocation == null){
      return;
    }

  }

}
