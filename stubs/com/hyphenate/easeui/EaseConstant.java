/* Stand-in for the EaseUI kit (Hyphenate): EaseConstant, the kit's constants class. The app only
 * extends it (easechat.Constant) and reads none of its keys, so it holds none. */
package com.hyphenate.easeui;

public class EaseConstant {
}
