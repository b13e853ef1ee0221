package com.privavik.eclipse.wdt.jsp.debug;

import org.eclipse.jdt.launching.sourcelookup.JavaSourceLocator;

/**
 * Source locator of the server launches: JDT's Java source locator, which finds the sources of
 * the classes a server runs, the classes compiled from JSP pages among them.
 */
public class JSPSourceLocator extends JavaSourceLocator {

    public JSPSourceLocator() {
        super();
    }
}
