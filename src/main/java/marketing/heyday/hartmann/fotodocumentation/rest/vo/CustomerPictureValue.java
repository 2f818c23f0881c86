package marketing.heyday.hartmann.fotodocumentation.rest.vo;

import java.util.Date;

import marketing.heyday.hartmann.fotodocumentation.rest.jackson.SchemaValidated;

/**
 * Compact representation of a customer Picture by the Sales Rep
 *
 * @param username the username from the sales rep
 * @param pharmacyName the name of the pharmacy
 * @param customerNumber the customer number
 * @param date date of upload
 * @param comment any comment from the sales rep
 * @param base64String the image in base64 format
 */
public record CustomerPictureValue(
        String username,
        String pharmacyName,
        String customerNumber,
        Date date,
        String comment,
        String base64String
) implements SchemaValidated {}
