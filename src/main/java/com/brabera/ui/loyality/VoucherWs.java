/*
 * A holder with getters only; getOutput returns the stored list itself, so callers share it, and
 * it is null when it was never filled.
 */
package com.brabera.ui.loyality;

import java.util.List;

/**
 * Vouchers usable on a payment: result, with the voucher groups in output.
 */
public class VoucherWs {
    private String result;
    private List<VoucherOutputVo> output;

    public String getResult() {
        return result;
    }

    public List<VoucherOutputVo> getOutput() {
        return output;
    }
}
