// Stand-in for RxTool's RxDataTool.
package com.vondear.rxtool;

public final class RxDataTool {
    /** Masks digits 4 to 7 of an 11-digit mobile number: 138****5678. Other strings are returned as given. */
    public static String hideMobilePhone4(String mobile) {
        return mobile == null || mobile.length() != 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
