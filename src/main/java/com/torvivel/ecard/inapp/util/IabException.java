package com.torvivel.ecard.inapp.util;

public class IabException extends Exception {
    IabResult m_result;

    public IabException(IabResult r) {
        // The cause is null and the message is taken from the result.
        this(r, null);
    }
    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    public IabException(IabResult r, Exception cause) {
        // r must not be null; its message becomes the exception message.
        super(r.getMessage(), cause);
        m_result = r;
    }
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the IAB Result (containing the result code) that was the cause of this exception. */
    public IabResult getResult() { return m_result; }
}
