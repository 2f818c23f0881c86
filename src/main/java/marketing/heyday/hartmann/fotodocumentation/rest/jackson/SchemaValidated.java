package marketing.heyday.hartmann.fotodocumentation.rest.jackson;

/**
 * This interface is used by the {@link jakarta.ws.rs.ext.MessageBodyReader} to determine which entities (classes)
 * are valid to convert to and from json.
 */
public interface SchemaValidated {
}
