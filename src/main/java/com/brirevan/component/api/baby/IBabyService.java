package com.brirevan.component.api.baby;

import android.content.Context;
import android.content.Intent;

import com.brirevan.component.api.account.bean.WatchAccount;

/*
*
*@description 宝贝头像相关能力
*
*/
public interface IBabyService {
    //获取裁剪图片页面的意图
    Intent getCutImageActivityIntent(Context context);

    //上传宝贝头像
    void upLoadBabyHead(Context context, WatchAccount watchAccount);
}
