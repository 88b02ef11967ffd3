/*
 * Adapts an androidx Consumer into a Kotlin Function1 that calls it and returns Unit, so Java
 * lambdas fit Kotlin parameters of type (T) -> Unit.
 */
package com.soltador.viiva.common;

import androidx.core.util.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class FunUtils {
    public static <T> Function1<T, Unit> process(Consumer<T> consumer) {
        return t -> {
            consumer.accept(t);
            return Unit.INSTANCE;
        };
    }

}
