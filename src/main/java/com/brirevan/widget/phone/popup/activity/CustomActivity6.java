/*
 * Shows a two-button confirmation popup whose content comes from a CustomBean6 that
 * PopupActivityManager holds under the "commandIndex" intent extra. onCreate sets the layout, and
 * setup runs inside initView, which sends any Throwable to wrongFinish. getInitInfo binds the
 * views, fills banner, avatar and up to three text lines, then places the close icon at top or
 * bottom. It wires the close, left and right clicks to the bean's listener and calls
 * listener.onCreate last. The same listener gets the map, stored in the inherited map field, and
 * can consume back presses.
 */
package com.brirevan.widget.phone.popup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.common.imageView.CircleImageView;
import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.DialogUtil;
import com.brirevan.widget.phone.dialog.bean.LoadingDialogBean;
import com.brirevan.widget.phone.dialog.childrenDialog.LoadingDialog;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.bean.CustomBean6;
import com.brirevan.widget.utils.log.WidgetLog;

import java.util.HashMap;

/**
 * <p>二次确认弹框
 *
 */
public class CustomActivity6 extends PopupBaseActivity {

    public ImageView ivBanner;

    public ImageView ivCloseTop;
    private TextView tvCloseTop;

    public ImageView ivCloseBottom;
    private TextView tvCloseBottom;

    public CircleImageView ivCenter;

    public TextView tvFirst;

    public TextView tvSecond;

    public TextView tvThird;

    public TextView cancelBtn;

    public TextView sureBtn;

    /**
     * Created during setup with the bean's loading text and made non-cancelable; this class never
     * shows or dismisses it, and the field is public.
     */
    public LoadingDialog mLoadingDialog;

    /**
     * Taken from the bean; when null, no click handlers are attached and back falls through to the
     * default behaviour.
     */
    private CustomBean6.OnClickListener listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_popup_custom_6);
        // TAG is an inherited field assigned only after super.onCreate, so it tags logs from this
        // point on.
        TAG = "CustomActivity6";
        WidgetLog.d(TAG, "onCreate!");
        initView(getIntent());
    }


    /**
     * Catches every Throwable from setup, such as a ClassCastException when the stored bean is
     * another type, and passes its text to wrongFinish.
     */
    private void initView(Intent intent) {
        try {
            getInitInfo(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            wrongFinish(throwable.toString());
        }
    }

    @SuppressWarnings({"unchecked"})
    private void getInitInfo(Intent intent) {
        // -1 is also the fallback when the extra is absent, so a missing index and an explicit -1
        // take the same path.
        mCommandIndex = intent.getIntExtra("commandIndex", -1);
        if (mCommandIndex == -1) {
            wrongFinish("传入的commandIndex 为 -1，finish！");
            return;
        }
        CustomBean6 bean = (CustomBean6) PopupActivityManager.getInfo(mCommandIndex);
        if (bean == null) {
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }

        ivBanner = (ImageView) findViewById(R.id.iv_custom_6_banner);
        ivCenter = (CircleImageView) findViewById(R.id.tv_custom_6_center_pic);
        tvFirst = (TextView) findViewById(R.id.tv_custom_6_first);
        tvSecond = (TextView) findViewById(R.id.tv_custom_6_second);
        tvThird = (TextView) findViewById(R.id.tv_custom_6_third);
        cancelBtn = (TextView) findViewById(R.id.btn_custom_6_left);
        sureBtn = (TextView) findViewById(R.id.btn_custom_6_right);
        ivCloseTop = (ImageView) findViewById(R.id.iv_top_close);
        tvCloseTop = (TextView) findViewById(R.id.tv_top_close);
        ivCloseBottom = (ImageView) findViewById(R.id.iv_bottom_close);
        tvCloseBottom = (TextView) findViewById(R.id.tv_bottom_close);

        HashMap map = bean.getMap();
        WidgetLog.i(TAG, "携带的map为： " + map);
        this.map = map;
        // Null or empty loading text becomes "", so LoadingDialogBean never receives null.
        CharSequence loadingText = !TextUtils.isEmpty(bean.getLoadingText()) ? bean.getLoadingText() : "";
        mLoadingDialog = DialogUtil.makeLoadingDialog(this, new LoadingDialogBean(loadingText), true);
        mLoadingDialog.setCancelable(false);
        ivBanner.setImageBitmap(bean.getBanner());
        ivCenter.setImageBitmap(bean.getHead());
        ivCenter.setStrokeWidth(1);

        // Each of the three lines follows one rule: null or empty text makes the row GONE so the
        // rows below move up; otherwise the text is set with that line's gravity from the bean,
        // and gravity is applied only to shown rows.
        CharSequence firstText = bean.getFirstLineText();
        if (TextUtils.isEmpty(firstText)) {
            WidgetLog.i(TAG, "传入的 firstLineText 为空,不显示 第一行！");
            tvFirst.setVisibility(View.GONE);
        } else {
            tvFirst.setText(firstText);
            tvFirst.setGravity(bean.getFirstGravity());
        }

        CharSequence secondText = bean.getSecondLineText();
        if (TextUtils.isEmpty(secondText)) {
            WidgetLog.i(TAG, "传入的 secondLineText 为空,不显示 第二行！");
            tvSecond.setVisibility(View.GONE);
        } else {
            tvSecond.setText(secondText);
            tvSecond.setGravity(bean.getSecondGravity());
        }

        CharSequence thirdText = bean.getThirdLineText();
        if (TextUtils.isEmpty(thirdText)) {
            WidgetLog.i(TAG, "传入的 thirdLineText 为空,不显示 第三行！");
            tvThird.setVisibility(View.GONE);
        } else {
            tvThird.setText(thirdText);
            tvThird.setGravity(bean.getThirdGravity());
        }

        // 左边按钮 初始化
        cancelBtn.setText(bean.getLeftText());
        // 右边按钮 初始化
        sureBtn.setText(bean.getRightText());

        // 关闭按钮的显示与隐藏
        if (bean.getCloseLocation() == 2) {
            ivCloseTop.setVisibility(View.GONE);
            tvCloseTop.setVisibility(View.GONE);
            ivCloseBottom.setVisibility(View.VISIBLE);
            tvCloseBottom.setVisibility(View.VISIBLE);
        } else {
            ivCloseTop.setVisibility(View.VISIBLE);
            tvCloseTop.setVisibility(View.VISIBLE);
            ivCloseBottom.setVisibility(View.GONE);
            tvCloseBottom.setVisibility(View.GONE);
        }

        listener = bean.getClickListener();
        // Assigned before the null check, so the inherited field holds the same listener even when
        // it is null.
        onDestroyListener = listener;
        if (listener == null) {
            WidgetLog.w(TAG, "传入的 点击listener 为空，不设置点击监听！");
            // Returning here also skips listener.onCreate, so that callback only runs when a
            // listener exists.
            return;
        }

        // Both close icons call onCloseClick; the passed view tells the listener which one was
        // tapped.
        ivCloseTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick(CustomActivity6.this, v);
                }
            }
        });

        ivCloseBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClick(CustomActivity6.this, v);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(CustomActivity6.this, v);
                }
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick(CustomActivity6.this, v);
                }
            }
        });
        // Runs after every view is filled and every handler attached, so the callback sees a fully
        // built popup plus the bean's map.
        listener.onCreate(this, map);
    }

    @Override
    public void onBackPressed() {
        if (listener != null && listener.onBackPressed(this)) {
            WidgetLog.w(TAG, "listener不为null，并且 拦截了back操作！");
            return;
        }
        super.onBackPressed();
    }

}
