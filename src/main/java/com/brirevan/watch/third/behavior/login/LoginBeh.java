/*
 * Maps numeric action codes from the login, registration, device-binding and forgotten-password
 * screens to named click events, and reports each one through BehaviorUtil.clickEvent with a
 * module name and an optional parameter map. Each of the four static report methods wraps the
 * action in an RxJava Observable and moves delivery onto the io scheduler. The event is then
 * chosen in a switch inside an anonymous BaseSubscriber, so the caller's thread does not wait for
 * the report. The class keeps no mutable state, and the methods that send parameters build a new
 * map for each event. An action code only has meaning in the method it is passed to, because the
 * same number names different events in different methods, and a method whose switch does not list
 * the code sends no event.
 */
package com.brirevan.watch.third.behavior.login;

import android.content.Context;
import android.support.annotation.Nullable;

import com.brirevan.common.bigdata.BehaviorUtil;
import com.brirevan.http.business.BaseSubscriber;
import com.brirevan.log.LogUtil;

import java.util.HashMap;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Only static constants and static methods are declared here, and nothing is stored between calls,
 * so the report methods can be called in any order.
 */
public class LoginBeh{

    /**
     * These module names go in the third argument of BehaviorUtil.clickEvent. reportLoginClick and
     * reportForgetPwdClick use "login", reportRegisterClick uses "register" and reportBindClick
     * uses "bind".
     */
    private static final String MODULE_DETAIL = "login";
    private static final String MODULE_REGISTER = "register";
    private static final String MODULE_BIND = "bind";
    /**
     * Event names go in the second argument of BehaviorUtil.clickEvent, and each one is reached
     * from an ACTION_ int through one of the report methods' switches. REGISTER_COMMIT,
     * REGISTER_RAND and REGISTER_KEY_TEL are reported under the "login" module by
     * reportLoginClick, not by reportRegisterClick.
     */
    public static final String REGISTER_COMMIT = "register_commit";//注册提交
    public static final String REGISTER_RAND = "register_rand";//验证码获取
    public static final String REGISTER_KEY_TEL = "register_key_tel";//注册获取验证码提交
    public static final String REGISTER_PHONE_INPUTBOX = "register_phone_inputbox";//注册号码输入框
    public static final String REGISTER_COUNTRY = "register_country";//国家地区选择
    public static final String REGISTER_REGISTER_NEXT = "register_register_next";//下一步
    public static final String REGISTER_SERVICE_AGREEMENT = "register_service_agreement";//服务协议
    public static final String REGISTER_CODE_INPUTBOX = "register_code_inputbox";//验证码输入框
    public static final String REGISTER_CODE_NEXT = "register_code_next";//	获取验证码后下一步
    public static final String REGISTER_CODE_NOTRECEIVED = "register_code_notreceived";//	未收到验证码弹窗
    public static final String REGISTER_PASSWORD_INPUTBOX = "register_password_inputbox";//	密码输入框
    public static final String REGISTER_PASSWORD_OK = "register_password_ok";//设置密码完成
    public static final String LOGIN_SIGNUP = "login_signup";//注册
    public static final String LOGIN_COMMIT = "login_commit";//登录提交
    public static final String LOGIN_KEY_PASSWORD = "login_key_password";//登录密码输入框
    public static final String LOGIN_KEY_USERNAME = "login_key_username";//登录号码输入框
    public static final String APPLY_SEND = "apply_send";//登录页面提交
    public static final String APPLY_NAME_KEY_END = "apply_name_key_end";//登录页面昵称输入框
    public static final String FORGETPASSWORD_NUMBER_NEXTSTEP = "forgetpassword_number_nextstep";
    public static final String FORGETPASSWORD_RAND = "forgetpassword_rand";
    public static final String FORGETPASSWORD_NEXTSTEP = "forgetpassword_nextstep";
    public static final String MODIFYPW_KEY_END = "modifypw_key_end";
    public static final String FORGET_PWD_DIALOG_CLICK_BY_SMS = "forget_pwd_dialog_click_by_sms";
    public static final String FORGET_PWD_CLICK_NEXT = "forget_pwd_click_next";
    /**
     * ACTION_ ints are the codes that callers pass to the report methods, and they are declared in
     * between the event names. A caller must pick the method whose switch lists the code. For
     * example, ACTION_REGISTER_COMMIT (1) is handled only by reportLoginClick, while
     * ACTION_REGISTER_PHONE_INPUTBOX (4) is handled only by reportRegisterClick.
     */
    public static final int ACTION_REGISTER_COMMIT = 1;//注册提交
    public static final String FORGET_PWD_DIALOG_CLICK_BY_FAMILY = "forget_pwd_dialog_click_by_family";
    public static final int ACTION_REGISTER_RAND = 2;//验证码获取
    public static final String FORGET_PWD_DIALOG_CLICK_CANCEL = "forget_pwd_dialog_click_cancel";
    public static final int ACTION_REGISTER_KEY_TEL = 3;//注册获取验证码提交
    public static final String FORGET_PWD_FAMILY_IDENTIFY_CLICK_SELECT_CONTACT = "forget_pwd_family_identify_click_select_contact";
    public static final int ACTION_REGISTER_PHONE_INPUTBOX = 4;//注册号码输入框
    public static final String FORGET_PWD_FAMILY_IDENTIFY_CLICK_NEXT = "forget_pwd_family_identify_click_next";
    public static final int ACTION_REGISTER_COUNTRY = 5;//国家地区选择
    public static final String FORGET_PWD_RANDCODE_VERIFY_CLICK_NEXT = "forget_pwd_randcode_verify_click_next";
    public static final int ACTION_REGISTER_NEXT = 6;//下一步
    public static final String FORGET_PWD_RESET_PWD_FINISH = "forget_pwd_reset_pwd_finish";
    public static final int ACTION_REGISTER_SERVICE_AGREEMENT = 7;//服务协议
    public static final int ACTION_REGISTER_CODE_INPUTBOX = 8;//验证码输入框
    public static final int ACTION_REGISTER_CODE_NEXT = 9;//	获取验证码后下一步
    public static final int ACTION_REGISTER_CODE_NOTRECEIVED = 10;//	未收到验证码弹窗
    public static final int ACTION_REGISTER_PASSWORD_INPUTBOX = 11;//	密码输入框
    public static final int ACTION_REGISTER_PASSWORD_OK = 12;//设置密码完成
    /**
     * 13 is the only registration code whose event also carries the caller's type argument.
     */
    public static final int ACTION_REGISTER_PASSWORD_POPUP = 13;//密码设置弹窗
    /**
     * Although it is declared among the registration codes, 14 is read only by reportBindClick,
     * where it becomes bind_bindcode_defect with an empty map.
     */
    public static final int ACTION_BIND_BINDCODE_DEFECT = 14;//欠费提示
    public static final String REGISTER_PASSWORD_POPUP = "register_password_popup";
    public static final String REGISTER_FIRST_REGISTER = "register_first_register";//新用户首页点击注册
    public static final String REGISTER_FIRST_SIGNIN = "register_first_signin";//老用户点击登录
    public static final String BIND_BINDCODE_DEFECT = "bind_bindcode_defect";
    public static final String BIND_BINDCODE_OK = "bind_bindcode_ok";
    public static final String BIND_SWITCHINGACCOUNT = "bind_switchingaccount";
    public static final String BIND_BINDCODE_ALBUM = "bind_bindcode_album";
    public static final String BIND_BINDCODE_BINDSUCCESS = "bind_bindcode_bindsuccess";
    public static final String BIND_BINDCODE_BINDNUMBER = "bind_bindcode_bindnumber";
    public static final String BIND_BINDNUMBER_INPUTBOX = "bind_bindnumber_inputbox";
    public static final String BIND_BINDNUMBER_BIND = "bind_bindnumber_bind";
    public static final String BIND_BINDNUMBER_BINDSUCCESS = "bind_bindnumber_bindsuccess";
    public static final String BIND_BINDNUMBER_DEFECT = "bind_bindnumber_defect";
    public static final String BIND_BINDSUCCESS_GUIDE = "bind_bindsuccess_guide";
    public static final String BIND_BINDHINTS_NEXT = "bind_bindhints_next";
    public static final String BIND_RELATIONSHIP_CUSTOM = "bind_relationship_custom";//点击自定义
    public static final String BIND_RELATIONSHIP_CHOICE = "bind_relationship_choice";
    public static final String BIND_RELATIONSHIP_CUSTOM_SURE = "bind_relationship_custom_sure";
    public static final String BIND_RELATIONSHIP_NEXT = "bind_relationship_next";
    public static final String BIND_BINDSUCCESS_HOMEPAGE = "bind_bindsuccess_homepage";
    public static final String BIND_HOMEPAGE_GUIDE = "bind_homepage_guide";
    public static final String BIND_RIGHTPAGE_GUIDE = "bind_rightpage_guide";
    public static final String BIND_MIGRATIONHINTS = "bind_migrationhints";
    public static final String BIND_MIGRATIONHINTS_SURE = "bind_migrationhints_sure";
    public static final String BIND_MIGRATIONHINTS_CANCEL = "bind_migrationhints_cancel";
    public static final String LOGIN_FORGETPASSWORD = "login_forgetpassword";

