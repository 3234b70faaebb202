/*
 * Builds the signed parameter sets for the account service's app endpoints. Each build method
 * creates a fresh RequestParams, stores the current endpoint URL in it, fills its params map with
 * string values, and passes it to signRequest. signRequest adds mac, timestamp and a sign entry
 * computed from the URL and those params. Endpoint URLs live in mutable static fields derived from
 * serverIp, and setServerIp rewrites all of them, so it must run before any request is built for a
 * new host. paramsToString flattens a built request's params into a single string.
 */
package com.evmerel.secureunisignon.common.request;

import com.evmerel.secureunisignon.common.net.HttpComponent;
import com.evmerel.secureunisignon.common.net.biz.RequestBiz;
import com.evmerel.secureunisignon.common.utils.CommonUtils;
import com.brirevan.log.LogUtil;
import com.brirevan.md5jni.GetMD5JniUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static state and static methods. The URL fields are shared across the process, so a
 * host change made through setServerIp is seen by every later build call.
 */
public class RequestParamsFactory {

    /**
     * The host used when the class loads, and the only host for which setServerIp chooses HTTPS.
     * The comparison is exact string equality, so a different spelling or an added port counts as
     * another host.
     */
    private final static String DEFAULT_SERVER_HOST =  "account.vendor.example";

    /**
     * The current host. It is declared before the URL fields because their initializers read it,
     * and declaring it later would be an illegal forward reference. Assigning it alone changes no
     * URL; only setServerIp rebuilds them.
     */
    private static String serverIp = DEFAULT_SERVER_HOST;

    /**
     * Scheme used by the field initializers below, and by setServerIp when the host equals the
     * default.
     */
    public final static String HTTPS_PREFIX
            = "https://";

    /**
     * Scheme that resetRequestUrl applies to every host other than the default.
     */
    public final static String HTTP_PREFIX = "http://";

    /**
     * Until setServerIp runs, every endpoint field holds the HTTPS prefix, the default host and
     * its own path, as these initializers build them.
     */
    public static String verifyWeakPasswordUrl =
            HTTPS_PREFIX + serverIp + "/app/verifyWeakPassword";

    public static String rsaKeyUrl =
            HTTPS_PREFIX + serverIp + "/app/rsakey";


    /**
     * 账号检测
     */
    public static String checkAccountUrl
            = HTTPS_PREFIX + serverIp + "/app/checkAccount";
    /**
    *发送短信接口
    */
    public static String sendRandCodeUrl
            = HTTPS_PREFIX + serverIp + "/app/sendRandCode";

    //获取图片验证码
    public static String getRandCodeUrl
            = HTTPS_PREFIX + serverIp + "/app/getRandCode";

    //验证图片验证码是否正确
    public static String checkRandCodeUrl
            = HTTPS_PREFIX + serverIp + "/app/checkRandCode";

    //验证码验证(修改手机号)
    public static String checkRandCodeForAppModifyPhoneUrl
            = HTTPS_PREFIX + serverIp + "/app/checkRandCodeForAppModifyPhone";

    //注册接口
    public static String registUrl
            = HTTPS_PREFIX + serverIp + "/app/regist";

    //登陆接口
    public static String loginUrl
            = HTTPS_PREFIX + serverIp + "/app/login";

    //登录接口2
    public static String login2Url
            = HTTPS_PREFIX + serverIp + "/app/login2";


    //退出接口
    public static String  logoutUrl
            = HTTPS_PREFIX + serverIp + "/app/logout";

    //token验证接口
    public static String verifyTokenUrl
            = HTTPS_PREFIX + serverIp + "/app/verifyToken";

    //忘记密码接口
    public static String  resetPasswordUrl
            = HTTPS_PREFIX + serverIp + "/app/resetPassword";
    //忘记密码接口(已绑定手机号)
    public static String  resetPasswordForBindPhoneUrl
            = HTTPS_PREFIX + serverIp + "/app/resetPasswordForBindPhone";

    //修改密码
    public static String modifyPasswordUrl =
            HTTPS_PREFIX + serverIp + "/app/modifyPassword";

