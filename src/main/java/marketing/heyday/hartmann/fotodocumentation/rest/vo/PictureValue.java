/*
 * Copies each field of a Picture entity one-to-one into an immutable record that serves as the
 * picture shape in REST responses.
 */
package marketing.heyday.hartmann.fotodocumentation.rest.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.Date;

import marketing.heyday.hartmann.fotodocumentation.core.model.Picture;

@Schema(name = "Picture")
public record PictureValue(
        Long id,
        String comment,
        String category,
        String image,
        Date pictureDate,
        String username
) {
    /**
     * A null picture yields null, which CustomerValue filters out of its picture list.
     */
    public static PictureValue builder(Picture picture) {
        if (picture == null) {
            return null;
        }
        return new PictureValue(
                picture.getPictureId(),
                picture.getComment(),
                picture.getCategory(),
                picture.getImage(),
                picture.getPictureDate(),
                picture.getUsername()
        );
    }
}
