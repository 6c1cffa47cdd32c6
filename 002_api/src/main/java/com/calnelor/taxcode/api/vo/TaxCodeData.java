/*
 * Describes one tax code entry with its names, version, rate list and validity dates. It also
 * carries special-management, item-type and mixed-issue markers, plus its policy groups. Lombok
 * supplies the accessors.
 */
package com.calnelor.taxcode.api.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class TaxCodeData {

    @ApiModelProperty("税编")
    private String taxCode;

    @ApiModelProperty("税编名称")
    private String taxName;

    @ApiModelProperty("税编简称")
    private String taxShortName;

    @ApiModelProperty("优惠政策")
    private String taxPolicy;

    @ApiModelProperty("税编版本")
    private String taxCodeVersion;

    @ApiModelProperty("税率列表,税率均为 0.xx/0.xxx  形式，" )
    private List<String> taxRateList;

    /**
     * For a Boolean wrapper field, Lombok generates getIsNode and setIsNode, so the JSON property
     * stays isNode.
     */
    @ApiModelProperty("是否是末级税编，false 否，true 是")
    private Boolean isNode;

    /**
     * Both dates are plain strings, and nothing in this class parses or checks them.
     */
    @ApiModelProperty("生效时间")
    private String effectiveDate;

    @ApiModelProperty("过期时间")
    private String expirationDate;

    @ApiModelProperty("增值税特殊管理")
    private String specialManagement;

    @ApiModelProperty("成品油 机动车标识: CPY jdc '' ")
    private String itemTypeCode;

    @ApiModelProperty("是否混开 false 否，true 是")
    private Boolean splitCode;

    /**
     * Each group writes its preferential flag as hasPromotion in JSON.
     */
    @ApiModelProperty( " 优惠政策分组列表"  )
    private List<PolicyGroup> preferentialTaxList;

}
