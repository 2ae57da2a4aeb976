/*
 * Singleton entry point for the payment flow. initialize reads the merchant ID from the app's
 * manifest meta-data and stores it with the MD5 key and context; only after that does getInstance
 * return an instance. toGoopay validates a PayInfo, registers a PayReceiver for ACTION_GOOPAY and
 * launches GoopayActivity with the info attached. That activity's broadcast comes back to
 * PayReceiver, which passes state and result to the OnGoopayListener and then unregisters itself.
 * getHASHKey builds an uppercase MD5 signature from the merchant ID, the order fields and the key.
 */
package com.velvarel.goopay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.velvarel.goopay.Exception.GoopayException;
import com.velvarel.goopay.activity.GoopayActivity;
import com.velvarel.goopay.model.Address;
import com.velvarel.goopay.model.Currency;
import com.velvarel.goopay.model.PayInfo;
import com.velvarel.goopay.tools.GoopayTools;
import com.velvarel.goopay.tools.Logs;
import com.velvarel.goopay.tools.MD5;

public class Goopay {

    public static final String RESULET = "RESULET";
    public static final String STATE = "STATE";

    public static final String ACTION_GOOPAY = "com.goopay.pay.action";

    /**
     * 支付状态===>取消
     */
    public static final int PAY_STATE_CANCEL = 0;
    /**
     * 支付状态===>成功
     */
    public static final int PAY_STATE_SUCCESS = 1;
    /**
     * 支付状态===>失败
     */
    public static final int PAY_STATE_FAILED = 2;
    public static final int PAY_STATE_ERROR = 3;

    /**
     * 是否为测试模式
     */
    public static boolean isGoopayTest = true;
    /**
     * Replaced on each successful initialize and stays null until then.
     */
    private static Goopay mGoopay;
    private PayReceiver mReceiver;
    private OnGoopayListener mListener;
    private Activity mActivity;
    private Intent mGoopayIntent;
    private Context mContext;
    private String mMerchantMID;
    private String md5Key;

    private Goopay() {
    }

    /**
     * If the package info lookup fails, appInfo stays null and the method returns without creating
     * an instance or throwing, so getInstance keeps throwing. The merchant check runs before the
     * MD5 check, so when both are missing only EXCEPTION_NOT_MERCHANT_ID is thrown.
     */
    public static void initialize(Context context, String md5, boolean testPay) throws
            GoopayException {
        isGoopayTest = testPay;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager
                    .GET_META_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (appInfo != null) {
            try {
                // A missing metaData bundle makes this throw, and the catch then turns debug off.
                Logs.isDebug = appInfo.metaData.getBoolean(GoopayTools.GOOPAY_DEBUG);
            } catch (Exception e) {
                Logs.isDebug = false;
            }
            Log.d(Logs.TAG, "DEBUG : " + Logs.isDebug);
            // The value is read as an Object and stored through toString, so a numeric meta-data
            // value such as 10086 becomes the string "10086".
            Object mMerchant = appInfo.metaData == null ? null : appInfo.metaData.get(GoopayTools.GOOPAY_MERCHANT);
            if (mMerchant == null || mMerchant.equals("")) {
                throw new GoopayException(GoopayException.EXCEPTION_NOT_MERCHANT_ID);
            }
            if (md5 == null || md5.equals("")) {
                throw new GoopayException(GoopayException.EXCEPTION_NOT_MD5_KEY);
            }
            // 实例化Goopay
            mGoopay = new Goopay();
            mGoopay.setmMerchantMID(mMerchant.toString());
            mGoopay.setMd5Key(md5);
            mGoopay.mContext = context;
        }
    }

    /**
     * Throws the no-argument exception, whose message is the not-initialized one.
     */
    public static Goopay getInstance() throws GoopayException {
        if (mGoopay == null) {
            throw new GoopayException();
        }
        return mGoopay;
    }

    private void setMd5Key(String md5Key) {
        this.md5Key = md5Key;
    }

