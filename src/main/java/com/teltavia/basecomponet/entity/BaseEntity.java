package com.teltavia.basecomponet.entity;

import java.io.Serializable;

/**
 * 实体基类: response beans extend it so they can travel in Intents and Bundles.
 */
public class BaseEntity implements Serializable {
}
