/*
 * Static converters translate contact and binding records between the local DbContact and
 * MobileWatch models and the network beans, copying fields one by one and renaming some on the way
 * (long number becomes mobile number, salutation becomes friend name). Converters into DbContact
 * fill in defaults: the BLACKLIST contact type, an empty short number, a fallback icon, or a
 * mapped relation code. The list helpers call the single-item converters in order and return an
 * empty list for a null input. No state is shared, and each converter that returns an object
 * creates a new one.
 */
package com.brirevan.contact.bussiness;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.brirevan.common.util.StringUtils;
import com.brirevan.component.api.account.bean.MobileWatch;
import com.brirevan.component.api.account.bean.NetMobileWatch;
import com.brirevan.component.api.contact.bean.DbContact;
import com.brirevan.contact.interfaces.NetRelationType;
import com.brirevan.contact.interfaces.RelationType;
import com.brirevan.contact.net.bean.NetContact;
import com.brirevan.contact.net.bean.NetContactInfo;
import com.brirevan.contact.net.bean.NetWatchFriendBean;
import com.brirevan.contact.net.bean.NetWatchFriendInfo;
import com.brirevan.contact.remoteadd.bean.AgreeResult;
import com.brirevan.contact.service.ContactService;
import com.brirevan.watch.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

public class NetModelConvert {

    /**
     * DbContact转为MobileWatch，没有mobileWatchId时返回null
     */
    public static MobileWatch toMobileWatch(DbContact src) {
        // The source must be non-null because it is dereferenced at once, and callers must handle
        // the null result for contacts that are not bound to a mobile.
        if (src.getMobileWatchId() == null) {
            return null;
        }
        MobileWatch dst = new MobileWatch();
        dst.setMobileWatchId(src.getMobileWatchId());
        dst.setWatchId(src.getWatchId());
        dst.setMobileId(src.getMobileId());
        // The local mobileWatchType becomes bindType, and the salutation becomes the relation
        // text.
        dst.setBindType(src.getMobileWatchType());
        dst.setRelation(src.getSalutation());
        dst.setMobileNumber(src.getLongNumber());
        return dst;
    }

    /**
     * DbContact转为NetWatchFriendInfo
     */
    public static NetWatchFriendInfo toNetWatchFriendInfo(@NonNull DbContact src) {
        // The name sent to the server is the local salutation rather than friendName, so a renamed
        // contact is uploaded under its new name.
        NetWatchFriendInfo dst = new NetWatchFriendInfo();
        dst.setWatchId(src.getWatchId());
        dst.setShortNumber(src.getShortNumber());
        dst.setFriendId(src.getFriendWatchId());
        dst.setFriendName(src.getSalutation());
        dst.setMobileNumberIsHide(src.getLongNumberIsHide());
        dst.setShortNumberIsHide(src.getShortNumberIsHide());
        dst.setCustomIcon(src.getCustomIcon());
        dst.setIsFrequent(src.getIsFrequent());
        return dst;
    }

    /**
     * DbContact转为NetContactInfo 与下面的toDbContact对应
     */
    public static NetContactInfo toNetContactInfo(@NonNull DbContact src) {
        // The short number id, long number id, autoCall, status and sortSn are not copied, so
        // converting out and back with toDbContact(NetContactInfo) leaves those fields unset.
        NetContactInfo dst = new NetContactInfo();
        dst.setId(src.getContactId());
        dst.setMobileNumber(src.getLongNumber());
        dst.setShortNumber(src.getShortNumber());
        dst.setMobileNumberIsHide(src.getLongNumberIsHide());
        dst.setShortNumberIsHide(src.getShortNumberIsHide());
        dst.setWatchId(src.getWatchId());
        dst.setType(src.getContactType());
        dst.setSalutation(src.getSalutation());
        dst.setCustomIcon(src.getCustomIcon());
        dst.setIsFrequent(src.getIsFrequent());
        dst.setRole(src.getRole());
        return dst;
    }

