/*
 * Grouping used within one parseResults call: each key maps to the networks seen so far.
 */
package com.pingan.wifi;

import java.util.HashMap;
import java.util.List;

final class ResultMap<K, V> {
    final WifiScanner owner;
    HashMap<K, List<V>> map;

    ResultMap(WifiScanner scanner) {
        owner = scanner;
        map = new HashMap<K, List<V>>();
    }
}
