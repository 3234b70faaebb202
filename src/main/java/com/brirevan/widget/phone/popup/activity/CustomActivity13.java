/*
 * Shows a titled popup built from a CustomBean13 that PopupActivityManager holds under the
 * "commandIndex" intent extra. onCreate binds the views, then getInitInfo fills the banner, title,
 * desc and hint. It shows either one styled button or a left/right pair and forwards every click
 * to the bean's callback, together with this activity. A missing index, a missing bean or any
 * throwable while binding closes the popup through wrongFinish. Title, desc and hint gravity is
 * applied in a posted task so that it uses the laid-out line counts, and back presses go to the
 * callback first.
 */
package com.brirevan.widget.phone.popup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.log.LogUtil;
import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.util.DialogColorUtil;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.bean.CustomBean13;
import com.brirevan.widget.utils.log.WidgetLog;
import com.brirevan.widget.utils.util.DimenUtil;

/**
 * 弹框自定义样式 , 13 ， 加入标题
 */
public class CustomActivity13 extends PopupBaseActivity {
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
     * 提示区域
     */
    private TextView mHint;
    /**
     * 一个叉关闭按钮
     */
    private ImageView mIvClose;
    /**
     * Null until getInitInfo finds the bean; it stays null if the popup closed early, which
     * onBackPressed checks.
     */
    private CustomBean13 info;
    private TextView mTitle;
    private ImageView mIvBanner;
    private TextView mDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom13);

        mBtnSingle = (TextView) findViewById(R.id.btn_single);
        mBtnLeft = (TextView) findViewById(R.id.btn_left);
        mBtnRight = (TextView) findViewById(R.id.btn_right);
        mHint = (TextView) findViewById(R.id.hint);
        mIvClose = (ImageView) findViewById(R.id.iv_close);
        mTitle = (TextView) findViewById(R.id.title);
        mIvBanner = (ImageView) findViewById(R.id.iv_banner);
        mDesc = (TextView) findViewById(R.id.desc);

        // Runs after all views are looked up, because binding writes into them.
        initView(getIntent());
    }


    private void initView(Intent intent) {

        // Any throwable, for example a ClassCastException when the stored bean is not a
        // CustomBean13, is logged and ends the popup instead of crashing it.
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
        // Stored in the base field so a finish-self broadcast with this index closes the popup; -1
        // means the extra was missing.
        mCommandIndex = intent.getIntExtra("commandIndex", -1);
        if (mCommandIndex == -1) {
            wrongFinish("传入的commandIndex 为 -1，finish！");
            return;
        }
        // The cast assumes a CustomBean13 is stored under this index; any other bean type throws,
        // and initView catches it.
        info = (CustomBean13) PopupActivityManager.getInfo(mCommandIndex);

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
        mDesc.setText(info.getDesc());
        mHint.setText(info.getHint());
        // An opaque ARGB color such as 0xFF888888 is a negative int, so only such values replace
        // the layout's hint color; 0 or positive values leave it unchanged.
        if (info.getHintColor() < 0) {
            mHint.setTextColor(info.getHintColor());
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
                    if (info.getCallBack() != null){
                        info.getCallBack().onSingleClick(CustomActivity13.this, v);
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
                    if (info.getCallBack() != null){
                        info.getCallBack().onLeftClick(CustomActivity13.this, v);
                    }
                }
            });

            mBtnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.getCallBack() != null){
                        info.getCallBack().onRightClick(CustomActivity13.this, v);
                    }
                }
            });
        }

        // Unlike the buttons, the close icon keeps the visibility set in the layout and always
        // gets a listener.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (info.getCallBack() != null){
                    info.getCallBack().onCloseClick(CustomActivity13.this, v);
                }
            }
        });

        // Posted so it runs after layout, when getLineCount and the banner height are known;
        // before layout the line count is 0 and every text would take the one-line branch.
        mIvClose.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "banner height dp:" + DimenUtil.px2Dp(CustomActivity13.this,
                        mIvBanner.getHeight()));
                LogUtil.i(TAG, "banner height px:" + mIvBanner.getHeight());
                // Logs 120dp in pixels next to the banner height for comparison only; nothing is
                // resized.
                LogUtil.i(TAG, "need height px:" + DimenUtil.dp2Px(CustomActivity13.this, 120.0F));
                setGravity(mTitle, info.getTitleGravity());
                setGravity(mDesc, info.getDescGravity());
                setGravity(mHint, info.getHintGravity());
            }
        });

        // Called last, after every view is filled, but before the posted gravity task runs.
        if (info.getCallBack() != null){
            info.getCallBack().onCreate(CustomActivity13.this, map);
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
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) act as markers: a two-line text aligns left with
        // -1 and right with -2, and one-line text is centered in both cases; any other value, such
        // as Gravity.CENTER, is applied as it is.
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
        if (info != null && info.getCallBack() != null){
            if (info.getCallBack().onBackPressed(CustomActivity13.this, map)){
                WidgetLog.w(TAG, "CallBack 不为null，并且 拦截了back操作！");
                return;
            }
        }
        super.onBackPressed();
    }
}
