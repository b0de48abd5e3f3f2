/*
 * Plain holder for a success flag and the earned points as text.
 */
package com.teltavia.basecomponet.entity;

/**
 * 积分返回: data of comment/praise answers. point is the integral earned, empty when none.
 */
public class IntegralData {
    public boolean isSuccess;
    public String point;

    public boolean isSuccess() { return isSuccess; }
}
