/*
 * Pairs a StringBuilder with a Formatter that appends into it.
 */
package com.pingan.wifi;

import java.util.Formatter;

final class FormatBuffer {

    StringBuilder buffer;
    Formatter formatter;

    public FormatBuffer() {
        buffer = new StringBuilder();
        formatter = new Formatter(buffer);
    }
}
