/*
 * Holds one combination of tax rate, policy text, preferential flag and zero-tax marker for a tax
 * code. getUniValue joins the first three into one key. Jackson writes the flag as hasPromotion
 * and also reads it under the alias isPreferentialTax.
 */
package com.calnelor.taxcode.api.vo;

import com.fasterxml.jackson.annotation.JsonAlias;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Objects;

@Data
public class PolicyGroup {

    @ApiModelProperty("税率 为 0.xx/0.xxx  形式")
    private String taxRate;

    @ApiModelProperty("优惠政策")
    private String taxPolicy;

    @ApiModelProperty("是否享受优惠政策 true是 false 否")
    @JsonAlias("isPreferentialTax")
    private Boolean preferentialTax;

    @ApiModelProperty("  零税率标识： 1 免税 ；2 不征税 ；3 普通0税率 ；0 出口退税" )
    private String zeroTax;

    @JsonIgnore
    public String getUniValue(){
        return taxRate + "-" + (Objects.isNull(taxPolicy)? "" : taxPolicy) + "-" + (Objects.isNull(preferentialTax)? false : preferentialTax);
    }


    /**
     * Renames the JSON output property, so serialised groups match the hasPromotion name used
     * elsewhere.
     */
    @JsonGetter("hasPromotion")
    public Boolean getPreferentialTax() {
        return preferentialTax;
    }

}
