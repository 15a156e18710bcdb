package com.cs.chefdriver.Utils;

import com.cs.chefdriver.MainActivity;

/**
 * The connectivity check that MainActivity holds, under the name the other screens import:
 * getConnectivityStatusString gives "Not connected to Internet" when offline.
 */
public class NetworkUtil extends MainActivity.NetworkUtil {
}
