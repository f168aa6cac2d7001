/* Stand-in for the QQ connect SDK (com.tencent.tauth): the app only declares a field of this type
 * and never signs in with it. */
package com.tencent.tauth;

public class Tencent {
}
