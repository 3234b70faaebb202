/*
 * Shows a popup whose middle region is text, an image or a web page, with a banner on top, an
 * optional close button and bottom buttons. onCreate binds the views, then reads the int extra
 * "commandIndex" from the launching Intent and fetches the matching OperationDialogBean from
 * PopupActivityManager. A missing index or bean ends the screen through wrongFinish. resetInfo
 * lays out the content, stores the bean's callback, and wires the close and bottom buttons.
 * Clicks, back presses and destruction are then passed to that callback together with this
 * activity.
 */
package com.brirevan.widget.phone.popup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.popup.PopupActivityManager;
import com.brirevan.widget.phone.popup.PopupBaseActivity;
import com.brirevan.widget.phone.popup.adapter.OperationAdapter;
import com.brirevan.widget.phone.popup.bean.OperationDialogBean;
import com.brirevan.widget.phone.view.LimitedSizeWebView;
import com.brirevan.widget.utils.log.WidgetLog;

/**
 * 运营弹窗：顶部横幅，中间区域为文本、图片或网页，底部为按钮列表或左右两个按钮，可选关闭按钮。
 */
public class OperationActivity extends PopupBaseActivity {

    /**
     * An instance field built from the runtime class, so a subclass logs under its own simple
     * name.
     */
    public final String TAG = getClass().getSimpleName();

    private TextView mTvTitle;
    private TextView mTvRight;
    private LimitedSizeWebView mWvContent;
    private ImageView mIvBanner;

    private LinearLayout mLlText;
    private TextView mTvDesc;
    private TextView mTvHint;

    private ImageView mIvContent;
    /**
     * Stays null until resetInfo copies it from the bean. Each listener checks it when clicked, so
     * without a callback the buttons do nothing.
     */
    private OperationDialogBean.OnActivityCallBack callBack;

