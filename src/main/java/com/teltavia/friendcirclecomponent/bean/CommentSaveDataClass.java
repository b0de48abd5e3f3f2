/*
 * Plain holder of a check flag, success flag, point and status.
 */
package com.teltavia.friendcirclecomponent.bean;

public class CommentSaveDataClass {
    public String isCheck;
    public boolean isSuccess;
    public String point;
    public String status;
}
