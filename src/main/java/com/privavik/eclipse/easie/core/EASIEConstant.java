package com.privavik.eclipse.easie.core;

/**
 * Base of the constant interfaces of the server launcher plugins.
 */
public interface EASIEConstant {
}
