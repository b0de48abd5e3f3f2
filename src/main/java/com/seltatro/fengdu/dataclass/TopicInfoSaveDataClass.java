/*
 * Adds no fields, so a topic-save reply carries only what DataClass declares.
 */
package com.seltatro.fengdu.dataclass;

public class TopicInfoSaveDataClass extends DataClass {
}
