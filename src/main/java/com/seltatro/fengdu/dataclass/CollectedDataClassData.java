package com.seltatro.fengdu.dataclass;

/**
 * Result of a report or similar call: only the code and message inherited from DataClass.
 */
public class CollectedDataClassData extends DataClass {
}
