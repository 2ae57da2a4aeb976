/*
 * Payment screen launched by Goopay.toGoopay. It builds its layout in code, reads the PayInfo
 * extra, and shows the amount with its currency symbol, the order number and the product name.
 * Tapping the Alipay row starts AliPay through AllModeOfPayment. Unless payCancel is cleared,
 * destroying the screen broadcasts a cancel result, which Goopay's receiver passes to the
 * listener.
 */
package com.velvarel.goopay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvarel.goopay.Goopay;
import com.velvarel.goopay.model.AllModeOfPayment;
import com.velvarel.goopay.model.Currency;
import com.velvarel.goopay.model.PayInfo;
import com.velvarel.goopay.tools.GoopayTools;
import com.velvarel.goopay.view.LayoutView;

public class GoopayActivity extends Activity {

    private LinearLayout alipayLayout;
    private TextView mSubstanceTextView;
    private TextView mProductsTextView;
    private LayoutView mLayoutView;
    private AllModeOfPayment mAllModeOfPayment;
    private PayInfo mInfo;
    private boolean payCancel = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化Layout
        mLayoutView = new LayoutView(this);
        //去掉Activity标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置Activity视图显示
        setContentView(mLayoutView.initLayout());
        //接受传过来的数据
        mInfo = (PayInfo) getIntent().getSerializableExtra(GoopayTools.INFO);
        // mInfo comes from the extra that Goopay.toGoopay puts under GoopayTools.INFO; the text
        // setters below dereference it.
        mAllModeOfPayment = new AllModeOfPayment(this, mInfo);
        //初始化控件和添加监听
        initViewAndListener();
        //设置金额和订单号
        setmSubstanceText();
        //设置商品名称
        setProductsText();
    }

    private void setProductsText() {
        mProductsTextView = mLayoutView.getGoopayProducts();
        mProductsTextView.setText(mInfo.getProducts());
    }

    /**
     * For example, Amount "10" and BillNo "B2" give "金额: " followed by the symbol, a space and
     * "10", then a new line with "订单号: B2".
     */
    private void setmSubstanceText() {
        mSubstanceTextView = mLayoutView.getGoopaySubstance();
        StringBuffer mBuffer = new StringBuffer();
        mBuffer.append("金额: ");
        Currency mCurrency = Currency.getCurrency(mInfo.getCurrency());
        mBuffer.append(mCurrency.getSymbol() + " ");
        mBuffer.append(mInfo.getAmount() + "\n");
        mBuffer.append("订单号: ");
        mBuffer.append(mInfo.getBillNo());
        mSubstanceTextView.setText(mBuffer.toString());
    }

    private void initViewAndListener() {
        alipayLayout = mLayoutView.getAlipayLayout();
        alipayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAllModeOfPayment.startAliPay();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The cancel broadcast carries an empty result string. It is sent with sendBroadcast from
        // this app, so Goopay's not-exported receiver still gets it.
        if (payCancel) {
            //取消支付发送的广播
            sendBroadcast(new Intent(Goopay.ACTION_GOOPAY).putExtra(Goopay.STATE, Goopay.PAY_STATE_CANCEL).putExtra(Goopay.RESULET, ""));
        }
        super.onDestroy();
    }

    /**
     * Passing false stops onDestroy from reporting a cancel.
     */
    public void setPayCancel(boolean payCancel) {
        this.payCancel = payCancel;
    }
}
