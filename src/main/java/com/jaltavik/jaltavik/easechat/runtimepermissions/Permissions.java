/*
 * A package-private enum with three outcomes: granted, denied and not found.
 */
package com.jaltavik.jaltavik.easechat.runtimepermissions;

enum Permissions {
    GRANTED,
    DENIED,
    NOT_FOUND
}
