/*
 * Builds the data for an hour-and-minute picker by filling 24 hour labels and 60 minute labels and
 * wrapping them in a DoubleBtnDoubleWheelBean with cancel and confirm labels from resources. When
 * the context's language is Chinese, each label is the number followed by a localized unit string;
 * otherwise it is the number zero-padded to two digits. The setters for button text and for the
 * current hour or minute pass straight through to the inner wheel bean. Clicks from the wheel bean
 * reach this bean's listener only after setListener installs a forwarding adapter.
 */
package com.brirevan.widget.phone.dialog.bean;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.dialog.BaseDialogBean;
import com.brirevan.widget.utils.util.TypeUtil;

public class TimeSelectBean extends BaseDialogBean {

    private DoubleBtnDoubleWheelBean wheelBean;
    private OnClickListener listener;
    /**
     * Sized for indices 0 to 23 and 0 to 59, so a wheel index equals the hour or minute value it
     * shows.
     */
    private String[] hours=new String[24];
    private String[] minutes=new String[60];

    public TimeSelectBean(Context context, int currentHour, int currentMin) {
        // Picks the label style; the wheel bean built below receives these same array instances.
        if(TypeUtil.isZhLanguage(context)){
            initData(context);
        }else {
            initI18NData();
        }

        String left=context.getResources().getString(R.string.cancel);
        String right=context.getResources().getString(R.string.sure);
        // currentHour and currentMin are used directly as wheel indices, so they belong in 0–23
        // and 0–59.
        wheelBean=new DoubleBtnDoubleWheelBean(hours,minutes,currentHour,currentMin,left,right);

    }

    private void initData(Context context) {
        for (int i = 0; i <= 23; i++) {
            // Example: for i = 7 the label is "7" followed by the localized hour string.
            hours[i]=i+context.getResources().getString(R.string.hour);
        }
        for (int j = 0; j <= 59; j++) {
            minutes[j]=j+context.getResources().getString(R.string.minute);
        }
    }

    private void initI18NData(){
        for (int i = 0; i <= 23; i++) {
            // Example: i = 0 gives "00", i = 7 gives "07", i = 15 gives "15"; the minute loop
            // below follows the same pattern.
            if(i==0){
               hours[i]="00";
            }else if(i>0&&i<10){
                hours[i]="0"+i;
            }else {
                hours[i]=""+i;
            }
        }
        for (int j = 0; j <= 59; j++) {
            if(j==0){
                minutes[j]="00";
            }else if(j>0&&j<10){
                minutes[j]="0"+j;
            }else {
                minutes[j]=""+j;
            }
        }
    }

    /**
     * Only stores the listener; unlike setListener, it does not attach a forwarding adapter to
     * wheelBean.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public void setLeftText(CharSequence text) {
        wheelBean.setLeftText(text);
    }

    public void setRightText(CharSequence text) {
        wheelBean.setRightText(text);
    }

    public void setCurrentHour(int currentHour) {
        wheelBean.setFirstPosition(currentHour);
    }

    public void setCurrentMin(int currentMin) {
        wheelBean.setSecondPosition(currentMin);
    }

    public OnClickListener getListener() {
        return listener;
    }

    public DoubleBtnDoubleWheelBean getWheelBean() {
        return wheelBean;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
        // The adapter reads TimeSelectBean.this.listener at click time, so a later change to the
        // field is picked up, and a null listener makes both clicks do nothing.
        wheelBean.setOnClickListener(new DoubleBtnDoubleWheelBean.OnClickListener() {
            @Override
            public void onLeftClick(Dialog dialog, View btn) {
                if(TimeSelectBean.this.listener!=null)
                TimeSelectBean.this.listener.onLeftClick(dialog,btn);
            }

            @Override
            public void onRightClick(Dialog dialog, View btn,int hour, int min) {
                if(TimeSelectBean.this.listener!=null)
                TimeSelectBean.this.listener.onRightClick(dialog,btn,hour,min);
            }
        });
    }

    public interface OnClickListener{

        void onLeftClick(Dialog dialog, View btn);

        void onRightClick(Dialog dialog, View btn,int hour, int min);

    }

}
