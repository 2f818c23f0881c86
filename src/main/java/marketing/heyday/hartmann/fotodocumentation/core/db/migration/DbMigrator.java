/*
 * Runs Flyway schema migrations once when the application is deployed, on the application's JDBC
 * data source. Bean-managed transactions keep the container from wrapping the run in a transaction
 * of its own.
 */
package marketing.heyday.hartmann.fotodocumentation.core.db.migration;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.Resource;
import jakarta.ejb.Singleton;
import jakarta.ejb.Startup;
import jakarta.ejb.TransactionManagement;
import jakarta.ejb.TransactionManagementType;

import javax.sql.DataSource;

import org.flywaydb.core.Flyway;

@Singleton
@Startup
@TransactionManagement(TransactionManagementType.BEAN)
public class DbMigrator {

	@Resource(lookup = "java:/jdbc/fotoDocumentationDS")
	private DataSource dataSource;

	@PostConstruct
	public void onStartup() {
		Flyway flyway = getFlyway();
		flyway.setDataSource(dataSource);
		flyway.setTable("DB_MIGRATION");

		// Migration scripts are looked up under this class's own package name, so moving the class
		// also moves the expected script location.
		flyway.setLocations(getClass().getPackage().getName());

		flyway.setBaselineOnMigrate(false);
		flyway.setValidateOnMigrate(false);
		flyway.setIgnoreFailedFutureMigration(true);
		flyway.migrate();
	}

	/**
	 * Factory hook that lets a subclass supply its own Flyway instance.
	 */
	protected Flyway getFlyway() {
		return new Flyway();
	}
}
