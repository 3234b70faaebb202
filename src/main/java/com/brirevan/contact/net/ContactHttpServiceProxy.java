/*
 * Gives callers the contact calls of ContactHttpService with the HttpResponse envelope stripped.
 * Each method obtains the service from the inherited httpClient, forwards its single argument to
 * the matching endpoint, and maps the result through a freshly built HttpRxJavaCallback. As a
 * result, subscribers receive the payload type, for example List<NetContact> rather than
 * HttpResponse<List<NetContact>>. The service is requested from httpClient again on every call.
 * This class keeps no state of its own between calls; anything shared lives in the
 * HttpServiceProxy superclass.
 */
package com.brirevan.contact.net;

import android.content.Context;

import com.brirevan.common.http.HttpRxJavaCallback;
import com.brirevan.contact.net.bean.NetContact;
import com.brirevan.contact.net.bean.NetContactImport;
import com.brirevan.contact.net.bean.NetContactInfo;
import com.brirevan.contact.net.bean.NetSortContactList;
import com.brirevan.http.business.HttpServiceProxy;

import java.util.List;

import retrofit2.http.POST;

import rx.Observable;

public class ContactHttpServiceProxy extends HttpServiceProxy {


    /**
     * The Context is only passed on to HttpServiceProxy; this class keeps no reference to it.
     */
    public ContactHttpServiceProxy(Context context) {
        super(context);
    }

    public Observable<List<NetContact>> getContacts(String watchId) {
        return httpClient.createService(ContactHttpService.class)
                .getContacts(watchId)
                .map(new HttpRxJavaCallback<>());
    }


    /**
     * Emits the String payload unwrapped from HttpResponse<String>, as returned by the create
     * endpoint.
     */
    public Observable<String> createContact(NetContact netContact) {
        return httpClient.createService(ContactHttpService.class)
                .createContact(netContact)
                .map(new HttpRxJavaCallback<>());
    }


    public Observable<Object> deleteContact(String id) {
        return httpClient.createService(ContactHttpService.class)
                .deleteContact(id)
                .map(new HttpRxJavaCallback<>());
    }


    /**
     * Subscribers receive the NetContactInfo decoded from the reply, a separate object from the
     * argument sent.
     */
    public Observable<NetContactInfo> updateContactInfo(NetContactInfo netContactInfo) {
        return httpClient.createService(ContactHttpService.class)
                .updateContactInfo(netContactInfo)
                .map(new HttpRxJavaCallback<>());
    }


    public Observable<Object> batchImportContact(NetContactImport netContactImport) {
        return httpClient.createService(ContactHttpService.class)
                .batchImportContact(netContactImport)
                .map(new HttpRxJavaCallback<>());
    }


    @POST("/contact/sort")
    public Observable<Object> sortContact(NetSortContactList netSortContactList) {
        // Same call pattern as the other methods: create the service, issue the call, then pass
        // the result through map with a new HttpRxJavaCallback.
        return httpClient.createService(ContactHttpService.class)
                .sortContact(netSortContactList)
                .map(new HttpRxJavaCallback<>());
    }
}
