/*
 * Request code and event name shared by the SMS retrieval code.
 */
package com.lordarix.mmandroid.SMSRetriever;

public class Constant {
    public static final int SMS_CONSENT_REQUEST = 1111;
    public static final String EVENT = "com.matahari.sms:otpReceived";
}
