// Stands in for the xiaojinzi Component router (not served): base of a module's generated fallbacks.
package com.xiaojinzi.component.impl.degrade;

import java.util.List;

public abstract class MuduleRouterDegradeImpl {

    public abstract String getHost();

    public abstract List<RouterDegrade> getRouterDegradeList();
}
