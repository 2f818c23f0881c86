/*
 * Drives ValidatedMessageBodyReader directly, without a server. It shows that a valid body binds
 * to CustomerPictureValue and that a body breaking the schema, or one that is not JSON, ends in a
 * 400 response. The reader is given the real annotations of the resource method's body parameter,
 * so it decides as it would in a live request.
 */
package marketing.heyday.hartmann.fotodocumentation.rest.jackson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.WebApplicationException;
import jakarta.ws.rs.core.MediaType;

import java.io.ByteArrayInputStream;
import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Collection;
import java.util.Date;

import marketing.heyday.hartmann.fotodocumentation.rest.CustomerPictureResource;
import marketing.heyday.hartmann.fotodocumentation.rest.vo.CustomerPictureValue;

import org.junit.jupiter.api.Test;

class ValidatedMessageBodyReaderTest {
    private static final String VALID = "{\"username\":\"rep1\",\"pharmacyName\":\"Adler Apotheke\",\"customerNumber\":\"C-1\","
            + "\"date\":\"2026-12-17T10:00:00.000+00:00\",\"comment\":\"shelf\",\"base64String\":\"aGVsbG8=\"}";

    private final ValidatedMessageBodyReader reader = new ValidatedMessageBodyReader();

    @SuppressWarnings({"unchecked", "rawtypes"})
    private SchemaValidated read(String json) throws Exception {
        // Parameter index 1 is the CustomerPictureValue body, and index 0 is the servlet request.
        Annotation[] annotations = CustomerPictureResource.class
                .getMethod("doAddCustomerPicture", HttpServletRequest.class, CustomerPictureValue.class).getParameterAnnotations()[1];
        // The reader must accept the type before readFrom is used, as in normal dispatch.
        assertTrue(reader.isReadable(CustomerPictureValue.class, CustomerPictureValue.class, annotations, MediaType.APPLICATION_JSON_TYPE));
        // The raw Class cast satisfies the reader's generic signature, and the headers are passed
        // as null.
        return reader.readFrom((Class) CustomerPictureValue.class, CustomerPictureValue.class, annotations, MediaType.APPLICATION_JSON_TYPE,
                null, new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void bindsValidBody() throws Exception {
        CustomerPictureValue value = (CustomerPictureValue) read(VALID);

        // The ISO date with a +00:00 offset becomes the same instant as 10:00Z.
        assertEquals(new CustomerPictureValue("rep1", "Adler Apotheke", "C-1", Date.from(Instant.parse("2026-12-17T10:00:00Z")), "shelf", "aGVsbG8="), value);
    }

    @Test
    void rejectsBodyThatBreaksSchemaWithMessages() {
        WebApplicationException e = assertThrows(WebApplicationException.class, () -> read(VALID.replace("\"C-1\"", "\"\"")));

        assertEquals(400, e.getResponse().getStatus());
        // Only the emptied customer number breaks the schema, so the entity holds one message.
        assertEquals(1, ((Collection<?>) e.getResponse().getEntity()).size());
    }

    @Test
    void rejectsBodyThatIsNoJson() {
        WebApplicationException e = assertThrows(WebApplicationException.class, () -> read("not json"));

        assertEquals(400, e.getResponse().getStatus());
    }
}
