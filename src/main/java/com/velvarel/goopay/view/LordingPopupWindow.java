/*
 * Shows a full-screen transparent popup with a centred progress spinner over a given anchor view.
 * Show and close requests are not carried out directly. They are posted as messages to a Handler,
 * which runs them in posting order on the thread that built the window. The window opens only once
 * the anchor has had at least one global layout, the popup is not already showing and the Activity
 * is not finishing. A request that fails these checks is dropped, not retried. Sizes come from
 * LayoutView's static density conversion, so a LayoutView must already have been constructed.
 */
package com.velvarel.goopay.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class LordingPopupWindow extends PopupWindow {


    /**
     * @Fields mContext : 窗口环境
     */
    private Context mContext;

    /**
     * @Fields windowOpenKey : 显示窗口信号值
     */
    private static final int windowOpenKey = 4096;
    /**
     * @Fields windowCloseKey : 关闭窗口信号值
     */
    private static final int windowCloseKey = 4097;

    /**
     * @Fields myHandler : 主线程消息处理Handler
     */
    private Handler myHandler;

    /**
     * @Fields windowView : 窗口图
     */
    private View windowView;
    /**
     * @Fields showAtView : 要显示窗口的view
     */
    private View showAtView;

    /**
     * @Fields withShow : 整个窗口是否加载已经加载完成
     */
    private boolean withShow = false;

    @SuppressWarnings("deprecation")
    public LordingPopupWindow(Context mContext, View showAtView){
        this.mContext = mContext;
        this.showAtView = showAtView;
        // Handler's no-argument constructor binds to the calling thread's Looper. The window must
        // therefore be built on a thread that has a Looper, and show and dismiss later run on that
        // same thread.
        myHandler = new LordingHandler();
        // The listener is never removed and sets the flag on every layout pass. Its purpose is to
        // keep showAtLocation from being attempted before the anchor has been attached and laid
        // out.
        showAtView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                withShow = true;
            }
        });
        initWindow();
    }

    /**
     * @Title: initWindow
     * @Description: 完成窗口初始化
     * @param 无
     * @return 无
     */
    @SuppressWarnings("deprecation")
    private void initWindow() {
        windowView = initLayout();
        this.setContentView(windowView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        // The transparent background keeps everything around the spinner see-through. Making the
        // popup focusable lets it receive key events such as back.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setFocusable(true);
    }

    /**
     * @Title: showLordingPopWindow
     * @Description: 显示窗口
     * @param 无
     * @return 无
     */
    public void showLordingPopWindow() {
        // Returns at once, and the window appears later when the handler runs. Because of that,
        // isShowing can still be false right after this call.
        myHandler.sendEmptyMessage(windowOpenKey);
    }
    /**
     * @Title: closeLordingPopWindow
     * @Description: 关闭窗口
     * @param 无
     * @return 无
     */
    public void closeLordingPopWindow() {
        // Messages are handled in order, so a close sent after a show runs after that show has
        // been handled.
        myHandler.sendEmptyMessage(windowCloseKey);
    }

    /**
     * @Title: initLayout
     * @Description: 初始化带进度条的窗口布局
     * @param 无
     * @return 窗口布局
     */
    private RelativeLayout initLayout() {
        // RelativeLayout
        RelativeLayout mLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mLayout.setGravity(Gravity.CENTER);
        mLayout.setBackgroundColor(0x00000000);
        mLayout.setLayoutParams(layoutParams);

        // 设置bar
        ProgressBar progressBar = new ProgressBar(mContext);
        RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(
                LayoutView.dpTurnedToPx(47), LayoutView.dpTurnedToPx(47));
        progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setBackgroundColor(0x00000000);
        progressBar.setLayoutParams(progressBarLayoutParams);
        int paddingPro = 5;
        progressBar.setPadding(LayoutView.dpTurnedToPx(paddingPro), LayoutView.dpTurnedToPx(paddingPro),
                LayoutView.dpTurnedToPx(paddingPro), LayoutView.dpTurnedToPx(paddingPro));


        mLayout.addView(progressBar);
        return mLayout;
    }

    public class LordingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int key = msg.what;
            if(key == windowOpenKey){
                try{
                    // This cast requires the context to be an Activity. Any other context throws a
                    // ClassCastException, which the catch below only logs, and the window stays
                    // hidden.
                    if (!isShowing() && !((Activity) mContext).isFinishing() && withShow) {
                        showAtLocation(showAtView, Gravity.CENTER, 0, 0);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("LordingPopWindowx>>>:"+e.getMessage());
                }
            }else if(key == windowCloseKey){
                try {
                    // Nothing happens unless the popup is showing, so repeated close requests are
                    // harmless.
                    if (isShowing() && mContext != null) {
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("LordingPopWindowx>>>:"+e.getMessage());
                }
            }
        }
    }
}
