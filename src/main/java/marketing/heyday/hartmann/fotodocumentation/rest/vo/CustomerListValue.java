/*
 * Turns a Customer entity into a short summary record for list responses. It carries the id, name
 * and customer number, plus the date of the customer's newest picture.
 */
package marketing.heyday.hartmann.fotodocumentation.rest.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import marketing.heyday.hartmann.fotodocumentation.core.model.Customer;
import marketing.heyday.hartmann.fotodocumentation.core.model.Picture;

@Schema(name = "CustomerList")
public record CustomerListValue(
        Long id,
        String name,
        String customerNumber,
        Date lastUpdateDate
) {
    /**
     * Returns null for a null customer. Otherwise the comparator sorts picture dates newest first,
     * so findFirst picks the latest one; of two pictures, the later date wins.
     */
    public static CustomerListValue builder(Customer customer) {
        if (customer == null) {
            return null;
        }

        // most recent picture date, or null if the customer has no pictures
        Date lastUpdateDate = customer.getPictures().stream()
                .map(Picture::getPictureDate)
                .sorted((p1, p2) -> p2.compareTo(p1))
                .findFirst()
                .orElse(null);

        return new CustomerListValue(
                customer.getCustomerId(),
                customer.getName(),
                customer.getCustomerNumber(),
                lastUpdateDate
        );
    }
}
