package com.calnelor.taxcode.api.dto;

import com.calnelor.taxcode.api.model.BaseResponse;

/**
 * Names the structure queries' answer in the swagger annotations.
 */
public class TaxCodeStructureResponse extends BaseResponse<TaxCodeStructureResult> {
}
