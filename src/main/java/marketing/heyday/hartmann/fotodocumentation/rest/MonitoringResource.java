/*
 * Liveness endpoint: GET monitoring/check/{text} answers 200 and echoes the path text back as
 * plain text, so any reply shows the deployment is serving requests.
 */
package marketing.heyday.hartmann.fotodocumentation.rest;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.responses.ApiResponse;

import jakarta.enterprise.context.RequestScoped;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Response;

@Path("monitoring")
@RequestScoped
public class MonitoringResource {

    @GET
    @Path("check/{text}")
    @Produces("text/plain")
    @Operation(summary = "Monitoring service for testing if the server is up and running.")
    @ApiResponse(responseCode = "200", description = "ok with as body the given path param text. ")
    public Response check(@PathParam("text") String text) {
        // For GET monitoring/check/ping the body is exactly "ping"; this method checks no login.
        return Response.status(Response.Status.OK).entity(text).build();
    }
}
