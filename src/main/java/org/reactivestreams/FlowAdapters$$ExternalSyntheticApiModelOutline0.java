/*
 * Wraps a checked IOException as the cause of a new UncheckedIOException, which callers can throw
 * without declaring it.
 */
package org.reactivestreams;

import java.io.IOException;
import java.io.UncheckedIOException;

public final class FlowAdapters$$ExternalSyntheticApiModelOutline0 {
    public static UncheckedIOException m(IOException iOException) {
        return new UncheckedIOException(iOException);
    }
}
