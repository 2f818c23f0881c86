/*
 * Builds the detailed customer record for REST responses, turning each of the customer's pictures
 * into a PictureValue through PictureValue.builder.
 */
package marketing.heyday.hartmann.fotodocumentation.rest.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import marketing.heyday.hartmann.fotodocumentation.core.model.Customer;

@Schema(name = "Customer")
public record CustomerValue(
        Long id,
        String name,
        String customerNumber,
        List<PictureValue> pictures
) {
    public static CustomerValue builder(Customer customer) {
        if (customer == null) {
            return null;
        }

        // The parallel stream's toList keeps encounter order, so pictures appear in the order
        // getPictures yields them. Null results from the picture builder are dropped.
        List<PictureValue> pictures = customer.getPictures().parallelStream()
                .map(PictureValue::builder)
                .filter(p -> p != null)
                .toList();

        return new CustomerValue(
                customer.getCustomerId(),
                customer.getName(),
                customer.getCustomerNumber(),
                pictures
        );
    }
}
