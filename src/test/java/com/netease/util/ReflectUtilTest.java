/*
 * Checks ReflectUtil's static and instance invocation helpers in edge cases.
 */
package com.netease.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReflectUtilTest {

    @Test
    public void staticMethodOfAClassWithoutPublicConstructor() throws Exception {
        // Math has no public constructor, so abs(int) must be invoked statically through the given
        // parameter type.
        assertEquals(3, ReflectUtil.invokeStaticWithArg(Math.class, "abs", -3, int.class));
    }

    @Test
    public void nullArgumentThatFitsNoMethod() {
        Object[] args = { null };
        // A null argument gives no runtime type to match, and the test expects both helpers to
        // report NoSuchMethodException instead of calling concat.
        assertThrows(NoSuchMethodException.class, () -> ReflectUtil.invokeMethod("text", "concat", args));
        assertThrows(NoSuchMethodException.class, () -> ReflectUtils.invokeMethod("text", "concat", args));
    }
}
