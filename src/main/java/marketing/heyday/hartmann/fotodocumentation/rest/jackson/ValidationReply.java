/*
 * Holds the outcome of one schema validation, a success flag plus the validation messages, and
 * turns a failure into a 400 JSON response. Instances are made only through the nested Builder,
 * which defaults to failure with an empty message set unless success and errors are set.
 */
package marketing.heyday.hartmann.fotodocumentation.rest.jackson;

import com.networknt.schema.ValidationMessage;

import jakarta.ws.rs.core.Response;

import java.util.HashSet;
import java.util.Set;

/**
 * Result of a json schema validation, containing the {@link ValidationMessage}s of a failed validation
 */
public final class ValidationReply {
    public final boolean success;
    public final Set<ValidationMessage> errors = new HashSet<>();

    private ValidationReply(boolean success, Set<ValidationMessage> errors) {
        this.success = success;
        // Copies the given messages into this reply's own set, so later changes to the caller's
        // set do not alter the reply.
        this.errors.addAll(errors);
    }

    public Response getErrorResponse() {
        // The response body is the message set itself, typed as UTF-8 JSON.
        return Response.status(Response.Status.BAD_REQUEST).type(ApplicationConfigApi.JSON_OUT).entity(errors).build();
    }

    public static final class Builder {
        private boolean success;
        private Set<ValidationMessage> errors = new HashSet<>();

        public Builder success(boolean success) {
            this.success = success;

            return this;
        }

        public Builder errors(Set<ValidationMessage> errors) {
            this.errors = errors;

            return this;
        }

        public ValidationReply build() {
            return new ValidationReply(this.success, this.errors);
        }
    }
}
