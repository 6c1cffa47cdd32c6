/*
 * Static helpers test a target with a predicate and, only on a pass, apply a mapping function to
 * it. The overloads differ on failure: one returns null, one throws the supplied exception, and
 * one applies a fallback function.
 */
package com.calnelor.taxcode.common;

import java.util.Objects;
import java.util.function.Function;

/**
 * Applies a function to the target when the check passes; otherwise returns null,
 * throws the given exception or applies a fallback function.
 */
public class ObjectCheckAndExcuteUtils {

    /**
     * A failed check throws the given exception, or returns null if none was given; a passed check
     * with a null function also returns null.
     */
    public static <T, O> T docheckAndExcute(O targe, Function<O, Boolean> checkFunction, Function<O, T> function, Exception exception) throws Exception  {
        // The checking overloads reject a null predicate with an unchecked exception before the
        // target is examined.
        if (Objects.isNull(checkFunction)) {
            throw new RuntimeException("StringCheckUtils docheckAndExcute 中参数 checkFunction 不能为空");
        } else {
            // The predicate yields a boxed Boolean, so a null result would throw
            // NullPointerException when unboxed here.
            if (checkFunction.apply(targe)) {
                if (Objects.nonNull(function)) {
                    return function.apply(targe);
                }
                return null;
            } else {
                if (Objects.isNull(exception)) {
                    return null;
                }
                throw exception;
            }
        }
    }

    public static <T, O> T docheckAndExcute(O targe, Function<O, Boolean> checkFunction, Function<O, T> function) {
        if (Objects.isNull(checkFunction)) {
            throw new RuntimeException("StringCheckUtils docheckAndExcute 中参数 checkFunction 不能为空");
        } else {
            if (checkFunction.apply(targe)) {
                if (Objects.nonNull(function)) {
                    return function.apply(targe);
                }
                return null;
            } else {
                return null;
            }
        }
    }

    /**
     * On a failed check the fallback gets the same target and must return the same type, so a
     * caller can always receive a value; without a fallback the result is null.
     */
    public static <T, O> T docheckAndExcute(O targe, Function<O, Boolean> checkFunction, Function<O, T> function, Function<O, T> defaultFunction) {
        if (Objects.isNull(checkFunction)) {
            throw new RuntimeException("StringCheckUtils docheckAndExcute 中参数 checkFunction 不能为空");
        } else {
            if (checkFunction.apply(targe)) {
                if (Objects.nonNull(function)) {
                    return function.apply(targe);
                }

                return null;
            } else if (Objects.nonNull(defaultFunction)) {
                return defaultFunction.apply(targe);
            }

            return null;
        }
    }

    public static void docheckAndExcute(Boolean isPolicy, Object functionIsPolicy, Object functionNotPolicy, Object def) {

    }


}
