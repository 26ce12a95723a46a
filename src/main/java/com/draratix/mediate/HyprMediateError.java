/*
 * Immutable value holding an error's type, title and description, set once in the constructor and
 * read through three getters; HyprMediate itself creates only AD_ERROR.
 */
package com.draratix.mediate;

/**
 * An error reported by HyprMediate or one of its adapters.
 */
public class HyprMediateError {
    public enum ErrorType {
        AD_ERROR
    }

    private final ErrorType mErrorType;
    private final String mErrorTitle;
    private final String mErrorDescription;

    public HyprMediateError(ErrorType errorType, String errorTitle, String errorDescription) {
        mErrorType = errorType;
        mErrorTitle = errorTitle;
        mErrorDescription = errorDescription;
    }

    public ErrorType errorType() {
        return mErrorType;
    }

    public String errorTitle() {
        return mErrorTitle;
    }

    public String errorDescription() {
        return mErrorDescription;
    }
}
