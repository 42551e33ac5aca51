/*
 * Checks that the int index constants in R.styleable match the int[] tables they point into. Each
 * table gets a set of the indexes seen so far. Each constant is matched to a table by name prefix
 * and checked for range and repeats. Its slot is then checked as either a framework attribute or
 * one of the library's own R.attr entries. At the end, every slot of every table must be covered.
 */
package io.rong.callkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class StyleableTest {
    private static final String ANDROID = "android_";

    @Test
    public void indexConstantsCoverEachSlotOnceWithTheRightKindOfAttribute() throws Exception {
        Map<String, int[]> tables = new HashMap<>();
        Map<String, Set<Integer>> covered = new HashMap<>();
        for (Field field : R.styleable.class.getFields()) {
            if (field.getType() == int[].class) {
                tables.put(field.getName(), (int[]) field.get(null));
                covered.put(field.getName(), new HashSet<Integer>());
            }
        }
        Map<String, Integer> frameworkIds = new HashMap<>();
        Map<Integer, String> frameworkNames = new HashMap<>();
        Set<String> ownAttrs = new HashSet<>();
        for (Field field : R.attr.class.getFields()) {
            ownAttrs.add(field.getName());
        }
        for (Field field : R.styleable.class.getFields()) {
            if (field.getType() != int.class) {
                continue;
            }
            String name = field.getName();
            String table = null;
            // The longest matching prefix wins. With tables Foo and Foo_Bar, the constant
            // Foo_Bar_size matches both and goes to Foo_Bar.
            for (String candidate : tables.keySet()) {
                if (name.startsWith(candidate + "_") && (table == null || candidate.length() > table.length())) {
                    table = candidate;
                }
            }
            assertNotNull(name + " belongs to no table", table);
            int[] slots = tables.get(table);
            int index = field.getInt(null);
            String attr = name.substring(table.length() + 1);
            assertTrue(name + " = " + index + " is outside " + table, index >= 0 && index < slots.length);
            // Set.add returns false when this index was already recorded for the table.
            assertTrue(name + " repeats slot " + index, covered.get(table).add(index));
            if (attr.startsWith(ANDROID)) {
                // The top byte of a resource id is its package, and 0x01 marks the Android
                // framework.
                assertEquals(name + " points at no framework id", 0x01, slots[index] >>> 24);
                // The two maps keep names and ids one-to-one across tables: a name must carry the
                // same id in every table, and an id must not appear under a second name.
                Integer known = frameworkIds.put(attr, slots[index]);
                assertTrue(name + " holds another id than other tables", known == null || known == slots[index]);
                String other = frameworkNames.put(slots[index], attr);
                assertTrue(name + " shares its id with " + other, other == null || other.equals(attr));
            } else {
                assertEquals(name + " points at a framework id", 0, slots[index]);
                assertTrue(name + " names an attribute R.attr lacks", ownAttrs.contains(attr));
            }
        }
        for (Map.Entry<String, int[]> table : tables.entrySet()) {
            // Every index was already checked to be in range and unique, so a set as large as the
            // table means each slot is named.
            assertEquals(table.getKey() + " has a slot that no index names",
                    table.getValue().length, covered.get(table.getKey()).size());
        }
    }
}
