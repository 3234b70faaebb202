/*
 * Shows a popup from a CustomBean14 fetched from PopupActivityManager by the "commandIndex" intent
 * extra, with the hint shown as a list of rows. getInitInfo fills the banner and title, hides desc
 * when it is empty and inflates one hint row per entry. It shows one button or a left/right pair,
 * and shows the close icon and its label only when the bean asks for them. Clicks, creation and
 * back presses are forwarded to the bean's callback with this activity. A missing index, a missing
 * bean or any throwable while binding closes the popup via wrongFinish, and title and desc gravity
 * is applied after layout.
 */
package com.brirevan.widget.phone.popup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.util.DialogColorUtil;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.bean.CustomBean14;
import com.brirevan.widget.utils.log.WidgetLog;

/**
 * 弹框自定义样式 ， 14 ， hint 以多条列表显示
 */
public class CustomActivity14 extends PopupBaseActivity {
    /**
     * 中间按钮
     */
    private TextView mBtnSingle;
    /**
     * 左边按钮
     */
    private TextView mBtnLeft;
    /**
     * 右边按钮
     */
    private TextView mBtnRight;
    /**
     * hint 提示区域
     */
    private LinearLayout mHint;

    /**
     * 一个叉关闭按钮
     */
    private ImageView mIvClose;
    /**
     * Shown and hidden together with mIvClose; only the icon gets a click listener.
     */
    private TextView mTvClose;
    private CustomBean14 info;
    private TextView mTitle;
    private ImageView mIvBanner;
    private TextView mDesc;
    /**
     * Used only to post the gravity task once the center area has been laid out.
     */
    private LinearLayout llCenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom14);

        mBtnSingle = (TextView) findViewById(R.id.btn_single);
        mBtnLeft = (TextView) findViewById(R.id.btn_left);
        mBtnRight = (TextView) findViewById(R.id.btn_right);
        mHint = (LinearLayout) findViewById(R.id.ll_hint);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mTvClose = (TextView) findViewById(R.id.tv_close);
        mTitle = (TextView) findViewById(R.id.title);
        mIvBanner = (ImageView) findViewById(R.id.iv_banner);
        mDesc = (TextView) findViewById(R.id.desc);
        llCenter = (LinearLayout) findViewById(R.id.ll_center);

        // Runs after all views are looked up, because binding writes into them.
        initView(getIntent());
    }


    private void initView(Intent intent) {

        // Any throwable, for example a ClassCastException when the stored bean is not a
        // CustomBean14, is logged and closes the popup.
        try {
            getInitInfo(intent);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            wrongFinish(throwable.toString());
        }
    }

    /**
     * 从 intent 中取数据并显示
     */
    private void getInitInfo(Intent intent) {
        // Kept in the base field so a finish-self broadcast carrying this index closes the popup;
        // -1 means the extra was missing.
        mCommandIndex = intent.getIntExtra("commandIndex", -1);
        if (mCommandIndex == -1) {
            wrongFinish("传入的commandIndex 为 -1，finish！");
            return;
        }
        // The cast assumes a CustomBean14 is stored under this index; any other bean type throws,
        // and initView catches it.
        info = (CustomBean14) PopupActivityManager.getInfo(mCommandIndex);

        if (info == null) {
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }

        // A recycled Bitmap cannot be drawn, so in that case the banner keeps whatever image the
        // layout gives it.
        if (info.getBanner() != null && !info.getBanner().isRecycled()) {
            mIvBanner.setImageBitmap(info.getBanner());
        }
        mTitle.setText(info.getTitle());
        // A null or empty desc is set to GONE so it takes no space; the same check decides the
        // hint row color below.
        if (TextUtils.isEmpty(info.getDesc())) {
            mDesc.setVisibility(View.GONE);
        } else {
            mDesc.setVisibility(View.VISIBLE);
            mDesc.setText(info.getDesc());
        }
        CharSequence[] hintTexts = info.getHints();
        // Null or empty hints add no rows; rows are appended, so ll_hint keeps any children the
        // layout already has.
        if (hintTexts != null && hintTexts.length > 0) {
            for (int i = 0; i < hintTexts.length; i++) {
                // Inflated without a parent, so the row root's layout attributes are ignored and
                // addView gives it LinearLayout's default wrap_content params.
                View hintDot = View.inflate(this, R.layout.item_custom14_hint_dot, null);
                TextView text = (TextView) hintDot.findViewById(R.id.tv_text);
                // Applied directly, without the MATCH_PARENT/WRAP_CONTENT line-count rule that
                // setGravity applies to the title and desc.
                text.setGravity(info.getHintGravity());
                text.setText(hintTexts[i]);
                // Negative values are opaque ARGB colors such as 0xFF888888 and are used as given;
                // otherwise rows use color_black_ff333333 when there is no desc and
                // color_black_ff888888 when one is shown.
                if (info.getHintColor() < 0) {
                    text.setTextColor(info.getHintColor());
                } else {
                    if (TextUtils.isEmpty(info.getDesc())) {
                        text.setTextColor(getResources().getColor(R.color.color_black_ff333333));
                    } else {
                        text.setTextColor(getResources().getColor(R.color.color_black_ff888888));
                    }
                }
                mHint.addView(hintDot);
            }
        }

        //设置按钮（单按钮、左右按钮）
        if (info.isSingle()) {
            mBtnSingle.setText(info.getSingleText());
            // Solid style pairs the filled background with its matching text colors; otherwise the
            // outlined cancel style is used.
            if (info.isSingleSolid()) {
                mBtnSingle.setTextColor(DialogColorUtil.getSolidBgTextColorStateList(this));
                mBtnSingle.setBackgroundResource(R.drawable.bg_sure_btn_graphic_popup_selector);
            } else {
                mBtnSingle.setTextColor(DialogColorUtil.getNotSolidBgTextColorStateList(this));
                mBtnSingle.setBackgroundResource(R.drawable.bg_cancel_btn_graphic_popup_selector);
            }
            mBtnSingle.setVisibility(View.VISIBLE);
            mBtnLeft.setVisibility(View.GONE);
            mBtnRight.setVisibility(View.GONE);

            // The callback is read at click time; with no callback the click does nothing, since
            // nothing here closes the popup on a button press.
            mBtnSingle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.getCallBack() != null) {
                        info.getCallBack().onSingleClick(CustomActivity14.this, v);
                    }
                }
            });
        } else {
            mBtnLeft.setText(info.getLeftText());
            mBtnRight.setText(info.getRightText());
            mBtnSingle.setVisibility(View.GONE);
            mBtnLeft.setVisibility(View.VISIBLE);
            mBtnRight.setVisibility(View.VISIBLE);

            mBtnLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.getCallBack() != null) {
                        info.getCallBack().onLeftClick(CustomActivity14.this, v);
                    }
                }
            });

            mBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.getCallBack() != null) {
                        info.getCallBack().onRightClick(CustomActivity14.this, v);
                    }
                }
            });
        }

        // When the close icon is hidden it gets no listener, so onCloseClick can only fire while
        // it is shown.
        if (info.isShowClose()){
            mIvClose.setVisibility(View.VISIBLE);
            mTvClose.setVisibility(View.VISIBLE);
            mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.getCallBack() != null) {
                        info.getCallBack().onCloseClick(CustomActivity14.this, v);
                    }
                }
            });
        } else {
            mIvClose.setVisibility(View.GONE);
            mTvClose.setVisibility(View.GONE);
        }

        // Posted so getLineCount reflects laid-out text; before layout it is 0 and both views
        // would take the one-line branch. Hint rows are left out because their gravity is already
        // set.
        llCenter.post(new Runnable() {
            @Override
            public void run() {
                setGravity(mTitle, info.getTitleGravity());
                setGravity(mDesc, info.getDescGravity());
            }
        });

        // Called last, after every view is filled, but before the posted gravity task runs.
        if (info.getCallBack() != null) {
            info.getCallBack().onCreate(CustomActivity14.this, map);
        }
    }

    /**
     * 设置文本的左右居中
     *
     * @param textView 文本的 TextView
     * @param gravity  * {@link ViewGroup.LayoutParams#MATCH_PARENT} --- 多行时居左
     *                 * {@link ViewGroup.LayoutParams#WRAP_CONTENT} --- 多行时居右
     *                 * 其他值直接作为 gravity
     */
    private void setGravity(TextView textView, int gravity) {
        // With MATCH_PARENT (-1), a two-line text aligns left, and with WRAP_CONTENT (-2) it
        // aligns right; one-line text is centered in both cases, and any other value, such as
        // Gravity.CENTER, is applied as it is.
        if (gravity == ViewGroup.LayoutParams.MATCH_PARENT) {
            if (textView.getLineCount() > 1) {
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else {
                textView.setGravity(Gravity.CENTER);
            }
        } else if (gravity == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (textView.getLineCount() > 1) {
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                textView.setGravity(Gravity.CENTER);
            }
        } else {
            textView.setGravity(gravity);
        }
    }

    /**
     * 监听 back 事件  ， 如果 CallBack 不是null ， 则判定 用户是否拦截了 back 动作！
     */
    @Override
    public void onBackPressed() {
        // info is null when getInitInfo returned early, and then back just finishes; a callback
        // returning true consumes the press.
        if (info != null && info.getCallBack() != null) {
            if (info.getCallBack().onBackPressed(CustomActivity14.this, map)) {
                WidgetLog.w(TAG, "CallBack 不为null，并且 拦截了back操作！");
                return;
            }
        }
        super.onBackPressed();
    }
}
