/*
 * Maps a currency code to its display symbol for seven supported currencies. getCurrency(Object)
 * accepts any value, hands strings to a case-insensitive chain of comparisons and falls back to an
 * UNKNOWN pair for null, non-string or unmatched input. judgeCurrencyByString is a separate
 * exact-match check against CURRENCY_ARRAY.
 */
package com.velvarel.goopay.model;

/**
 * 货币类型及货币符号
 */
public class Currency {
	public static final String CURRENCY_USD = "USD";
	public static final String CURRENCY_JPY = "JPY";
	public static final String CURRENCY_GBP = "GBP";
	public static final String CURRENCY_EUR = "EUR";
	public static final String CURRENCY_CNY = "CNY";
	public static final String CURRENCY_CAD = "CAD";
	public static final String CURRENCY_HKD = "HKD";
	
	public static final String SYMBOL_USD = "$";
	public static final String SYMBOL_JPY = "¥";
	public static final String SYMBOL_GBP = "￡";
	public static final String SYMBOL_EUR = "€";
	/**
	 * JPY and CNY share the same symbol, so the symbol alone cannot tell them apart; compare
	 * getCurrency() instead.
	 */
	public static final String SYMBOL_CNY = "¥";
	public static final String SYMBOL_CAD = "C$";
	public static final String SYMBOL_HKD = "HK$";
	
	/**
	 * These are the seven codes judgeCurrencyByString accepts; a new currency must be added here
	 * and to the chain in choseCurrencyByString.
	 */
	public static final String[] CURRENCY_ARRAY = {CURRENCY_USD, CURRENCY_JPY, CURRENCY_GBP, CURRENCY_EUR, CURRENCY_CNY, CURRENCY_CAD, CURRENCY_HKD};
	public static final String SYMBOL_UNKNOWN = "UNKNOWN";
	/**
	 * Serves as the code of the fallback Currency, so callers can detect unsupported input by
	 * comparing getCurrency() with this value.
	 */
	public static final String CURRENCY_UNKNOWN = "不支持该货币";
	
	
	private String currency;
	private String symbol;
	
	public Currency(String currency, String symbol) {
		this.currency = currency;
		this.symbol = symbol;
	}
	
	public String getCurrency(){
		return this.currency;
	}
	
	public String getSymbol(){
		return this.symbol;
	}
	
	public static Currency getCurrency(Object mCurrency){
		if(mCurrency == null)
			return new Currency(Currency.CURRENCY_UNKNOWN , Currency.SYMBOL_UNKNOWN);
		// A non-String value, such as a number, skips the lookup and gets the UNKNOWN pair; an
		// exception thrown by the lookup is swallowed and ends there too.
		if(mCurrency instanceof String){
			try {
			     return choseCurrencyByString(mCurrency.toString());
			} catch (Exception e) {
			}
		}
		return new Currency(Currency.CURRENCY_UNKNOWN , Currency.SYMBOL_UNKNOWN);
	}
	
	/**
	 * 通过货币单位得到货币符号
	 * @param mCurrency
	 * @return
	 */
	private static Currency choseCurrencyByString(String mCurrency){
		// Uppercasing makes the lookup case-insensitive: "usd" returns the USD/$ pair.
		String code = mCurrency.toUpperCase();
		return
		code.equals(CURRENCY_USD) ? new Currency(Currency.CURRENCY_USD, Currency.SYMBOL_USD)
				: code.equals(CURRENCY_EUR) ? new Currency(
						Currency.CURRENCY_EUR, Currency.SYMBOL_EUR)
						: code.equals(CURRENCY_CNY) ? new Currency(
								Currency.CURRENCY_CNY, Currency.SYMBOL_CNY)
								: code.equals(CURRENCY_GBP) ? new Currency(
										Currency.CURRENCY_GBP,
										Currency.SYMBOL_GBP)
										: code.equals(CURRENCY_JPY) ? new Currency(
												Currency.CURRENCY_JPY,
												Currency.SYMBOL_JPY)
												: code.equals(CURRENCY_CAD) ? new Currency(
														Currency.CURRENCY_CAD,
														Currency.SYMBOL_CAD)
														: code.equals(CURRENCY_HKD) ? new Currency(
																Currency.CURRENCY_HKD,
																Currency.SYMBOL_HKD)
																: new Currency(
																		Currency.CURRENCY_UNKNOWN,
																		Currency.SYMBOL_UNKNOWN);
	}
	
	/**
	 * 判断货币类型是否是支持的货币类型
	 * @param mCurrency
	 * @return
	 */
	public static boolean judgeCurrencyByString(String mCurrency){
		boolean isOk = false;
		for(String currency : CURRENCY_ARRAY){
			// Unlike choseCurrencyByString this comparison is case-sensitive, so "usd" returns
			// false here; null also returns false because equals(null) is false.
			if(currency.equals(mCurrency)){
				isOk = true;
				break;
			}
		}
		return isOk;
	}
}