    /**
     * NetWatchFriendBean转为DbContact
     */
    public static DbContact toDbContact(Context context, NetWatchFriendBean src) {
        // The source must be non-null because it is dereferenced at once.
        DbContact dst = new DbContact();
        dst.setWatchId(src.getWatchId());
        dst.setFriendWatchId(src.getFriendId());// 对方的手表id
        dst.setFriendServerId(src.getId());// 对方的服务器id
        dst.setFriendWatchNumber(src.getNumber());// 对方的手表号码
        dst.setFriendName(src.getFriendName());// 对方的名字
        dst.setFriendOriginalName(src.getOriginalName()); // 对方自己的名字
        dst.setFriendBindNumber(src.getBindNumber());
        dst.setRemarkFriendName(src.getRemarkFriendName());

        dst.setContactType(ContactService.ContactType.BLACKLIST);// 默认是黑名单模式
        dst.setSalutation(src.getFriendName());// 姓名，默认为好友的名称
        dst.setLongNumber(src.getNumber());// 长号码
        dst.setContactId(src.getId());
        dst.setNumberId(src.getNumberId());// 长号码id
        dst.setShortNumber(src.getShortNumber());
        // The one short number fills both the contact's own short number and the friend's short
        // number, so the two start out equal.
        dst.setFriendShortNumber(src.getShortNumber());
        dst.setLongNumberIsHide(src.getMobileNumberIsHide());
        dst.setShortNumberIsHide(src.getShortNumberIsHide());
        dst.setSortSn(src.getSn());// 排序序号

        String icon = src.getIcon();
        String customIcon = src.getCustomIcon();

        dst.setFriendIcon(icon);
        dst.setCustomIcon(customIcon);
        // 有头像但没有自定义头像（或为默认头像）时，自定义头像设为 bindNumber_1
        if (!TextUtils.isEmpty(icon)
                && (TextUtils.isEmpty(customIcon) || customIcon.contains("default"))) {
            customIcon = src.getBindNumber() + "_1";
            dst.setCustomIcon(customIcon);
        }

        return dst;
    }

    /**
     * NetWatchFriendInfo转为DbContact
     */
    public static DbContact toDbContact(NetWatchFriendInfo src) {
        DbContact dst = new DbContact();
        dst.setWatchId(src.getWatchId());
        dst.setFriendWatchId(src.getFriendId());// 手表id
        dst.setFriendName(src.getFriendName());// 姓名
        dst.setSalutation(src.getFriendName());// 姓名
        dst.setContactType(ContactService.ContactType.BLACKLIST);// 默认是黑名单模式

        // The server's custom icon wins, and the plain icon is only a fallback, so a non-empty
        // customIcon "c" with icon "i" stores "c".
        if (!TextUtils.isEmpty(src.getCustomIcon())) {
            dst.setCustomIcon(src.getCustomIcon());
        } else {
            dst.setCustomIcon(src.getIcon());
        }

        dst.setShortNumberId(src.getShortNumberId());// 短号码id

        // A null or empty short number is stored as "", so readers of the short number fields get
        // a non-null string.
        String shortNumber = "";// 短号码
        if (!StringUtils.isEmptyOrNull(src.getShortNumber())) {
            shortNumber = src.getShortNumber();
        }
        dst.setShortNumber(shortNumber);
        dst.setFriendShortNumber(shortNumber);
        dst.setLongNumberIsHide(src.getMobileNumberIsHide());// 长号码是否隐藏
        dst.setShortNumberIsHide(src.getShortNumberIsHide());// 短号码是否隐藏
        dst.setIsFrequent(src.getIsFrequent());// 是否为常用联系人
        return dst;
    }

    /**
     * NetContactInfo转为DbContact
     */
    public static DbContact toDbContact(NetContactInfo src) {
        DbContact dst = new DbContact();
        dst.setContactId(src.getId());
        dst.setWatchId(src.getWatchId());
        // Unlike the friend converters, the contact type comes from the server and is not forced
        // to BLACKLIST.
        dst.setContactType(src.getType());// 类型
        dst.setSalutation(src.getSalutation());// 称呼
        dst.setLongNumber(src.getMobileNumber());// 长号码
        // The short number is normalised the same way: for example, a null server value becomes
        // "".
        String shortNumber = "";// 短号码
        if (!StringUtils.isEmptyOrNull(src.getShortNumber())) {
            shortNumber = src.getShortNumber();
        }
        dst.setShortNumber(shortNumber);

        dst.setShortNumberId(src.getShortNumberId());// 短号码id
        dst.setNumberId(src.getNumberId());// 长号码id
        dst.setLongNumberIsHide(src.getMobileNumberIsHide());// 长号码是否隐藏
        dst.setShortNumberIsHide(src.getShortNumberIsHide());// 短号码是否隐藏
        dst.setCustomIcon(src.getCustomIcon());// 自定义头像
        dst.setIsFrequent(src.getIsFrequent());// 是否是常用联系人
        dst.setAutoCall(src.getAutoCall());
        dst.setStatus(src.getStatus());// 通讯录好友状态
        dst.setRole(src.getRole());// 角色
        dst.setSortSn(src.getSn());// 排序序号
        return dst;
    }

