/*
 * Adds no fields: it carries only the inherited code and msg, as a Serializable object.
 */
package com.seltatro.fengdu.dataclass;

import java.io.Serializable;

/**
 * What the photo/video editing screen hands back to the picker it was opened from.
 */
public class EditNewsPhotoDataClass extends DataClass implements Serializable {

    private static final long serialVersionUID = 1L;
}
