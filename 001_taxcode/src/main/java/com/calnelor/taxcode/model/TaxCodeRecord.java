package com.calnelor.taxcode.model;

import com.calnelor.taxcode.api.vo.TaxCodeData;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * One record of tax-codes.json: the answered fields plus three that are only read.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TaxCodeRecord extends TaxCodeData {

    /**
     * Absent at the top level.
     */
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    private String parentTaxCode;

    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    private String description;

    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    private String keyWord;
}
