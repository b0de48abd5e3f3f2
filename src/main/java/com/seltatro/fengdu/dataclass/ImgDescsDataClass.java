/*
 * Adds no members; it only gives DataClass a distinct type for this reply.
 */
package com.seltatro.fengdu.dataclass;

public class ImgDescsDataClass extends DataClass {
}
