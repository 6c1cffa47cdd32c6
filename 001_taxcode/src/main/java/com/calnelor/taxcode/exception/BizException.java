/*
 * Unchecked business error whose message goes to RuntimeException, which getMessage returns.
 */
package com.calnelor.taxcode.exception;

public class BizException extends RuntimeException {

    private String message;

    public BizException(String message) {
        super(message);
    }

}
