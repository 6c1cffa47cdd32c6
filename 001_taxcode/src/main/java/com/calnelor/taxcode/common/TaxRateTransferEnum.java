/*
 * Maps several spellings of a zero tax rate, such as "0", "0.0" and "0%", to the single form
 * "0.00"; getValue returns the source spelling.
 */
package com.calnelor.taxcode.common;

public enum  TaxRateTransferEnum implements BaseEnum<String> {

    DOTZORE("0.0","0.00"),
    ZERO("0","0.00"),
    ZERODOTZORE("0.00","0.00"),
    PERZERO("0%","0.00");

    private String orgTaxRate;
    private String targetTaxRate;

    TaxRateTransferEnum(String orgTaxRate, String targetTaxRate) {
        this.orgTaxRate = orgTaxRate;
        this.targetTaxRate = targetTaxRate;
    }

    public String getOrgTaxRate() {
        return orgTaxRate;
    }

    /**
     * The setters change a shared enum constant, so every user of that constant sees the change.
     */
    public void setOrgTaxRate(String orgTaxRate) {
        this.orgTaxRate = orgTaxRate;
    }

    public String getTargetTaxRate() {
        return targetTaxRate;
    }

    public void setTargetTaxRate(String targetTaxRate) {
        this.targetTaxRate = targetTaxRate;
    }

    @Override
    public String getValue() {
        return this.orgTaxRate;
    }
}
