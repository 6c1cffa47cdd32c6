/*
 * Answers tax code queries and verifies codes against a list loaded once from tax-codes.json on
 * the classpath. Every method reads that in-memory records list through streams, and nothing in
 * this class writes to it after construction. Query runs in either an exact mode or a fuzzy mode.
 * Structure and deepestLevel walk the parent links between records, and verify checks each entry
 * for four failures in a fixed order. verifyAsync reuses verify on another thread and posts the
 * results to a configured callback URL with RestTemplate.
 */
package com.calnelor.taxcode.service;

import com.calnelor.taxcode.api.dto.TaxCodeStructureResult;
import com.calnelor.taxcode.api.dto.TaxCodeVeriDTO;
import com.calnelor.taxcode.api.model.BaseResponse;
import com.calnelor.taxcode.api.vo.PolicyGroup;
import com.calnelor.taxcode.api.vo.TaxCodeData;
import com.calnelor.taxcode.api.vo.TaxCodeVeriResultData;
import com.calnelor.taxcode.api.vo.TaxCodeVeriResultVO;
import com.calnelor.taxcode.api.vo.ZeroTaxPolicyVO;
import com.calnelor.taxcode.common.NodeFlagEnum;
import com.calnelor.taxcode.common.ObjectCheckAndExcuteUtils;
import com.calnelor.taxcode.common.QueryModeEnum;
import com.calnelor.taxcode.common.TaxRateTransferEnum;
import com.calnelor.taxcode.exception.BizException;
import com.calnelor.taxcode.model.TaxCodeRecord;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;

@Slf4j
@Service
public class TaxCodeService {

    /**
     * Exact search accepts at most this many comma-separated codes.
     */
    private static final int MAX_ACCURATE_CODES = 100;

    /**
     * Required length of every code in exact search; fuzzy search has no length rule.
     */
    private static final int TAX_CODE_LENGTH = 19;

    /**
     * Cap that applies only when the keyword search is in effect.
     */
    private static final int MAX_KEY_WORD_RESULTS = 20;

    /**
     * Read by every query and verification; the file's order decides the order of query and
     * structure answers.
     */
    private final List<TaxCodeRecord> records;

    /**
     * Version used for verification when the caller gives none.
     */
    private final String dataVersion;

    /**
     * Tax numbers whose entries skip the rate check.
     */
    private final List<String> taxNoWhitelist;

    /**
     * URL template that verifyAsync expands with the routeKey and serialNo variables.
     */
    private final String callbackUrl;

    /**
     * One client shared by every asynchronous callback.
     */
    private final RestTemplate restTemplate = new RestTemplate();

    public TaxCodeService(ObjectMapper objectMapper,
                          @Value("${taxcode.tax-no-whitelist}") List<String> taxNoWhitelist,
                          @Value("${taxcode.callback-url}") String callbackUrl) throws IOException {
        // Construction fails with an IOException if the file cannot be read or parsed, so the
        // service never exists without data.
        try (InputStream in = new ClassPathResource("tax-codes.json").getInputStream()) {
            this.records = objectMapper.readValue(in, new TypeReference<List<TaxCodeRecord>>() { });
        }
        // Greatest taxCodeVersion by String comparison, e.g. 48.0 and 49.0 give 49.0; null when
        // the file holds no records.
        this.dataVersion = records.stream().map(TaxCodeData::getTaxCodeVersion).max(Comparator.naturalOrder()).orElse(null);
        this.taxNoWhitelist = taxNoWhitelist;
        this.callbackUrl = callbackUrl;
    }

    public List<ZeroTaxPolicyVO> zeroTaxPolicies() {
        return ZeroTaxPolicyVO.policyVOS;
    }

