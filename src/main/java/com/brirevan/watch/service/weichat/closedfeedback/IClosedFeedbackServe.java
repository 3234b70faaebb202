/*
 * Declares feedback submission that takes a ClosedFeedbackReq and emits a String result as an
 * Observable.
 */
package com.brirevan.watch.service.weichat.closedfeedback;

import com.brirevan.watch.net.watch.bean.weichat.ClosedFeedbackReq;

import rx.Observable;

public interface IClosedFeedbackServe {

    Observable<String> submitFeedback(ClosedFeedbackReq closedFeedbackReq);

}
