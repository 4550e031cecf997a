/*
 * Maps the bank-list answer to a status, a message and a bank-code-to-name map, which is null when
 * the answer has none.
 */
package com.brabera.ui.paytmpg;

import java.util.Map;

/**
 * Answer of BANK_LIST: net-banking banks, bank code to bank name.
 */
public class BankListResponse {
    private String status;
    private String message;
    private Map<String, String> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, String> getData() {
        return data;
    }
}
