// Stand-in for DataFixerUpper's Codec: encodes to and decodes from plain Java values (strings and maps).
package com.mojang.serialization;

import java.util.*;
import java.util.function.Function;

public record Codec<A>(Function<A, Object> encoder, Function<Object, DataResult<A>> decoder) {
    public static final Codec<String> STRING = new Codec<>(value -> value,
        input -> input instanceof String value ? DataResult.success(value) : DataResult.error(() -> "Not a string: " + input));

    public <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return new Codec<>(value -> encoder.apply(from.apply(value)), input -> decoder.apply(input).flatMap(to));
    }

    /** A map fails to decode with the first entry that fails. */
    public static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> elementCodec) {
        // Unlike DataFixerUpper's map codec, whose failure still carries the entries that decoded
        // as a partial result, a failure here keeps none.
        return new Codec<>(map -> {
            Map<Object, Object> encoded = new LinkedHashMap<>();
            map.forEach((key, value) -> encoded.put(keyCodec.encoder.apply(key), elementCodec.encoder.apply(value)));
            return encoded;
        }, input -> {
            if (!(input instanceof Map<?, ?> entries)) return DataResult.error(() -> "Not a map: " + input);
            DataResult<Map<K, V>> result = DataResult.success(new HashMap<>());
            for (Map.Entry<?, ?> entry : entries.entrySet()) result = result.flatMap(map -> keyCodec.decoder.apply(entry.getKey())
                .flatMap(key -> elementCodec.decoder.apply(entry.getValue()).flatMap(value -> { map.put(key, value); return DataResult.success(map); })));
            return result;
        });
    }
}
