/*
 * Defines three node-flag constants, each an integer code paired with a display name, plus a check
 * that an integer is one of those codes.
 */
package com.calnelor.taxcode.common;

import java.util.Arrays;
import java.util.Objects;

public enum  NodeFlagEnum implements BaseEnum{

    NO_LAST(0, "非末级"),
    LAST(1,"末级"),
    ALL(2,"所有");

    private Integer code;

    private String name;

    NodeFlagEnum(Integer code, String name) {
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
     * A null code or any code other than 0, 1 or 2 yields false.
     */
    public static Boolean validate(Integer code){
        NodeFlagEnum nodeFlagEnum = Arrays.stream(NodeFlagEnum.values()).filter(n->n.getCode().equals(code)).findFirst().orElse(null);
        return !Objects.isNull(nodeFlagEnum);
    }
}
