package com.privavik.eclipse.easie.sun;

import com.privavik.eclipse.easie.core.EASIEConstant;

/**
 * Set of constants used by the launcher and preference page
 */
public interface SunConstant extends EASIEConstant {

    /** The name of the Sun property file excluding the extension */
    public final static String PROPERTY_FILENAME_ROOT = "com.privavik.eclipse.easie.sun.configuration"; //$NON-NLS-1$

    /** The class that will start Sun One */
    public final static String STARTUP_CLASS = "com.sun.enterprise.server.PEMain"; //$NON-NLS-1$

    /** The class that will stop Sun One */
    public final static String SHUTDOWN_CLASS = "com.sun.enterprise.server.PEMain"; //$NON-NLS-1$

    /** Key of the Sun One home preference setting */
    public final static String SUN_HOME_KEY = "SUN_HOME"; //$NON-NLS-1$

    /** Key of the Sun One configuration preference setting */
    public final static String SUN_CONFIG_KEY = "SUN_CONFIG"; //$NON-NLS-1$

    /** Key of the Sun One domain preference setting */
    public final static String SUN_DOMAIN_KEY = "SUN_DOMAIN"; //$NON-NLS-1$

    /** Key of the Sun One server name preference setting */
    public final static String SUN_SERVER_NAME_KEY = "SUN_SERVER_NAME"; //$NON-NLS-1$

    /** Key of the Sun One domain name preference setting */
    public final static String SUN_DOMAIN_NAME_KEY = "SUN_DOMAIN_NAME"; //$NON-NLS-1$

    /** Key of the endorsed dir preference setting */
    public final static String ENDORSED_DIRS_KEY = "ENDORSED_DIRS"; //$NON-NLS-1$

    /** Key of the JDK directory preference setting */
    public final static String JDK_HOME_KEY = "JDK_HOME"; //$NON-NLS-1$

    /** Key of the security policy preference setting */
    public final static String SECURITY_POLICY_KEY = "SECURITY_POLICY"; //$NON-NLS-1$

    /** Key of the login config preference setting */
    public final static String LOGIN_CONFIG_KEY = "LOGIN_CONFIG"; //$NON-NLS-1$

    /** Key of the app base preference setting */
    public final static String CONSOLE_APP_BASE_KEY = "CONSOLE_APPBASE"; //$NON-NLS-1$

    /** Key of the key store setting preference setting */
    public final static String KEYSTORE_KEY = "KEYSTORE"; //$NON-NLS-1$

    /** Key of the trust store setting preference setting */
    public final static String TRUSTSTORE_KEY = "TRUST_STORE"; //$NON-NLS-1$

    /** Key of the EXT_DIRS setting preference setting */
    public final static String EXT_DIRS_KEY = "EXT_DIRS"; //$NON-NLS-1$

    /**
     * Key of the error message when the Sun One directory setting is missing/invalid
     */
    public final static String SUN_HOME_PROMPT_KEY = "prompt.sunhome";//$NON-NLS-1$

    /**
     * Key of the error message when the Sun One configuration directory setting is missing/invalid
     */
    public final static String SUN_CONFIG_PROMPT_KEY = "prompt.sunconfig";//$NON-NLS-1$

    /**
     * Key of the error message when the Sun One domain directory setting is missing/invalid
     */
    public final static String SUN_DOMAIN_PROMPT_KEY = "prompt.sundomain";//$NON-NLS-1$

    /**
     * Key of the error message when the Sun One server name setting is missing/invalid
     */
    public final static String SUN_SERVER_NAME_PROMPT_KEY = "prompt.sunservername";//$NON-NLS-1$

    /**
     * Key of the error message when the Sun One domain name setting is missing/invalid
     */
    public final static String SUN_DOMAIN_NAME_PROMPT_KEY = "prompt.sundomainname";//$NON-NLS-1$

    /** Key of the Get Sun message */
    public final static String SUN_FAMILY_PAGE_LABEL = "family.page.label";//$NON-NLS-1$

    /** Key of the Get Sun message */
    public final static String SUN_FAMILY_PAGE_TEXT = "family.page.text";//$NON-NLS-1$

    /** Key of the Get Sun8 message */
    public final static String SUN_FAMILY_LINK_SUN8 = "family.link.sun8";//$NON-NLS-1$

    /** Key of the Get Sun8.1 message */
    public final static String SUN_FAMILY_LINK_SUN81 = "family.link.sun81";//$NON-NLS-1$

    /** Key of the Get Sun9 message */
    public final static String SUN_FAMILY_LINK_SUN9 = "family.link.sun9";//$NON-NLS-1$

    /** Key of the Get Glassfish message */
    public final static String GLASSFISH_FAMILY_PAGE_LABEL = "glassfish.family.page.label";//$NON-NLS-1$

    /** Key of the Get Glassfish message */
    public final static String GLASSFISH_FAMILY_PAGE_TEXT = "glassfish.family.page.text";//$NON-NLS-1$

    /** Key of the Get GlassFish1 message */
    public final static String GLASSFISH_FAMILY_LINK_GLASSFISH1 = "family.link.glassfish1";//$NON-NLS-1$

    /** Key of the Get GlassFish2 message */
    public final static String GLASSFISH_FAMILY_LINK_GLASSFISH2 = "family.link.glassfish2";//$NON-NLS-1$
}
