/*
 * Declares the Spring MVC contract for tax code management, with every path scoped by tenant and
 * every operation by a required product line id (appId). Verification comes in two forms: a
 * synchronous batch check answered later through a DeferredResult, and an asynchronous submit that
 * returns a serial number string. The remaining operations are read-only lookups: tax code search,
 * zero-rate policies, and navigation of the tax code hierarchy. Because of @Validated at type
 * level, the constraint annotations on parameters are checked as method-level validation before an
 * implementation runs.
 */
package com.calnelor.taxcode.api.api;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.calnelor.taxcode.api.dto.TaxCodeStructureResponse;
import com.calnelor.taxcode.api.dto.TaxCodeStructureResult;
import com.calnelor.taxcode.api.dto.TaxCodeVeriDTO;
import com.calnelor.taxcode.api.model.BaseResponse;
import com.calnelor.taxcode.api.vo.TaxCodeData;
import com.calnelor.taxcode.api.vo.TaxCodeVeriResultVO;
import com.calnelor.taxcode.api.vo.ZeroTaxPolicyVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.ApiResponse;
import io.swagger.annotations.ApiResponses;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.context.request.async.DeferredResult;

/**
 * Tax Code API
 */


@Api(description = "税编管理API", tags = {"税编管理API"})
@Validated
public interface ITaxCodeApi {


    // Batch verification whose response is written when the implementation completes the
    // DeferredResult, not when the method returns, so the request thread is not held. The body
    // must hold 1 to 200 entries, each non-null and validated field by field through @Valid. The
    // optional taxNo is documented as a whitelist key that exempts the company from tax rate
    // checks. The optional taxCodeVersion is limited to 10 characters and is expected in a form
    // like 35.0.
    @ApiOperation(value = "税编信息校验，支持批量校验")
    @RequestMapping(method = RequestMethod.POST, path = "/{tenantId}/invoice/v1/tax-codes/verification")
    DeferredResult<BaseResponse<List<TaxCodeVeriResultVO>>> taxCodeVerification(@ApiParam(value = "租户id", required = true) @PathVariable("tenantId") String tenantId,
                                            @ApiParam(value = "产品线id", required = true) @RequestParam("appId") @NotBlank(message = "产品线id不能为空") String appId,
                                            @ApiParam(value = "用于检查公司税号是否在白名单中，如果存在，则税率不校验") @RequestParam(value = "taxNo",required = false) String taxNo,
                                            @ApiParam(value = "版本编号，xx.x格式 如 35.0，36.5等") @RequestParam(value = "taxCodeVersion",required = false)
                                            @Size(max = 10, message = "税编版本不能超过10个字符") String taxCodeVersion,
                                            @RequestBody @Size(min = 1, max = 200, message = "税编校验最多不能超过200个") List<@NotNull @Valid TaxCodeVeriDTO> taxCodeVeriDTOs) throws Exception;

    // Accepts the same kind of verification list as the synchronous endpoint and returns a serial
    // number the caller uses to look up the outcome, optionally using the caller-supplied
    // serialNo. Only the elements carry constraints here: @Size is absent on the list, so no 1 to
    // 200 bound is declared for this body. routeKey must be non-blank and is documented as the
    // routing key for the callback.
    @ApiOperation(value = "异步税编校验，返回流水号，供调用者查询")
    @RequestMapping(method = RequestMethod.POST, path = "/{tenantId}/invoice/v1/tax-codes/verification/async")
    BaseResponse<String> taxCodeVerificationAsync(@ApiParam(value = "租户id", required = true) @PathVariable("tenantId") String tenantId,
                                                                     @ApiParam(value = "产品线id", required = true) @RequestParam("appId") @NotBlank(message = "产品线id不能为空") String appId,
                                                                     @ApiParam(value = "用户自定义流水号：选填") @RequestParam(value="serialNo",required = false) String serialNo,
                                                                     @ApiParam(value = "用于检查公司税号是否在白名单中，如果存在，则税率不校验") @RequestParam(value = "taxNo",required = false) String taxNo,
                                                                     @ApiParam(value = "用于回调的路由标识 不能为空", required = true) @RequestParam("routeKey") @NotBlank(message = "routeKey不能为空") String routeKey,
                                                                     @ApiParam(value = "版本编号，xx.x格式 如 35.0，36.5等") @RequestParam(value = "taxCodeVersion",required = false)
                                                                     @Size(max = 10, message = "税编版本不能超过10个字符") String taxCodeVersion,
                                                          @RequestBody List<@NotNull @Valid TaxCodeVeriDTO> taxCodeVeriDTOs);


