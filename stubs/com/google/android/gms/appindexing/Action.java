// Stand-in for Google app indexing's user action (com.google.android.gms.appindexing.Action), not
// served. Describes what the user is viewing (action type, page name, web and app addresses); with no
// Play services here, nothing reads it.
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {

    private Action() {
    }

    public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
        // All four arguments are dropped here, unlike the real Action, which keeps them.
        return new Action();
    }
}
