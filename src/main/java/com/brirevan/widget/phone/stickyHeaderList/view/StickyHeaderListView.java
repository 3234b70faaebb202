/*
 * A ListView that reserves an empty header area at its top. The constructor inflates
 * header_list_sticky and adds it as the list's first header. On each onDraw, the height given
 * through setListViewHeaderHeight is written into that header's layout params. The list also drops
 * the item selector highlight and overscroll effects and installs a scroll listener that only
 * logs. Until setListViewHeaderHeight is called the stored height is 0.
 */
package com.brirevan.widget.phone.stickyHeaderList.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.utils.log.WidgetLog;

/**
 * 带有头部区域的列表
 * 如何使用
 * <pre>
 *  StickyHeaderListView  mExpandablelist = findViewById(id);
 *  mLayoutHeaderHeight = getResources().getDimensionPixelSize(R.dimen.home_cartoon_early_warning_header_layout_height)
 *  mExpandablelist.setListViewHeaderHeight(mLayoutHeaderHeight);
 *  Header是空出来的一片区域，使用的时候根据自己的需求适配ListViewHeaderHeight
 * </pre>
 */

public class StickyHeaderListView extends ListView {

    private Context  context;
    private String   text, number;
    private View     hederView;
    private int mHeight;

    public StickyHeaderListView(Context context) {
        this(context, null);
    }

    public StickyHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The context is stored before initView because initView inflates the header with it.
        this.context = context;
        initView();
    }

    /**
     * 初始化自定义属性
     * @param attrs AttributeSet
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StickyHeaderList);
        text = ta.getString(R.styleable.StickyHeaderList_sticky_mainText);
        number = ta.getString(R.styleable.StickyHeaderList_sticky_mainNumber);
    }

    /**
     * 初始化UI
     */
    private void initView() {
        WidgetLog.i("initView");
        // The listener only logs; a later setOnScrollListener call by a user of the list replaces
        // it, since ListView keeps a single scroll listener.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, int scrollState) {
                WidgetLog.i("onScrollStateChanged" + scrollState);
            }

            @Override
            public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                WidgetLog.i("onScroll" + firstVisibleItem);
            }
        });
        // Inflated with no parent, so layout_ attributes on the layout's root are not applied; the
        // height comes from mHeight in onDraw instead.
        hederView = inflate(context, R.layout.header_list_sticky, null);
        // Added in the constructor, so it always precedes any setAdapter call, which older
        // platform versions require for header views.
        addHeaderView(hederView);
        // A fully transparent color drawable, so pressed or selected rows show no highlight.
        setSelector(new ColorDrawable(0x00000000));
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * 设置listView的头高度
     * @param mLayoutHeaderHeight 头部高度
     */
    public void setListViewHeaderHeight(int mLayoutHeaderHeight ) {
        // Only stores the value and requests no redraw; the header picks it up at the next onDraw.
        this.mHeight = mLayoutHeaderHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Runs before super.onDraw so the header height matches mHeight on every draw; with the
        // default of 0 the header collapses.
        ViewGroup.LayoutParams layoutParams = hederView.getLayoutParams();
        layoutParams.height = mHeight;
        hederView.setLayoutParams(layoutParams);
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
