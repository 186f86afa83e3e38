/*
 * Stand-in for the JDK's old com.sun.net.ssl.internal.ssl.Provider, which current JDKs no longer
 * have. Like the old class, it carries the name of the JDK's installed JSSE provider, "SunJSSE",
 * so Security.addProvider(new Provider()) returns -1 and leaves the JDK's own provider in place.
 */
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {

    private static final long serialVersionUID = 1L;

    public Provider() {
        super("SunJSSE", "17", "Stand-in for the JDK's JSSE provider name");
    }
}
