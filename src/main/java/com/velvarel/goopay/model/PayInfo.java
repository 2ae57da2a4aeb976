/*
 * Carries one order as a Serializable bean built by the caller; the gateway request copies BillNo,
 * Amount, Currency, Language, ReturnURL and Products from it. Every field is text, so rules such
 * as a nonzero amount or a supported currency are enforced where the order is used, not here.
 */
package com.velvarel.goopay.model;

import java.io.Serializable;

/**
 * 订单信息，作为 Intent 的 "INFO" 传给 GoopayActivity
 */
public class PayInfo implements Serializable {

    /**
     * Kept fixed so reading the extra back does not depend on a UID computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The capitalized names match the JSON keys HttpConnection posts, such as "BillNo" and
     * "Amount".
     */
    private String BillNo;
    private String Amount;
    private String Currency;
    private String Language;
    private String ReturnURL;
    private String Products;
    /**
     * Firstname through Country are not part of the gateway request HttpConnection builds.
     */
    private String Firstname;
    private String Lastname;
    private String Email;
    private String Phone;
    private String Zipcode;
    private String Address;
    private String City;
    private String State;
    private String Country;

    public String getBillNo() {
        return BillNo;
    }

    public void setBillNo(String BillNo) {
        this.BillNo = BillNo;
    }

    /**
     * Returned exactly as set, e.g. "6.00"; values such as "", "0" and "six" are refused later by
     * toGoopay, not here.
     */
    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    /**
     * Case is kept: toGoopay accepts "CNY" but refuses "cny".
     */
    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String Language) {
        this.Language = Language;
    }

    public String getReturnURL() {
        return ReturnURL;
    }

    public void setReturnURL(String ReturnURL) {
        this.ReturnURL = ReturnURL;
    }

    public String getProducts() {
        return Products;
    }

    public void setProducts(String Products) {
        this.Products = Products;
    }

    public String getFirstname() {
        return Firstname;
    }

    public void setFirstname(String Firstname) {
        this.Firstname = Firstname;
    }

    public String getLastname() {
        return Lastname;
    }

    public void setLastname(String Lastname) {
        this.Lastname = Lastname;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getZipcode() {
        return Zipcode;
    }

    public void setZipcode(String Zipcode) {
        this.Zipcode = Zipcode;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getState() {
        return State;
    }

    public void setState(String State) {
        this.State = State;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }
}
