// Stand-in for the host SDK's request error: a message for the user.
package com.weltetia.jdsdk.network.toolbox;

public class HttpError extends Exception {

    public HttpError(String message) {
        super(message);
    }
}
