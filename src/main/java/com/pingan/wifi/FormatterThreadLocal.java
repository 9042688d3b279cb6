package com.pingan.wifi;

final class FormatterThreadLocal extends ThreadLocal {

    @Override
    protected final Object initialValue() {
        // Runs on a thread's first get, giving that thread its own FormatBuffer.
        return new FormatBuffer();
    }
}
