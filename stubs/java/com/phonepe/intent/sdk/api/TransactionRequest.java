// Stand-in for the PhonePe intent SDK's TransactionRequest (the SDK is not served): the signed payment request the server hands out.
package com.phonepe.intent.sdk.api;

/**
 * A payment request: the server's base64 payload, its checksum and the API path it was signed for.
 */
public class TransactionRequest {

    final String data;
    final String checksum;
    final String url;

    TransactionRequest(String data, String checksum, String url) {
        this.data = data;
        this.checksum = checksum;
        this.url = url;
    }
}
