/*
 * Gson maps status, code and the nested AllSearchData. code is boxed, so a missing code is null
 * and must be checked before unboxing.
 */
package com.brabera.ui.search.dao;

/**
 * Gson envelope of the full search: movies, cinemas and latest releases of the city.
 */
public class AllSearchResponse {
    private String status;
    private Integer code;
    private AllSearchData data;

    public String getStatus() {
        return status;
    }

    public Integer getCode() {
        return code;
    }

    public AllSearchData getData() {
        return data;
    }
}
