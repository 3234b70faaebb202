/*
 * Kept at runtime so it can be read through reflection. Because it is @Inherited, a subclass of an
 * annotated entity class reports its parent's value unless it declares its own.
 */
package com.brirevan.im.core.common.anotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The command word of a TLV entity: the tag of the outer TLV frame it is sent in.
 * Inherited, so an entity class without its own value gets the one of its parent (Entity: 0).
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandValue {
    int value();
}
