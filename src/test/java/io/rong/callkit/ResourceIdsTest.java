/*
 * Checks by reflection that each listed R nested class exists and declares fields, all of them
 * public static non-final ints.
 */
package io.rong.callkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;

public class ResourceIdsTest {
    private static final String[] TYPES = {
        "array", "attr", "bool", "color", "dimen", "drawable", "id",
        "integer", "layout", "raw", "string", "style", "xml"
    };

    @Test
    public void everyIdIsAPublicStaticIntThatCallersReadAtRunTime() throws Exception {
        for (String type : TYPES) {
            // A missing nested class makes Class.forName throw, which fails the test.
            Field[] fields = Class.forName("io.rong.callkit.R$" + type).getDeclaredFields();
            assertTrue("R." + type + " declares no ids", fields.length > 0);
            for (Field field : fields) {
                String name = "R." + type + "." + field.getName();
                int modifiers = field.getModifiers();
                assertEquals(name, int.class, field.getType());
                assertTrue(name + " is not public", Modifier.isPublic(modifiers));
                assertTrue(name + " is not static", Modifier.isStatic(modifiers));
                // Final int constants would be inlined into callers at compile time, while
                // non-final ones are read at run time.
                assertTrue(name + " is final", !Modifier.isFinal(modifiers));
            }
        }
    }
}
