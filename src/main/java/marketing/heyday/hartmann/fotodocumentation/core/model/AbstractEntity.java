package marketing.heyday.hartmann.fotodocumentation.core.model;

import jakarta.persistence.MappedSuperclass;

import java.io.Serializable;

/**
 * Serializable base class of all entities.
 */
@MappedSuperclass
public abstract class AbstractEntity implements Serializable {
	private static final long serialVersionUID = 1L;
}
