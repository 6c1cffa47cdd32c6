/*
 * Serves the tax code endpoints by passing each request's working parameters to TaxCodeService and
 * wrapping what it returns in a successful BaseResponse. Synchronous verification runs off the
 * request thread and answers through a DeferredResult. The asynchronous variant returns only a
 * serial number while the service posts the results later. Exceptions thrown by the service reach
 * BizExceptionHandler, either directly or through the deferred error result.
 */
package com.calnelor.taxcode.controller;

import com.calnelor.taxcode.api.api.ITaxCodeApi;
import com.calnelor.taxcode.api.dto.TaxCodeStructureResult;
import com.calnelor.taxcode.api.dto.TaxCodeVeriDTO;
import com.calnelor.taxcode.api.model.BaseResponse;
import com.calnelor.taxcode.api.vo.TaxCodeData;
import com.calnelor.taxcode.api.vo.TaxCodeVeriResultVO;
import com.calnelor.taxcode.api.vo.ZeroTaxPolicyVO;
import com.calnelor.taxcode.service.TaxCodeService;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import lombok.RequiredArgsConstructor;

import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.async.DeferredResult;

/**
 * Mappings and constraints come from ITaxCodeApi; each call is handed to TaxCodeService.
 */
@RestController
@RequiredArgsConstructor
public class TaxCodeController implements ITaxCodeApi {

    private final TaxCodeService taxCodeService;

    @Override
    public DeferredResult<BaseResponse<List<TaxCodeVeriResultVO>>> taxCodeVerification(String tenantId, String appId, String taxNo,
            String taxCodeVersion, List<TaxCodeVeriDTO> taxCodeVeriDTOs) {
        // Returned before the work ends, so the servlet request goes asynchronous and is completed
        // from the whenComplete callback.
        DeferredResult<BaseResponse<List<TaxCodeVeriResultVO>>> result = new DeferredResult<>();
        // supplyAsync without an executor runs verify on the common ForkJoinPool.
        CompletableFuture.supplyAsync(() -> taxCodeService.verify(taxNo, taxCodeVersion, taxCodeVeriDTOs))
                .whenComplete((results, error) -> {
                    if (error == null) {
                        result.setResult(BaseResponse.success(results));
                    } else {
                        // supplyAsync reports a thrown exception wrapped in a CompletionException,
                        // so getCause passes the original, such as a BizException, to Spring,
                        // which processes it like one thrown by the handler.
                        result.setErrorResult(error.getCause());
                    }
                });
        return result;
    }

    @Override
    public BaseResponse<String> taxCodeVerificationAsync(String tenantId, String appId, String serialNo, String taxNo, String routeKey,
            String taxCodeVersion, List<TaxCodeVeriDTO> taxCodeVeriDTOs) {
        // Answers only the serial number; the verification results reach the caller through the
        // callback.
        return BaseResponse.success(taxCodeService.verifyAsync(serialNo, taxNo, routeKey, taxCodeVersion, taxCodeVeriDTOs));
    }

    @Override
    public BaseResponse<List<TaxCodeData>> taxCodeQuery(String tenantId, String appId, String code, String codeVersion, String name,
            String taxCodeKeyWord, String shortName) throws Exception {
        return BaseResponse.success(taxCodeService.query(code, codeVersion, name, taxCodeKeyWord, shortName));
    }

    @Override
    public BaseResponse<List<ZeroTaxPolicyVO>> zeroTaxQuery(String tenantId, String appId) {
        return BaseResponse.success(taxCodeService.zeroTaxPolicies());
    }

    @Override
    public BaseResponse<TaxCodeStructureResult> taxCodeStructureQuery(String parentTaxCode, String appId) {
        return BaseResponse.success(taxCodeService.structure(parentTaxCode));
    }

    @Override
    public BaseResponse<TaxCodeStructureResult> taxCodeStructureDeepestLevelQuery(String parentTaxCode, String appId) {
        return BaseResponse.success(taxCodeService.deepestLevel(parentTaxCode));
    }
}
