/*
 * Callback of the address list's row buttons; AddrListActivity implements it and also calls
 * ModifyClick(null) itself for a new address.
 */
package com.seltatro.fengdu.mall.inf;

import com.seltatro.fengdu.mall.vo.AddrInfo;

/** The edit and delete buttons of a row of the address list. */
public interface AddrListClickEvent {
    void ModifyClick(AddrInfo addrInfo);

    void DeleteClick(String addressId);
}
