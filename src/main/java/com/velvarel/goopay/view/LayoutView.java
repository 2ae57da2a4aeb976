/*
 * Builds a vertical screen in code: a title, two white text blocks, and a row holding an icon, a
 * label and an arrow, with every size converted from dp. The constructor reads the display density
 * into a static field that dpTurnedToPx uses for each conversion, so a LayoutView must be
 * constructed before any conversion runs, including conversions made from other classes.
 * initLayout builds the view tree and keeps references to the two text blocks and the row, so
 * callers can set text and attach listeners through the getters afterwards. The icons are read
 * from assets and decoded into bitmaps.
 */
package com.velvarel.goopay.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

public class LayoutView {

	private Activity mActivity;
	/**
	 * All instances and static callers share this value. It stays 0 until the first constructor
	 * runs, and each new instance overwrites it with its own display's density.
	 */
	private static int thisDpi = 0;

	private TextView goopayProducts;
	private TextView goopaySubstance;
	private LinearLayout alipayLayout;

	public LayoutView(Activity mActivity){
		this.mActivity = mActivity;

		DisplayMetrics  metric = new DisplayMetrics();
		WindowManager mWindowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.getDefaultDisplay().getMetrics(metric);
		// densityDpi counts dots per inch, and 160 is the baseline density at which 1 dp equals 1
		// px.
		thisDpi = metric.densityDpi;
	}

	/**
	 * Call this before the getters, which return null until it stores the views. Each call builds
	 * a fresh tree and replaces the stored references.
	 */
	public LinearLayout initLayout(){
		LinearLayout allLinearLayout = new LinearLayout(mActivity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		allLinearLayout.setLayoutParams(layoutParams);
		allLinearLayout.setOrientation(LinearLayout.VERTICAL);
		allLinearLayout.setBackgroundColor(0xebebebeb);
		allLinearLayout.setPadding(dpTurnedToPx(10), 0, dpTurnedToPx(10), 0);
		allLinearLayout.addView(topTextView());
		// The same factory runs twice so both blocks share one style; their text is left empty for
		// the caller to fill in.
		goopayProducts = productsAndSubstanceTextView();
		allLinearLayout.addView(goopayProducts);
		goopaySubstance = productsAndSubstanceTextView();
		allLinearLayout.addView(goopaySubstance);
		alipayLayout = getAlipayLinearLayout();
		allLinearLayout.addView(alipayLayout);
		return allLinearLayout;
	}
	/**
	 * The view is a fixed 40 dp tall with its text pinned to the bottom, so the title sits just
	 * above the first block's 20 dp top margin.
	 */
	private TextView topTextView(){
		TextView mTextView = new TextView(mActivity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dpTurnedToPx(40));
		mTextView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mTextView.setLayoutParams(layoutParams);
		mTextView.setTextColor(0xff000000);
		mTextView.setText("支付宝");
		// The size is set in raw pixels taken from the dp conversion, so it follows screen density
		// but ignores the user's font scale.
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpTurnedToPx(16));
		return mTextView;
	}
	private TextView productsAndSubstanceTextView(){
		TextView mTextView = new TextView(mActivity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, dpTurnedToPx(20), 0, 0);
		mTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		mTextView.setBackgroundColor(0xffffffff);
		mTextView.setLayoutParams(layoutParams);
		mTextView.setPadding(dpTurnedToPx(20), dpTurnedToPx(20), dpTurnedToPx(20), dpTurnedToPx(20));
		mTextView.setTextColor(0xff000000);
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpTurnedToPx(14.5f));
		return mTextView;
	}
	private LinearLayout getAlipayLinearLayout(){
		LinearLayout mLayout = new LinearLayout(mActivity);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dpTurnedToPx(60));
		mLayoutParams.setMargins(0, dpTurnedToPx(20), 0, 0);
		mLayout.setLayoutParams(mLayoutParams);
		mLayout.setOrientation(LinearLayout.HORIZONTAL);
		mLayout.setBackgroundColor(0xffffffff);
		mLayout.addView(alipayLeftImageView());
		mLayout.addView(alipayTextView());
		mLayout.addView(alipayRightImageView());
		return mLayout;
	}
	private TextView alipayTextView(){
		TextView mTextView = new TextView(mActivity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		mTextView.setGravity(Gravity.CENTER_VERTICAL);
		mTextView.setLayoutParams(layoutParams);
		mTextView.setTextColor(0xff000000);
		mTextView.setText("付款方式");
		mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dpTurnedToPx(16));
		mTextView.setPadding(dpTurnedToPx(4), 0, 0, 0);
		return mTextView;
	}
	private ImageView alipayRightImageView(){
		ImageView mImageView = new ImageView(mActivity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				dpTurnedToPx(25), LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(0, 0, dpTurnedToPx(5), 0);
		mImageView.setLayoutParams(layoutParams);
		mImageView.setScaleType(ScaleType.FIT_CENTER);
		// Each padding is truncated on its own. At 480 dpi the width is 75 px and each side's
		// padding is 25 px, leaving 25 px into which FIT_CENTER scales the arrow.
		mImageView.setPadding(dpTurnedToPx(8.5f), dpTurnedToPx(8.5f), dpTurnedToPx(8.5f), dpTurnedToPx(8.5f));
		mImageView.setImageBitmap(getImageFromAssetsFile("assets/ic_right_arrow.png"));
		return mImageView;
	}
	private ImageView alipayLeftImageView(){
		ImageView mImageView = new ImageView(mActivity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				dpTurnedToPx(50), LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(dpTurnedToPx(7), 0, 0, 0);
		mImageView.setLayoutParams(layoutParams);
		mImageView.setScaleType(ScaleType.FIT_CENTER);
		mImageView.setPadding(dpTurnedToPx(10.5f), dpTurnedToPx(10.5f), dpTurnedToPx(10.5f), dpTurnedToPx(10.5f));
		mImageView.setImageBitmap(getImageFromAssetsFile("assets/ic_alipay.png"));
		return mImageView;
	}
	
	public TextView getGoopayProducts(){
		return goopayProducts;
	}
	public TextView getGoopaySubstance() {
		return goopaySubstance;
	}
	public LinearLayout getAlipayLayout() {
		return alipayLayout;
	}

	/**
	 * dp 转为 px
	 * @param dp
	 * @return
	 */
	public static int dpTurnedToPx(float dp)
	{
		// Multiplies by the density ratio and truncates toward zero. For example, at 480 dpi 14.5
		// dp gives 43.5, returned as 43, and at 240 dpi 10 dp gives 15. Every input returns 0
		// while thisDpi is still 0.
		float length = dp * (thisDpi / 160f);
		return (int) length;
	}

	/**
	 * 根据文件名获取Assets中图片资源的位图Bitmap对象
	 * @param fileName
	 * @return
	 */
	public Bitmap getImageFromAssetsFile(String fileName)
	{
		// The result stays null if opening fails, and decodeStream also returns null for data it
		// cannot decode. Callers then pass null to setImageBitmap, which leaves the view blank.
		Bitmap image = null;
		AssetManager am = mActivity.getResources().getAssets();
		try
		{
			// AssetManager resolves the name against the asset root. An IOException here is only
			// printed, not rethrown.
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		return image;
	}
}