    /**
     * 19 and 20 have the same values as ACTION_LOGIN_KEY_PASSWORD and ACTION_LOGIN_KEY_USERNAME
     * below. Java rejects duplicate case labels within one switch, so each pair only works because
     * the two values are read by different methods. Passing 19 to reportLoginClick reports
     * login_key_password, and passing 19 to reportBindClick reports bind_bindcode_bindsuccess.
     */
    public static final int ACTION_BIND_BINDCODE_BINDSUCCESS = 19;
    public static final int ACTION_BIND_BINDCODE_BINDNUMBER = 20;
    /**
     * 32 and 33 also equal ACTION_BIND_RIGHTPAGE_GUIDE and ACTION_BIND_MIGRATIONHINTS.
     * reportLoginClick turns them into apply_send and apply_name_key_end, and reportBindClick
     * turns them into bind_rightpage_guide and bind_migrationhints.
     */
    public static final int ACTION_APPLY_SEND = 32;//登录页面提交
    public static final int ACTION_APPLY_NAME_KEY_END = 33;//账号信息输入
    /**
     * reportLoginClick sends 48–50, 64, 65, 68 and 69 with no parameters. 66, 67, 70, 71 and 72
     * are handled only by reportForgetPwdClick, which adds its int argument, and every other
     * method ignores them.
     */
    public static final int ACTION_FORGETPASSWORD_NUMBER_NEXTSTEP = 48;//输入手机号下一步
    public static final int ACTION_FORGETPASSWORD_RAND = 49;
    public static final int ACTION_FORGETPASSWORD_NEXTSTEP = 50;
    public static final int ACTION_MODIFYPW_KEY_END = 64;
    public static final int ACTION_FORGET_PWD_DIALOG_CLICK_BY_SMS = 65;
    public static final int ACTION_FORGET_PWD_CLICK_NEXT = 66;
    public static final int ACTION_FORGET_PWD_DIALOG_CLICK_BY_FAMILY = 67;
    public static final int ACTION_FORGET_PWD_DIALOG_CLICK_CANCEL = 68;
    public static final int ACTION_FORGET_PWD_FAMILY_IDENTIFY_CLICK_SELECT_CONTACT = 69;
    public static final int ACTION_FORGET_PWD_FAMILY_IDENTIFY_CLICK_NEXT = 70;
    public static final int ACTION_FORGET_PWD_RANDCODE_VERIFY_CLICK_NEXT = 71;
    public static final int ACTION_FORGET_PWD_RESET_PWD_FINISH = 72;
    /**
     * 73 is read only by reportRegisterClick, which reports it as set_privacy_policy with a fixed
     * channel parameter.
     */
    public static final int ACTION_SET_PRIVACY_POLICY = 73;//切换新版隐私政策

