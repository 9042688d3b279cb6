package com.pingan.wifi;

/**
 * 标记接口
 * 
 */

public interface EmptyMarker {
}