    /**
     * A comma in code selects exact search, otherwise every given condition is matched fuzzily.
     */
    public List<TaxCodeData> query(String code, String codeVersion, String name, String taxCodeKeyWord, String shortName) throws Exception {
        // Only a comma switches to exact mode, so a single full 19-character code without a comma
        // is still searched as a prefix.
        QueryModeEnum mode = StringUtils.hasText(code) && code.contains(",") ? QueryModeEnum.ACCURATE : QueryModeEnum.FUZZY;
        if (mode == QueryModeEnum.ACCURATE) {
            // The split codes, the size and length check, and the BizException to raise are passed
            // to docheckAndExcute; e.g. a code of 101 next to a 19-character code fails the check
            // because 101 has 3 characters.
            List<String> codes = ObjectCheckAndExcuteUtils.docheckAndExcute(Arrays.asList(code.split(",")),
                    c -> c.size() <= MAX_ACCURATE_CODES && c.stream().allMatch(t -> t.length() == TAX_CODE_LENGTH),
                    c -> c, new BizException("精确搜索最多100个税编，且每个税编必须为19位"));
            // Matches by membership, so the answer follows file order rather than the order of the
            // given codes, and repeated codes add nothing; a blank codeVersion accepts every
            // version.
            return records.stream()
                    .filter(r -> codes.contains(r.getTaxCode()))
                    .filter(r -> !StringUtils.hasText(codeVersion) || codeVersion.equals(r.getTaxCodeVersion()))
                    .collect(Collectors.<TaxCodeData>toList());
        }
        // Each blank condition is skipped: code matches as a prefix, name and shortName match as
        // substrings, and with all of them blank every record passes.
        Stream<TaxCodeRecord> found = records.stream()
                .filter(r -> !StringUtils.hasText(code) || r.getTaxCode().startsWith(code))
                .filter(r -> !StringUtils.hasText(name) || contains(r.getTaxName(), name))
                .filter(r -> !StringUtils.hasText(shortName) || contains(r.getTaxShortName(), shortName));
        // The keyword counts only when neither name nor shortName is given. It may then match
        // code, name, short name, description or keyWord, and the first 20 matches in file order
        // are kept.
        if (StringUtils.hasText(taxCodeKeyWord) && !StringUtils.hasText(name) && !StringUtils.hasText(shortName)) {
            found = found.filter(r -> Stream.of(r.getTaxCode(), r.getTaxName(), r.getTaxShortName(), r.getDescription(), r.getKeyWord())
                    .anyMatch(field -> contains(field, taxCodeKeyWord))).limit(MAX_KEY_WORD_RESULTS);
        }
        return found.collect(Collectors.<TaxCodeData>toList());
    }

    /**
     * The direct children of parentTaxCode, or the top-level codes when it is null.
     */
    public TaxCodeStructureResult structure(String parentTaxCode) {
        // Objects.equals in children lets a null parentTaxCode select the records without a
        // parent, while an unknown code gives an empty list.
        return structureResult(children(parentTaxCode));
    }

    /**
     * Every deepest-level code at any depth below parentTaxCode.
     */
    public TaxCodeStructureResult deepestLevel(String parentTaxCode) {
        // Descendants come depth first, each child before its own subtree, and only the records
        // flagged as deepest level are kept.
        return structureResult(descendants(parentTaxCode).filter(r -> nodeFlag(r) == NodeFlagEnum.LAST));
    }

    /**
     * Verifies each entry in order. A whitelisted taxNo exempts every entry from the rate check.
     */
    public List<TaxCodeVeriResultVO> verify(String taxNo, String taxCodeVersion, List<TaxCodeVeriDTO> taxCodeVeriDTOs) {
        // The flag is written onto the caller's DTOs before mapping, because the per-entry verify
        // reads it from each DTO.
        if (taxNoWhitelist.contains(taxNo)) {
            taxCodeVeriDTOs.forEach(dto -> dto.setTaxNoSpecialFlag(true));
        }
        return taxCodeVeriDTOs.stream().map(dto -> verify(dto, taxCodeVersion)).collect(Collectors.toList());
    }

    /**
     * Answers the serial number at once and posts the verification results to the callback of routeKey later.
     */
    public String verifyAsync(String serialNo, String taxNo, String routeKey, String taxCodeVersion, List<TaxCodeVeriDTO> taxCodeVeriDTOs) {
        // A blank serialNo is replaced by a random UUID, so the caller always gets a serial to
        // match against the callback.
        String serial = StringUtils.hasText(serialNo) ? serialNo : UUID.randomUUID().toString();
        // Runs on the common ForkJoinPool after this method has returned and the request has been
        // answered.
        CompletableFuture.runAsync(() -> {
            try {
                // The map fills the variables of callbackUrl, e.g.
                // /callback/{routeKey}?serialNo={serialNo} with rk and S-1 gives
                // /callback/rk?serialNo=S-1.
                restTemplate.postForEntity(callbackUrl, BaseResponse.success(verify(taxNo, taxCodeVersion, taxCodeVeriDTOs)),
                        String.class, Map.of("routeKey", routeKey, "serialNo", serial));
            } catch (Exception e) {
                // A failed verification or post is only logged with its serial; the caller hears
                // nothing more.
                log.error("税编异步校验回调失败, serialNo: {}", serial, e);
            }
        });
        return serial;
    }

