/*
 * Lists two taxpayer validation modes keyed by integer code, with a lookup that reports whether a
 * given code is one of them.
 */
package com.calnelor.taxcode.common;

import java.util.Arrays;
import java.util.Objects;

public enum ValidateTypeEnum implements BaseEnum{


    LAST_VALIDATE_TAXNO(0, "纳税人后置校验"),
    FIRST_VALIDATE_TAXNO(1, "纳税人前置校验");

    private Integer code;

    private String name;

    ValidateTypeEnum(Integer code, String name) {
        this.code = code;
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public Object getValue() {
        return null;
    }

    /**
     * Scans every constant for a matching code, so 0 and 1 give true and null or any other value
     * gives false.
     */
    public static Boolean validate(Integer code){
        ValidateTypeEnum validateTypeEnum = Arrays.stream(ValidateTypeEnum.values()).filter(n->n.getCode().equals(code)).findFirst().orElse(null);
        return !Objects.isNull(validateTypeEnum);
    }
}
