/* Stand-in for the installer host's table of bytes needed per partition. */
package com.installshield.product;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequiredBytesTable {
    private final Map<String, Long> bytes = new LinkedHashMap<>();

    public void addBytes(String partition, long n) { bytes.merge(partition, n, Long::sum); }

    public Map<String, Long> getBytes() { return bytes; }
}
