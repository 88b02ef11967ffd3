/*
 * Adapts an androidx Consumer to Kotlin's Function1 so Java callers can hand a callback to Kotlin
 * APIs that take (T) -> Unit.
 */
package com.soltador.viiva.repository.component;

import androidx.core.util.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class Function {

    /**
     * Wraps a Consumer as a Kotlin Function1 returning Unit.
     */
    public static <T> Function1<T, Unit> process(Consumer<T> consumer) {
        return new Function1<T, Unit>() {
            @Override
            public Unit invoke(T t) {
                // Any exception thrown by the consumer propagates to whoever invokes the function.
                consumer.accept(t);
                // Unit.INSTANCE is needed because Function1.invoke must return a value.
                return Unit.INSTANCE;
            }
        };
    }
}
