/*
 * Declares the two asynchronous verify calls. Each takes a VerifyAppNumber and returns an
 * Observable of VerifyAppNumberResult, and ChangePhoneServiceImpl implements both.
 */
package com.brirevan.changephone.service;

import com.brirevan.changephone.bean.VerifyAppNumber;
import com.brirevan.changephone.bean.VerifyAppNumberResult;

import rx.Observable;

public interface ChangePhoneService {

    /**
     * 应用号码核实
     */
    Observable<VerifyAppNumberResult> verifyAppNumberAsync(VerifyAppNumber verifyAppNumber);

    /**
     * 通过亲情号核实应用号码
     */
    Observable<VerifyAppNumberResult> verifyFamilyNumberAsync(VerifyAppNumber verifyAppNumber);

}
