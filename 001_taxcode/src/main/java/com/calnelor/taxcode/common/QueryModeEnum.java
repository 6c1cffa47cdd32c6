/*
 * Selects one of two query matching modes, with no extra data.
 */
package com.calnelor.taxcode.common;

public enum QueryModeEnum {
    //精确查询
    ACCURATE,
    //模糊查询
    FUZZY
}
