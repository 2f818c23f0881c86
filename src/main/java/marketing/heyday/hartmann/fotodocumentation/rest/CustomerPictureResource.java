/*
 * Exposes POST customer-picture, which takes a JSON customer picture upload, checks the caller's
 * Basic credentials on every request, and passes the body to CustomerPictureService to be stored.
 * Authentication is done inside the method through LoginUtils, so a failed login never reaches the
 * service. Responses carry only a status code and no body.
 */
package marketing.heyday.hartmann.fotodocumentation.rest;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;

import jakarta.ejb.EJB;
import jakarta.enterprise.context.RequestScoped;
import jakarta.inject.Inject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.Optional;

import marketing.heyday.hartmann.fotodocumentation.core.service.CustomerPictureService;
import marketing.heyday.hartmann.fotodocumentation.core.utils.LoginUtils;
import marketing.heyday.hartmann.fotodocumentation.rest.jackson.JsonSchemaValidate;
import marketing.heyday.hartmann.fotodocumentation.rest.vo.CustomerPictureValue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jboss.resteasy.annotations.GZIP;
import org.wildfly.security.auth.server.SecurityIdentity;

@RequestScoped
@Path("customer-picture")
public class CustomerPictureResource {
    private static final Log LOG = LogFactory.getLog(CustomerPictureResource.class); //NOSONAR

    @EJB
    private CustomerPictureService customerPictureService;

    @Inject
    private LoginUtils loginUtils;

    @GZIP
    @POST
    @Path("")
    @Consumes(MediaType.APPLICATION_JSON)
    @Operation(summary = "Add Customer Image to database")
    @ApiResponse(responseCode = "200", description = "Add successfull")
    public Response doAddCustomerPicture(@Context HttpServletRequest httpServletRequest,
                                         @JsonSchemaValidate("schema/customer_picture_add.json") CustomerPictureValue customerPictureValue) {
        // A missing, malformed or rejected Authorization header all lead to 401. The identity is
        // only checked for presence and is not used after this.
        Optional<SecurityIdentity> identity = loginUtils.authenticate(httpServletRequest);
        if (identity.isEmpty()) {
            LOG.debug("identity empty login invalid");
            return Response.status(Response.Status.UNAUTHORIZED).build();
        }
        boolean success = customerPictureService.addCustomerPicture(customerPictureValue);

        // Returns 200 for a true result and 400 for false. Exceptions from the service propagate
        // to the JAX-RS runtime.
        return success ? Response.ok().build() : Response.status(Response.Status.BAD_REQUEST).build();
    }

}
