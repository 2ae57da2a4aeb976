/*
 * Holds a billing address set field by field; the class declares setters only, so these values
 * cannot be read back through it.
 */
package com.velvarel.goopay.model;

/**
 * 账单地址
 */
public class Address {

    private String firstname;
    private String lastname;
    private String email;
    private String phone;
    private String zipcode;
    private String address;
    private String city;
    private String state;
    private String country;

    /**
     * Each setter stores the value as given, with no trimming, check or null handling, and a later
     * call overwrites the earlier value.
     */
    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
