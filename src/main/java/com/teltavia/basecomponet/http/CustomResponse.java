package com.teltavia.basecomponet.http;

/**
 * 服务端统一返回结构: {"code":0,"msg":"...","message":"...","data":{...}}. code 0 means success.
 */
public class CustomResponse<T> {

    public int code = -1;
    public String msg;
    public String message;
    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The server fills either message or msg; this falls back to msg when message is missing.
     */
    public String getMessage() {
        return message != null ? message : (msg != null ? msg : "");
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
