/*
 * Stores one uploaded picture against a customer. If no row has the upload's customer number, a
 * new customer is created from that number and the pharmacy name. The picture is built from the
 * upload's user, comment, Base64 image and date, then added to the customer's picture collection
 * before both are written.
 */
package marketing.heyday.hartmann.fotodocumentation.core.service;

import jakarta.ejb.EJB;
import jakarta.ejb.LocalBean;
import jakarta.ejb.Stateless;
import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.util.Optional;

import marketing.heyday.hartmann.fotodocumentation.core.model.Customer;
import marketing.heyday.hartmann.fotodocumentation.core.model.Picture;
import marketing.heyday.hartmann.fotodocumentation.core.query.Param;
import marketing.heyday.hartmann.fotodocumentation.core.query.QueryService;
import marketing.heyday.hartmann.fotodocumentation.rest.vo.CustomerPictureValue;

@Stateless
@LocalBean
public class CustomerPictureService {

    @PersistenceContext
    private EntityManager entityManager;

    @EJB
    private QueryService queryService;

    public boolean addCustomerPicture(CustomerPictureValue customerPictureValue) {
        Optional<Customer> customerOpt = queryService.callNamedQuerySingleResult("Customer.findByNumber", new Param("customerNumber", customerPictureValue.customerNumber()));
        Customer customer = customerOpt.orElseGet(() -> new Customer.Builder().customerNumber(customerPictureValue.customerNumber()).name(customerPictureValue.pharmacyName()).build());
        Picture picture = new Picture.Builder().username(customerPictureValue.username()).comment(customerPictureValue.comment())
                .image(customerPictureValue.base64String()).pictureDate(customerPictureValue.date()).build();
        customer.getPictures().add(picture);
        // Persisting the picture before the merge means the customer's collection already holds a
        // managed entity when merge runs. The flush writes everything now, so constraint errors
        // are raised inside this call rather than at commit.
        entityManager.persist(picture);
        entityManager.merge(customer);
        entityManager.flush();


        // Reaching this point means the writes were flushed; a failure leaves this method as an
        // exception instead.
        return true;
    }
}
