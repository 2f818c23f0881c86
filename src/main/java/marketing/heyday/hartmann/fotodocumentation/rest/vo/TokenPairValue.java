/*
 * Holds an access token and a refresh token, sent together as one pair.
 */
package marketing.heyday.hartmann.fotodocumentation.rest.vo;

import io.swagger.v3.oas.annotations.media.Schema;

@Schema(name = "TokenPair")
public record TokenPairValue(
        String accessToken,
        String refreshToken
) {

    /**
     * Masks both tokens when the record is printed, showing only whether each one is null.
     */
    @Override
    public String toString() {
        return "TokenPair{" +
                "accessToken='" + (accessToken != null ? "[REDACTED]" : "null") + '\'' +
                ", refreshToken='" + (refreshToken != null ? "[REDACTED]" : "null") + '\'' +
                '}';
    }
}
