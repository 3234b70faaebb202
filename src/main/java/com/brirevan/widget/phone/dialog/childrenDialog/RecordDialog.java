/*
 * Shows feedback while audio is recorded: a center image for the volume or a state, and a line of
 * text. Views are looked up in initData after the layout is set, and the dialog starts with the
 * slide-up hint and the lowest volume image. Callers then switch states: the text methods change
 * only the message and its styling, the picture methods change only the image, and the two scene
 * methods pair one of each. setVolumePicWithValue maps a decibel value onto seven volume images.
 */
package com.brirevan.widget.phone.dialog.childrenDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.BaseDialog;
import com.brirevan.widget.phone.dialog.BaseDialogBean;
import com.brirevan.widget.phone.dialog.bean.RecordDialogBean;

/**
 * The dialog shown while recording
 */
public class RecordDialog extends BaseDialog{
    /** 中间的图片 */
    private ImageView mIvCenter;
    /** 中间背景文字 */
    private TextView mTvContent;

    public RecordDialog(Context context, RecordDialogBean bean, boolean cancel) {
        super(context, bean, cancel);
    }

    public RecordDialog(Context context, int themeResId, RecordDialogBean bean, boolean cancel) {
        super(context, bean, themeResId, cancel);
    }

    protected RecordDialog(Context context, RecordDialogBean bean,
                           boolean cancelable, DialogInterface.OnCancelListener onCancelListener,
                           boolean canceledOnTouchOutside) {
        super(context, bean, cancelable, onCancelListener, canceledOnTouchOutside);
    }

    @Override
    public void initData(BaseDialogBean bean) {
        // The bean argument is not used here; only the layout and the views are set up.
        TAG = "RecordDialog";
        setContentView(R.layout.layout_dialog_record);
        initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    }

    private void initView() {
        mTvContent = (TextView) findViewById(R.id.tv_dialog_record_content);
        mIvCenter = (ImageView) findViewById(R.id.iv_dialog_record);

        // Puts the dialog in its starting state: the slide-up hint and the level-1 volume image.
        resetText();
        setVolumePic(1);
    }

    /**
     * 重置文字
     */
    public void resetText() {
        // Clears any red background left by setAbnormalText, so switching back from the cancel
        // warning restores the plain look; the other text methods do the same.
        mTvContent.setBackgroundDrawable(null);
        Resources resource = getContext().getResources();
        mTvContent.setTextColor(resource.getColor(R.color.color_white_ccffffff));
        mTvContent.setText(resource.getString(R.string.slide_up_to_cancel));
    }

    /**
     * 录音片段太短
     */
    public void setTooShortText() {
        mTvContent.setBackgroundDrawable(null);
        Resources resource = getContext().getResources();
        mTvContent.setTextColor(resource.getColor(R.color.color_white_ccffffff));
        mTvContent.setText(resource.getString(R.string.record_length_too_short));
    }

    /**
     * 异常，录音完成前退出
     */
    public void setAbnormalText() {
        // Only this state uses the red rounded background and solid white text; the other text
        // methods undo both.
        mTvContent.setBackgroundResource(R.drawable.bg_dialog_round_corner_red);
        Resources resource = getContext().getResources();
        mTvContent.setTextColor(resource.getColor(R.color.color_white));
        mTvContent.setText(resource.getString(R.string.loosen_finger_to_cancel));
    }

    /**
     * 显示剩余秒数倒计时
     */
    public void setTheRestRecordTime(int num) {
        mTvContent.setBackgroundDrawable(null);
        Resources resource = getContext().getResources();
        mTvContent.setTextColor(resource.getColor(R.color.color_white_ccffffff));
        // The string resource is used as a format pattern, so it must hold a placeholder that
        // accepts an int; num is shown as given, with no clamping.
        mTvContent.setText(String.format(resource.getString(R.string.still_has_seconds), num));
    }

    /**
     * 给录音对话框中间的图片添加七个不同的图片
     *
     * @param index 位于1到7，其他值显示第一张
     */
    public void setVolumePic(int index) {
        // Example: index 4 shows the level-4 image, while 0, 8 or a negative value falls to
        // default and shows the level-1 image, the same as 1.
        switch (index) {
            case 2:
                mIvCenter.setBackgroundResource(R.drawable.ic_dialog_record_volume_2);
                break;
            case 3:
                mIvCenter.setBackgroundResource(R.drawable.ic_dialog_record_volume_3);
                break;
            case 4:
                mIvCenter.setBackgroundResource(R.drawable.ic_dialog_record_volume_4);
                break;
            case 5:
                mIvCenter.setBackgroundResource(R.drawable.ic_dialog_record_volume_5);
                break;
            case 6:
                mIvCenter.setBackgroundResource(R.drawable.ic_dialog_record_volume_6);
                break;
            case 7:
                mIvCenter.setBackgroundResource(R.drawable.ic_dialog_record_volume_7);
                break;
            default:
                mIvCenter.setBackgroundResource(R.drawable.ic_dialog_record_volume_1);
        }
    }

    /**
     * 输入分贝然后决定展示哪一个图片
     *
     * @param db 分贝值
     */
    public void setVolumePicWithValue(int db) {
        // The bounds are checked in ascending order, so the first one above db decides: below 15
        // gives 1, 15–21 gives 2, 22–23 gives 3, 24–25 gives 4, 26–27 gives 5, 28–29 gives 6, and
        // 30 or more gives 7. Example: db = 23 fails the checks against 15 and 22 and passes the
        // one against 24, giving image 3.
        if (db < 15) {
            setVolumePic(1);
        } else if (db < 22) {
            setVolumePic(2);
        } else if (db < 24) {
            setVolumePic(3);
        } else if (db < 26) {
            setVolumePic(4);
        } else if (db < 28) {
            setVolumePic(5);
        } else if (db < 30) {
            setVolumePic(6);
        } else {
            setVolumePic(7);
        }
    }

    /**
     * 取消录音UI
     */
    public void setCancelPic() {
        // Replaces the volume image; a later setVolumePic call, for example from
        // setVolumePicWithValue, overwrites it.
        mIvCenter.setBackgroundResource(R.drawable.ic_dialog_record_cancel);
    }

    /**
     * 太短UI
     */
    public void setTooShortPic() {
        mIvCenter.setBackgroundResource(R.drawable.ic_dialog_record_too_short);
    }

    /**
     * 太短完整UI
     */
    public void setTooShortScene(){
        // The two calls touch different views, so their order does not change the result.
        setTooShortText();
        setTooShortPic();
    }

    /**
     * 中途退出完整UI
     */
    public void setCancelScene(){
        // Shows the red cancel warning with the cancel image; resetText plus setVolumePic return
        // the dialog to the normal recording look.
        setAbnormalText();
        setCancelPic();
    }

    @Override
    public void startAnim() {}
}
