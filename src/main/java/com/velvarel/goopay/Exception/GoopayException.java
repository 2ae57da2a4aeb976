/*
 * An exception that carries an int type, which getMessage maps to a fixed Chinese message. Codes 1
 * to 3 mean not initialized, missing merchant ID and missing MD5 key. Any other code falls back to
 * the plain exception message.
 */
package com.velvarel.goopay.Exception;

public class GoopayException extends Exception {

    /**
     * 一般异常，没有初始化
     */
    public final static int EXCEPTION_INIT = 1;
    /**
     * 没有AndroidMainfest配置MerchantID
     */
    public final static int EXCEPTION_NOT_MERCHANT_ID = 2;

    /**
     * 没有填写MD5密匙
     */
    public final static int EXCEPTION_NOT_MD5_KEY = 3;
    /**
     * Defaults to EXCEPTION_INIT, so the no-argument constructor used by Goopay.getInstance
     * reports "not initialized".
     */
    private int type = EXCEPTION_INIT;

    public GoopayException() {
    }

    public GoopayException(int code) {
        type = code;
    }

    @Override
    public String getMessage() {
        String s;
        switch (type) {
            case EXCEPTION_INIT:
                s = "Goopay 初始化未完成。";
                break;
            case EXCEPTION_NOT_MERCHANT_ID:
                s = "Goopay 没找到商户ID。";
                break;
            case EXCEPTION_NOT_MD5_KEY:
                s = "Goopay 没找到商户密匙";
                break;
            default:
                s = super.getMessage();
                break;
        }
        return s;
    }
}
