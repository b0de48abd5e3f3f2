/*
 * Gson fills these public fields from the server's JSON. code starts at -1, so a body without a
 * code never counts as success.
 */
package com.teltavia.basecomponet.http;

/**
 * 服务端统一返回结构: {"code":0,"msg":"...","message":"...","data":{...}}. code 0 means success.
 */
public class CustomResponse<T> {

    public int code = -1;
    public String msg;
    public String message;
    public T data;

    /**
     * The server fills either message or msg; this falls back to msg when message is missing.
     */
    public String getMessage() {
        return message != null ? message : (msg != null ? msg : "");
    }
}