    /**
     * The first failing check returns with its code: 1001 means no record with that code and
     * version, 1002 not deepest level, 1003 rate not allowed, and 1004 promotion policy not
     * offered. On success veriResult is true and the record's fields are copied into the result
     * data.
     */
    private TaxCodeVeriResultVO verify(TaxCodeVeriDTO dto, String taxCodeVersion) {
        TaxCodeVeriResultVO vo = new TaxCodeVeriResultVO();
        vo.setTaxCode(dto.getTaxCode());
        // Set before the lookup because the filter below reads the version back from vo.
        vo.setTaxCodeVersion(StringUtils.hasText(taxCodeVersion) ? taxCodeVersion : dataVersion);
        TaxCodeRecord record = records.stream()
                .filter(r -> r.getTaxCode().equals(dto.getTaxCode()))
                .filter(r -> vo.getTaxCodeVersion().equals(r.getTaxCodeVersion()))
                .findFirst().orElse(null);
        if (Objects.isNull(record)) {
            return fail(vo, "1001", "税编不存在");
        }
        if (nodeFlag(record) != NodeFlagEnum.LAST) {
            return fail(vo, "1002", "非末级税编，不能开票");
        }
        // A rate spelling found among the TaxRateTransferEnum values is replaced by its target
        // rate; any other rate is compared as given.
        String taxRate = Arrays.stream(TaxRateTransferEnum.values())
                .filter(t -> t.getValue().equals(dto.getTaxRate()))
                .map(TaxRateTransferEnum::getTargetTaxRate)
                .findFirst().orElse(dto.getTaxRate());
        // Whitelisted entries pass with any rate but still face the node and policy checks.
        if (!dto.isTaxNoSpecialFlag() && !record.getTaxRateList().contains(taxRate)) {
            return fail(vo, "1003", "税率不在该税编可用税率范围内");
        }
        // A record without a preferential list is treated as having an empty one, so any promotion
        // request on it fails with 1004.
        List<PolicyGroup> policyGroups = Objects.requireNonNullElse(record.getPreferentialTaxList(), Collections.emptyList());
        if (Boolean.TRUE.equals(dto.getHasPromotion())) {
            // The requested policy is built in the same shape as the stored groups so that their
            // uniValue results can be compared.
            PolicyGroup policy = new PolicyGroup();
            policy.setTaxRate(taxRate);
            policy.setTaxPolicy(dto.getTaxPolicy());
            policy.setPreferentialTax(true);
            if (policyGroups.stream().noneMatch(g -> g.getUniValue().equals(policy.getUniValue()))) {
                return fail(vo, "1004", "该税编不享受此优惠政策");
            }
        }
        TaxCodeVeriResultData data = new TaxCodeVeriResultData();
        // Copies every same-named property of the record into data; policyGroups is then set from
        // the raw list, which may be null.
        BeanUtils.copyProperties(record, data);
        data.setPolicyGroups(record.getPreferentialTaxList());
        vo.setVeriResult(true);
        vo.setTaxCodeVeriResultData(data);
        return vo;
    }

    /**
     * Leaves veriResult untouched and returns the same vo, so a caller can return the result
     * directly.
     */
    private static TaxCodeVeriResultVO fail(TaxCodeVeriResultVO vo, String errorCode, String msg) {
        vo.setErrorCode(errorCode);
        vo.setMsg(msg);
        return vo;
    }

    private Stream<TaxCodeRecord> children(String parentTaxCode) {
        return records.stream().filter(r -> Objects.equals(r.getParentTaxCode(), parentTaxCode));
    }

    private Stream<TaxCodeRecord> descendants(String parentTaxCode) {
        // Recursion depth equals the depth of the tree below parentTaxCode, and each level rescans
        // all records.
        return children(parentTaxCode).flatMap(r -> Stream.concat(Stream.of(r), descendants(r.getTaxCode())));
    }

    private static NodeFlagEnum nodeFlag(TaxCodeData data) {
        // A null or false isNode counts as not deepest level.
        return Boolean.TRUE.equals(data.getIsNode()) ? NodeFlagEnum.LAST : NodeFlagEnum.NO_LAST;
    }

    private static TaxCodeStructureResult structureResult(Stream<TaxCodeRecord> found) {
        TaxCodeStructureResult result = new TaxCodeStructureResult();
        result.setTaxCodes(found.collect(Collectors.toList()));
        return result;
    }

    private static boolean contains(String field, String part) {
        // A null field never matches, so a record without a name or description simply fails that
        // condition.
        return Objects.nonNull(field) && field.contains(part);
    }
}
