/*
 * Cleanup such as hiding a progress dialog belongs in finish, which follows either outcome; error
 * receives only a message text.
 */
package com.seltatro.fengdu.interfacer;

import com.seltatro.fengdu.dataclass.DataClass;

/** Result of a request made by RequestDataAndGetNoteMsg, delivered on the main thread. */
public interface GetDataFromServerCallBackInterface {

    /** The answer text (or a saved file's path) and the data class filled from it, if any. */
    void success(String result, DataClass dataClass);

    void error(String msg);

    /** Called last, after success or error. */
    void finish();
}
