/*
 * Holds numeric result codes. Values up to 90 come back from the payment server in the Succeed
 * field, and values from 1001 are produced on the client for missing order or card fields.
 * AliPayTools checks Succeed against PAY_UNDETERMINED_90 to decide whether to start the Alipay
 * flow. showToast turns a code and a message into a long toast.
 */
package com.velvarel.goopay.tools;

import android.content.Context;
import android.widget.Toast;

/**
 服务端返回值表：

 0	--支付失败
 1	--高风险
 2	--相同账号黑名单
 3	--超过单卡单次限额
 4	--超过单卡日限额
 6	--相同邮箱黑名单
 7	--相同卡黑名单
 8	--重复类型
 9	--相同电话黑名单
 10 --错误的 商家号
 11	--生成 MD5KEY 错误
 12	--获取用户信息错误
 13	--DM5验证错误
 14	--币种错误
 15	--金额错误
 16	--Black 卡
 17	--限制交易
 18	--卡发生错误
 19	--卡号重复
 20	--卡号或邮箱错误
 21   --地址错误
 22	--重复提交
 23	--没有网关
 24	--设置里回调错误
 35	--进入网关审核
 41	--商户未审核
 42	--商户未配置微信参数或支付宝参数，请登录系统配置参数并审核
 43	--无可用的渠道
 44	--无可用的终端
 51	--参数错误
 88	--成功
 90	--订单待支付
 */

public class Code {

    /**
     * Parsed server integers are compared with these values using ==, so each value must equal the
     * server's number exactly. Renaming a constant is harmless, but changing its value breaks
     * matching.
     */
    public static final int PAY_FAILED_0 = 0;

    public static final int PAY_HIGH_RISK_1 = 1;

    public static final int PAY_BLACKCARD_2 = 2;

    public static final int PAY_THE_AMOUNT_OF_OVERRUN_BY_ONCE_3 = 3;

    public static final int PAY_THE_AMOUNT_OF_OVERRUN_BY_ONE_DAY_4 = 4;

    public static final int PAY_SAME_IP_5 = 5;

    public static final int PAY_SAME_EMAIL_6 = 6;

    public static final int PAY_SAME_CARD_7 = 7;

    public static final int PAY_REPETITION_8 = 8;

    public static final int PAY_SAME_PHONE_9 = 9;

    public static final int PAY_ERROR_MERCHANT_10 = 10;

    public static final int PAY_MD5_KEY_11 = 11;

    public static final int PAY_GET_INFORMATION_FAILED_12 = 12;

    public static final int PAY_DM5_ERROR_13 = 13;

    public static final int PAY_CURRENCY_ERROR_14 = 14;

    public static final int PAY_AMOUNT_ERROR_15 = 15;

    public static final int PAY_BLACK_CARD_16 = 16;

    public static final int PAY_RISK_17 = 17;

    public static final int PAY_CARD_ERROR_18 = 18;

    public static final int PAY_NUMBER_REPEAT_19 = 19;

    public static final int PAY_CARDNUMBER_OR_EMAIL_ERROR_20 = 20;

    public static final int PAY_ADDRESS_ERROR = 21;

    public static final int PAY_REPEAT_POST_22 = 22;

    public static final int PAY_NO_WEBSET_23 = 23;

    public static final int PAY_WEBSET_ERROR_24 = 24;

    public static final int PAY_WEBSET_AUDIT_35 = 35;

    public static final int PAY_MERCHANT_NUMBER_NO_AUDIT_41 = 41;

    public static final int PAY_NO_MERCHANT_TERMINAL_42 = 42;

    public static final int PAY_NO_CHANNEL_43 = 43;

    public static final int PAY_NO_CHANNEL_TERMINAL_44 = 44;

    public static final int PAY_PARAMS_EXCEPTION_51 = 51;

    /**
     * 88 reports a finished payment, while 90 means the order is still awaiting payment and is the
     * reply that lets the wallet flow continue.
     */
    public static final int PAY_SUCCESS_88 = 88;

    public static final int PAY_UNDETERMINED_90 = 90;

    // 以下是客户端错误码

    // -------------------1000---------------------
    public static final int PAY_MERCHANT_NUMBER_IS_NULL_1001 = 1001; // 商户号不能为空

    public static final int PAY_ORDER_AMOUNT_IS_NULL = 1002; // 订单金额不能为空

    public static final int PAY_ORDER_NUMBER_IS_NULL_1003 = 1003; // 订单号不能为空

    public static final int PAY_CARD_NUMBER_IS_NULL_1004 = 1004; // 信用卡号不能为空

    public static final int PAY_CVV_IS_NULL_1005 = 1005; // cvv不能为空

    public static final int PAY_CARD_MONTH_IS_NULL_1006 = 1006; // 信用卡有效月份不能为空

    public static final int PAY_CARD_YEAR_IS_NULL_1007 = 1007; // 信用卡有效年份不能为空

    /**
     * For code 51 the message argument is ignored and a fixed English text is shown. For any other
     * code the toast reads "Code: <code>, <message>"; for example, 14 with "Bad currency" gives
     * "Code: 14, Bad currency".
     */
    public static void showToast(Context mContext, int code, String message) {

        if (code == PAY_PARAMS_EXCEPTION_51) {
            Toast.makeText(mContext,
                    "Code: " + code + ", Abnormal Parameter.", Toast.LENGTH_LONG)
                    .show();
        } else {
            Toast.makeText(mContext, "Code: " + code + ", " + message,
                    Toast.LENGTH_LONG).show();
        }
    }

}
