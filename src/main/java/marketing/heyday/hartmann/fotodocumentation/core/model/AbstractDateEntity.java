/*
 * Mapped superclass that gives each subclass entity creation and update timestamps, an active flag
 * and an optimistic-lock version. JPA lifecycle callbacks fill these in, not callers.
 */
package marketing.heyday.hartmann.fotodocumentation.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.PrePersist;
import jakarta.persistence.PreUpdate;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Version;

import java.util.Date;

/**
 * The extension of an entity to take care of the basic fields and JPA
 * annotations like @Version and @PrePersist.
 */
@MappedSuperclass
public abstract class AbstractDateEntity extends AbstractEntity {
	private static final long serialVersionUID = 1L;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "JPA_CREATED", nullable = false)
	@JsonIgnore
	private Date jpaCreated;

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "JPA_UPDATED", nullable = false)
	@JsonIgnore
	private Date jpaUpdated;

	@Column(name = "JPA_ACTIVE", nullable = false)
	private boolean active = true;

	/**
	 * The provider increments this on each update and rejects a write whose version is stale with
	 * an OptimisticLockException.
	 */
	@Version
	@Column(name = "JPA_VERSION", nullable = false)
	private int jpaVersion = 0;

	/**
	 * A single Date instance feeds both fields, so a new row has created equal to updated. Both
	 * columns are non-null, so a persist relies on this callback running.
	 */
	@PrePersist
	protected void onCreate() {
		Date now = new Date();
		jpaCreated = now;
		jpaUpdated = now;
	}

	@PreUpdate
	protected void onUpdate() {
		jpaUpdated = new Date();
	}

	public Date getJpaCreated() {
		return jpaCreated;
	}

	public Date getJpaUpdated() {
		return jpaUpdated;
	}

	public int getJpaVersion() {
		return jpaVersion;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

}
