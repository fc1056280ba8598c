/*
 * Checks ReflectionCache's shared registry: its four static names must refer to one map, and that
 * map must still be empty after two SDK exceptions are constructed, one whose constructor
 * completes and one whose constructor throws ClassNotFoundException.
 */
package com.zenmebex.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zenmebex.liveness.sdk.exceptions.NoAnalysisException;
import com.zenmebex.liveness.sdk.exceptions.NoNetworkException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The registry holds no hidden class: a decode that needs none runs, one that needs one stops there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReflectionCacheTest {

    @Test
    public void everyNameOfTheCacheIsOneMap() {
        // assertSame checks identity, so an entry put through any of these names is seen through
        // all of them.
        assertSame(ReflectionCache.methods, ReflectionCache.methodCache);
        assertSame(ReflectionCache.methods, ReflectionCache.cache);
        assertSame(ReflectionCache.methods, ReflectionCache.setChildrenDrawingCacheEnabled);
    }

    @Test
    public void aDecodeOfAnEmptyLiteralNeedsNoHiddenClass() {
        assertEquals("", new NoNetworkException().getMessage());
        assertTrue(ReflectionCache.methods.isEmpty());
    }

    @Test
    public void aDecodeThatNeedsAHiddenClassStopsWithClassNotFound() {
        // The constructor reference runs inside assertThrows, and the registry is still empty
        // afterwards, so the failed construction left no entry behind.
        assertThrows(ClassNotFoundException.class, NoAnalysisException::new);
        assertTrue(ReflectionCache.methods.isEmpty());
    }
}
