/*
 * Stand-in for the larger program's copy of the Jasper JSP compiler utilities: it hands on to
 * Apache Jasper's own JspUtil.
 */
package com.privavik.apache.jasper.compiler;

public class JspUtil {

    /**
     * Converts a JSP path to a Java package or class name, e.g. "/a/b.jsp" to "a.b_jsp".
     * @param path the JSP path
     * @return the Java name
     */
    public static String makeJavaPackage(String path) {
        return org.apache.jasper.compiler.JspUtil.makeJavaPackage(path);
    }
}
