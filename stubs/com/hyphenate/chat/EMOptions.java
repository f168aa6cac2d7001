/* Stand-in for the Hyphenate (Easemob) chat SDK: EMOptions, the settings handed to EMClient.init. The
 * app sets none of them. */
package com.hyphenate.chat;

public class EMOptions {
}
