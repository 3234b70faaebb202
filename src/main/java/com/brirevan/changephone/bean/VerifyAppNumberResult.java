/*
 * Holds the payload of a verify call: an int code and the randomCodeKey string. Since code is a
 * primitive int, it reads 0 whenever the response never sets it.
 */
package com.brirevan.changephone.bean;

public class VerifyAppNumberResult {

    /**
     * 异常码
     */
    private int code;

    /**
     * 核实信息序列号
     */
    private String randomCodeKey;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getRandomCodeKey() {
        return randomCodeKey;
    }

    public void setRandomCodeKey(String randomCodeKey) {
        this.randomCodeKey = randomCodeKey;
    }

    @Override
    public String toString() {
        return "VerifyAppNumberResult{" +
                "code=" + code +
                ", randomCodeKey='" + randomCodeKey + '\'' +
                '}';
    }
}
