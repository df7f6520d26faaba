// Part of the stand-in device (stubs/device): keeps every connection on this machine. The served
// SDKs (Bugly's crash upload, Umeng) reach for their vendors' hosts once started; on this device
// only loopback is allowed, so those attempts fail inside the SDKs.
package stubdevice;

import java.net.InetAddress;
import java.security.Permission;

public final class LoopbackGuard extends SecurityManager {

    private LoopbackGuard() {
    }

    @SuppressWarnings("removal")
    public static synchronized void install() {
        if (!(System.getSecurityManager() instanceof LoopbackGuard)) {
            System.setSecurityManager(new LoopbackGuard());
        }
    }

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkPermission(Permission perm, Object context) {
    }

    @Override
    public void checkConnect(String host, int port) {
        if (!isLoopback(host)) {
            throw new SecurityException("only loopback connections are allowed: " + host);
        }
    }

    @Override
    public void checkConnect(String host, int port, Object context) {
        checkConnect(host, port);
    }

    private static boolean isLoopback(String host) {
        if (host.equals("localhost") || host.startsWith("127.") || host.equals("::1")
                || host.equals("0:0:0:0:0:0:0:1")) {
            return true;
        }
        try {
            // Literal addresses only: resolving a name here would itself be a lookup.
            return host.matches("[0-9.]+|[0-9a-fA-F:]+") && InetAddress.getByName(host).isLoopbackAddress();
        } catch (Exception e) {
            return false;
        }
    }
}
