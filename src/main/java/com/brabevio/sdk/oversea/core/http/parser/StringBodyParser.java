/*
 * Reads a response body as text. It extends the raw BodyParser type, so doParse returns an Object
 * that holds the String.
 */
package com.brabevio.sdk.oversea.core.http.parser;

import java.io.IOException;

import okhttp3.Response;

public class StringBodyParser extends BodyParser {

    @Override
    public Object doParse(Response response) throws IOException {
        return parseString(response);
    }

    public String parseString(Response response) throws IOException {
        String result = null;

        // Only successful responses are read; any other response yields null, which
        // ResponseCallback reports through onError with the status code.
        if (response.isSuccessful()) {
            result = response.body().string();
        }

        return result;
    }

}
