/*
 * Defines three nested callback interfaces that receive the outcome of location requests to a
 * server, each pairing a success method with a failure method that carries a CodeWapper code and
 * the request id.
 */
package com.brirevan.component.api.location.listener;

import com.brirevan.common.http.HttpBusinessException;
import com.brirevan.http.bean.CodeWapper;

public class LocationHttpListener {

    public interface SendLocationCMDListener {

        void onHttpSuccess(Object object, String requestId, long timestamp);

        void onHttpError(HttpBusinessException errMes, CodeWapper code, String requestId, long timeout);
    }

    public interface GetLastPositionFromServerListener {

        /**
         * Unlike the other two success callbacks, this one gets no request id.
         */
        void onSuccessLastPos(Object object);

        void onFailureLastPos(CodeWapper code, String requestId);
    }

    /**
     * 获取最后一次定位方式回调
     */
    public interface GetLastStateFromServerListener {

        void onSuccessLastState(Object object, String requestId);

        void onFailureLastState(CodeWapper code, String requestId);
    }
}
