/*
 * Stand-in for the WeChat SDK's WXAPIFactory: billing is not served, so the IWXAPI it makes
 * accepts registration but never pays: sendReq returns false and nothing else happens.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // This returns true without contacting WeChat and ignores both the id and the
                // factory's context and appId.
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
