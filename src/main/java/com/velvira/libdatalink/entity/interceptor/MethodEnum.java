/*
 * The two HTTP methods handled. parse("post") gives POST, null gives null, and any other name
 * throws IllegalArgumentException.
 */
package com.velvira.libdatalink.entity.interceptor;

public enum MethodEnum {
    GET,
    POST;

    public static MethodEnum parse(String httpMethod) {
        return httpMethod == null ? null : valueOf(httpMethod.toUpperCase());
    }
}
