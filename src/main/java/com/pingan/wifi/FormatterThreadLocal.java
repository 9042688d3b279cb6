/*
 * Supplies each thread its own FormatBuffer, created on first get.
 */
package com.pingan.wifi;

final class FormatterThreadLocal extends ThreadLocal<FormatBuffer> {

    @Override
    protected final FormatBuffer initialValue() {
        return new FormatBuffer();
    }
}
