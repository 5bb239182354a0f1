/*
 * Exposes the Instant, OffsetDateTime and ZonedDateTime deserializers of
 * jackson-datatype-threetenbp under one class. Each field holds the library's own shared instance,
 * and the private constructor keeps the class from being instantiated.
 */
package com.torrono.blocks.intappopen.client;

import com.fasterxml.jackson.datatype.threetenbp.deser.InstantDeserializer;

import org.threeten.bp.Instant;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZonedDateTime;

/**
 * The date and time deserializers that RestTemplateFactory registers, handed on to those of
 * jackson-datatype-threetenbp.
 */
public final class CustomInstantDeserializer {
  public static final InstantDeserializer<Instant> INSTANT = InstantDeserializer.INSTANT;
  public static final InstantDeserializer<OffsetDateTime> OFFSET_DATE_TIME = InstantDeserializer.OFFSET_DATE_TIME;
  public static final InstantDeserializer<ZonedDateTime> ZONED_DATE_TIME = InstantDeserializer.ZONED_DATE_TIME;

  private CustomInstantDeserializer() {
  }
}
