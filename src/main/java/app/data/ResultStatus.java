/*
 * Four outcome categories; Result.isSuccess is false for every value but SUCCESS.
 */
package app.data;

public enum ResultStatus {
    SUCCESS,
    NETWORK_ERROR,
    TOKEN_EXPIRED,
    BUSINESS_FAIL,
}
