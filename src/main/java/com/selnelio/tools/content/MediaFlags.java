/*
 * Defines the integer media type codes and a MediaType annotation that lets lint check that an
 * annotated int holds one of the three codes; source retention keeps the annotation out of class
 * files.
 */
package com.selnelio.tools.content;

import android.support.annotation.IntDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class MediaFlags {

    public static final int MEDIA_TYPE_IMAGE = 0x01;

    public static final int MEDIA_TYPE_VIDEO = 0x02;

    public static final int MEDIA_TYPE_AUDIO = 0x03;

    @Target({ElementType.METHOD, ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.PARAMETER})
    @IntDef(value = {
            MEDIA_TYPE_IMAGE,
            MEDIA_TYPE_VIDEO,
            MEDIA_TYPE_AUDIO})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaType {

    }

}
