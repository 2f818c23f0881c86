/*
 * Registers the JAX-RS application under the /api path and publishes OpenAPI metadata for it.
 * getClasses hands the runtime the set of resource and provider classes to serve: the OpenAPI
 * resource, the schema-validating body reader and two REST resources. JSON_OUT is a media type
 * string shared with the error responses built in this package.
 */
package marketing.heyday.hartmann.fotodocumentation.rest.jackson;

import io.swagger.v3.jaxrs2.integration.resources.OpenApiResource;
import io.swagger.v3.oas.annotations.OpenAPIDefinition;
import io.swagger.v3.oas.annotations.info.Contact;
import io.swagger.v3.oas.annotations.info.Info;
import io.swagger.v3.oas.annotations.servers.Server;

import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.core.Application;
import jakarta.ws.rs.core.MediaType;

import java.util.HashSet;
import java.util.Set;

import marketing.heyday.hartmann.fotodocumentation.rest.CustomerPictureResource;
import marketing.heyday.hartmann.fotodocumentation.rest.MonitoringResource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

@OpenAPIDefinition(info =
@Info(title = "Hartmann Photo upload API", version = "1.0", description = "All available routes for the Hartmann Photo upload API",
        contact = @Contact(url = "https://localhost", name = "API Support", email = "api-support@company.example")),
servers = {@Server(description = "development", url = "http://localhost"),
        @Server(description = "integration", url = "http://localhost"),
        @Server(description = "production", url = "http://localhost")}
)
@ApplicationPath("/api")
public class ApplicationConfigApi extends Application {
    private static final Log LOG = LogFactory.getLog(ApplicationConfigApi.class);
    // Evaluates to "application/json; charset=utf-8"; ValidationReply uses it as the content type
    // of its 400 responses.
    public static final String JSON_OUT = MediaType.APPLICATION_JSON + "; charset=utf-8";

    /**
     * Denotes all relevant resources which need to be advertised.
     *
     * @return set classes
     */
    @Override
    public Set<Class<?>> getClasses() {
        final Set<Class<?>> retVal = new HashSet<>();

        retVal.add(OpenApiResource.class);
        // Registering the reader here is what makes bodies of parameters annotated with
        // JsonSchemaValidate get checked against a schema before binding.
        retVal.add(ValidatedMessageBodyReader.class);
        retVal.add(MonitoringResource.class);
        retVal.add(CustomerPictureResource.class);

        LOG.info("returning rest api classes " + retVal);

        return retVal;
    }
}
