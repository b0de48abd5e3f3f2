package com.seltatro.fengdu.dataclass;

/**
 * Result of deleting a readily-shot post: only the code and message inherited from DataClass.
 */
public class DeleteShootInfoDataClass extends DataClass {
}
