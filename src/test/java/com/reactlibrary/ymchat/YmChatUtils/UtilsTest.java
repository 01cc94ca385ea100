/*
 * Checks that Utils.readableMapToHashMap turns nested React maps and arrays into HashMaps and
 * Lists. It also turns numbers into doubles, drops null entries and returns null for null input.
 */
package com.reactlibrary.ymchat.YmChatUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UtilsTest {

    @Test
    public void convertsNestedValuesAndDropsNulls() {
        JavaOnlyMap map = JavaOnlyMap.of(
                "count", 3, "name", "shirt", "sale", true, "gone", null,
                "size", JavaOnlyMap.of("width", 2, "unit", null),
                "tags", JavaOnlyArray.of(1, null, "a", false, JavaOnlyMap.of("k", 1.5), JavaOnlyArray.of(2, null)));
        // The int 3 becomes 3.0, and the null-valued keys "gone" and "unit" vanish. Nulls inside
        // arrays are skipped too, so six tags become five and [2, null] becomes [2.0].
        Map<String, Object> expected = new HashMap<>(Map.of(
                "count", 3.0, "name", "shirt", "sale", true,
                "size", new HashMap<>(Map.of("width", 2.0)),
                "tags", Arrays.asList(1.0, "a", false, new HashMap<>(Map.of("k", 1.5)), Arrays.asList(2.0))));
        assertEquals(expected, Utils.readableMapToHashMap(map));
        assertNull(Utils.readableMapToHashMap(null));
    }
}
