/*
 * Wraps the outcome of verifying one tax code and version: a pass flag, a message, an error code
 * and, optionally, the tax code's details.
 */
package com.calnelor.taxcode.api.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@SuppressWarnings("unused")
@NoArgsConstructor
@Data
@ToString
public class TaxCodeVeriResultVO {

    @ApiModelProperty("税编")
    private String taxCode;
    @ApiModelProperty("税编版本")
    private String taxCodeVersion;
    /**
     * Primitive, so it is false after the no-args constructor; Lombok names its getter
     * isVeriResult.
     */
    @ApiModelProperty("校验结果")
    private boolean veriResult;
    @ApiModelProperty("错误提示")
    private String msg;
    @ApiModelProperty("错误编码，不为空则为失败")
    private String errorCode;
    /**
     * May be null, since the constructor stores whatever it is given.
     */
    @ApiModelProperty("税编信息内容")
    private TaxCodeVeriResultData taxCodeVeriResultData;

    // errorCode is not part of this constructor and stays unset
    public TaxCodeVeriResultVO(String taxCode, String taxCodeVersion, boolean veriResult, String msg,
            TaxCodeVeriResultData taxCodeVeriResultData) {
        this.taxCode = taxCode;
        this.taxCodeVersion = taxCodeVersion;
        this.veriResult = veriResult;
        this.msg = msg;
        this.taxCodeVeriResultData = taxCodeVeriResultData;
    }

}
