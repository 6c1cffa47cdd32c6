/*
 * Checks the zero-tax policy list and that request validation refuses a blank appId with a failed
 * BaseResponse.
 */
package com.calnelor.taxcode.controller;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.hamcrest.Matchers;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class ZeroTaxQueryTest {

    private static final String URL = "/t1/invoice/v1/tax-codes/zero-tax/policies";

    @Autowired
    private MockMvc mockMvc;

    @Test
    void answersTheFourZeroTaxPolicies() throws Exception {
        // Expects success code 0 and four policies with zeroTaxFlag 1, 2, 3 and 0, in that order.
        mockMvc.perform(get(URL).param("appId", "app"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.code").value("0"))
                .andExpect(jsonPath("$.data[*].zeroTaxFlag", Matchers.contains("1", "2", "3", "0")));
    }

    @Test
    void blankAppIdIsRefusedBeforeTheService() throws Exception {
        // A single space counts as blank, and the answer is 400 with code 1 and the appId message.
        mockMvc.perform(get(URL).param("appId", " "))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.code").value("1"))
                .andExpect(jsonPath("$.message").value("产品线id不能为空"));
    }
}
