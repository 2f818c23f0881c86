/*
 * Checks how customer and picture entities are turned into the list and detail values, and that
 * TokenPairValue's text form hides its tokens. Entities are built in memory with their builders
 * and never saved, so their ids stay null.
 */
package marketing.heyday.hartmann.fotodocumentation.rest.vo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Date;
import java.util.List;

import marketing.heyday.hartmann.fotodocumentation.core.model.Customer;
import marketing.heyday.hartmann.fotodocumentation.core.model.Picture;

import org.junit.jupiter.api.Test;

class ValueTest {

    /**
     * Each picture's comment names its time, so the order in a result can be read from the
     * comments.
     */
    private static Customer customerWithPictures(long... times) {
        Customer customer = new Customer.Builder().customerNumber("C-1").name("Adler Apotheke").build();
        for (long time : times) {
            customer.getPictures().add(new Picture.Builder().username("rep1").comment("picture " + time)
                    .image("aGVsbG8=").pictureDate(new Date(time)).build());
        }
        return customer;
    }

    @Test
    void customerListValueTakesNewestPictureDate() {
        // A customer without pictures has no last update date.
        assertNull(CustomerListValue.builder(customerWithPictures()).lastUpdateDate());

        CustomerListValue value = CustomerListValue.builder(customerWithPictures(1000, 3000, 2000));

        // Of 1000, 3000 and 2000, the newest, 3000, is taken whatever its position in the list.
        assertEquals(new Date(3000), value.lastUpdateDate());
        assertEquals("C-1", value.customerNumber());
    }

    @Test
    void customerValueMapsEachPictureInOrder() {
        CustomerValue value = CustomerValue.builder(customerWithPictures(3000, 1000, 2000));

        // Pictures keep the list's order, not date order.
        assertEquals(List.of("picture 3000", "picture 1000", "picture 2000"), value.pictures().stream().map(PictureValue::comment).toList());
        assertEquals(new Date(1000), value.pictures().get(1).pictureDate());
        assertEquals("aGVsbG8=", value.pictures().get(1).image());
    }

    @Test
    void tokenPairToStringShowsNoToken() {
        String text = new TokenPairValue("access-secret", "refresh-secret").toString();

        // Both token values contain "secret", so either one showing up fails the check.
        assertFalse(text.contains("secret"), text);
    }
}
