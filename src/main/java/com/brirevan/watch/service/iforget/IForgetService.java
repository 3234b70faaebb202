/*
 * Declares the forgotten-number calls: reading the feature switch, checking a forgotten-number
 * verification code, and checking a number application, each returned as an RxJava Observable for
 * the caller to subscribe to.
 */
package com.brirevan.watch.service.iforget;

import com.brirevan.watch.net.watch.bean.iforget.ApplyParam;
import com.brirevan.watch.net.watch.bean.iforget.IForgetValidateParam;
import com.brirevan.watch.net.watch.bean.iforget.ValidateResult;

import rx.Observable;

public interface IForgetService {

    /**
     * 获取忘记号码开关
     */
    Observable<String> getIForgetNumberSwitch();

    /**
     * 忘记号码验证码检验
     * @param param 校验参数
     */
    Observable<ValidateResult> checkForgetNumberValidate(IForgetValidateParam param);

    /**
     * 申请号码检验
     */
    Observable<String> checkApplyNumberValidate(ApplyParam param);

}