    private TextView mTvLeft;
    private ListView mLvButton;
    private RelativeLayout mRlButton;
    private ImageView mIvBottomClose;
    private TextView mTvBottomClose;
    private ImageView mIvTopClose;
    private TextView mTvTopClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_popup_operation);

        WidgetLog.d(TAG, "onCreate!");

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mWvContent = (LimitedSizeWebView) findViewById(R.id.wv_content);
        mIvBanner = (ImageView) findViewById(R.id.iv_banner);

        mLlText = (LinearLayout) findViewById(R.id.ll_text);
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mIvContent = (ImageView) findViewById(R.id.iv_content);

        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mLvButton = (ListView) findViewById(R.id.lv_button);
        mRlButton = (RelativeLayout) findViewById(R.id.rl_button);

        mTvHint = (TextView) findViewById(R.id.tv_hint);

        mIvBottomClose = (ImageView) findViewById(R.id.iv_bottom_close);
        mTvBottomClose = (TextView) findViewById(R.id.tv_bottom_close);
        mIvTopClose = (ImageView) findViewById(R.id.iv_top_close);
        mTvTopClose = (TextView) findViewById(R.id.tv_top_close);

        // Runs only after every findViewById above, because resetInfo writes straight into these
        // fields.
        initView(getIntent());
    }

    private void initView(Intent intent) {
        // Catching Throwable means any failure while reading the bean or laying out views closes
        // the popup through wrongFinish instead of crashing the app.
        try {
            getInitInfo(intent);

        } catch (Throwable e) {
            e.printStackTrace();
            wrongFinish(e.toString());
        }
    }

    private void getInitInfo(Intent intent) {
        // getIntExtra returns -1 when the extra is absent. mCommandIndex and map are base-class
        // fields, since neither is declared in this class.
        mCommandIndex = intent.getIntExtra("commandIndex", -1);

        if (mCommandIndex == -1) {
            wrongFinish("传入的commandIndex 为 -1，finish！");
            return;
        }

        // The cast assumes the entry at this index is an OperationDialogBean. Any other type
        // throws ClassCastException, which initView catches.
        OperationDialogBean info = (OperationDialogBean) PopupActivityManager.getInfo(mCommandIndex);
        if (info == null) {
            wrongFinish("找到的bean 为 null，finish！");
            return;
        }
        WidgetLog.i(TAG, "携带的bean ： " + info);

        map = info.getMap();

        // resetInfo assigns callBack, so it must run before the null check below. Otherwise the
        // callback's onCreate would never fire.
        resetInfo(info);
        if (callBack != null) {
            callBack.onCreate(this, map);
        }
    }

    /**
     * 展示弹窗内容
     */
    public void resetInfo(OperationDialogBean bean) {

        // The banner bitmap is set for every content type, before the middle region is chosen.
        mIvBanner.setImageBitmap(bean.getBanner());

        // Only switches visibility here. The actual text, image or URL is filled in by the branch
        // below.
        setContentType(bean.getContentType());

        // 1：文本，2：图片，3：网页
        if (bean.getContentType() == OperationDialogBean.CONTENT_TEXT) {
            showText(bean);
        } else if (bean.getContentType() == OperationDialogBean.CONTENT_IMAGE) {
            showImage(bean);
        } else if (bean.getContentType() == OperationDialogBean.CONTENT_URL) {
            showWebview(bean);
        }

        // Public and replaced on every call, so calling resetInfo again with another bean swaps
        // both the content and the receiver of later clicks.
        callBack = bean.getCallBack();

        setCloseBtn(bean);

        setBottomBtn(bean);
    }

    /**
     * Leaves exactly one of the text block, image and WebView visible. For example, CONTENT_URL
     * shows only mWvContent.
     */
    private void setContentType(int type) {
        if (type == OperationDialogBean.CONTENT_TEXT) {
            mLlText.setVisibility(View.VISIBLE);
            mIvContent.setVisibility(View.GONE);
            mWvContent.setVisibility(View.GONE);
        } else if (type == OperationDialogBean.CONTENT_IMAGE) {
            mLlText.setVisibility(View.GONE);
            mIvContent.setVisibility(View.VISIBLE);
            mWvContent.setVisibility(View.GONE);
        } else if (type == OperationDialogBean.CONTENT_URL) {
            mLlText.setVisibility(View.GONE);
            mIvContent.setVisibility(View.GONE);
            mWvContent.setVisibility(View.VISIBLE);

            // Because resetInfo calls this before showWebview, the cache, JavaScript and client
            // settings are in place before loadUrl starts.
            setWebView();
        } else {
            wrongFinish("contentType=" + type + "  类型不合法");
        }
    }

    private void setButtonType(boolean isBtnList) {
        if (isBtnList) {
            mLvButton.setVisibility(View.VISIBLE);
            mRlButton.setVisibility(View.GONE);
        } else {
            mLvButton.setVisibility(View.GONE);
            mRlButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A closeLocation other than 1 or 2 only logs, and the close views keep whatever visibility
     * the layout gave them.
     */
    private void setCloseBtn(OperationDialogBean bean) {
        if (bean.isShowClose()) {
            // 1：顶部关闭按钮，2：底部关闭按钮
            if (bean.getCloseLocation() == 1) {
                mIvTopClose.setVisibility(View.VISIBLE);
                mTvTopClose.setVisibility(View.VISIBLE);
                mIvBottomClose.setVisibility(View.GONE);
                mTvBottomClose.setVisibility(View.GONE);
            } else if (bean.getCloseLocation() == 2) {
                mIvTopClose.setVisibility(View.GONE);
                mTvTopClose.setVisibility(View.GONE);
                mIvBottomClose.setVisibility(View.VISIBLE);
                mTvBottomClose.setVisibility(View.VISIBLE);
            } else {
                WidgetLog.d(TAG, "closeLocation=" + bean.getCloseLocation() + "  类型不合法");
            }
        } else {
            mIvTopClose.setVisibility(View.GONE);
            mTvTopClose.setVisibility(View.GONE);
            mIvBottomClose.setVisibility(View.GONE);
            mTvBottomClose.setVisibility(View.GONE);
        }

        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onCloseClick(OperationActivity.this, v);
                }
            }
        };

        // Only the two image views get the listener. The close text views are shown and hidden
        // with them but receive no click handler here.
        mIvTopClose.setOnClickListener(closeListener);

        mIvBottomClose.setOnClickListener(closeListener);
    }

    private void setBottomBtn(OperationDialogBean bean) {
        // isBtnList picks the ListView of buttons or the two-button row, and the other one is
        // hidden.
        setButtonType(bean.isBtnList());

        if (bean.isBtnList()) {
            CharSequence[] items = bean.getBtnTexts();

            // A zero-length array leaves the list visible but with no adapter. A null array throws
            // here, and initView catches it.
            if (items.length != 0) {
                mLvButton.setAdapter(new OperationAdapter(this, items, bean.isBtnListSolid(),
                        new OperationAdapter.OnClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                                if (callBack != null) {
                                    // position is the index into the getBtnTexts array, so index 0
                                    // is the first button text.
                                    callBack.onButtonClick(OperationActivity.this, position, view);
                                }
                            }
                        }));
            } else {
                WidgetLog.w(TAG, "初次 传入 items 为空！");
            }
        } else {
            mTvLeft.setText(bean.getLeftText());

            mTvRight.setText(bean.getRightText());
            mTvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBack != null) {
                        callBack.onLeftClick(OperationActivity.this, view);
                    }
                }
            });

            mTvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (callBack != null) {
                        callBack.onRightClick(OperationActivity.this, view);
                    }
                }
            });
        }
    }

    /**
     * gravity 为 -1 / -2 时：多行文字靠左 / 靠右，单行居中；其余值直接设置
     */
    private void setTextViewGravity(final TextView textView, final int gravity) {
        // post delays the work until after layout, because getLineCount returns 0 before the text
        // has been laid out, which would always choose centering. For example, gravity -1 with a
        // desc that wraps to three lines gives LEFT|CENTER_VERTICAL, while a single line gives
        // CENTER.
        textView.post(new Runnable() {
            @Override
            public void run() {
                if (gravity == -1) {
                    if (textView.getLineCount() > 1) {
                        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    } else {
                        textView.setGravity(Gravity.CENTER);
                    }
                } else if (gravity == -2) {
                    if (textView.getLineCount() > 1) {
                        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    } else {
                        textView.setGravity(Gravity.CENTER);
                    }
                } else {
                    textView.setGravity(gravity);
                }
            }
        });
    }


    /**
     * 显示文字
     */
    public void showText(OperationDialogBean bean) {
        WidgetLog.d(TAG, "中间区域 显示普通文本......");

        String title = bean.getTitle();
        // isEmpty is true for both null and "", so either value hides the title.
        if (TextUtils.isEmpty(title)) {
            WidgetLog.i(TAG, "初次 传入的 title 为空,不显示 标题！");
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
            setTextViewGravity(mTvTitle, bean.getTitleGravity());
        }

        String desc = bean.getDesc();
        if (TextUtils.isEmpty(desc)) {
            WidgetLog.i(TAG, "初次 传入的 content 为空,不显示 内容区！");
            mTvDesc.setVisibility(View.GONE);
        } else {
            mTvDesc.setVisibility(View.VISIBLE);
            mTvDesc.setText(desc);
            setTextViewGravity(mTvDesc, bean.getDescGravity());
        }

        CharSequence hint = bean.getHint();
        if (TextUtils.isEmpty(hint)) {
            WidgetLog.i(TAG, "初次 传入的 hint 为空,不显示 提示区！");
            mTvHint.setVisibility(View.GONE);
        } else {
            mTvHint.setVisibility(View.VISIBLE);
            mTvHint.setText(hint);

            // 设置Hint 颜色
            if (bean.getHintColor() < 0) {
                mTvHint.setTextColor(bean.getHintColor());
            }
            setTextViewGravity(mTvHint, bean.getHintGravity());
        }
    }

    /**
     * 显示图片
     */
    public void showImage(OperationDialogBean bean) {
        WidgetLog.d(TAG, "中间区域 显示图片......");

        // Only the bitmap is set; the visibility of mIvContent was already switched by
        // setContentType.
        mIvContent.setImageBitmap(bean.getImageContent());
    }


    /**
     * 显示网页
     */
    public void showWebview(OperationDialogBean bean) {
        WidgetLog.d(TAG, "中间区域 显示网页......");
        mWvContent.loadUrl(bean.getUrl());
    }

    /**
     * 设置WebView的参数
     */
    private void setWebView() {

        WebSettings settings = mWvContent.getSettings();

        // 优先使用缓存
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        // js脚本可执行
        settings.setJavaScriptEnabled(true);

        // 打开文件访问功能
        settings.setAllowFileAccess(true);

        // A plain WebViewClient keeps links that the page opens loading inside this WebView,
        // instead of handing them to another app.
        mWvContent.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onBackPressed() {
        // If the callback returns true, the back press is consumed and the popup stays open.
        // Otherwise the default handling runs.
        if (callBack != null && callBack.onBackPressed(this, map)) {
            WidgetLog.w(TAG, "callBack 不为null，并且 拦截了back操作！");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The callback is told before super.onDestroy, while the activity it receives is still
        // being torn down.
        if (callBack != null) {
            callBack.onDestroy(this);
        }
        super.onDestroy();
    }
}
