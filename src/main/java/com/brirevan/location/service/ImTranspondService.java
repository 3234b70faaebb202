/*
 * Declares one asynchronous call that sends a Frequency locate command.
 */
package com.brirevan.location.service;

import com.brirevan.location.constant.Frequency;

import rx.Observable;

public interface ImTranspondService {

    Observable<Object> sendLocateCMD(Frequency frequency);
}
