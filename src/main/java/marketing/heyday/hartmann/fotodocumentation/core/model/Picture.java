/*
 * Maps one uploaded picture row for JPA: who took it, an optional comment and category, the image
 * as large text, and when it was taken. It has no field for its customer, because the
 * CUSTOMER_ID_FK column is written through the Customer's picture list. Instances are made with
 * the nested builder and get their id from the database on insert.
 */
package marketing.heyday.hartmann.fotodocumentation.core.model;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Lob;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Date;

@Entity
@Table(name = "PICTURE")
public class Picture extends AbstractDateEntity {
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "PICTURE_ID")
    private Long pictureId;

    @Column(name = "USERNAME", nullable = false)
    private String username;

    @Column(name = "PICTURE_COMMENT")
    private String comment;

    /**
     * No builder method sets the category, so pictures built through the builder keep it null.
     */
    @Column(name = "CATEGORY")
    private String category;

    /**
     * Held as a text LOB, not bytes, and the API tests read back exactly the base64 text that was
     * uploaded.
     */
    @Lob
    @Column(name = "IMAGE", nullable = false)
    private String image;

    /**
     * TIMESTAMP keeps the time of day as well as the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "PICTURE_DATE", nullable = false)
    private Date pictureDate;

    public Long getPictureId() {
        return pictureId;
    }

    public String getUsername() {
        return username;
    }

    public String getComment() {
        return comment;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        return image;
    }

    public Date getPictureDate() {
        return pictureDate;
    }

    public static final class Builder {
        private String username;
        private String comment;
        private String image;
        private Date pictureDate;

        public Builder username(String username) {
            this.username = username;

            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;

            return this;
        }

        public Builder image(String image) {
            this.image = image;

            return this;
        }

        public Builder pictureDate(Date pictureDate) {
            this.pictureDate = pictureDate;

            return this;
        }

        /**
         * No field is checked here, so the non-null username, image and date are left to the
         * database write.
         */
        public Picture build() {
            Picture picture = new Picture();
            picture.username = this.username;
            picture.comment = this.comment;
            picture.image = this.image;
            picture.pictureDate = this.pictureDate;
            return picture;
        }
    }
}
