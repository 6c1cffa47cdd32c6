/*
 * Turns business exceptions and bean-validation exceptions raised while handling a request into a
 * 400 answer whose BaseResponse carries code 1 and the message.
 */
package com.calnelor.taxcode.exception;

import com.calnelor.taxcode.api.model.BaseResponse;

import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class BizExceptionHandler {

    @ExceptionHandler(BizException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public BaseResponse<Void> handleBizException(BizException e) {
        return BaseResponse.fail(e.getMessage());
    }

    @ExceptionHandler(ConstraintViolationException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public BaseResponse<Void> handleConstraintViolation(ConstraintViolationException e) {
        // All violation messages are joined with commas, e.g. two violations with messages A and B
        // give A,B; their order follows the set's iteration.
        return BaseResponse.fail(e.getConstraintViolations().stream()
                .map(ConstraintViolation::getMessage).collect(Collectors.joining(",")));
    }
}
