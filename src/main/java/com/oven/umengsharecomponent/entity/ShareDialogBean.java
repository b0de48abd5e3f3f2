package com.oven.umengsharecomponent.entity;

/**
 * The share component's name for the share dialog's data. It is the app's
 * {@link com.seltatro.fengdu.dataclass.ShareDialogBean} (same fields, same JSON), so a bean built by
 * a component can be sent as JSON to the app's share dialog and read back there.
 */
public class ShareDialogBean extends com.seltatro.fengdu.dataclass.ShareDialogBean {
}
