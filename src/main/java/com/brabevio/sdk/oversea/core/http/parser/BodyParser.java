/*
 * Base for response parsers: parse records the HTTP status code and then delegates to doParse, and
 * getCode returns the code of the last parsed response.
 */
package com.brabevio.sdk.oversea.core.http.parser;

import java.io.IOException;

import okhttp3.Response;

public abstract class BodyParser<T> {
    protected int code;

    public int getCode() {
        return code;
    }

    protected abstract T doParse(Response response) throws IOException;

    public T parse(Response response) throws IOException {
        // Set before doParse runs, so the code is available even when doParse throws.
        code = response.code();
        return doParse(response);
    }
}
