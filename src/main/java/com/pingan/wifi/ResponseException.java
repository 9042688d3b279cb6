/*
 * Unchecked exception carrying a response string; only code in this package can construct it.
 */
package com.pingan.wifi;

public final class ResponseException extends RuntimeException {
    /**
     * runtime version id
     */
    private static final long serialVersionUID = -1463297754240794743L;
    public String response;

    ResponseException(String response) {
        this.response = response;
    }
}
