/*
 * Reads HTTP Basic-style credentials from the Authorization header and checks them against the
 * current WildFly Elytron security domain, giving an identity only on success. The header is
 * decoded on each call into colon-separated parts. The first part is the user name, the second the
 * password, and a third, if present, is returned as a security token. It also derives the user
 * agent and client IP from request headers.
 */
package marketing.heyday.hartmann.fotodocumentation.core.utils;

import jakarta.servlet.http.HttpServletRequest;

import java.nio.charset.Charset;
import java.security.Principal;
import java.util.Optional;

import javaslang.Tuple;
import javaslang.Tuple2;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.wildfly.security.auth.principal.NamePrincipal;
import org.wildfly.security.auth.server.RealmUnavailableException;
import org.wildfly.security.auth.server.SecurityDomain;
import org.wildfly.security.auth.server.SecurityIdentity;
import org.wildfly.security.evidence.PasswordGuessEvidence;

public class LoginUtils {

    private static final Log LOG = LogFactory.getLog(LoginUtils.class); //NOSONAR

    private static final int BASIC_HEADER_SIZE = 6;
    private static final int USERPASS_LENGTH = 1;

    public Optional<SecurityIdentity> authenticate(HttpServletRequest httpServletRequest) {
        Tuple2<String, String> userPass = extractUsernamePassword(httpServletRequest);

        // A blank user or password, including the case of no header at all, returns empty without
        // asking the realm.
        if (userPass._1.isBlank() || userPass._2.isBlank()) {
            return Optional.empty();
        }
        return authenticate(userPass._1, userPass._2);
    }

    public Optional<String> getSecurityToken(HttpServletRequest httpServletRequest) {
        Optional<String[]> headerOpt = extractAuthHeader(httpServletRequest);
        // Needs at least three parts: for decoded text "user:pw:tok" this returns "tok".
        if (headerOpt.isPresent() && headerOpt.get().length > 2) {
            return Optional.ofNullable(headerOpt.get()[2]);
        }

        return Optional.empty();
    }

    private Optional<SecurityIdentity> authenticate(String username, String password) {
        Principal principal;
        try {
            principal = new NamePrincipal(username);
            PasswordGuessEvidence evidence = new PasswordGuessEvidence(password.toCharArray());
            SecurityDomain sd = SecurityDomain.getCurrent();
            // Authenticates against the security domain bound to the current thread. Realm outages
            // and security exceptions are logged and turned into an empty result.
            return Optional.ofNullable(sd.authenticate(principal, evidence));
        } catch (RealmUnavailableException  | SecurityException e) {
            LOG.warn("Failed to authenticate user " + e.getMessage(), e);
        }

        return Optional.empty();
    }

    private Tuple2<String, String> extractUsernamePassword(HttpServletRequest httpServletRequest) {
        Optional<String[]> userPassOptional = extractAuthHeader(httpServletRequest);
        // String.split drops trailing empty strings, so decoded text ":" gives an empty array and
        // falls through to the blank pair. Decoded text "user" gives that user with an empty
        // password.
        if (userPassOptional.isPresent() && userPassOptional.get().length >= USERPASS_LENGTH) {
            String[] userpass = userPassOptional.get();
            String username = userpass[0];
            String password = userpass.length > 1 ? userpass[1] : "";
            return Tuple.of(username, password);
        }
        return Tuple.of("", "");
    }

    private Optional<String[]> extractAuthHeader(HttpServletRequest httpServletRequest) {
        Optional<String[]> retVal = Optional.empty();
        String authorization = httpServletRequest.getHeader("Authorization");
        // The first BASIC_HEADER_SIZE (6) characters are cut off and the rest is Base64-decoded as
        // UTF-8. A header of six characters or fewer gives empty.
        if (authorization != null && StringUtils.length(authorization) > BASIC_HEADER_SIZE) {
            authorization = authorization.substring(BASIC_HEADER_SIZE);
            String decoded = StringUtils.toEncodedString(Base64.decodeBase64(authorization), Charset.forName("utf-8"));
            retVal = Optional.of(decoded.split(":"));
        }

        return retVal;
    }

    public String extractDeviceInfo(HttpServletRequest request) {
        String userAgent = request.getHeader("User-Agent");
        return (userAgent != null) ? userAgent : "Unknown";
    }

    public String extractIpAddress(HttpServletRequest request) {
        String xForwardedFor = request.getHeader("X-Forwarded-For");
        if (xForwardedFor != null && xForwardedFor.isEmpty() == false) {
            return xForwardedFor.split(",")[0].trim(); // Take the first IP if there are multiple
        }
        return request.getRemoteAddr(); // Fallback to raw IP
    }
}