    //验证用户权限
    public static String verifyUserPowerUrl
            = HTTPS_PREFIX + serverIp + "/app/verifyUserPower";

    //修改用户名
    public static String modifyUsernameUrl
            = HTTPS_PREFIX + serverIp + "/app/modifyUsername";

    //获取国家码
    public static String areaCodeListUrl =
            HTTPS_PREFIX + serverIp + "/app/areaCodeList";

    //更改手机号接口
    public static String modifyUserPhoneUrl
            = HTTPS_PREFIX + serverIp + "/app/modifyUserPhone";


    //密码验证接口
    public static String verifyPasswordUrl
            = HTTPS_PREFIX + serverIp + "/app/verifyPassword";


    /**
     * Returns the host last passed to setServerIp, or the default host if it was never called.
     */
    public static String getServerIp() {
        return serverIp;
    }

    public static void setServerIp(String serverIp) {
        LogUtil.d(TAG, "\nRequestParamsFactory.setServerIp(String serverIp) serverIp="+serverIp);

        RequestParamsFactory.serverIp = serverIp;
        // Called with null on every host change, before the URL fields are rewritten.
        HttpComponent.reset(null);
        // 默认服务器使用https，其他服务器使用http
        if (RequestParamsFactory.serverIp.equals(DEFAULT_SERVER_HOST)) {
            resetRequestUrl(HTTPS_PREFIX);
        } else {
            resetRequestUrl(HTTP_PREFIX);
        }
    }

    /**
     * Rewrites every endpoint field from requestPrefix and the current serverIp, using the same
     * paths as the field initializers. Any new endpoint field must also be added here, or it keeps
     * the previous host and scheme after setServerIp.
     */
    private static void resetRequestUrl(String requestPrefix){
        LogUtil.d(TAG, "\nresetRequestURL(String requestPrefix) requestPrefix="+requestPrefix);
        rsaKeyUrl
                = requestPrefix + serverIp + "/app/rsakey";
        checkAccountUrl
                = requestPrefix + serverIp + "/app/checkAccount";
        sendRandCodeUrl
                = requestPrefix + serverIp + "/app/sendRandCode";
        getRandCodeUrl
                = requestPrefix + serverIp + "/app/getRandCode";
        checkRandCodeUrl
                = requestPrefix + serverIp + "/app/checkRandCode";
        checkRandCodeForAppModifyPhoneUrl
                = requestPrefix + serverIp + "/app/checkRandCodeForAppModifyPhone";
        registUrl
                = requestPrefix + serverIp + "/app/regist";
        loginUrl
                = requestPrefix + serverIp + "/app/login";
        login2Url
                = requestPrefix + serverIp + "/app/login2";
        logoutUrl
                = requestPrefix + serverIp + "/app/logout";
        verifyTokenUrl
                = requestPrefix + serverIp + "/app/verifyToken";
        resetPasswordUrl
                = requestPrefix + serverIp + "/app/resetPassword";
        modifyPasswordUrl
                = requestPrefix + serverIp + "/app/modifyPassword";
        verifyUserPowerUrl
                = requestPrefix + serverIp + "/app/verifyUserPower";
        modifyUsernameUrl
                = requestPrefix + serverIp + "/app/modifyUsername";
        verifyWeakPasswordUrl
                = requestPrefix + serverIp + "/app/verifyWeakPassword";
        areaCodeListUrl
                = requestPrefix + serverIp + "/app/areaCodeList";
        resetPasswordForBindPhoneUrl
                = requestPrefix + serverIp + "/app/resetPasswordForBindPhone";
        modifyUserPhoneUrl
                = requestPrefix + serverIp + "/app/modifyUserPhone";
        verifyPasswordUrl
                = requestPrefix + serverIp + "/app/verifyPassword";
    }
    /**
     * Log tag. It is only read inside methods, which run after static initialization, so its place
     * after the URL fields does not matter.
     */
    private static String TAG = "RequestParamsFactory";
    public static String customServerUrl;

