/*
 * Gives an implementing type one value of type T through getValue.
 */
package com.calnelor.taxcode.common;

public interface BaseEnum<T> {

    T getValue();
}
