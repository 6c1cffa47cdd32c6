/*
 * Exercises the tax code query and structure endpoints through MockMvc against the full
 * application and the data in tax-codes.json. Each request goes through the query helper, which
 * always adds appId. One test adds records to the service's shared list and removes them
 * afterwards, so the other tests still see only the loaded data.
 */
package com.calnelor.taxcode.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.calnelor.taxcode.model.TaxCodeRecord;
import com.calnelor.taxcode.service.TaxCodeService;

import java.util.ArrayList;
import java.util.List;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
class TaxCodeQueryTest {

    private static final String URL = "/t1/invoice/v1/tax-codes";

    private static final String RICE = "1010101010000000000";

    private static final String WHEAT = "1010101020000000000";

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private TaxCodeService taxCodeService;

    /**
     * params are read as name and value pairs, so an odd count throws an
     * ArrayIndexOutOfBoundsException.
     */
    private ResultActions query(String url, String... params) throws Exception {
        var request = get(url).param("appId", "app");
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return mockMvc.perform(request);
    }

    @Test
    void exactQueryAnswersTheGivenCodes() throws Exception {
        // The comma selects exact search. keyWord is write-only in TaxCodeRecord, so it does not
        // appear in the JSON.
        query(URL, "code", RICE + ",3040201010000000000", "codeVersion", "49.0")
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data[*].taxCode", Matchers.contains(RICE, "3040201010000000000")))
                .andExpect(jsonPath("$.data[0].keyWord").doesNotExist());
    }

    @Test
    void fuzzyQueryAnswersThePrefixSubtree() throws Exception {
        // Without a comma, code is matched as a prefix, and five loaded records start with 101.
        query(URL, "code", "101")
                .andExpect(jsonPath("$.data.length()").value(5))
                .andExpect(jsonPath("$.data[*].taxCode", Matchers.everyItem(Matchers.startsWith("101"))));
    }

    @Test
    void structureAnswersTopLevelOrDirectChildren() throws Exception {
        // Without parentTaxCode, only the records that have no parent are answered.
        query(URL + "/structure")
                .andExpect(jsonPath("$.data.taxCodes[*].taxCode", Matchers.contains("1000000000000000000", "3000000000000000000")));
        query(URL + "/structure", "parentTaxCode", "1010101000000000000")
                .andExpect(jsonPath("$.data.taxCodes[*].taxCode", Matchers.contains(RICE, WHEAT)));
        // A parent that no record names gives an empty list, not an error.
        query(URL + "/structure", "parentTaxCode", "9990000000000000000")
                .andExpect(jsonPath("$.data.taxCodes").isEmpty());
    }

    @Test
    void deepestLevelAnswersOnlyLeavesBelowTheNode() throws Exception {
        // Only the records below the node that are flagged as deepest level remain; intermediate
        // codes are left out.
        query(URL + "/structure/deepest-level", "parentTaxCode", "1010100000000000000")
                .andExpect(jsonPath("$.data.taxCodes[*].taxCode", Matchers.contains(RICE, WHEAT)));
    }

    @Test
    void keyWordMatchesDescriptionAndKeyWordUnlessNameIsGiven() throws Exception {
        query(URL, "taxCodeKeyWord", "粳稻").andExpect(jsonPath("$.data[*].taxCode", Matchers.contains(RICE)));
        query(URL, "taxCodeKeyWord", "麦子").andExpect(jsonPath("$.data[*].taxCode", Matchers.contains(WHEAT)));
        // With a name given the keyword is ignored, so the wheat keyword still answers rice, which
        // matches the name.
        query(URL, "taxCodeKeyWord", "麦子", "name", "稻谷").andExpect(jsonPath("$.data[*].taxCode", Matchers.contains(RICE)));
    }

    @Test
    void keyWordAnswersAtMostTwentyRecords() throws Exception {
        @SuppressWarnings("unchecked")
        List<TaxCodeRecord> records = (List<TaxCodeRecord>) ReflectionTestUtils.getField(taxCodeService, "records");
        List<TaxCodeRecord> added = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            TaxCodeRecord record = new TaxCodeRecord();
            // Each code has 8 + 11 = 19 characters, e.g. i = 20 gives 1010101010000000020.
            record.setTaxCode("10101010" + (10000000000L + i));
            record.setDescription("测试用税编");
            added.add(record);
        }
        // At least 21 records now match the description keyword, one more than the cap of 20.
        records.addAll(added);
        try {
            query(URL, "taxCodeKeyWord", "测试").andExpect(jsonPath("$.data.length()").value(20));
        } finally {
            // Runs even when the assertion fails, since the cached Spring context and its service
            // are shared with other tests.
            records.removeAll(added);
        }
    }

    @Test
    void exactCodeOfWrongLengthIsRefused() throws Exception {
        // 101 has 3 characters, so the exact-search length rule refuses the request with 400 and
        // code 1.
        query(URL, "code", RICE + ",101")
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.code").value("1"));
    }
}
