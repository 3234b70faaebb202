/*
 * Converts between the CommonAddressBean and CommonAddress forms field by field, and sorts a list
 * of CommonAddress by creation time. The two converters mirror each other with one difference: a
 * null type becomes 0 when going to CommonAddress but is copied unchanged on the way back. A bean
 * → address → bean round trip therefore turns a null type into 0. Sorting reorders the given list
 * and returns that same instance.
 */
package com.brirevan.location.view.helper;

import com.brirevan.component.api.location.bean.CommonAddress;
import com.brirevan.location.bean.CommonAddressBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CommonAddressHelper {

    /*****************************时间升序(create_time)******************************/
    /**
     * 常用地址列表按照创建时间作升序排列
     * @param commonAddressList 常用地址list
     * @return  常用地址列表
     */
    public static List<CommonAddress> sortByCreateTime(List<CommonAddress> commonAddressList) {
        // Collections.sort reorders the caller's list in place, so the list must be modifiable.
        // The return value is that same list, not a new one. The sort is stable, and the
        // comparator's ties rely on that.
        Collections.sort(commonAddressList, new CommonAddressSort());
        return commonAddressList;
    }

    /**
     * Stateless comparator that orders by getCreateTime ascending. Its only logic is in
     * compareCreateTime.
     */
    private static class CommonAddressSort implements Comparator<CommonAddress> {

        @Override
        public int compare(CommonAddress o1, CommonAddress o2) {
            return compareCreateTime(o1, o2);
        }

        /**
         * Entries without a time come after those with one and keep their relative order under the
         * stable sort, as do entries with equal times.
         */
        protected int compareCreateTime(CommonAddress o1, CommonAddress o2) {
            final Date c1 = o1.getCreateTime();
            final Date c2 = o2.getCreateTime();
            if (c1 != null && c2 != null) {
                if (c1.after(c2)) {
                    return 1;
                } else if (c1.before(c2)) {
                    return -1;
                } else {
                    // 时间相同时返回 0
                    return 0;
                }
            } else {
                // Reached only when at least one time is null. If c1 is null and c2 is set, 1-0=1
                // and o1 sorts after o2. If c1 is set and c2 is null, 0-1=-1. If both are null,
                // 1-1=0.
                return (c1 == null ? 1 : 0) - (c2 == null ? 1 : 0);
            }
        }
    }
    /*****************************时间升序******************************/

    // CommonAddressBean -> CommonAddress
    public static CommonAddress toCommonAddress(CommonAddressBean commonAddressBean) {
        CommonAddress commonAddress = new CommonAddress();

        // The instance is allocated before this check, but a null bean still yields null, never an
        // empty CommonAddress.
        if (commonAddressBean == null) {
            return null;
        } else {
            commonAddress.setAddressId(commonAddressBean.getAddressId());
            commonAddress.setWatchId(commonAddressBean.getWatchId());
            commonAddress.setZone(commonAddressBean.getZone());
            // A null type is replaced by 0 here, and toCommonAddressBean does not restore the
            // null.
            if (commonAddressBean.getType() == null) {
                commonAddress.setType(0);
            } else {
                commonAddress.setType(commonAddressBean.getType());
            }
            commonAddress.setShape(commonAddressBean.getShape());
            commonAddress.setSiteName(commonAddressBean.getSiteName());
            commonAddress.setDescribe(commonAddressBean.getDescribe());
            commonAddress.setExtra(commonAddressBean.getExtra());
            commonAddress.setCreateTime(commonAddressBean.getCreateTime());
            commonAddress.setUpdateTime(commonAddressBean.getUpdateTime());
            commonAddress.setWifiInfo(commonAddressBean.getWifiInfo());
            commonAddress.setAddress(commonAddressBean.getAddress());

            return commonAddress;
        }
    }

    // CommonAddress -> CommonAddressBean
    public static CommonAddressBean toCommonAddressBean(CommonAddress commonAddress) {
        CommonAddressBean commonAddressBean = new CommonAddressBean();

        // Same null rule as toCommonAddress: null in gives null out, even though a bean was
        // already allocated.
        if (commonAddress == null) {
            return null;
        } else {
            commonAddressBean.setAddressId(commonAddress.getAddressId());
            commonAddressBean.setWatchId(commonAddress.getWatchId());
            commonAddressBean.setZone(commonAddress.getZone());
            // Type is copied as-is, with no default applied in this direction.
            commonAddressBean.setType(commonAddress.getType());
            commonAddressBean.setShape(commonAddress.getShape());
            commonAddressBean.setSiteName(commonAddress.getSiteName());
            commonAddressBean.setDescribe(commonAddress.getDescribe());
            commonAddressBean.setExtra(commonAddress.getExtra());
            commonAddressBean.setCreateTime(commonAddress.getCreateTime());
            commonAddressBean.setUpdateTime(commonAddress.getUpdateTime());
            commonAddressBean.setWifiInfo(commonAddress.getWifiInfo());
            commonAddressBean.setAddress(commonAddress.getAddress());

            return commonAddressBean;
        }
    }
}
