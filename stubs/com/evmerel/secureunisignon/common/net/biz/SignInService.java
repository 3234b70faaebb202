/*
 * Stand-in for the sign-in SDK com.evmerel.secureunisignon, a sign-in service that is not rebuilt
 * here: only the members the app calls.
 */
package com.evmerel.secureunisignon.common.net.biz;

import com.evmerel.secureunisignon.common.request.RequestParams;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * The sign-in service, in memory: accounts, SMS verification codes (kept in an outbox instead of being
 * texted) and the tickets and check codes it hands out. It answers the requests RequestBiz builds
 * with RequestParamsFactory, by the last segment of the request url.
 * <p>
 * Result codes, six digits as common.http.ErrorCode reads them: 000001 success; otherwise the app's
 * code with leading zeros: 001203 wrong verification code, 001204 too many codes today, 001205 empty
 * number, 001208 invalid number, 001210 weak password, 001211 unknown account, 001212 wrong password,
 * 001213 account exists, 001220 verification code expired, 001222 check code not valid.
 */
public final class SignInService {

    public static final String SUCCESS = "000001";
    public static final String RAND_CODE_ERROR = "001203";
    public static final String RAND_CODE_COUNT_LIMIT = "001204";
    public static final String NAME_EMPTY = "001205";
    public static final String NAME_INVALID = "001208";
    public static final String WEAK_PASSWORD = "001210";
    public static final String ACCOUNT_NOT_EXIST = "001211";
    public static final String PASSWORD_ERROR = "001212";
    public static final String ACCOUNT_EXIST = "001213";
    public static final String RAND_CODE_EXPIRED = "001220";
    public static final String CHECK_CODE_INVALID = "001222";

    /**
     * A verification code is valid for 5 minutes.
     */
    private static final long RAND_CODE_LIFETIME = 5 * 60 * 1000L;
    private static final int RAND_CODES_PER_DAY = 10;

    private static final SignInService INSTANCE = new SignInService();

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, RandCode> randCodes = new HashMap<>();
    private final Map<String, String> checkCodes = new HashMap<>();
    private int nextAccountId = 100001;

    /**
     * A reply: result code, description and data.
     */
    public static final class Reply {
        public final String code;
        public final String desc;
        public final String data;

        Reply(String code, String desc, String data) {
            this.code = code;
            this.desc = desc;
            this.data = data;
        }
    }

    private static final class Account {
        final int accountId;
        String areaCode;
        String userName;
        String password;
        String ticket;

        Account(int accountId, String areaCode, String userName, String password) {
            this.accountId = accountId;
            this.areaCode = areaCode;
            this.userName = userName;
            this.password = password;
        }
    }

    private static final class RandCode {
        final String key;
        final String areaCode;
        final String userName;
        final String code;
        final long sentAt;