    /**
     * NetWatchFriendBean列表转为DbContact列表
     */
    public static List<DbContact> toDbContactList(Context context, List<NetWatchFriendBean> src) {
        // A null source gives an empty list, never null, and each element must be non-null because
        // toDbContact dereferences it.
        List<DbContact> dst = new ArrayList<DbContact>();
        if (src == null) {
            return dst;
        }

        for (NetWatchFriendBean src1 : src) {
            dst.add(toDbContact(context, src1));
        }
        return dst;
    }

    /**
     * DbContact转为NetContact
     */
    public static NetContact toNetContact(DbContact src) {
        // This maps the same fields as toNetContactInfo, minus the two hide flags.
        NetContact dst = new NetContact();
        dst.setId(src.getContactId());
        dst.setMobileNumber(src.getLongNumber());
        dst.setShortNumber(src.getShortNumber());
        dst.setWatchId(src.getWatchId());
        dst.setType(src.getContactType());
        dst.setSalutation(src.getSalutation());
        dst.setCustomIcon(src.getCustomIcon());
        dst.setIsFrequent(src.getIsFrequent());
        dst.setRole(src.getRole());
        return dst;
    }


    /**
     * Server relation codes map one-to-one onto the local constants, and any value matching none
     * of the four becomes OTHER.
     */
    public static Integer toRelationType(Integer netRelationType) {
        if (NetRelationType.ADMIN.equals(netRelationType)) {
            return RelationType.ADMIN;
        } else if (NetRelationType.NORMAL.equals(netRelationType)) {
            return RelationType.NORMAL;
        } else if (NetRelationType.GUARDIAN.equals(netRelationType)) {
            return RelationType.GUARDIAN;
        } else if (NetRelationType.TEMPORARY.equals(netRelationType)) {
            return RelationType.TEMPORARY;
        } else {// 其他关系
            return RelationType.OTHER;
        }
    }

    /**
     * AgreeResult（同意代表的信息返回）转为DbContact
     */
    public static DbContact toDbContact(AgreeResult src) {
        DbContact dst = new DbContact();
        dst.setWatchId(src.getWatchId());
        dst.setFriendWatchId(src.getFriendId());// 对方的手表id
        dst.setFriendServerId(src.getId());// 对方的服务器id
        dst.setFriendWatchNumber(src.getFriendNumber());// 对方的手表号码
        dst.setFriendName(src.getFriendName());// 对方的名字
        // AgreeResult has only one name, so friendName, friendOriginalName and salutation all
        // receive it.
        dst.setFriendOriginalName(src.getFriendName()); // 对方自己的名字

        // The type here is the literal 3 rather than the BLACKLIST default the other friend
        // converters use.
        dst.setContactType(3);
        dst.setSalutation(src.getFriendName());// 姓名，默认为好友的名称
        dst.setLongNumber(src.getFriendNumber());// 长号码
        dst.setContactId(src.getId());
        return dst;
    }

    public static MobileWatch toMobileWatch(NetMobileWatch src) {
        MobileWatch dst = new MobileWatch();
        dst.setMobileId(src.getMobileId());
        dst.setMobileWatchId(src.getId());
        dst.setRelation(src.getSalutation());

        // A null server type leaves bindType at MobileWatch's initial value instead of going
        // through toRelationType.
        if (src.getType() != null) {
            dst.setBindType(toRelationType(src.getType()));
        }

        if (src.getImAccountInfo() != null) {
            // The IM account info is stored as a JSON string, so readers must parse imDialogIds
            // back.
            dst.setImDialogIds(JSONUtil.toJSON(src.getImAccountInfo()));// 账号的dialogId信息
        }

        dst.setWatchId(src.getWatchId());// 手表id
        dst.setWatchSyncKey(src.getWatchSyncKey());// 手表端的syncKey

        // A null systemMode keeps whatever MobileWatch starts with rather than clearing it.
        if (src.getSystemMode() != null) {
            dst.setSystemMode(src.getSystemMode());
        }
        dst.setRole(src.getRole());
        dst.setMobileNumber(src.getMobileNumber());// 账号绑定的号码
        return dst;
    }

    public static List<MobileWatch> toMobileWatchList(List<NetMobileWatch> src) {
        // A null source gives an empty list, and elements are converted in order.
        List<MobileWatch> dst = new ArrayList<>();
        if (src == null) {
            return dst;
        }
        for (NetMobileWatch src1 : src) {
            dst.add(toMobileWatch(src1));
        }

        return dst;
    }
}
