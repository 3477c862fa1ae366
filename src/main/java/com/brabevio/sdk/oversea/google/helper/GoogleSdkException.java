/*
 * A checked exception that carries an ErrorResult holding a code and a message. Every constructor
 * ends in the last one, which uses the result's message as the exception message and keeps the
 * optional cause.
 */
package com.brabevio.sdk.oversea.google.helper;

public class GoogleSdkException extends Exception {
    
    ErrorResult error;
    
    public GoogleSdkException(int code, String message) {
        this(new ErrorResult(code,message));
    }
    
    public GoogleSdkException(int code,String message ,Exception e){
        this(new ErrorResult(code,message),e);
    }
    
    
    public GoogleSdkException(ErrorResult error){
        this(error,null);
    }
    
    public GoogleSdkException(ErrorResult error, Exception e){
        super(error.getMessage(),e);
        this.error = error;
    }
    
    public ErrorResult getError(){
        return error;
    }
}