    public static final int ACTION_BIND_BINDCODE_OK = 15;//下一步
    public static final int ACTION_LOGIN_SIGNUP = 17;//注册
    public static final int ACTION_LOGIN_COMMIT = 18;//登录提交
    public static final int ACTION_LOGIN_KEY_PASSWORD = 19;//登录密码输入框
    public static final int ACTION_LOGIN_KEY_USERNAME = 20;//登录号码输入框
    public static final int ACTION_BIND_BINDNUMBER_INPUTBOX = 21;//手动输入手表编号首页
    public static final int ACTION_BIND_BINDNUMBER_BIND = 22;//手动输入绑定点击
    public static final int ACTION_BIND_BINDNUMBER_BINDSUCCESS = 23;//手动输入绑定成功
    public static final int ACTION_BIND_BINDNUMBER_DEFECT = 24;//用户号码欠费
    /**
     * In reportBindClick, codes 25–32 and 38 add the caller's model to the map, and 27 and 28 also
     * add relationship. The other bind codes are sent with an empty map.
     */
    public static final int ACTION_BIND_BINDHINTS_NEXT = 25;//绑定可爱名字首页
    public static final int ACTION_BIND_RELATIONSHIP_CUSTOM = 26;//点击自定义
    public static final int ACTION_BIND_RELATIONSHIP_CHOICE = 27;//选择台选择与宝贝关系
    public static final int ACTION_BIND_RELATIONSHIP_CUSTOM_SURE = 28;//自定义输入框确定
    public static final int ACTION_BIND_RELATIONSHIP_NEXT = 29;//绑定后下一步
    public static final int ACTION_BIND_BINDSUCCESS_HOMEPAGE = 30;//绑定成功首页-点击选择关系
    public static final int ACTION_BIND_HOMEPAGE_GUIDE = 31;//首页引导
    public static final int ACTION_BIND_RIGHTPAGE_GUIDE = 32;//右滑引导
    public static final int ACTION_BIND_MIGRATIONHINTS = 33;//迁移提示首页
    public static final int ACTION_BIND_MIGRATIONHINTS_SURE = 34;//迁移提示首页确定迁移
    public static final int ACTION_BIND_MIGRATIONHINTS_CANCEL = 35;//迁移提示首页取消迁移
    public static final int ACTION_REGISTER_FIRST_REGISTER = 36;//新用户首页点击注册
    public static final int ACTION_REGISTER_FIRST_SIGNIN = 37;//老用户点击登录
    public static final int ACTION_BIND_BINDSUCCESS_GUIDE = 38;//绑定成功引导
    /**
     * 16 is read only by reportLoginClick. 17 and 18 below repeat ACTION_LOGIN_SIGNUP and
     * ACTION_LOGIN_COMMIT, so reportLoginClick(context, 17) reports login_signup, while
     * reportBindClick(context, 17, model, relationship) reports bind_switchingaccount.
     */
    public static final int ACTION_LOGIN_FORGETPASSWORD = 16;//忘记密码
    public static final int ACTION_BIND_SWITCHINGACCOUNT = 17;//切换账号
    public static final int ACTION_BIND_BINDCODE_ALBUM = 18;//相册
    /**
     * These are the map keys that reportBindClick uses for its model and relationship arguments.
     */
    public static final String MODEL = "model";
    public static final String RELATIONSHIP_KEY = "relationship";
    // 通用参数
    public static final String TYPE = "type";

