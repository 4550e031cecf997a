/*
 * Read-only answer bean; the caller checks status and reads data as a map from bank code to name,
 * from which the bank names listed come.
 */
package com.brabera.ui.paymentgateway.dao.mobikwik;

import java.util.Map;

/**
 * Answer of BANK_OPTION_URL: net-banking banks, bank code to bank name.
 */
public class BankCodeResponse {
    private String status;
    private Map<String, String> data;

    public String getStatus() {
        return status;
    }

    public Map<String, String> getData() {
        return data;
    }
}
