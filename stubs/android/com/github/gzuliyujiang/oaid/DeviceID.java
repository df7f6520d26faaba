// Stand-in for Android_CN_OAID (com.github.gzuliyujiang.oaid, not served here): answers as a device
// without OAID support does, with an error.
package com.github.gzuliyujiang.oaid;

import android.content.Context;

public final class DeviceID {
    private DeviceID() {
    }

    public static void getOAID(Context context, IGetter getter) {
        getter.onOAIDGetError(new UnsupportedOperationException("OAID unsupported"));
    }
}
