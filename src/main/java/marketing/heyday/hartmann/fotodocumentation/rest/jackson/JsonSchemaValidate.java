package marketing.heyday.hartmann.fotodocumentation.rest.jackson;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention is required because the reader looks for this annotation by reflection on each
 * request.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface JsonSchemaValidate {
    /**
     *
     * @return the filename of the schema.json template inside resources
     */
    String value();
}
