/*
 * Holds one tax code with its rate, policy text, names and promotion flag as a serializable
 * object. Lombok generates its accessors, equals, hashCode and toString from every field.
 */
package com.calnelor.taxcode.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TaxCodeVeriDTO implements Serializable {
    @ApiModelProperty("税编")
    private String taxCode;

    @ApiModelProperty("税率，税率均为 0.xx/0.xxx  形式")
    private String taxRate;

    @ApiModelProperty("优惠政策不能超过40字")
    private String taxPolicy;

    @ApiModelProperty("税编名称不能超过60字")
    private String taxName;

    @ApiModelProperty("税编简称不能超过30字")
    private String taxShortName;

    /**
     * Starts as false rather than null, so callers read false until something sets it.
     */
    @ApiModelProperty("是否享受优惠")
    private Boolean hasPromotion = false;

    /**
     * Jackson skips this field and taxNoSpecialFlag in JSON both ways, but Lombok's equals and
     * hashCode still compare them.
     */
    @JsonIgnore
    private List<String> taxRateWhitelistsTmp;

    @JsonIgnore
    private boolean taxNoSpecialFlag;
}
