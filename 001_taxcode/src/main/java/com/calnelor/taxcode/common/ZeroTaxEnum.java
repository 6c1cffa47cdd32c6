/*
 * Lists four zero-rate tax categories that all share the rate "0.00" and differ only by a string
 * flag and policy text.
 */
package com.calnelor.taxcode.common;

import com.fasterxml.jackson.annotation.JsonIgnore;

public enum ZeroTaxEnum implements BaseEnum {

    MS("0.00", "1", "免税"),
    BZS("0.00", "2", "不征税"),
    PTLSL("0.00", "3", "普通0税率"),
    CKTS("0.00", "0", "出口退税");
    private String taxRate;
    private String flag;
    private String policyContent;


    ZeroTaxEnum(String taxRate, String flag, String policyContent) {
        this.taxRate = taxRate;
        this.flag = flag;
        this.policyContent = policyContent;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public String getFlag() {
        return flag;
    }

    public String getPolicyContent() {
        return policyContent;
    }

    /**
     * JsonIgnore tells Jackson to skip this accessor when it serializes the constant's properties.
     */
    @JsonIgnore
    @Override
    public Object getValue() {
        return null;
    }


}
