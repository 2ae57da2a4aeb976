/*
 * Unity player activity that lets game code start a payment. Each entry point initializes Goopay
 * with the given key and test flag, fetches the singleton, sets a listener and calls toGoopay with
 * this activity. initGoopay reports a GoopayException to the listener as PAY_STATE_ERROR with the
 * exception's message. initInfoGoopay sets a listener that ignores results and only prints errors.
 * onDestroy releases the payment receiver.
 */
package com.velvarel.goopay.activity;

import android.content.Context;
import android.os.Bundle;

import com.velvarel.goopay.Exception.GoopayException;
import com.velvarel.goopay.Goopay;
import com.velvarel.goopay.model.PayInfo;
import com.unity3d.player.UnityPlayerActivity;

public class UnityInteractionActivity extends UnityPlayerActivity {

    Context mContext = null;
    private Goopay mGoopay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept as the Context passed to Goopay.initialize, so this activity also becomes the
        // context Goopay uses for toasts and the network check.
        mContext = this;
    }

    /**
     * 初始化goopay
     *
     * @param md5          MD5KEY
     * @param Flag         是否为测试模式
     * @param BillNo       商户订单号
     * @param Amount       订单金额
     * @param Currency     交易币种
     * @param Language     语言
     * @param ReturnURL    支付通知地址
     * @param Products     商品名称
     * @param onGoopayListener 支付回调
     */
    public void initGoopay(String md5, boolean Flag, String BillNo, String Amount, String Currency,
                           String Language, String ReturnURL, String Products,
                           Goopay.OnGoopayListener onGoopayListener) {
        try {
            // Calling this on every payment replaces the singleton, so the listener and merchant
            // data always come from the latest call.
            Goopay.initialize(mContext, md5, Flag);
            mGoopay = Goopay.getInstance();
            mGoopay.setOnGoopayListener(onGoopayListener);
            mGoopay.toGoopay(this, BillNo, Amount, Currency, Language, ReturnURL, Products);
        } catch (GoopayException e) {
            e.printStackTrace();
            // Only initialization errors reach the listener here; validation failures inside
            // toGoopay just show a Toast.
            if (onGoopayListener != null) {
                onGoopayListener.onResult(Goopay.PAY_STATE_ERROR, e.getMessage());
            }
        }
    }

    public void initInfoGoopay(String md5, boolean Flag, PayInfo mPayInfo) {
        try {
            Goopay.initialize(mContext, md5, Flag);
            mGoopay = Goopay.getInstance();
            mGoopay.setOnGoopayListener(new Goopay.OnGoopayListener() {
                @Override
                public void onResult(int state, String result) {
                }
            });
            mGoopay.toGoopay(this, mPayInfo);
        } catch (GoopayException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // mGoopay is null if no payment call got as far as getInstance.
        super.onDestroy();
        if (mGoopay != null) {
            mGoopay.unregisterMyReceiver();
        }
    }
}
