/*
 * Maps a customer row that owns its pictures, for JPA. Pictures sit in a one-to-many list whose
 * foreign key CUSTOMER_ID_FK lives in the PICTURE table, so a Picture holds no reference back.
 * Cascade ALL makes saving or removing a customer do the same to its pictures. The nested builder
 * sets only the number and the name, and the database fills the identity id on insert.
 */
package marketing.heyday.hartmann.fotodocumentation.core.model;

import jakarta.persistence.CascadeType;
import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.NamedQuery;
import jakarta.persistence.OneToMany;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;

import java.util.ArrayList;
import java.util.List;

@Entity
@Table(name = "CUSTOMER")
@NamedQuery(name = "Customer.findByNumber", query = "SELECT c FROM Customer c WHERE c.customerNumber = :customerNumber")
public class Customer extends AbstractDateEntity {
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "CUSTOMER_ID")
    private Long customerId;

    @Column(name = "CUSTOMER_NUMBER", nullable = false, unique = true)
    private String customerNumber;

    @Column(name = "NAME")
    private String name;

    @OneToMany(cascade = CascadeType.ALL)
    @JoinColumn(name = "CUSTOMER_ID_FK")
    @OrderBy("pictureId")
    private List<Picture> pictures = new ArrayList<>();

    public Long getCustomerId() {
        return customerId;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public String getName() {
        return name;
    }

    public List<Picture> getPictures() {
        return pictures;
    }

    public static final class Builder {
        private String customerNumber;
        private String name;

        public Builder customerNumber(String customerNumber) {
            this.customerNumber = customerNumber;

            return this;
        }

        public Builder name(String name) {
            this.name = name;

            return this;
        }

        public Customer build() {
            Customer customer = new Customer();
            customer.customerNumber = this.customerNumber;
            customer.name = this.name;
            return customer;
        }
    }
}
