/*
 * Base for list items that carry a switch. addBindView looks up the SwitchButton with id
 * sb_item_switch in the inflated view, and addListener installs switchButtonListener on it.
 * setSwitchButtonListener runs addListener again, so a listener set after the item is built
 * reaches the switch straight away. isChecked and setCheck read and write that switch directly.
 */
package com.brirevan.widget.phone.listitem.switchs;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.brirevan.widget.phone.R;
import com.brirevan.widget.phone.listitem.BaseListItem;
import com.brirevan.widget.phone.switchbutton.SwitchButton;

/**
 * 开关item列表基类
 */
public abstract class BaseSwitchListItem extends BaseListItem {

    //开关控件
    protected SwitchButton switchButton;

    //开关逻辑监听器
    protected CompoundButton.OnCheckedChangeListener switchButtonListener;

    public SwitchButton getSwitchButton() {
        return switchButton;
    }

    public void setSwitchButton(SwitchButton switchButton) {
        this.switchButton = switchButton;
    }

    public CompoundButton.OnCheckedChangeListener getSwitchButtonListener() {
        return switchButtonListener;
    }

    public void setSwitchButtonListener(CompoundButton.OnCheckedChangeListener switchButtonListener) {
        this.switchButtonListener = switchButtonListener;
        // Applies the new listener at once. Without this call, a listener set after binding would
        // only be stored in the field.
        addListener();
    }

    public BaseSwitchListItem(Context context) {
        super(context);
    }

    public BaseSwitchListItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSwitchListItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    @Override
    protected void addBindData() {
        //item没有特殊的属性就不需要 所以复写这个方法
    }

    @Override
    protected void addBindView(Context context) {
        //复写此方法，封装toggle逻辑
        switchButton = (SwitchButton) view.findViewById(R.id.sb_item_switch);
    }

    @Override
    protected void addListener() {
        // Skips wiring while no switch has been bound, so setting the field early does not touch a
        // missing view.
        if (switchButton != null) {
            switchButton.setOnCheckedChangeListener(switchButtonListener);
        }
    }

    /**
     * 判断开关状态，获取开关选择状态
     *
     * @return 开关是否选中
     */
    public boolean isChecked(){
        // Both this method and setCheck use switchButton without a check, so the switch must have
        // been bound by addBindView before either is called.
        return switchButton.isChecked();
    }

    public void setCheck(boolean toggleOn){
        switchButton.setCheckedNoAnim(toggleOn);
    }

}
