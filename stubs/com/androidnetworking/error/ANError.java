// Stand-in for Fast Android Networking's ANError (com.androidnetworking.error), which Maven does not serve.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final int errorCode;
    private final String errorBody, errorDetail;

    public ANError(Throwable cause, int errorCode, String errorBody, String errorDetail) {
        super(errorDetail, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorDetail = errorDetail;
    }

    /** HTTP status of the server's answer, 0 when none came. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
