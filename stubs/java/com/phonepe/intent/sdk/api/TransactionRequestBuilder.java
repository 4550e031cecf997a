// Stand-in for the PhonePe intent SDK's TransactionRequestBuilder (the SDK is not served): collects data, checksum and URL.
package com.phonepe.intent.sdk.api;

/**
 * Builds a TransactionRequest from the fields the server returns.
 */
public class TransactionRequestBuilder {

    private String data;
    private String checksum;
    private String url;

    public TransactionRequestBuilder setData(String data) {
        this.data = data;
        return this;
    }

    public TransactionRequestBuilder setChecksum(String checksum) {
        this.checksum = checksum;
        return this;
    }

    public TransactionRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public TransactionRequest build() {
        return new TransactionRequest(data, checksum, url);
    }
}
