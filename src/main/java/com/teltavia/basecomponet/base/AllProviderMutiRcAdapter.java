/*
 * Builds a multi-type adapter over the given data. It asks the component service manager for the
 * news and friend-circle services and registers every item provider each one returns. News
 * providers are always added before friend-circle ones, and a service the manager returns as null
 * contributes nothing.
 */
package com.teltavia.basecomponet.base;

import com.teltavia.basecomponet.service.friendcirclecomponent.FriendCircleComponentService;
import com.teltavia.basecomponet.service.newscomponent.NewsComponentService;
import com.xiaojinzi.component.impl.service.ServiceManager;

import java.util.List;

/**
 * 全类型列表适配器: registers every item provider the components offer (news rows from
 * NewsComponentService, friend-circle rows from FriendCircleComponentService), so a list can mix
 * them; a component that is not registered adds none.
 */
public class AllProviderMutiRcAdapter<T> extends XHLBaseProviderMultiAdapter<T> {

    public AllProviderMutiRcAdapter(List<T> data) {
        super(data);
        // Null when the news component is absent; the loop is then skipped.
        NewsComponentService newsService = ServiceManager.get(NewsComponentService.class);
        if (newsService != null) {
            for (XHLBaseItemProvider<?> provider : newsService.getAllNewsPrviderItem()) {
                addItemProvider(provider);
            }
        }
        // Looked up the same way, and its providers are added after the news ones.
        FriendCircleComponentService friendCircleService = ServiceManager.get(FriendCircleComponentService.class);
        if (friendCircleService != null) {
            for (XHLBaseItemProvider<?> provider : friendCircleService.getAllFriendCircleItemProvider()) {
                addItemProvider(provider);
            }
        }
    }
}
