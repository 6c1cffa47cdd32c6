/*
 * Carries the codes answered by the structure and deepest-level queries, in the order
 * TaxCodeService found them.
 */
package com.calnelor.taxcode.api.dto;

import com.calnelor.taxcode.api.vo.TaxCodeData;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class TaxCodeStructureResult {

    @ApiModelProperty("税编列表")
    private List<TaxCodeData> taxCodes;
}
