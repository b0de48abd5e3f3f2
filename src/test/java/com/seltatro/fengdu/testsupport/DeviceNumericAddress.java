/*
 * A Robolectric shadow that decides numeric addresses by the string alone, so a host name is never
 * counted as numeric.
 */
package com.seltatro.fengdu.testsupport;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * InetAddresses.isNumericAddress as a device answers it: only an IP literal is numeric. Robolectric's own answer
 * resolves the name, so "localhost" counts as numeric there, and the OSS SDK then addresses the stand-in's bucket
 * host as a bare IP.
 */
@Implements(InetAddresses.class)
public class DeviceNumericAddress {

    @Implementation
    public static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
