/*
 * A second checked exception with the same four message and cause constructors; it is a distinct
 * type, so a catch of NrtcError does not catch it, nor the reverse.
 */
package com.netease.nrtc.utility.exception;

public final class NrtcException  extends Exception{

    private static final long serialVersionUID = -2354050554608013051L;

    public NrtcException(){
        super();
    }

    public NrtcException(String msg){
        super(msg);
    }

    public NrtcException(Throwable ex){
        super(ex);
    }

    public NrtcException(String msg, Throwable ex){
        super(msg,ex);
    }
}
