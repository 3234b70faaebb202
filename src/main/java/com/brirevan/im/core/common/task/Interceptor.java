/*
 * Lets each interceptor handle a request or pass it on through Chain.proceed to the next one.
 */
package com.brirevan.im.core.common.task;

public interface Interceptor {



    TaskResponse intercept(Chain chain) throws Exception;



    interface Chain {


        TaskRequest request();



        TaskResponse proceed(TaskRequest request) throws Exception;
    }
}
