/*
 * Implements IAccountInfoService through a dynamic proxy: asService wraps this handler, and invoke
 * answers each call by method name alone from the in-memory phone, watch, family and account
 * lists. Tests fill those lists with addMember before the proxy is used. Family operations edit
 * the family list, append a line to calls and report success to the caller, either through the
 * listener passed in or through an Observable. Any method not named gets false, 0, an empty
 * Observable or null, according to its return type.
 */
package com.brirevan.contact;

import com.brirevan.component.api.account.IAccountInfoService;
import com.brirevan.component.api.account.bean.ChangeAdmin;
import com.brirevan.component.api.account.bean.MobileAccount;
import com.brirevan.component.api.account.bean.NetMobileAccount;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.account.bean.WatchAccount;
import com.brirevan.contact.bussiness.NetModelConvert;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Test stand-in for the account component (IAccountInfoService, written by the app part): the
 * signed-in phone, its current watch and the watch's family (the phones bound to it, as the
 * server lists them), kept in memory. Family changes (admin transfer, unbind, agreeing to a bind
 * request) change that family and are recorded in {@link #calls}.
 */
public class FakeAccountService implements InvocationHandler {

    public final MobileAccount me = new MobileAccount();
    public final WatchAccount watch = new WatchAccount();
    /**
     * family and accounts are filled together by addMember; family changes later without accounts.
     */
    public final List<NetMobileWatch> family = new ArrayList<>();
    public final List<NetMobileAccount> accounts = new ArrayList<>();
    /**
     * One line per recorded call, in call order, for tests to assert on.
     */
    public final List<String> calls = new ArrayList<>();

    public IAccountInfoService asService() {
        // Every call on the returned proxy reaches invoke, so all proxies made here share this
        // object's state.
        return (IAccountInfoService) Proxy.newProxyInstance(IAccountInfoService.class.getClassLoader(),
                new Class[]{IAccountInfoService.class}, this);
    }

    /**
     * A phone bound to the watch; type is the server's bind type (0 admin, 1 guardian, 3 waiting).
     */
    public NetMobileWatch addMember(String mobileId, String number, String salutation, int type) {
        // The watch id is read at call time, so setWatchId must come before addMember; the
        // member's id is "mw-" plus its mobile id.
        NetMobileWatch member = new NetMobileWatch();
        member.setId("mw-" + mobileId);
        member.setMobileId(mobileId);
        member.setWatchId(watch.getWatchId());
        member.setSalutation(salutation);
        member.setMobileNumber(number);
        member.setType(type);
        family.add(member);
        // The account is built through Gson from a JSON object with id, number and name, so
        // NetMobileAccount gets these by their serialized names.
        JsonObject account = new JsonObject();
        account.addProperty("id", mobileId);
        account.addProperty("number", number);
        account.addProperty("name", salutation);
        accounts.add(new Gson().fromJson(account, NetMobileAccount.class));
        return member;
    }

    /**
     * Returns the first family member with this mobile id, or null.
     */
    public NetMobileWatch member(String mobileId) {
        for (NetMobileWatch member : family) {
            if (member.getMobileId().equals(mobileId)) {
                return member;
            }
        }
        return null;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Overloads share one answer, because only the method's name is compared.
        String name = method.getName();
        switch (name) {
            case "getCurrentWatch":
            case "getWatchByWatchId":
                return watch;
            case "getAllWatches": {
                List<WatchAccount> watches = new ArrayList<>();
                watches.add(watch);
                return watches;
            }
            case "getMobileAccount":
                return me;
            case "getCurrentMobileNum":
                return me.getNumber();
            case "getNetMobileWatchsByWatchId":
                // Each answer emits a copy made at call time, so later family edits do not change
                // a list that has already been handed out.
                return Observable.just((List<NetMobileWatch>) new ArrayList<>(family));
            case "getNetMobileAccountsByWatchId":
                return Observable.just((List<NetMobileAccount>) new ArrayList<>(accounts));
            case "getByMobileIdAndWatchId": {
                // The second argument is the mobile id; a phone not in the family gives null.
                NetMobileWatch member = member((String) args[1]);
                return member == null ? null : NetModelConvert.toMobileWatch(member);
            }
            case "updateWatchAccountAsync":
                calls.add(name);
                // Echoes the watch passed as the second argument back unchanged.
                return Observable.just((WatchAccount) args[1]);
            case "changeAdmin":
            case "changeAdminAndDeleteSelf": {
                // For admin 1001 and guardian 1002, this records "changeAdmin 1001->1002" and
                // gives 1002 type 0. changeAdmin then gives 1001 type 1, while
                // changeAdminAndDeleteSelf removes 1001 from the family. The guardian must be in
                // the family, and the listener is told of success before the call returns.
                ChangeAdmin changeAdmin = (ChangeAdmin) args[1];
                calls.add(name + " " + changeAdmin.getAdminId() + "->" + changeAdmin.getGuardianId());
                NetMobileWatch admin = member(changeAdmin.getAdminId());
                member(changeAdmin.getGuardianId()).setType(0);
                if ("changeAdmin".equals(name)) {
                    admin.setType(1);
                } else {
                    family.remove(admin);
                }
                ((IAccountInfoService.OnChangeAdminListener) args[2]).onSuccess();
                return null;
            }
            case "unbind": {
                // called as (mobile-watch id, watch id, mobile id of the phone to unbind)
                calls.add(name + " " + args[3]);
                // A mobile id that is not in the family leaves the family unchanged, but the call
                // is still recorded and reported as a success.
                family.remove(member((String) args[3]));
                ((IAccountInfoService.OnDeleteMobileWatchListener) args[4]).onSuccess();
                return null;
            }
            case "agreeBindApplyAsync": {
                // called as (mobile id of the applicant, watch id, relation, role)
                calls.add(name + " " + args[1] + " " + args[3]);
                NetMobileWatch member = member((String) args[1]);
                member.setType(1);
                member.setSalutation((String) args[3]);
                member.setRole((Integer) args[4]);
                return Observable.just(NetModelConvert.toMobileWatch(member));
            }
            case "refuseBindApplyAsync": {
                // The applicant is removed from the family, and the emitted value is built from
                // that removed member.
                calls.add(name + " " + args[1]);
                NetMobileWatch member = member((String) args[1]);
                family.remove(member);
                return Observable.just(NetModelConvert.toMobileWatch(member));
            }
            case "isBindWatch":
            case "containWatch":
            case "createOrUpdate":
            case "createOrUpdateMobileWatchs":
            case "setCurrentWatch":
                // These calls report success and leave the in-memory state unchanged.
                return true;
            default:
                // Defaults cover boolean, int, long and Observable return types; every other
                // return type gets null.
                if (method.getReturnType() == boolean.class) {
                    return false;
                }
                if (method.getReturnType() == int.class || method.getReturnType() == long.class) {
                    return 0;
                }
                if (method.getReturnType() == Observable.class) {
                    return Observable.empty();
                }
                return null;
        }
    }
}
