/*
 * Holds the praise request's response; it is Serializable so it can travel in an Intent or Bundle.
 */
package com.teltavia.dyvideobusiness.entity;

import java.io.Serializable;

/**
 * 点赞接口返回: point is the integral earned by the praise (empty when none).
 */
public class DoPraiseResponseEntity implements Serializable {

    public String point;
}
