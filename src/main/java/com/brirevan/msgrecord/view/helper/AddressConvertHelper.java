/*
 * Finds a readable address for a record's "lat,lng" text with the platform Geocoder and writes it
 * to that record through MsgRecordDao. One lazily created instance, holding the application
 * context, serves all callers. updateAddress converts first and then stores, and reports the
 * outcome to the listener through DbListenerUtil.
 */
package com.brirevan.msgrecord.view.helper;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.brirevan.data.common.database.DbListenerUtil;
import com.brirevan.data.common.database.OnDbListener;
import com.brirevan.log.LogUtil;
import com.brirevan.msgrecord.dao.MsgRecordDao;

import java.util.List;
import java.util.Locale;

/**
 * 地址转换: finds the address of a record's "lat,lng" location and stores it on the record.
 */
class AddressConvertHelper {

    private static final String TAG = "AddressConvertHelper";
    private static AddressConvertHelper instance;
    private final Context context;
    private final MsgRecordDao msgRecordDao;

    private AddressConvertHelper(Context context) {
        // Keeps the application context, so the long-lived singleton never holds a screen.
        this.context = context.getApplicationContext();
        this.msgRecordDao = new MsgRecordDao(this.context);
    }

    /**
     * Synchronized so that two threads never build two instances. Only the first caller's context
     * is used.
     */
    static synchronized AddressConvertHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AddressConvertHelper(context);
        }
        return instance;
    }

    /**
     * Runs the Geocoder lookup on the calling thread, and the lookup can block on the network. The
     * listener gets a failure when no address is found or when the DAO reports that no record was
     * updated.
     */
    void updateAddress(String watchId, String msgId, String locationLatLng, OnDbListener listener) {
        String address = convert(locationLatLng);
        if (TextUtils.isEmpty(address)) {
            LogUtil.d(TAG, "no address for " + locationLatLng + " of watch " + watchId);
            DbListenerUtil.onFail(listener, "no address");
            return;
        }
        if (msgRecordDao.updateAddress(msgId, address)) {
            DbListenerUtil.onSuccess(listener);
        } else {
            DbListenerUtil.onFail(listener, "record " + msgId + " not stored");
        }
    }

    private String convert(String locationLatLng) {
        if (TextUtils.isEmpty(locationLatLng) || !Geocoder.isPresent()) {
            return null;
        }
        // For example, "31.2, 121.5" splits into two parts, which are trimmed and parsed as
        // latitude 31.2 and longitude 121.5. A text without a comma yields one part and no
        // address.
        String[] latLng = locationLatLng.split(",");
        if (latLng.length < 2) {
            return null;
        }
        try {
            // Asks for at most one result and uses the first line of the first address.
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()), 1);
            if (addresses == null || addresses.isEmpty()) {
                return null;
            }
            return addresses.get(0).getAddressLine(0);
        } catch (Exception e) {
            LogUtil.w(TAG, "convert " + locationLatLng + " failed: " + e);
            return null;
        }
    }
}
