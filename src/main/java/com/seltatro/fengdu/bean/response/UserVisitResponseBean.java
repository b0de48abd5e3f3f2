/*
 * Visit response whose payload repeats sessionId alongside a phone code and an int status.
 */
package com.seltatro.fengdu.bean.response;

public class UserVisitResponseBean extends AllBackData {
    public UserVisitResponseParam data;

    public class UserVisitResponseParam {
        public String phoneCode;
        public int status;
        public String sessionId;
    }
}
