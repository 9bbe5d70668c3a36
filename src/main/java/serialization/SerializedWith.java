package serialization;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

// Names the serializer class to use for the annotated element.
@Retention(value=RetentionPolicy.RUNTIME)
public @interface SerializedWith {
    /**
     * Falls back to the KSerializer interface itself when no class is named.
     */
    Class<?> with() default KSerializer.class;
}
