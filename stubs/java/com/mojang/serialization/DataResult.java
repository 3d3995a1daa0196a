// Plain stand-in for DataFixerUpper's DataResult: a value or an error message.
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

public final class DataResult<R> {
	private final R value;
	private final String error;

	private DataResult(R value, String error) {
		this.value = value;
		this.error = error;
	}

	public static <R> DataResult<R> success(R value) {
		return new DataResult<>(value, null);
	}

	public static <R> DataResult<R> error(String error) {
		// Errors here hold no partial result, unlike DataFixerUpper, whose errors can.
		return new DataResult<>(null, error);
	}

	public Optional<R> result() {
		return error == null ? Optional.of(value) : Optional.empty();
	}

	public <E extends Throwable> R getOrThrow(Function<String, E> exception) throws E {
		if (error != null) {
			throw exception.apply(error);
		}
		return value;
	}
}