    // The shape of code selects the search mode. A single value is a left-prefix fuzzy match of at
    // least 3 characters. Comma-separated values are an exact lookup of 19-character codes, up to
    // 100 of them. @Size checks the raw string, so 100 codes plus 99 commas is 100*19+99 = 1999
    // characters, just under the 2000 cap. Since code is optional, an absent value passes @Size.
    // taxCodeKeyWord is documented to match any of code, name, short name, description or keyword
    // and to return at most 20 rows; it is ignored when name and shortName are also sent.
    @ApiOperation(value = "税编查询：精确搜索，模糊查询")
    @RequestMapping(method = RequestMethod.GET, path = "/{tenantId}/invoice/v1/tax-codes")
    BaseResponse<List<TaxCodeData>> taxCodeQuery(@ApiParam(value = "租户id", required = true) @PathVariable("tenantId") String tenantId,
                                                                @ApiParam(value = "产品线id", required = true) @RequestParam("appId") @NotBlank(message = "产品线id不能为空") String appId,
                                                                @ApiParam(" 传输一个值，则认为是模糊搜索模式，传输多个值（,分隔多值），认为是精确搜索模式 ;模糊搜索选填 " +
                                                                        "税编（至少三位长度模糊左匹配，最多19个字符）,精确搜索模式下 不超过100个,税编长度必须19位") @RequestParam(value="code", required = false)
                                                                        @Size(min = 3, max = 2000, message = "税编搜索最少输入3个字符,最多输入19个税编(,号分隔)") String code,
                                                     @ApiParam(value="精确搜索选填 税编版本") @RequestParam(value="codeVersion",required = false)
                                                                        @Size(max = 10, message = "税编版本不能超过10个字符")String codeVersion,
                                                                @ApiParam(value = "模糊搜索选填 税编名称（至少一个汉字模糊匹配  不能超过60字）") @RequestParam(value="name",required = false)
                                                                        @Size(max = 60, message = "名称输入不能超过60个字符") String name,
                                                                @ApiParam(value = "模糊搜索选填 税编关键字（与税编、税编名称、税编简称、税编说明、税编关键字任一字段匹配即可返回，最多返回20条" +
                                                                        ",与名称和简称查询字段同时存在时，失效  此字段不能超过30字）")
                                                                @RequestParam(value="taxCodeKeyWord",required = false)
                                                                        @Size(max = 30, message = "税编关键字输入不能超过30个字符") String taxCodeKeyWord,
                                                                @ApiParam(value = "模糊搜索选填 税编简称（至少两个汉字模糊匹配  不能超过30字）") @RequestParam(value="shortName",required = false)
                                                                        @Size(max = 30, message = "税编简称输入不能超过30个字符") String shortName) throws Exception;

    // Lists zero-rate preferential tax policies for the tenant and product line. It declares
    // JsonProcessingException, so an implementation may surface JSON serialization failures
    // directly to the caller.
    @ApiOperation(value = "零税率优惠政策")
    @RequestMapping(method = RequestMethod.GET, path = "/{tenantId}/invoice/v1/tax-codes/zero-tax/policies")
    BaseResponse<List<ZeroTaxPolicyVO>> zeroTaxQuery(@ApiParam(value = "租户id", required = true) @PathVariable("tenantId") String tenantId,
                                                     @ApiParam(value = "产品线id", required = true) @RequestParam("appId") @NotBlank(message = "产品线id不能为空") String appId) throws JsonProcessingException;

    // Returns one level of the tax code hierarchy under parentTaxCode. The parameter is optional
    // here, and the method takes no tenantId argument even though the path contains a tenantId
    // segment.
    @ApiOperation(value = "税编结构查询", notes = "", response = TaxCodeStructureResponse.class)
    @ApiResponses(value = {@ApiResponse(code = 200, message = "返回", response = TaxCodeStructureResponse.class)})
    @RequestMapping(value = "{tenantId}/invoice/v1/tax-codes/structure",
            produces = { "application/json" },
            method = RequestMethod.GET)
    BaseResponse<TaxCodeStructureResult> taxCodeStructureQuery(@ApiParam("上级节点税编") @RequestParam(value = "parentTaxCode", required = false) String parentTaxCode,
                                                @ApiParam(value = "产品线id", required = true) @RequestParam("appId") @NotBlank(message = "产品线id不能为空") String appId);

    // Returns the last-level entries under a node. Unlike the structure query, parentTaxCode is
    // required because @RequestParam defaults to required, so a request without it is rejected
    // before the method runs.
    @ApiOperation(value = "税编结构末级数据查询", notes = "", response = TaxCodeStructureResponse.class)
    @ApiResponses(value = {@ApiResponse(code = 200, message = "返回", response = TaxCodeStructureResponse.class)})
    @RequestMapping(value = "{tenantId}/invoice/v1/tax-codes/structure/deepest-level",
            produces = { "application/json" },
            method = RequestMethod.GET)
    BaseResponse<TaxCodeStructureResult> taxCodeStructureDeepestLevelQuery(@ApiParam("上级节点税编") @RequestParam(value = "parentTaxCode") String parentTaxCode,
                                                                                     @ApiParam(value = "产品线id", required = true) @RequestParam("appId") @NotBlank(message = "产品线id不能为空") String appId);
}