    /**
     * This is the event name for ACTION_SET_PRIVACY_POLICY. Because it is private, outside code
     * can only trigger this event through reportRegisterClick with code 73.
     */
    private static final String SET_PRIVACY_POLICY = "set_privacy_policy";

    /**
     * Reports a login-page click under the "login" module with no extra parameters. The action is
     * handed to observeOn(Schedulers.io()) before the switch runs. An action with no matching
     * case sends no event and is only logged.
     */
    public static void reportLoginClick(final Context context, int action) {

        // Observable.just emits the action on the caller's thread when subscribe runs, and
        // observeOn hands onNext to an io-scheduler thread, so this method returns without waiting
        // for clickEvent. The context is captured by the anonymous subscriber and used on that io
        // thread.
        Observable.just(action).observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer action) {
                        // The log line runs on the io worker and records its thread name, which
                        // shows where the report actually ran.
                        LogUtil.d("LoginBeh", "action" + " : " + action + " Thread:" + Thread.currentThread().getName());
                        // Every case value in this switch is distinct. A new case must avoid the
                        // values already used here even if another method uses the same value for
                        // a different event, because Java rejects duplicate labels in one switch.
                        switch (action) {
                            case ACTION_REGISTER_COMMIT:
                                // Login-module events carry no parameters, so this method passes
                                // null as the map. The other report methods pass a HashMap
                                // instead.
                                BehaviorUtil.clickEvent(context, REGISTER_COMMIT, MODULE_DETAIL, null);
                                break;
                            case ACTION_REGISTER_RAND:
                                BehaviorUtil.clickEvent(context, REGISTER_RAND, MODULE_DETAIL, null);
                                break;
                            case ACTION_REGISTER_KEY_TEL:
                                BehaviorUtil.clickEvent(context, REGISTER_KEY_TEL, MODULE_DETAIL, null);
                                break;
                            case ACTION_LOGIN_SIGNUP:
                                BehaviorUtil.clickEvent(context, LOGIN_SIGNUP, MODULE_DETAIL, null);
                                break;
                            case ACTION_LOGIN_COMMIT:
                                BehaviorUtil.clickEvent(context, LOGIN_COMMIT, MODULE_DETAIL, null);
                                break;
                            case ACTION_LOGIN_KEY_PASSWORD:
                                BehaviorUtil.clickEvent(context, LOGIN_KEY_PASSWORD, MODULE_DETAIL, null);
                                break;
                            case ACTION_LOGIN_KEY_USERNAME:
                                BehaviorUtil.clickEvent(context, LOGIN_KEY_USERNAME, MODULE_DETAIL, null);
                                break;
                            case ACTION_APPLY_SEND:
                                BehaviorUtil.clickEvent(context, APPLY_SEND, MODULE_DETAIL, null);
                                break;
                            case ACTION_APPLY_NAME_KEY_END:
                                BehaviorUtil.clickEvent(context, APPLY_NAME_KEY_END, MODULE_DETAIL, null);
                                break;
                            case ACTION_FORGETPASSWORD_NUMBER_NEXTSTEP:
                                BehaviorUtil.clickEvent(context, FORGETPASSWORD_NUMBER_NEXTSTEP, MODULE_DETAIL, null);
                                break;
                            case ACTION_FORGETPASSWORD_RAND:
                                BehaviorUtil.clickEvent(context, FORGETPASSWORD_RAND, MODULE_DETAIL, null);
                                break;
                            case ACTION_FORGETPASSWORD_NEXTSTEP:
                                BehaviorUtil.clickEvent(context, FORGETPASSWORD_NEXTSTEP, MODULE_DETAIL, null);
                                break;
                            case ACTION_MODIFYPW_KEY_END:
                                BehaviorUtil.clickEvent(context, MODIFYPW_KEY_END, MODULE_DETAIL, null);
                                break;
                            case ACTION_LOGIN_FORGETPASSWORD:
                                BehaviorUtil.clickEvent(context, LOGIN_FORGETPASSWORD, MODULE_DETAIL, null);
                                break;
                            case ACTION_FORGET_PWD_DIALOG_CLICK_BY_SMS:
                                BehaviorUtil.clickEvent(context, FORGET_PWD_DIALOG_CLICK_BY_SMS, MODULE_DETAIL, null);
                                break;
                            case ACTION_FORGET_PWD_DIALOG_CLICK_CANCEL:
                                BehaviorUtil.clickEvent(context, FORGET_PWD_DIALOG_CLICK_CANCEL, MODULE_DETAIL, null);
                                break;
                            case ACTION_FORGET_PWD_FAMILY_IDENTIFY_CLICK_SELECT_CONTACT:
                                BehaviorUtil.clickEvent(context, FORGET_PWD_FAMILY_IDENTIFY_CLICK_SELECT_CONTACT, MODULE_DETAIL, null);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * 注册埋点
     */
    public static void reportRegisterClick(final Context context, int action, @Nullable String type) {

        // This follows the same io-scheduler handoff as reportLoginClick. The type argument is
        // captured by the subscriber and is read only by the password-popup case.
        Observable.just(action).observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer action) {

                        // A new map is built for each event, so parameters from one report never
                        // appear in another. Most cases send it empty rather than null.
                        HashMap<String, String> paramMap = new HashMap<>();
                        LogUtil.d("registerEvent", "action" + " : " + action + " Thread:" + Thread.currentThread().getName());
                        // This switch handles codes 4–13, 36, 37 and 73. Any other code, including
                        // 1–3, which reportLoginClick handles, sends nothing apart from the log
                        // line.
                        switch (action) {
                            case ACTION_REGISTER_PHONE_INPUTBOX:
                                BehaviorUtil.clickEvent(context, REGISTER_PHONE_INPUTBOX, MODULE_REGISTER, paramMap);
                                break;
                            case ACTION_REGISTER_COUNTRY:
                                BehaviorUtil.clickEvent(context, REGISTER_COUNTRY, MODULE_REGISTER, paramMap);
                                break;
                            case ACTION_REGISTER_NEXT:
                                BehaviorUtil.clickEvent(context, REGISTER_REGISTER_NEXT, MODULE_REGISTER, paramMap);
                                break;
                            case ACTION_REGISTER_SERVICE_AGREEMENT:
                                BehaviorUtil.clickEvent(context, REGISTER_SERVICE_AGREEMENT, MODULE_REGISTER, paramMap);
                                break;
                            case ACTION_REGISTER_CODE_INPUTBOX:
                                BehaviorUtil.clickEvent(context, REGISTER_CODE_INPUTBOX, MODULE_REGISTER, paramMap);
                                break;
                            case ACTION_REGISTER_CODE_NEXT:
                                BehaviorUtil.clickEvent(context, REGISTER_CODE_NEXT, MODULE_REGISTER, paramMap);
                                break;
                            case ACTION_REGISTER_CODE_NOTRECEIVED:
                                BehaviorUtil.clickEvent(context, REGISTER_CODE_NOTRECEIVED, MODULE_REGISTER, paramMap);
                                break;
                            case ACTION_REGISTER_PASSWORD_INPUTBOX:
                                BehaviorUtil.clickEvent(context, REGISTER_PASSWORD_INPUTBOX, MODULE_REGISTER, paramMap);
                                break;
                            case ACTION_REGISTER_PASSWORD_OK:
                                BehaviorUtil.clickEvent(context, REGISTER_PASSWORD_OK, MODULE_REGISTER, paramMap);
                                break;
                            case ACTION_REGISTER_PASSWORD_POPUP:
                                // HashMap accepts null values, so when type is null the map holds
                                // the "type" key with a null value, and it is passed to clickEvent
                                // that way.
                                paramMap.put(TYPE, type);
                                BehaviorUtil.clickEvent(context, REGISTER_PASSWORD_POPUP, MODULE_REGISTER, paramMap);
                                break;
                            case ACTION_REGISTER_FIRST_REGISTER:
                                BehaviorUtil.clickEvent(context, REGISTER_FIRST_REGISTER, MODULE_REGISTER, paramMap);
                                break;
                            case ACTION_REGISTER_FIRST_SIGNIN:
                                BehaviorUtil.clickEvent(context, REGISTER_FIRST_SIGNIN, MODULE_REGISTER, paramMap);
                                break;
                            case ACTION_SET_PRIVACY_POLICY:
                                // The channel value is always the literal "0" and does not depend
                                // on any argument.
                                paramMap.put("channel", "0");
                                BehaviorUtil.clickEvent(context, SET_PRIVACY_POLICY, MODULE_REGISTER, paramMap);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

    /**
     * 绑定埋点
     */
    public static void reportBindClick(final Context context, int action, @Nullable String model, @Nullable String relationship) {

        // Delivery moves to an io thread. The model and relationship arguments are captured here
        // and read only by the cases that put them into the map.
        Observable.just(action).observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer action) {
                        // A new map is built for each event. Cases that need neither argument send
                        // it empty.
                        HashMap<String, String> paramMap = new HashMap<>();
                        LogUtil.d("bindEvent", "action" + " : " + action + " Thread:" + Thread.currentThread().getName());
                        switch (action) {
                            // Here 20 means bind_bindcode_bindnumber, but passed to
                            // reportLoginClick the same value means login_key_username.
                            case ACTION_BIND_BINDCODE_BINDNUMBER:
                                BehaviorUtil.clickEvent(context, BIND_BINDCODE_BINDNUMBER, MODULE_BIND, paramMap);
                                break;
                            case ACTION_BIND_BINDCODE_DEFECT:
                                BehaviorUtil.clickEvent(context, BIND_BINDCODE_DEFECT, MODULE_BIND, paramMap);
                                break;
                            case ACTION_BIND_BINDCODE_OK:
                                BehaviorUtil.clickEvent(context, BIND_BINDCODE_OK, MODULE_BIND, paramMap);
                                break;
                            case ACTION_BIND_SWITCHINGACCOUNT:
                                BehaviorUtil.clickEvent(context, BIND_SWITCHINGACCOUNT, MODULE_BIND, paramMap);
                                break;
                            case ACTION_BIND_BINDCODE_ALBUM:
                                BehaviorUtil.clickEvent(context, BIND_BINDCODE_ALBUM, MODULE_BIND, paramMap);
                                break;
                            case ACTION_BIND_BINDCODE_BINDSUCCESS:
                                BehaviorUtil.clickEvent(context, BIND_BINDCODE_BINDSUCCESS, MODULE_BIND, paramMap);
                                break;
                            case ACTION_BIND_BINDNUMBER_INPUTBOX:
                                BehaviorUtil.clickEvent(context, BIND_BINDNUMBER_INPUTBOX, MODULE_BIND, paramMap);
                                break;
                            case ACTION_BIND_BINDNUMBER_BIND:
                                BehaviorUtil.clickEvent(context, BIND_BINDNUMBER_BIND, MODULE_BIND, paramMap);
                                break;
                            case ACTION_BIND_BINDNUMBER_BINDSUCCESS:
                                BehaviorUtil.clickEvent(context, BIND_BINDNUMBER_BINDSUCCESS, MODULE_BIND, paramMap);
                                break;
                            case ACTION_BIND_BINDNUMBER_DEFECT:
                                BehaviorUtil.clickEvent(context, BIND_BINDNUMBER_DEFECT, MODULE_BIND, paramMap);
                                break;
                            // From this case on, most guide and relationship events record model,
                            // even when the caller passed null.
                            case ACTION_BIND_BINDHINTS_NEXT:
                                paramMap.put(MODEL, model);
                                BehaviorUtil.clickEvent(context, BIND_BINDHINTS_NEXT, MODULE_BIND, paramMap);
                                break;
                            case ACTION_BIND_RELATIONSHIP_CUSTOM:
                                paramMap.put(MODEL, model);
                                BehaviorUtil.clickEvent(context, BIND_RELATIONSHIP_CUSTOM, MODULE_BIND, paramMap);
                                break;
                            // Choice and custom-confirm are the only bind events that record
                            // relationship, and they record it together with model.
                            case ACTION_BIND_RELATIONSHIP_CHOICE:
                                paramMap.put(MODEL, model);
                                paramMap.put(RELATIONSHIP_KEY, relationship);
                                BehaviorUtil.clickEvent(context, BIND_RELATIONSHIP_CHOICE, MODULE_BIND, paramMap);
                                break;
                            case ACTION_BIND_RELATIONSHIP_CUSTOM_SURE:
                                paramMap.put(MODEL, model);
                                paramMap.put(RELATIONSHIP_KEY, relationship);
                                BehaviorUtil.clickEvent(context, BIND_RELATIONSHIP_CUSTOM_SURE, MODULE_BIND, paramMap);
                                break;
                            case ACTION_BIND_RELATIONSHIP_NEXT:
                                paramMap.put(MODEL, model);
                                BehaviorUtil.clickEvent(context, BIND_RELATIONSHIP_NEXT, MODULE_BIND, paramMap);
                                break;
                            case ACTION_BIND_BINDSUCCESS_HOMEPAGE:
                                paramMap.put(MODEL, model);
                                BehaviorUtil.clickEvent(context, BIND_BINDSUCCESS_HOMEPAGE, MODULE_BIND, paramMap);
                                break;
                            case ACTION_BIND_HOMEPAGE_GUIDE:
                                paramMap.put(MODEL, model);
                                BehaviorUtil.clickEvent(context, BIND_HOMEPAGE_GUIDE, MODULE_BIND, paramMap);
                                break;
                            case ACTION_BIND_RIGHTPAGE_GUIDE:
                                paramMap.put(MODEL, model);
                                BehaviorUtil.clickEvent(context, BIND_RIGHTPAGE_GUIDE, MODULE_BIND, paramMap);
                                break;
                            // Migration-hint events send an empty map, so a model passed in for
                            // them is dropped.
                            case ACTION_BIND_MIGRATIONHINTS:
                                BehaviorUtil.clickEvent(context, BIND_MIGRATIONHINTS, MODULE_BIND, paramMap);
                                break;
                            case ACTION_BIND_MIGRATIONHINTS_SURE:
                                BehaviorUtil.clickEvent(context, BIND_MIGRATIONHINTS_SURE, MODULE_BIND, paramMap);
                                break;
                            case ACTION_BIND_MIGRATIONHINTS_CANCEL:
                                BehaviorUtil.clickEvent(context, BIND_MIGRATIONHINTS_CANCEL, MODULE_BIND, paramMap);
                                break;
                            case ACTION_BIND_BINDSUCCESS_GUIDE:
                                paramMap.put(MODEL, model);
                                BehaviorUtil.clickEvent(context, BIND_BINDSUCCESS_GUIDE, MODULE_BIND, paramMap);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Reports forgot-password steps that carry one int result, stored as a decimal string under a
     * key that depends on the action. For example, ACTION_FORGET_PWD_RANDCODE_VERIFY_CLICK_NEXT
     * with code 1 sends forget_pwd_randcode_verify_click_next under module "login" with the map
     * {state=1}. Unlike the other report methods, this one writes no log line, so an action its
     * switch does not list has no visible effect.
     */
    public static void reportForgetPwdClick(final Context context, int action, int code) {
        // code is read inside the anonymous subscriber, so it must stay effectively final.
        // Assigning to it anywhere in this method would stop the class compiling.
        Observable.just(action).observeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<Integer>() {
                    @Override
                    public void onNext(Integer action) {
                        HashMap<String, String> paramMap = new HashMap<>();
                        switch (action) {
                            // Codes 66, 70 and 67 store the value under "code", 71 stores it under
                            // "state" and 72 stores it under "type", which is the same text as
                            // TYPE.
                            case ACTION_FORGET_PWD_CLICK_NEXT:
                                paramMap.put("code", String.valueOf(code));
                                BehaviorUtil.clickEvent(context, FORGET_PWD_CLICK_NEXT, MODULE_DETAIL, paramMap);
                                break;
                            case ACTION_FORGET_PWD_FAMILY_IDENTIFY_CLICK_NEXT:
                                paramMap.put("code", String.valueOf(code));
                                BehaviorUtil.clickEvent(context, FORGET_PWD_FAMILY_IDENTIFY_CLICK_NEXT, MODULE_DETAIL, paramMap);
                                break;
                            case ACTION_FORGET_PWD_DIALOG_CLICK_BY_FAMILY:
                                paramMap.put("code", String.valueOf(code));
                                BehaviorUtil.clickEvent(context, FORGET_PWD_DIALOG_CLICK_BY_FAMILY, MODULE_DETAIL, paramMap);
                                break;
                            case ACTION_FORGET_PWD_RANDCODE_VERIFY_CLICK_NEXT:
                                paramMap.put("state", String.valueOf(code));
                                BehaviorUtil.clickEvent(context, FORGET_PWD_RANDCODE_VERIFY_CLICK_NEXT, MODULE_DETAIL, paramMap);
                                break;
                            // String.valueOf keeps the sign of the code, so -1 is sent as "-1" and
                            // 0 as "0".
                            case ACTION_FORGET_PWD_RESET_PWD_FINISH:
                                paramMap.put("type", String.valueOf(code));
                                BehaviorUtil.clickEvent(context, FORGET_PWD_RESET_PWD_FINISH, MODULE_DETAIL, paramMap);
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });

    }

}
