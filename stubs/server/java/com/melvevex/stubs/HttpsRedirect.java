// Points the app at the API stand-in: the app keeps its https base URL, and this JVM-wide
// URLStreamHandlerFactory opens every https URL's path and query on http://127.0.0.1:PORT instead.
package com.melvevex.stubs;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public final class HttpsRedirect {
    /** System property holding the stand-in's address, "127.0.0.1:PORT"; read on every connection. */
    public static final String ADDRESS_PROPERTY = "eventspot.api.address";

    private static boolean installed;

    private HttpsRedirect() {
    }

    /**
     * Sends https requests to the stand-in on the given port. The factory is installed once per JVM;
     * later calls only update the address. Under Robolectric each sandbox class loader has its own
     * copy of this class, so a later copy finds a factory already set (the Error is tolerated) and
     * the first copy's factory, which reads the property on each call, serves the new address.
     */
    public static synchronized void install(int port) {
        System.setProperty(ADDRESS_PROPERTY, "127.0.0.1:" + port);
        if (installed) {
            return;
        }
        installed = true;
        try {
            URL.setURLStreamHandlerFactory(new Factory());
        } catch (Error alreadySet) {
            // A factory is already set (ours from another class loader, or someone else's).
        }
    }

    /** Uses JDK classes only, since it outlives the class loader (test sandbox) that installed it. */
    private static final class Factory implements URLStreamHandlerFactory {
        @Override
        public URLStreamHandler createURLStreamHandler(String protocol) {
            return "https".equals(protocol) ? new Handler() : null;
        }
    }

    private static final class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL u) throws IOException {
            return target(u).openConnection();
        }

        @Override
        protected URLConnection openConnection(URL u, Proxy p) throws IOException {
            return target(u).openConnection(p);
        }

        @Override
        protected int getDefaultPort() {
            return 443;
        }

        /** The same path and query on the stand-in; getFile() is path plus query. */
        private static URL target(URL u) throws IOException {
            String address = System.getProperty(ADDRESS_PROPERTY);
            if (address == null) {
                throw new IOException("HttpsRedirect: system property " + ADDRESS_PROPERTY + " is not set");
            }
            return new URL("http://" + address + u.getFile());
        }
    }
}
