/*
 * Declares an empty public class in this package, with no fields, constructors or methods.
 */
package com.jaltavik.jaltavik.easechat.db;

public class Test {}