    private void setmMerchantMID(String mMerchantMID) {
        this.mMerchantMID = mMerchantMID;
    }

    /**
     * When validation fails or there is no network, the user only sees a Toast and the listener is
     * not called.
     */
    public void toGoopay(Activity activity, PayInfo mInfo) {
        // Runs before mActivity is reassigned, so the receiver is unregistered from the activity
        // it was registered on. On the first call mReceiver is null and nothing happens.
        unregisterMyReceiver();
        mActivity = activity;
        if (checkPayInfo(mInfo)) {
            if (!GoopayTools.isOpenNetwork(mContext)) {
                Toast.makeText(mContext, "请检查你的网络连接.", Toast.LENGTH_SHORT).show();
                return;
            }
            if (mGoopayIntent == null) {
                mGoopayIntent = new Intent();
            }

            if (mReceiver == null) {
                mReceiver = new PayReceiver();
            }

            IntentFilter mIntentFilter = new IntentFilter(ACTION_GOOPAY);
            // From API 33 a dynamic receiver must declare whether it is exported. NOT_EXPORTED
            // limits it to broadcasts from this app, such as GoopayActivity's cancel broadcast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(mReceiver, mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(mReceiver, mIntentFilter);
            }

            // The intent is reused across calls, and putting the PayInfo under the same key
            // replaces the previous one.
            mGoopayIntent.putExtra(GoopayTools.INFO, mInfo);
            mGoopayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mGoopayIntent.setClass(activity, GoopayActivity.class);
            activity.startActivity(mGoopayIntent);
        }
    }

    public void toGoopay(Activity activity, String BillNo, String Amount, String
            Currency, String Language, String ReturnURL, String
                                 Products) {
        Logs.i("Check Goopay Data.");
        PayInfo mInfo = createPayInfo(BillNo, Amount, Currency, Language, ReturnURL, Products);
        toGoopay(activity, mInfo);
    }

    /**
     * unregisterReceiver throws if the receiver is not registered. That happens here after
     * PayReceiver has already unregistered itself, because mReceiver is kept, and the catch
     * absorbs it.
     */
    public void unregisterMyReceiver() {
        try {
            if (mReceiver != null) {
                mActivity.unregisterReceiver(mReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Address createBillAddressByPayInfo(PayInfo mInfo) {
        Address mAddress = new Address();
        mAddress.setFirstname(mInfo.getFirstname());
        mAddress.setLastname(mInfo.getLastname());
        mAddress.setEmail(mInfo.getEmail());
        mAddress.setPhone(mInfo.getPhone());
        mAddress.setZipcode(mInfo.getZipcode());
        mAddress.setAddress(mInfo.getAddress());
        mAddress.setCity(mInfo.getCity());
        mAddress.setState(mInfo.getState());
        mAddress.setCountry(mInfo.getCountry());
        return mAddress;
    }

    private PayInfo createPayInfo(String BillNo, String Amount, String Currency,
                                  String Language, String ReturnURL, String
                                          Products) {
        PayInfo bean = new PayInfo();
        bean.setBillNo(BillNo);
        bean.setAmount(Amount);
        bean.setCurrency(Currency);
        bean.setLanguage(Language);
        bean.setReturnURL(ReturnURL);
        bean.setProducts(Products);
        return bean;
    }

    public void setOnGoopayListener(OnGoopayListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Runs before any receiver is registered or the activity is launched, so invalid input changes
     * nothing beyond the earlier unregister.
     */
    private boolean checkPayInfo(PayInfo mInfo) {
        return checkData(mInfo.getBillNo(), mInfo.getAmount(), mInfo.getCurrency(),
                mInfo.getLanguage(), mInfo.getReturnURL(), mInfo.getProducts());
    }

    /**
     * Amount is checked first, then the other fields in a fixed order, and only the first failure
     * is shown as a Toast. For example, "0.00" parses to 0.0 and fails as zero, "12a" throws
     * NumberFormatException and fails as a bad format, and "9.99" passes so that BillNo is checked
     * next.
     */
    private boolean checkData(String BillNo, String Amount, String CurrencyCode,
                              String Language, String ReturnURL, String Products) {
        boolean mBoolean = false;
        if (stringDetectionNull(Amount)) {
            Toast.makeText(mContext, "金额不能为0.", Toast.LENGTH_SHORT).show();
        } else {
            try {
                double mDouble = Double.parseDouble(Amount);
                if (mDouble <= 0) {
                    Toast.makeText(mContext, "金额不能为0.", Toast.LENGTH_SHORT).show();
                    return mBoolean;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "金额格式是不正确.", Toast.LENGTH_SHORT).show();
                return mBoolean;
            }

            if (stringDetectionNull(BillNo)) {
                Toast.makeText(mContext, "商户订单号不能为空.", Toast.LENGTH_SHORT).show();
            } else if (stringDetectionNull(CurrencyCode)) {
                Toast.makeText(mContext, "交易币种不能为空.", Toast.LENGTH_SHORT).show();
            } else if (!Currency.judgeCurrencyByString(CurrencyCode)) {
                Toast.makeText(mContext, "不支持该货币", Toast.LENGTH_SHORT).show();
            } else if (stringDetectionNull(Language)) {
                Toast.makeText(mContext, "语言不能为空.", Toast.LENGTH_SHORT).show();
            } else if (stringDetectionNull(ReturnURL)) {
                Toast.makeText(mContext, "支付结果通知地址不能为空.", Toast.LENGTH_SHORT).show();
            } else if (stringDetectionNull(Products)) {
                Toast.makeText(mContext, "商品名称不能为空.", Toast.LENGTH_SHORT).show();
            } else {
                mBoolean = true;
            }
        }
        return mBoolean;
    }

    /**
     * Treats null, blank text and the literal text "null" as empty after trimming, so " null "
     * also counts as empty.
     */
    public static boolean stringDetectionNull(String str) {
        return str == null || "".equals(str.trim()) || "null".equals(str.trim());
    }

    public String getHASHKey(PayInfo mInfo) {
        return createHashKey(getmMerchantMID(), getMd5Key(), mInfo.getBillNo(),
                mInfo.getCurrency(), mInfo.getAmount(),
                mInfo.getLanguage(), mInfo.getReturnURL());
    }

    /**
     * Concatenates MID, then the non-null fields in the order BillNo, Currency, Amount, Language,
     * ReturnURL, then md5Key, and hashes the result. For example, MID "M1", BillNo "B2", Currency
     * "USD", Amount "10", Language "en", ReturnURL null and key "k" give "M1B2USD10enk". Skipped
     * nulls add nothing, but StringBuffer appends a null MID or key as the text "null".
     */
    private String createHashKey(String MID, String md5Key, String BillNo,
                                 String Currency, String Amount,
                                 String Language, String ReturnURL) {
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append(MID);
        if (BillNo != null)
            mBuffer.append(BillNo);

        if (Currency != null)
            mBuffer.append(Currency);

        if (Amount != null)
            mBuffer.append(Amount);

        if (Language != null)
            mBuffer.append(Language);

        if (ReturnURL != null)
            mBuffer.append(ReturnURL);
        mBuffer.append(md5Key);
        return MD5.encode(mBuffer.toString()).toUpperCase();
    }

    public String getMd5Key() {
        return md5Key;
    }

    public String getmMerchantMID() {
        return mMerchantMID;
    }

    class PayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_GOOPAY)) {
                // A broadcast without STATE is reported as PAY_STATE_FAILED, and a missing RESULET
                // extra gives a null result.
                int mState = intent.getIntExtra(STATE, PAY_STATE_FAILED);
                String mResult = intent.getStringExtra(RESULET);
                if (mListener != null) {
                    mListener.onResult(mState, mResult);
                }
            }
            // Unregisters after any broadcast, so each toGoopay call delivers at most one result.
            unregisterMyReceiver();
        }
    }

    public interface OnGoopayListener {
        void onResult(int state, String result);
    }

}
