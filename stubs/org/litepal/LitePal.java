// Stand-in for LitePal (org.litepal.LitePal): hands the app context to the database connector.
package org.litepal;

import android.content.Context;

import org.litepal.tablemanager.Connector;

public class LitePal {
    public static void initialize(Context context) {
        Connector.init(context);
    }
}