        RandCode(String key, String areaCode, String userName, String code, long sentAt) {
            this.key = key;
            this.areaCode = areaCode;
            this.userName = userName;
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    public static SignInService getInstance() {
        return INSTANCE;
    }

    private SignInService() {
    }

    /**
     * Opens an account, as registration on another device would.
     */
    public synchronized void addAccount(String areaCode, String userName, String password) {
        String key = accountKey(areaCode, userName);
        if (!accounts.containsKey(key)) {
            accounts.put(key, new Account(nextAccountId++, areaCode, userName, password));
        }
    }

    /**
     * The last verification code texted to the number, or null.
     */
    public synchronized String lastRandCode(String areaCode, String userName) {
        RandCode last = null;
        for (RandCode randCode : randCodes.values()) {
            if (randCode.userName.equals(userName) && sameArea(randCode.areaCode, areaCode)
                    && (last == null || randCode.sentAt >= last.sentAt)) {
                last = randCode;
            }
        }
        return last == null ? null : last.code;
    }

    synchronized Reply handle(RequestParams request) {
        String url = request.url == null ? "" : request.url;
        String path = url.substring(url.lastIndexOf('/') + 1);
        Map<String, String> p = request.params;
        switch (path) {
            case "login":
                return login(p.get("areaCode"), p.get("userName"), p.get("password"));
            case "checkAccount":
                return checkAccount(p.get("areaCode"), p.get("accountName"));
            case "sendRandCode":
                return sendRandCode(p.get("areaCode"), p.get("userName"));
            case "checkRandCode":
            case "checkRandCodeForAppModifyPhone":
                return checkRandCode(p.get("randcodeKey"), p.get("randcode"));
            case "regist":
                return regist(p.get("areaCode"), p.get("userName"), p.get("password"), p.get("randcodeKey"),
                        p.get("randcode"));
            case "resetPassword":
                return resetPassword(p.get("areaCode"), p.get("userName"), p.get("password"), p.get("randcodeKey"),
                        p.get("randcode"));
            case "modifyPassword":
                return modifyPassword(p.get("areaCode"), p.get("userName"), p.get("oldPassword"), p.get("newPassword"));
            case "resetPasswordForBindPhone":
                return resetPasswordForBindPhone(p.get("getPassAreaCode"), p.get("getPassPhone"),
                        p.get("receiveAreaCode"), p.get("receivePhone"), p.get("randcode"), p.get("password"));
            case "verifyWeakPassword":
                return isWeak(p.get("password")) ? new Reply(WEAK_PASSWORD, "weak password", null)
                        : new Reply(SUCCESS, "ok", null);
            case "verifyPassword":
                return verifyPassword(p.get("areaCode"), p.get("userName"), p.get("password"));
            case "modifyUserPhone":
                return modifyUserPhone(p);
            case "areaCodeList":
                return areaCodeList();
            default:
                return new Reply("001404", "unknown request " + path, null);
        }
    }

    private Reply login(String areaCode, String userName, String password) {
        Account account = accounts.get(accountKey(areaCode, userName));
        if (account == null) {
            return new Reply(ACCOUNT_NOT_EXIST, "account does not exist", null);
        }
        if (!account.password.equals(password)) {
            return new Reply(PASSWORD_ERROR, "wrong password", null);
        }
        return new Reply(SUCCESS, "ok", loginData(account));
    }

    private Reply checkAccount(String areaCode, String userName) {
        return accounts.containsKey(accountKey(areaCode, userName)) ? new Reply(SUCCESS, "ok", null)
                : new Reply(ACCOUNT_NOT_EXIST, "account does not exist", null);
    }

    private Reply sendRandCode(String areaCode, String userName) {
        if (userName == null || userName.trim().length() == 0) {
            return new Reply(NAME_EMPTY, "number is empty", null);
        }
        if (!userName.matches("[0-9]{5,15}")) {
            return new Reply(NAME_INVALID, "number is not valid", null);
        }
        long now = System.currentTimeMillis();
        int sentToday = 0;
        for (RandCode randCode : randCodes.values()) {
            if (randCode.userName.equals(userName) && sameArea(randCode.areaCode, areaCode)
                    && now - randCode.sentAt < 24 * 60 * 60 * 1000L) {
                sentToday++;
            }
        }
        if (sentToday >= RAND_CODES_PER_DAY) {
            return new Reply(RAND_CODE_COUNT_LIMIT, "too many codes today", null);
        }
        String key = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        randCodes.put(key, new RandCode(key, areaCode, userName, code, now));
        return new Reply(SUCCESS, "ok", key);
    }

    /**
     * Checks the code sent under the key and returns a check code; the code stays valid for the
     * step that follows (register, reset), which uses it up.
     */
    private Reply checkRandCode(String key, String code) {
        RandCode randCode = key == null ? null : randCodes.get(key);
        Reply error = verify(randCode, code);
        if (error != null) {
            return error;
        }
        return new Reply(SUCCESS, "ok", newCheckCode(accountKey(randCode.areaCode, randCode.userName)));
    }

    private Reply verify(RandCode randCode, String code) {
        if (randCode == null || code == null || !randCode.code.equals(code)) {
            return new Reply(RAND_CODE_ERROR, "wrong verification code", null);
        }
        if (System.currentTimeMillis() - randCode.sentAt > RAND_CODE_LIFETIME) {
            return new Reply(RAND_CODE_EXPIRED, "verification code expired", null);
        }
        return null;
    }

    private Reply regist(String areaCode, String userName, String password, String key, String code) {
        RandCode randCode = key == null ? null : randCodes.get(key);
        if (randCode != null && !(randCode.userName.equals(userName) && sameArea(randCode.areaCode, areaCode))) {
            randCode = null;
        }
        Reply error = verify(randCode, code);
        if (error != null) {
            return error;
        }
        String accountKey = accountKey(areaCode, userName);
        if (accounts.containsKey(accountKey)) {
            return new Reply(ACCOUNT_EXIST, "account exists", null);
        }
        if (isWeak(password)) {
            return new Reply(WEAK_PASSWORD, "weak password", null);
        }
        randCodes.remove(key);
        Account account = new Account(nextAccountId++, areaCode, userName, password);
        accounts.put(accountKey, account);
        return new Reply(SUCCESS, "ok", loginData(account));
    }

    private Reply resetPassword(String areaCode, String userName, String password, String key, String code) {
        RandCode randCode = key == null ? null : randCodes.get(key);
        if (randCode != null && !(randCode.userName.equals(userName) && sameArea(randCode.areaCode, areaCode))) {
            randCode = null;
        }
        Reply error = verify(randCode, code);
        if (error != null) {
            return error;
        }
        Account account = accounts.get(accountKey(areaCode, userName));
        if (account == null) {
            return new Reply(ACCOUNT_NOT_EXIST, "account does not exist", null);
        }
        if (isWeak(password)) {
            return new Reply(WEAK_PASSWORD, "weak password", null);
        }
        randCodes.remove(key);
        account.password = password;
        account.ticket = null;
        return new Reply(SUCCESS, "ok", null);
    }

    private Reply modifyPassword(String areaCode, String userName, String oldPassword, String password) {
        Account account = accounts.get(accountKey(areaCode, userName));
        if (account == null) {
            return new Reply(ACCOUNT_NOT_EXIST, "account does not exist", null);
        }
        if (!account.password.equals(oldPassword)) {
            return new Reply(PASSWORD_ERROR, "wrong password", null);
        }
        if (isWeak(password)) {
            return new Reply(WEAK_PASSWORD, "weak password", null);
        }
        account.password = password;
        return new Reply(SUCCESS, "ok", null);
    }

    /**
     * The code was texted to the family number; the account of the other number gets the new
     * password at once. The data is the time the new password takes effect, in milliseconds since
     * 1970, as ApplySuccessActivity reads it.
     */
    private Reply resetPasswordForBindPhone(String getPassAreaCode, String getPassPhone, String receiveAreaCode,
                                            String receivePhone, String code, String password) {
        RandCode sent = null;
        for (RandCode randCode : randCodes.values()) {
            if (randCode.userName.equals(receivePhone) && sameArea(randCode.areaCode, receiveAreaCode)
                    && randCode.code.equals(code)) {
                sent = randCode;
            }
        }
        Reply error = verify(sent, code);
        if (error != null) {
            return error;
        }
        Account account = accounts.get(accountKey(getPassAreaCode, getPassPhone));
        if (account == null) {
            return new Reply(ACCOUNT_NOT_EXIST, "account does not exist", null);
        }
        if (isWeak(password)) {
            return new Reply(WEAK_PASSWORD, "weak password", null);
        }
        randCodes.remove(sent.key);
        account.password = password;
        account.ticket = null;
        return new Reply(SUCCESS, "ok", String.valueOf(System.currentTimeMillis()));
    }

    private Reply verifyPassword(String areaCode, String userName, String password) {
        Account account = accounts.get(accountKey(areaCode, userName));
        if (account == null) {
            return new Reply(ACCOUNT_NOT_EXIST, "account does not exist", null);
        }
        if (!account.password.equals(password)) {
            return new Reply(PASSWORD_ERROR, "wrong password", null);
        }
        return new Reply(SUCCESS, "ok", newCheckCode(accountKey(areaCode, userName)));
    }

    /**
     * Moves an account to a new number with a new password. The check code comes from a verified
     * code or password; the account is the old number's, or the given account id.
     */
    private Reply modifyUserPhone(Map<String, String> p) {
        String checkCode = p.get("checkcode");
        if (checkCode == null || !checkCodes.containsKey(checkCode)) {
            return new Reply(CHECK_CODE_INVALID, "check code not valid", null);
        }
        Account account = null;
        String accountId = p.get("accountId");
        if (accountId != null) {
            for (Account a : accounts.values()) {
                if (String.valueOf(a.accountId).equals(accountId)) {
                    account = a;
                }
            }
        } else {
            account = accounts.get(accountKey(p.get("areaCodeOld"), p.get("userNameOld")));
        }
        if (account == null) {
            return new Reply(ACCOUNT_NOT_EXIST, "account does not exist", null);
        }
        String newKey = accountKey(p.get("areaCode"), p.get("userName"));
        if (accounts.containsKey(newKey)) {
            return new Reply(ACCOUNT_EXIST, "account exists", null);
        }
        if (isWeak(p.get("password"))) {
            return new Reply(WEAK_PASSWORD, "weak password", null);
        }
        checkCodes.remove(checkCode);
        accounts.remove(accountKey(account.areaCode, account.userName));
        account.areaCode = p.get("areaCode");
        account.userName = p.get("userName");
        account.password = p.get("password");
        account.ticket = null;
        accounts.put(newKey, account);
        return new Reply(SUCCESS, "ok", null);
    }

    /**
     * Calling codes of the regions libphonenumber knows, e.g. {"areaCode":"86","countryCode":"CN"}.
     */
    private Reply areaCodeList() {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        List<String> regions = new ArrayList<>(util.getSupportedRegions());
        Collections.sort(regions);
        JSONArray array = new JSONArray();
        try {
            for (String region : regions) {
                JSONObject item = new JSONObject();
                item.put("areaCode", String.valueOf(util.getCountryCodeForRegion(region)));
                item.put("countryCode", region);
                array.put(item);
            }
        } catch (JSONException e) {
            return new Reply("001500", e.getMessage(), null);
        }
        return new Reply(SUCCESS, "ok", array.toString());
    }

    private String loginData(Account account) {
        account.ticket = UUID.randomUUID().toString();
        JSONObject data = new JSONObject();
        try {
            data.put("accountId", String.valueOf(account.accountId));
            data.put("userName", account.userName);
            data.put("areaCode", account.areaCode);
            data.put("ticket", account.ticket);
        } catch (JSONException e) {
            return null;
        }
        return data.toString();
    }

    private String newCheckCode(String accountKey) {
        String checkCode = UUID.randomUUID().toString();
        checkCodes.put(checkCode, accountKey);
        return checkCode;
    }

    /**
     * Shorter than 6, one repeated character, or a run of consecutive digits such as 123456.
     */
    static boolean isWeak(String password) {
        if (password == null || password.length() < 6) {
            return true;
        }
        boolean same = true;
        boolean up = true;
        boolean down = true;
        for (int i = 1; i < password.length(); i++) {
            char prev = password.charAt(i - 1);
            char c = password.charAt(i);
            same &= c == prev;
            up &= Character.isDigit(c) && c == prev + 1;
            down &= Character.isDigit(c) && c == prev - 1;
        }
        return same || up || down;
    }

    private static String accountKey(String areaCode, String userName) {
        return normalizeArea(areaCode) + "-" + userName;
    }

    private static boolean sameArea(String a, String b) {
        return normalizeArea(a).equals(normalizeArea(b));
    }

    /**
     * "+86", "0086" and "86" are one area; no area code means 86.
     */
    private static String normalizeArea(String areaCode) {
        if (areaCode == null || areaCode.trim().length() == 0) {
            return "86";
        }
        String digits = areaCode.replaceAll("[^0-9]", "").replaceFirst("^0+", "");
        return digits.length() == 0 ? "86" : digits;
    }
}
