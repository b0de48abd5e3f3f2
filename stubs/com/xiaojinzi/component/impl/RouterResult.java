// Stands in for the xiaojinzi Component router (not served): a navigation that succeeded.
package com.xiaojinzi.component.impl;

public class RouterResult {

    RouterResult() {
    }
}
