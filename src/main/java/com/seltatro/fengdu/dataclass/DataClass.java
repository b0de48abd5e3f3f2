/*
 * Shared base of the response classes: code and msg plus an in-place parser that subclasses
 * inherit. A caller creates an empty subclass object and fills it by passing the response text to
 * getDataClassFromStr.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Type;

/**
 * Base of the server responses: the result code ("0" is success) and its message. Subclasses add
 * their own @Expose fields (data, sessionId ...) and are filled in place by getDataClassFromStr.
 */
public class DataClass {

    @Expose
    public String code;

    @Expose
    public String msg;

    /**
     * Parses the server's JSON into this object: only @Expose fields are read, the fields of this
     * instance (and of its superclasses) are overwritten by the values present in str.
     * Gson throws JsonParseException on malformed input; empty input leaves this unchanged.
     */
    public void getDataClassFromStr(String str) {
        final DataClass self = this;
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeAdapter(getClass(), new InstanceCreator<DataClass>() {
                    @Override
                    public DataClass createInstance(Type type) {
                        return self;
                    }
                })
                .create();
        gson.fromJson(str, getClass());
    }
}