    /**
     * Adds the common fields and the signature to requestParams in place, and returns the same
     * object so builders can return it directly. The params map must already exist. Order matters:
     * mac and timestamp are put before the sign is computed, so the signing routine sees them, and
     * sign is put last, after its value has been computed.
     */
    public static RequestParams signRequest(RequestParams requestParams, String url, int appId) {
        // Falls back to a fixed value when the stored MAC fails isValidMac, so the mac entry is
        // never null or empty.
        String mac = RequestBiz.macAddress;
        if(!isValidMac(mac)){
            mac = "64ba24f2457d405dbf40346f96d80934";
        }
        requestParams.params.put("mac", mac);
        // A new timestamp is taken on every call, so two requests built from the same inputs carry
        // different timestamp and sign values.
        requestParams.params.put("timestamp", CommonUtils.getTimestamp());                                 //时间戳

        //生成签名参数
        LogUtil.d(TAG, "addcommonParams() ,signUrl = "+url);
        // appId selects the signing routine. 11 and 12 each have their own; every other value,
        // including ones the builders pass through unchecked, uses getLoginMD5String. All three
        // receive the same URL and the complete params map.
        switch (appId){
            case 11:
                requestParams.params.put("sign", GetMD5JniUtils.getWatchMD5String(
                        url, requestParams.params));
                break;
            case 12:
                requestParams.params.put("sign", GetMD5JniUtils.getWifiReaderAndroidMD5String(
                        url, requestParams.params));
                break;
            default:
                requestParams.params.put("sign", GetMD5JniUtils.getLoginMD5String(
                        url, requestParams.params));
                break;
        }
        return requestParams;
    }

