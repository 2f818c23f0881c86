/*
 * Reads JSON request bodies into SchemaValidated types, first checking them against a JSON schema
 * named by a JsonSchemaValidate annotation on the parameter. isReadable claims a body only when
 * the media type is JSON-compatible and that annotation is present. readFrom then buffers the
 * whole stream into a string, validates it, and only on success binds it with a new Jackson
 * ObjectMapper. A failed validation ends the request with a 400 response, built by
 * ValidationReply, that lists the schema errors.
 */
package marketing.heyday.hartmann.fotodocumentation.rest.jackson;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.networknt.schema.JsonSchema;
import com.networknt.schema.JsonSchemaFactory;
import com.networknt.schema.ValidationMessage;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.ext.MessageBodyReader;
import jakarta.ws.rs.ext.Provider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@Provider
@Consumes(value = {MediaType.APPLICATION_JSON, "application/json; charset=utf-8"})
public class ValidatedMessageBodyReader implements MessageBodyReader<SchemaValidated> {
    private static final Log LOG = LogFactory.getLog(ValidatedMessageBodyReader.class);

    @Override
    public boolean isReadable(Class<?> classType, Type type, Annotation[] annotations, MediaType mediaType) {
        // isCompatible compares only type and subtype, so a parameter such as charset=utf-8 does
        // not stop a JSON body from passing this check.
        if (!MediaType.APPLICATION_JSON_TYPE.isCompatible(mediaType)) {
            return false;
        }

        // Without the annotation the reader declines, which leaves the body to other readers, so
        // unannotated parameters get no schema check.
        return Arrays.stream(annotations).anyMatch(a -> a.annotationType() == JsonSchemaValidate.class);
    }

    /**
     * Json to POJO and validate
     *
     * @param classType       the classtype that needs offering
     * @param type            the type, which is not used
     * @param annotations     an array of annotations
     * @param mediaType       the accepted mediatype
     * @param httpHeaders     the httpheaders of itself
     * @param entityStream    contains the json string
     * @return should return an object consumable by the jsonmarshaller
     * @throws IOException when parsing fails
     */
    @Override
    public SchemaValidated readFrom(Class<SchemaValidated> classType, Type type, Annotation[] annotations, MediaType mediaType,
            MultivaluedMap<String, String> httpHeaders, InputStream entityStream) throws IOException {

        // The body is read once into a string because it is parsed twice: as a tree for validation
        // and then into the target type.
        String json = read(entityStream);

        Optional<JsonSchemaValidate> exists = Arrays.stream(annotations).filter(a -> a.annotationType() == JsonSchemaValidate.class)
                .map(a -> (JsonSchemaValidate) a).findAny();

        /* when annotations are present, first validate schema */
        if (exists.isPresent()) {
            ValidationReply reply = validate(exists.get(), json);

            if (!reply.success) {
                // Throwing here stops processing and sends the prepared 400 response, so the
                // object is never bound.
                throw new WebApplicationException(reply.getErrorResponse());
            }
        }

        ObjectMapper objectMapper = new ObjectMapper();

        return objectMapper.readValue(new StringReader(json), classType);
    }

    private ValidationReply validate(JsonSchemaValidate jsonSchema, String json) {
        String name = jsonSchema.value();

        try {
            JsonSchema schema = this.getJsonSchema(name);
            JsonNode jsonNode = this.getJsonNode(json);
            Set<ValidationMessage> errors = schema.validate(jsonNode);

            if (!errors.isEmpty()) {
                LOG.error("Failed to validate json to schema " + name);
                errors.forEach(LOG::error);
            }

            // success is true only when the message set is empty.
            return new ValidationReply.Builder().success(errors.isEmpty()).errors(errors).build();
        } catch (IOException ex) {
            LOG.error(ex.getMessage(), ex);

            // An IOException while loading the schema or parsing the JSON gives a failed reply
            // with an empty error set, so the client gets a 400 carrying no messages.
            return new ValidationReply.Builder().success(false).build();
        }
    }

    protected JsonSchema getJsonSchema(final String name) throws IOException {
        JsonSchemaFactory factory = new JsonSchemaFactory();

        // The schema name is looked up as a classpath resource through the context class loader,
        // and the stream is closed once the schema is built.
        try (InputStream input = Thread.currentThread().getContextClassLoader().getResourceAsStream(name)) {
            return factory.getSchema(input);
        }
    }

    protected JsonNode getJsonNode(final String content) throws IOException {
        return new ObjectMapper().readTree(content);
    }

    private String read(InputStream entityStream) throws IOException {
        try (BufferedReader buffer = new BufferedReader(new InputStreamReader(entityStream, Charset.forName("UTF-8")))) {
            // Line breaks, including \r\n, become \n, and any trailing line break is dropped; the
            // stream is closed when this returns.
            return buffer.lines().collect(Collectors.joining("\n"));
        }
    }
}
