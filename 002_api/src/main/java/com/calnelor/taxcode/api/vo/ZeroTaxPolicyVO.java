/*
 * Lists the four zero-rate tax policies as a shared Guava immutable list; each entry pairs the
 * rate 0.00 with a flag, a policy name and whether a preferential policy applies.
 */
package com.calnelor.taxcode.api.vo;

import com.google.common.collect.ImmutableList;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.ToString;

@SuppressWarnings("unused")
@AllArgsConstructor
@Data
@ToString
public class ZeroTaxPolicyVO {

    /**
     * Constructor arguments follow field order (rate, flag, name, isPolicy), so reordering the
     * fields would shift these values; isPolicy stays null for flags 2 and 3.
     */
    public static ImmutableList<ZeroTaxPolicyVO> policyVOS = ImmutableList.of(
            new ZeroTaxPolicyVO("0.00","1", "免税", true),
            new ZeroTaxPolicyVO("0.00","2", "不征税", null),
            new ZeroTaxPolicyVO("0.00","3", "普通0税率", null),
            new ZeroTaxPolicyVO("0.00","0", "出口退税", false)
    );

    @ApiModelProperty("税率")
    private String taxRate;
    @ApiModelProperty("零税率标识")
    private String zeroTaxFlag;
    @ApiModelProperty("优惠政策")
    private String zeroTaxPolicy;
    @ApiModelProperty("是否享受优惠政策")
    private Boolean isPolicy;
}
