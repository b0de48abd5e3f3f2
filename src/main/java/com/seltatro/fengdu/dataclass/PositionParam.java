/*
 * Holds a coordinate pair with its address, city and postcode as plain fields.
 */
package com.seltatro.fengdu.dataclass;

public class PositionParam {

    public double latitude;
    public double longitude;
    public String address;
    public String city;
    public String postcode;
}
