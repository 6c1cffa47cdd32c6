/*
 * Checks that asynchronous verification answers the serial number at once and later posts the
 * results to the callback URL. A small JDK HttpServer on a free port receives the callback. Its
 * address is put into taxcode.callback-url before the application context starts. The first
 * request it receives completes a shared future that the test waits on.
 */
package com.calnelor.taxcode.controller;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class TaxCodeVerificationAsyncTest {

    private static final String URL = "/t1/invoice/v1/tax-codes/verification/async";

    private static final String BODY = "[{\"taxCode\":\"1010101020000000000\",\"taxRate\":\"0.09\"},"
            + "{\"taxCode\":\"3040201010000000000\",\"taxRate\":\"0.13\"}]";

    /**
     * Completed by the first callback; any later completion is ignored.
     */
    private static final CompletableFuture<String> CALLBACK = new CompletableFuture<>();

    private static HttpServer receiver;

    @Autowired
    private MockMvc mockMvc;

    @DynamicPropertySource
    static void callbackUrl(DynamicPropertyRegistry registry) throws IOException {
        // Port 0 lets the system choose a free port.
        receiver = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        receiver.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            // The request path with its query and the body are recorded after the 200 answer has
            // been sent.
            CALLBACK.complete(exchange.getRequestURI() + " " + body);
        });
        receiver.start();
        // The supplier runs when the property is read, after the server has started, so the real
        // port is used.
        registry.add("taxcode.callback-url",
                () -> "http://localhost:" + receiver.getAddress().getPort() + "/callback/{routeKey}?serialNo={serialNo}");
    }

    @AfterAll
    static void stopReceiver() {
        receiver.stop(0);
    }

    @Test
    void answersTheSerialNoAndPostsTheResultsToTheCallback() throws Exception {
        mockMvc.perform(post(URL).param("appId", "app").param("serialNo", "S-1").param("routeKey", "rk")
                        .contentType(MediaType.APPLICATION_JSON).content(BODY))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.data").value("S-1"));
        // Waits at most 10 seconds for the post; a TimeoutException fails the test.
        String callback = CALLBACK.get(10, TimeUnit.SECONDS);
        // One entry passes and the other fails with 1003, and the route key and serial appear
        // expanded in the path and query.
        assertThat(callback).startsWith("/callback/rk?serialNo=S-1 ")
                .contains("\"veriResult\":true", "\"errorCode\":\"1003\"");
    }

    @Test
    void blankRouteKeyIsRefused() throws Exception {
        // A blank routeKey is refused with 400 and the routeKey message.
        mockMvc.perform(post(URL).param("appId", "app").param("routeKey", "")
                        .contentType(MediaType.APPLICATION_JSON).content(BODY))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("routeKey不能为空"));
    }
}
