package com.torvivel.ecard.inapp.util;

/**
 * The outcome of an in-app billing operation: a response code and its message.
 */
public class IabResult {
    int m_response;
    String m_message;

    public IabResult(int response, String message) {
        m_response = response;
        m_message = message;
    }

    public String getMessage() { return m_message; }
}
