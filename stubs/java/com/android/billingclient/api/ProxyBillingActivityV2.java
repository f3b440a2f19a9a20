package com.android.billingclient.api;

import android.os.ResultReceiver;

import androidx.activity.ComponentActivity;

/**
 * Stand-in for the billing library's proxy activity (a billing service: not rebuilt here): the receivers that the results of
 * its external-offer dialog (W) and external-offer flow (X) are sent to. Nothing starts it here.
 */
public class ProxyBillingActivityV2 extends ComponentActivity {
    public ResultReceiver W;
    public ResultReceiver X;
}