    /**
     * Joins the entries as key=value pairs (the entry's toString), separated by ##, in HashMap
     * iteration order, which need not match the order the builders put them in. For {appId=12,
     * ticket=t}, the loop builds appId=12##ticket=t## and the delete trims the last two
     * characters, giving appId=12##ticket=t (or the pairs swapped). The map must hold at least one
     * entry, because the trim always removes two characters from the end.
     */
    public static String paramsToString(RequestParams requestParams){
        HashMap<String, String> params = requestParams.params;
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry entry : params.entrySet()) {
            stringBuilder.append(entry);
            stringBuilder.append("##");
        }
        stringBuilder.delete(stringBuilder.length()-2, stringBuilder.length());
        return stringBuilder.toString();
    }


    /**
     * Rejects null, the empty string, the single character 0, and anything shorter than six
     * characters. The null test comes first, so the later calls never run on null. For example, 0
     * and a1b2c fail, while a1b2c3 passes. Length is the only format check; separators and case
     * are not inspected.
     */
    public static boolean isValidMac(String mac){
        return null!=mac && !mac.equals("") && !mac.equals("0") && mac.length()>=6;
    }


    /**
     * function：构建验证弱密码接口参数{@link #verifyWeakPasswordUrl}
     *
     * @param password 密码
     * @param appId
     * @return
     */
    public static RequestParams buildVerifyWeakPasswordParams(String password, int appId) {
        RequestParams requestParams = new RequestParams();
        // The request's url and the URL handed to signRequest are both read from
        // verifyWeakPasswordUrl at call time, so the signed URL matches the one the request
        // carries. A later setServerIp does not change this object.
        requestParams.url = verifyWeakPasswordUrl;
        requestParams.params = new HashMap<>();
        requestParams.params.put("password", password);
        // appId is sent as a decimal string, and signRequest also uses it to choose the signing
        // routine.
        requestParams.params.put("appId", String.valueOf(appId));
        return signRequest(requestParams, verifyWeakPasswordUrl, appId);
    }

    /**
     * function：构建获取公钥接口参数
     *
     * @param appId
     * @return
     */
    public static RequestParams buildRsaKeyParams(int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = rsaKeyUrl;
        requestParams.params = new HashMap<>();
        // Carries only appId here; signRequest adds mac, timestamp and sign, so the finished map
        // has four entries.
        requestParams.params.put("appId", String.valueOf(appId));
        return signRequest(requestParams, rsaKeyUrl, appId);
    }


    /**
     * function：构建账号检测接口参数{@link #checkAccountUrl}
     *
     * @param userName 用户名（手机号或者是用户名）
     * @param areaCode 国家码
     * @param appId
     * @return
     */
    public static RequestParams buildCheckAccountParams(String userName, String areaCode,
                                                        int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = checkAccountUrl;
        requestParams.params = new HashMap<>();
        // The userName argument is sent under the key accountName, not userName as in the other
        // builders.
        requestParams.params.put("accountName", userName);
        requestParams.params.put("areaCode", areaCode);
        requestParams.params.put("appId", String.valueOf(appId));
        return signRequest(requestParams, checkAccountUrl, appId);
    }

    /**
     * function：构建短信验证码接口参数
     *
     * @param area_code
     * @param phone_number
     * @param language
     * @param codeType
     * @return
     */
    public static RequestParams buildSendRandCodeParams(String phone_number, String area_code,
                                                  String language, int codeType, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = sendRandCodeUrl;
        requestParams.params = new HashMap<>();
        requestParams.params.put("appId", String.valueOf(appId));
        requestParams.params.put("areaCode", area_code);
        // phone_number is sent under the key userName, and codeType as its decimal string, e.g. 2
        // becomes "2". The argument order is phone first, area code second.
        requestParams.params.put("userName", phone_number);
        requestParams.params.put("codeType", String.valueOf(codeType));
        requestParams.params.put("language", language);
        return signRequest(requestParams, sendRandCodeUrl, appId);
    }

    /**
     * function：构建获取图形验证码接口参数{@link #getRandCodeUrl}
     *
     * @param codeType 获取图形验证码所服用的场景
     * @param width    图形验证码宽度
     * @param height   图形验证码高度
     * @param appId    请求来源应用id
     * @return
     */
    public static RequestParams buildGetRandCodeParams(int codeType, int width, int height,
                                                       int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = getRandCodeUrl;
        LogUtil.d(TAG, "GET_RAND_CODE_URI"+getRandCodeUrl);
        requestParams.params = new HashMap<>();
        // All four ints are converted with String.valueOf, so a width of 120 is sent as "120". No
        // range check is made here.
        requestParams.params.put("codeType", String.valueOf(codeType));
        requestParams.params.put("width", String.valueOf(width));
        requestParams.params.put("height", String.valueOf(height));
        requestParams.params.put("appId", String.valueOf(appId));
        return signRequest(requestParams, getRandCodeUrl, appId);
    }

    /**
     * function：验证图形验证码的正确性{@link #checkRandCodeUrl}
     *
     * @param randCodeKey 从上一步获取到的randcodeKey，randcodeKey在获取图形验证码{@link #getRandCodeUrl}中取得
     * @param randcode    图形验证码输入框中的数字或字母
     * @param appId
     * @return
     */
    public static RequestParams buildCheckRandCodeParams(String randCodeKey, String randcode, int
            appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = checkRandCodeUrl;
        requestParams.params = new HashMap<>();
        // Uses the same randcodeKey and randcode key names as the login2, register and reset
        // builders, so one key and code pair fits each of them.
        requestParams.params.put("randcodeKey", randCodeKey);
        requestParams.params.put("randcode", randcode);
        requestParams.params.put("appId", String.valueOf(appId));
        return signRequest(requestParams, checkRandCodeUrl, appId);
    }

    /**
     * function：构建验证码验证接口参数{@link #checkRandCodeForAppModifyPhoneUrl}
     *
     * @param randCodeKey 从上一步获取到的randcodeKey，randcodeKey在获取图形验证码{@link #getRandCodeUrl}中取得
     * @param randcode    图形验证码输入框中的数字或字母
     * @param appId
     * @return
     */
    public static RequestParams buildCheckRandCodeForAppModifyPhoneParams(String randCodeKey,
                                                                          String randcode,
                                                                          int appId) {
        RequestParams requestParams = new RequestParams();
        // Same parameters as buildCheckRandCodeParams; only the URL stored in the request and
        // passed to the signing routine differs.
        requestParams.url = checkRandCodeForAppModifyPhoneUrl;
        requestParams.params = new HashMap<>();
        requestParams.params.put("randcodeKey", randCodeKey);
        requestParams.params.put("randcode", randcode);
        requestParams.params.put("appId", String.valueOf(appId));
        return signRequest(requestParams, checkRandCodeForAppModifyPhoneUrl, appId);
    }

    /**
     * function：构建登陆接口参数
     *
     * @param userName 用户名
     * @param passwd   用户密码
     * @param days
     * @param deviceId 设备号
     * @param appId
     * @param areaCode 国家码
     * @return
     */
    public static RequestParams buildLoginParams(String userName, String passwd, int days,
                                                 String deviceId, int appId, String areaCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = loginUrl;
        requestParams.params = new HashMap<>();
        requestParams.params.put("userName", userName);
        requestParams.params.put("password", passwd);
        // days is sent as its decimal string. deviceId and areaCode are put as given, so a null
        // becomes a null-valued entry that is still passed to the signing routine.
        requestParams.params.put("days", String.valueOf(days));
        requestParams.params.put("deviceId", deviceId);
        requestParams.params.put("appId", String.valueOf(appId));
        requestParams.params.put("areaCode", areaCode);
        return signRequest(requestParams, loginUrl, appId);
    }


    /**
     * function：构建登陆接口参数（带验证码）
     *
     * @param userName          用户名
     * @param passwd            用户密码
     * @param days
     * @param deviceId          设备号
     * @param uniqueIdentifie   唯一标识
     * @param randCode          验证码
     * @param appId
     * @param areaCode          国家码
     * @param platformIdentifie 设备型号
     * @return
     */
    public static RequestParams buildLogin2Params(String userName, String passwd, int
            days, String deviceId, String uniqueIdentifie, String randCode, int appId, String areaCode,
                                                  String
                                                          platformIdentifie) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = login2Url;
        requestParams.params = new HashMap<>();
        requestParams.params.put("userName", userName);
        requestParams.params.put("password", passwd);
        requestParams.params.put("days", String.valueOf(days));
        // uniqueIdentifie is sent as randcodeKey and platformIdentifie as deviceModel. Apart from
        // randcodeKey, randcode and deviceModel, the keys match buildLoginParams.
        requestParams.params.put("randcodeKey", uniqueIdentifie);
        requestParams.params.put("randcode", randCode);
        requestParams.params.put("deviceId", deviceId);
        requestParams.params.put("appId", String.valueOf(appId));
        requestParams.params.put("areaCode", areaCode);
        requestParams.params.put("deviceModel", platformIdentifie);
        return signRequest(requestParams, login2Url, appId);
    }

    /**
     * function：构建注册接口参数
     *
     * @param userName          用户名
     * @param areaCode          国家码
     * @param passwd            用户密码
     * @param uniqueIdentifier  唯一标识
     * @param randcode          验证码
     * @param deviceId          设备号
     * @param days
     * @param appId
     * @return
     */
    public static RequestParams buildRegistParams(String userName, String areaCode, String passwd,
                                                  String uniqueIdentifier, String randcode, String
            deviceId, int days, int appId) {
        RequestParams requestParams = new RequestParams();
        // The finished map has eleven entries: eight set here plus mac, timestamp and sign.
        requestParams.url = registUrl;
        requestParams.params = new HashMap<>();
        requestParams.params.put("userName", userName);
        requestParams.params.put("areaCode", areaCode);
        requestParams.params.put("password", passwd);
        requestParams.params.put("randcodeKey", uniqueIdentifier);
        requestParams.params.put("randcode", randcode);
        requestParams.params.put("deviceId", deviceId);
        requestParams.params.put("days", String.valueOf(days));
        requestParams.params.put("appId", String.valueOf(appId));
        return signRequest(requestParams, registUrl, appId);
    }

    /**
     * function：构建退出接口参数
     *
     * @param ticket    票据信息
     * @param appId
     * @return
     */
    public static RequestParams buildLogoutParams(String ticket, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = logoutUrl;
        requestParams.params = new HashMap<>();
        // Logout and token verification send the same two keys, ticket and appId, and differ only
        // in URL.
        requestParams.params.put("ticket", ticket);
        requestParams.params.put("appId", String.valueOf(appId));
        return signRequest(requestParams, logoutUrl, appId);
    }

    /**
     * function：构建token验证接口参数
     *
     * @param ticket
     * @param appId
     * @return
     */
    public static RequestParams buildVerifyTokenParams(String ticket, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = verifyTokenUrl;
        requestParams.params = new HashMap<>();
        requestParams.params.put("ticket", ticket);
        requestParams.params.put("appId", String.valueOf(appId));
        return signRequest(requestParams, verifyTokenUrl, appId);
    }

    /**
     * function：构建忘记密码接口参数{@link #resetPasswordUrl}
     *
     * @param userName 用户名
     * @param areaCode 国家码
     * @param passwd   新密码
     * @param code     验证码
     * @param pubkey   验证码标识
     * @return
     */
    public static RequestParams buildResetPasswordParams(String userName, String areaCode, String
            passwd, String pubkey, String code, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = resetPasswordUrl;
        requestParams.params = new HashMap<>();
        requestParams.params.put("userName", userName);
        requestParams.params.put("areaCode", areaCode);
        requestParams.params.put("password", passwd);
        // pubkey is sent as randcodeKey and code as randcode. In the argument list, pubkey comes
        // before code.
        requestParams.params.put("randcodeKey", pubkey);
        requestParams.params.put("randcode", code);
        requestParams.params.put("appId", String.valueOf(appId));
        return signRequest(requestParams, resetPasswordUrl, appId);
    }

    /**
     * function：构建忘记密码接口参数(已绑定手机号)
     */
    public static RequestParams buildResetPasswordForBindPhoneParams(String getPasswordPhoneNumber, String receivePhoneNumber
            , String getPasswordAreaCode, String receiveAreaCode, String validateCode, String newPass, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = resetPasswordForBindPhoneUrl;
        requestParams.params = new HashMap<>();
        // The phone whose password is reset and the phone that receives the code are sent
        // separately, each with its own area code. validateCode goes out as randcode, and no
        // randcodeKey is included.
        requestParams.params.put("getPassPhone", getPasswordPhoneNumber);
        requestParams.params.put("receivePhone", receivePhoneNumber);
        requestParams.params.put("getPassAreaCode", getPasswordAreaCode);
        requestParams.params.put("receiveAreaCode", receiveAreaCode);
        requestParams.params.put("randcode", validateCode);
        requestParams.params.put("password", newPass);
        requestParams.params.put("appId", String.valueOf(appId));
        return signRequest(requestParams, resetPasswordForBindPhoneUrl, appId);
    }

    /**
     * function：构建修改密码接口参数
     *
     * @param accountId 接口关联id
     * @param oldPass   旧密码
     * @param newPass   新密码
     * @param ticket    票据信息
     * @param appId
     * @return
     */
    public static RequestParams buildModifyPasswordParams(String accountId, String oldPass, String
            newPass, String ticket, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = modifyPasswordUrl;
        requestParams.params = new HashMap<>();
        // The old and new passwords are sent under oldPassword and newPassword, unlike the single
        // password key the other builders use; the ticket is sent alongside accountId.
        requestParams.params.put("accountId", accountId);
        requestParams.params.put("oldPassword", oldPass);
        requestParams.params.put("newPassword", newPass);
        requestParams.params.put("ticket", ticket);
        requestParams.params.put("appId", String.valueOf(appId));
        return signRequest(requestParams, modifyPasswordUrl, appId);
    }

    /**
     * function：构建验证用户权限接口参数
     *
     * @param accountId 接口关联id
     * @param pass
     * @param ticket
     * @param appId
     * @return
     */
    public static RequestParams buildVerifyUserPowerParams(String accountId, String pass, String
            ticket, int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = verifyUserPowerUrl;
        requestParams.params = new HashMap<>();
        // Sends accountId, password and ticket: the modify-password shape with a single password
        // under the key password.
        requestParams.params.put("accountId", accountId);
        requestParams.params.put("password", pass);
        requestParams.params.put("ticket", ticket);
        requestParams.params.put("appId", String.valueOf(appId));
        return signRequest(requestParams, verifyUserPowerUrl, appId);
    }

    /**
     * function：构建修改用户名接口参数
     *
     * @param accountId         接口关联id
     * @param userName          用户名
     * @param areaCode          国家码
     * @param randcodeKey       唯一标识
     * @param randcode          验证码
     * @param pass              校验码
     * @param ticket            票据信息
     * @param appId
     * @return
     */
    public static RequestParams buildModifyUsernameParams(String accountId, String userName, String
            areaCode, String randcodeKey, String randcode, String pass, String ticket, int appId) {

        RequestParams requestParams = new RequestParams();
        requestParams.url = modifyUsernameUrl;
        requestParams.params = new HashMap<>();
        requestParams.params.put("accountId", accountId);
        requestParams.params.put("userName", userName);
        requestParams.params.put("areaCode", areaCode);
        requestParams.params.put("randcodeKey", randcodeKey);
        requestParams.params.put("randcode", randcode);
        // The pass argument is sent under the key checkcode, the same key
        // buildModifyUserPhoneParams uses for its own checkcode argument.
        requestParams.params.put("checkcode", pass);
        requestParams.params.put("ticket", ticket);
        requestParams.params.put("appId", String.valueOf(appId));
        return signRequest(requestParams, modifyUsernameUrl, appId);
    }

    /**
     * function：构建获取全部国家编码接口参数
     *
     * @param appId
     * @return
     */
    public static RequestParams buildAreaCodeListParams(int appId) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = areaCodeListUrl;
        requestParams.params = new HashMap<>();
        // Carries only appId, like buildRsaKeyParams.
        requestParams.params.put("appId", String.valueOf(appId));
        return signRequest(requestParams, areaCodeListUrl, appId);
    }


    /**
     * function：构建更改手机号接口参数
     *
     * @param appId
     * @param userName        新手机号
     * @param userNameOld     旧手机号
     * @param password        账号密码
     * @param areaCodeOld     旧手机号地区
     * @param areaCode        新手机号地区
     * @param accountId       接口关联ID
     * @param checkcode       验证码
     * @param ticket          票据信息
     * @return
     */
    public static RequestParams buildModifyUserPhoneParams(int appId
            , String userName, String userNameOld, String password, String areaCodeOld,
                                                           String areaCode, String accountId,
                                                           String checkcode, String ticket
    ) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = modifyUserPhoneUrl;
        requestParams.params = new HashMap<>();
        // Unlike most builders, appId comes first in this method's argument list.
        requestParams.params.put("appId", String.valueOf(appId));
        requestParams.params.put("userName", userName);
        // The optional fields are left out of the map when null rather than stored as null values,
        // so they are neither sent nor passed to the signing routine. userName, password and
        // areaCode are always put, even when null.
        if(userNameOld!=null) {
            requestParams.params.put("userNameOld", userNameOld);
        }
        requestParams.params.put("password", password);
        if(areaCodeOld!=null) {
            requestParams.params.put("areaCodeOld", areaCodeOld);
        }
        requestParams.params.put("areaCode", areaCode);
        if(accountId!=null) {
            requestParams.params.put("accountId", accountId);
        }
        if(checkcode!=null) {
            requestParams.params.put("checkcode", checkcode);
        }
        if(ticket!=null){
            requestParams.params.put("ticket", ticket);
        }
        return signRequest(requestParams, modifyUserPhoneUrl, appId);
    }

    /**
     * function：构建密码验证接口
     *
     * @param appId
     * @param userName        手机号
     * @param password        账号密码
     * @param areaCode        手机地区
     * @return
     */
    public static RequestParams buildVerifyPasswordParams(int appId,String userName,String password, String areaCode) {
        RequestParams requestParams = new RequestParams();
        requestParams.url = verifyPasswordUrl;
        requestParams.params = new HashMap<>();
        // Sends appId, userName, password and areaCode. With the three entries signRequest adds,
        // the map holds seven.
        requestParams.params.put("appId", String.valueOf(appId));
        requestParams.params.put("userName", userName);
        requestParams.params.put("password", password);
        requestParams.params.put("areaCode", areaCode);
        return signRequest(requestParams, verifyPasswordUrl, appId);
    }
}
