/*
 * Keeps the one ChannelManage in a public static field, wrapping a ChannelDao built on the helper
 * passed to the first getManage. Later calls return that manager and ignore their helper and
 * default list until the field is cleared. Defaults are written at most once per manager, and only
 * into an empty table.
 */
package com.seltatro.fengdu.bean.response;

import com.seltatro.fengdu.dao.ChannelDao;
import com.seltatro.fengdu.db.DatabaseHelper;

import java.util.List;

/**
 * 频道管理: the user's channels. getManage makes the manager once; set channelManage to null to
 * have the next getManage read the database again.
 */
public class ChannelManage {

    public static ChannelManage channelManage;

    private final ChannelDao channelDao;

    private ChannelManage(DatabaseHelper helper) {
        channelDao = new ChannelDao(helper);
    }

    /**
     * The manager; when no channel is stored yet, the given default channel names are stored,
     * all selected.
     */
    public static ChannelManage getManage(DatabaseHelper helper, List<String> defaultChannels) {
        if (channelManage == null) {
            channelManage = new ChannelManage(helper);
            channelManage.initDefaultChannels(defaultChannels);
        }
        return channelManage;
    }

    private void initDefaultChannels(List<String> defaultChannels) {
        // A null default list, or any stored channel, leaves the table as it is, so channels
        // already stored are never added to.
        if (defaultChannels == null || channelDao.count() > 0) {
            return;
        }
        for (String name : defaultChannels) {
            channelDao.addChannel(new ChannelItem(name, 1));
        }
    }
}
