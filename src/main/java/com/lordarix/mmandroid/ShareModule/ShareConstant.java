/*
 * Action string for the broadcast that fires when the user picks a share target.
 */
package com.lordarix.mmandroid.ShareModule;

public class ShareConstant {
    public static final String MATAHARI_SHARE_ACTION = "com.matahari.share.SHARE_ACTION";
}
