/*
 * Drives the synchronous verification endpoint, whose answer is a DeferredResult, against the
 * loaded tax code data. The verify helper performs the request, expects asynchronous handling to
 * start and then dispatches the finished result, so each test sees the final JSON. The cases cover
 * input order, zero-rate spellings, the taxNo whitelist, each failure code and the limit on
 * entries.
 */
package com.calnelor.taxcode.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.asyncDispatch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Collections;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
class TaxCodeVerificationTest {

    private static final String URL = "/t1/invoice/v1/tax-codes/verification";

    private static final String WHEAT = "{\"taxCode\":\"1010101020000000000\",\"taxRate\":\"0.09\"}";

    /**
     * This code at 0.13 fails the rate check unless the taxNo is whitelisted.
     */
    private static final String SOFTWARE_AT_13 = "{\"taxCode\":\"3040201010000000000\",\"taxRate\":\"0.13\"}";

    @Autowired
    private MockMvc mockMvc;

    private ResultActions verify(String taxNo, String taxCodeVersion, String body) throws Exception {
        // The first perform only starts asynchronous handling, and its response has no body yet.
        MvcResult started = mockMvc.perform(post(URL).param("appId", "app").param("taxNo", taxNo)
                        .param("taxCodeVersion", taxCodeVersion).contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(request().asyncStarted())
                .andReturn();
        // asyncDispatch replays the request with the DeferredResult's value.
        return mockMvc.perform(asyncDispatch(started)).andExpect(status().isOk());
    }

    @Test
    void answersOneResultPerEntryInOrder() throws Exception {
        // With blank taxNo and version there is one result per entry in the given order, the
        // version defaults to 49.0, and the second entry fails with 1003.
        verify(null, null, "[" + WHEAT + "," + SOFTWARE_AT_13 + "]")
                .andExpect(jsonPath("$.data[*].veriResult", Matchers.contains(true, false)))
                .andExpect(jsonPath("$.data[0].taxCodeVeriResultData.taxName").value("小麦"))
                .andExpect(jsonPath("$.data[1].taxCode").value("3040201010000000000"))
                .andExpect(jsonPath("$.data[1].taxCodeVersion").value("49.0"))
                .andExpect(jsonPath("$.data[1].errorCode").value("1003"));
    }

    @Test
    void zeroRateSpellingsAndTheTaxNoWhitelist() throws Exception {
        String riceAtZero = "{\"taxCode\":\"1010101010000000000\",\"taxRate\":\"0%\",\"taxPolicy\":\"免税\",\"hasPromotion\":true}";
        // 0% is accepted for rice with an exempt policy and a promotion, and the first policy
        // group has zeroTax 1.
        verify(null, null, "[" + riceAtZero + "]")
                .andExpect(jsonPath("$.data[0].veriResult").value(true))
                .andExpect(jsonPath("$.data[0].taxCodeVeriResultData.policyGroups[0].zeroTax").value("1"));
        // A whitelisted taxNo lets the 0.13 entry pass the rate check.
        verify("91110108MA01ABCD2X", null, "[" + SOFTWARE_AT_13 + "]")
                .andExpect(jsonPath("$.data[0].veriResult").value(true));
    }

    @Test
    void policyNodeAndVersionFailures() throws Exception {
        String wheatExempt = "{\"taxCode\":\"1010101020000000000\",\"taxRate\":\"0.09\",\"taxPolicy\":\"免税\",\"hasPromotion\":true}";
        String cereals = "{\"taxCode\":\"1010101000000000000\",\"taxRate\":\"0.09\"}";
        // Wheat offers no exempt policy, giving 1004, and the cereals code is not deepest level,
        // giving 1002; the codes follow the input order.
        verify(null, null, "[" + wheatExempt + "," + cereals + "]")
                .andExpect(jsonPath("$.data[*].errorCode", Matchers.contains("1004", "1002")));
        // No record has version 1.0, so the entry fails with 1001 and the answer echoes the
        // requested version.
        verify(null, "1.0", "[" + WHEAT + "]")
                .andExpect(jsonPath("$.data[0].errorCode").value("1001"))
                .andExpect(jsonPath("$.data[0].taxCodeVersion").value("1.0"));
    }

    @Test
    void moreThanTwoHundredEntriesAreRefused() throws Exception {
        // 201 entries exceed the limit of 200, so the request is refused with 400 without
        // asynchronous handling.
        String body = "[" + String.join(",", Collections.nCopies(201, WHEAT)) + "]";
        mockMvc.perform(post(URL).param("appId", "app").contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("税编校验最多不能超过200个"));
    }
}
