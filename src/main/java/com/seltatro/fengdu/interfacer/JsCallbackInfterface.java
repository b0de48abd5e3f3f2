package com.seltatro.fengdu.interfacer;

import com.seltatro.fengdu.dataclass.PushToControllerDataClass;

/** What a web page's script asks of the native view that shows it. */
public interface JsCallbackInfterface {

    /** The page asks to reply to a comment. */
    void callbackReplyComment(PushToControllerDataClass pushToControllerDataClass);

    /** The page asks for the user's authorization; the answer goes to the script function callbackName. */
    void callBackAuthorization(String callbackName);

    /** The page asks the user to grade the governance item governanceId. */
    void showGradeDialog(String governanceId);
}
