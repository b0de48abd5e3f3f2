/*
 * Gson sets data from a JSON boolean. When the key is missing, the field keeps its current value,
 * which is false in a new object.
 */
package com.seltatro.fengdu.dataclass;

import com.google.gson.annotations.Expose;

/**
 * Collect (favourite) toggle or query: data is true when the call succeeded / the item is
 * collected.
 */
public class CollectedDataClass extends DataClass {

    @Expose
    public boolean data;
}
