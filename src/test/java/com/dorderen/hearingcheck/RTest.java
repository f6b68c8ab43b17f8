/*
 * Checks by reflection that the constants in R's nested classes keep a packed id layout and that
 * R.styleable index fields line up with their R.attr ids, with fixed counts guarding against lost
 * or added entries.
 */
package com.dorderen.hearingcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

public class RTest {

    /** Every id is unique across R, and packs 0x7f, one type byte per nested class, then its entry. */
    @Test
    public void resourceIdsAreUniqueAndTypedPerClass() throws IllegalAccessException {
        Set<Integer> ids = new HashSet<>();
        Map<Integer, String> typeOwners = new HashMap<>();
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // Skipped because it holds int[] arrays, which getInt would reject.
            if (type == R.styleable.class) {
                continue;
            }
            Integer typeByte = null;
            for (Field field : type.getDeclaredFields()) {
                int id = field.getInt(null);
                String name = type.getSimpleName() + "." + field.getName();
                assertEquals(name + " package byte", 0x7f, id >>> 24);
                if (typeByte == null) {
                    // For example, 0x7f0b0001 >> 16 is 0x7f0b, and masking with 0xff leaves 0x0b.
                    typeByte = (id >> 16) & 0xff;
                    // put returns the previous owner, so non-null means two classes share a type
                    // byte.
                    String other = typeOwners.put(typeByte, type.getSimpleName());
                    assertNull("type byte " + typeByte + " shared with " + other, other);
                }
                assertEquals(name + " type byte", (int) typeByte, (id >> 16) & 0xff);
                assertTrue(name + " repeats an id", ids.add(id));
            }
        }
        // Classes without fields add no entry, so only non-empty classes are counted.
        assertEquals(12, typeOwners.size());
    }

    /** Each R.styleable.X_name is the index of R.attr.name in the array R.styleable.X. */
    @Test
    public void styleableIndexesPickTheirAttributes() throws ReflectiveOperationException {
        int checked = 0;
        for (Field field : R.styleable.class.getDeclaredFields()) {
            if (field.getType() != int.class) {
                continue;
            }
            // With limit 2, "X_a_b" splits into "X" and "a_b", keeping underscores in attribute
            // names.
            String[] parts = field.getName().split("_", 2);
            int[] attrs = (int[]) R.styleable.class.getField(parts[0]).get(null);
            int attr = R.attr.class.getField(parts[1]).getInt(null);
            assertEquals(field.getName(), attr, attrs[field.getInt(null)]);
            checked++;
        }
        assertEquals(24, checked);
    }
}
