package com.privavik.eclipse.easie.sun.tests;

import org.junit.Test;

public class PagesTest {
    @Test
    public void nothing() {
    }
}
