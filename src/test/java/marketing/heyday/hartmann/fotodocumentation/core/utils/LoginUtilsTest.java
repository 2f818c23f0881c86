/*
 * Checks how LoginUtils reads credentials, a security token, the device and the client address
 * from a mocked servlet request. Each case builds its request through one helper that encodes a
 * Basic Authorization header, so LoginUtils sees the same header form that a client would send.
 */
package marketing.heyday.hartmann.fotodocumentation.core.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import jakarta.servlet.http.HttpServletRequest;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class LoginUtilsTest {
    private final LoginUtils loginUtils = new LoginUtils();

    /**
     * A null argument leaves the header unstubbed, so the mock returns null for it, as for a
     * request without credentials.
     */
    private static HttpServletRequest request(String credentials) {
        HttpServletRequest request = mock(HttpServletRequest.class);
        if (credentials != null) {
            when(request.getHeader("Authorization")).thenReturn("Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
        }
        return request;
    }

    @Test
    void missingHeaderOrBlankPasswordGivesNoIdentity() {
        assertTrue(loginUtils.authenticate(request(null)).isEmpty());
        assertTrue(loginUtils.authenticate(request("rep1:")).isEmpty());
        // A password made only of a space counts as blank, not as a password.
        assertTrue(loginUtils.authenticate(request("rep1: ")).isEmpty());
    }

    @Test
    void securityTokenIsThirdPartOfHeader() {
        assertEquals(Optional.of("token"), loginUtils.getSecurityToken(request("rep1:secret:token")));
        // Two parts, user and password, give no token.
        assertEquals(Optional.empty(), loginUtils.getSecurityToken(request("rep1:secret")));
    }

    @Test
    void deviceInfoFallsBackToUnknown() {
        HttpServletRequest request = request(null);
        assertEquals("Unknown", loginUtils.extractDeviceInfo(request));

        // Stubbing after the first call changes only the later answers of the same mock.
        when(request.getHeader("User-Agent")).thenReturn("SalesApp/2.1");
        assertEquals("SalesApp/2.1", loginUtils.extractDeviceInfo(request));
    }

    @Test
    void ipAddressTakesFirstForwardedEntryElseRemoteAddress() {
        HttpServletRequest request = request(null);
        when(request.getRemoteAddr()).thenReturn("127.0.0.1");
        assertEquals("127.0.0.1", loginUtils.extractIpAddress(request));

        when(request.getHeader("X-Forwarded-For")).thenReturn("203.0.113.7, 198.51.100.2");
        // Of the comma-separated chain, only the first address counts.
        assertEquals("203.0.113.7", loginUtils.extractIpAddress(request));
    }
}
