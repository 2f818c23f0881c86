/*
 * Pairs a query parameter name with the value bound to it.
 */
package marketing.heyday.hartmann.fotodocumentation.core.query;

public record Param(String name, Object value) {
}
