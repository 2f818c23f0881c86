/*
 * Exercises the deployed REST API over HTTP and then checks the rows it left in the server's H2
 * database file. Requests go to a fixed localhost base address, and the credentials and database
 * path come from the system properties app.user, app.password and db.file. Each test instance gets
 * its own customer number, so rows written by another test or an earlier run don't show up in this
 * test's queries. Uploads are sent as JSON with Basic authentication and read back through a join
 * over CUSTOMER and PICTURE.
 */
package marketing.heyday.hartmann.fotodocumentation.rest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Runs against the WAR deployed on the WildFly that the build starts, and reads its H2 database.
 */
class ApiIT {
    private static final String BASE = "http://localhost:8080/fotodocumentation/api/";
    private static final HttpClient CLIENT = HttpClient.newHttpClient();

    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh nanoTime-based
     * number.
     */
    private final String customerNumber = "IT-" + System.nanoTime();

    private static HttpResponse<String> get(String path) throws Exception {
        return CLIENT.send(HttpRequest.newBuilder(URI.create(BASE + path)).build(), HttpResponse.BodyHandlers.ofString());
    }

    private static HttpResponse<String> upload(String password, String customerNumber, String comment) throws Exception {
        // Only the password varies, so a test can send a wrong one with a valid user.
        String credentials = System.getProperty("app.user") + ":" + password;
        // Values are pasted into the JSON text as they are, and the date is sent as epoch
        // milliseconds.
        String json = "{\"username\":\"rep1\",\"pharmacyName\":\"Adler Apotheke\",\"customerNumber\":\"" + customerNumber
                + "\",\"date\":1765965600000,\"comment\":\"" + comment + "\",\"base64String\":\"aGVsbG8=\"}";
        HttpRequest request = HttpRequest.newBuilder(URI.create(BASE + "customer-picture"))
                .header("Content-Type", "application/json")
                .header("Authorization", "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)))
                .POST(HttpRequest.BodyPublishers.ofString(json)).build();
        return CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
    }

    private static List<List<Object>> query(String sql, Object... params) throws Exception {
        // AUTO_SERVER lets this test process open the file while the running server holds it.
        String url = "jdbc:h2:" + System.getProperty("db.file") + ";AUTO_SERVER=TRUE";
        try (Connection connection = DriverManager.getConnection(url, "sa", "sa");
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameters count from 1.
                statement.setObject(i + 1, params[i]);
            }
            List<List<Object>> rows = new ArrayList<>();
            try (ResultSet resultSet = statement.executeQuery()) {
                while (resultSet.next()) {
                    List<Object> row = new ArrayList<>();
                    for (int column = 1; column <= resultSet.getMetaData().getColumnCount(); column++) {
                        row.add(resultSet.getObject(column));
                    }
                    rows.add(row);
                }
            }
            return rows;
        }
    }

    private List<List<Object>> storedPictures() throws Exception {
        // The image LOB is cast to VARCHAR so that it comes back as a String comparable with the
        // expected list. Ordering by picture id puts the uploads in the order in which they were
        // stored.
        return query("SELECT C.NAME, P.USERNAME, P.PICTURE_COMMENT, CAST(P.IMAGE AS VARCHAR), P.PICTURE_DATE FROM CUSTOMER C "
                + "JOIN PICTURE P ON P.CUSTOMER_ID_FK = C.CUSTOMER_ID WHERE C.CUSTOMER_NUMBER = ? ORDER BY P.PICTURE_ID", customerNumber);
    }

    @Test
    void monitoringCheckEchoesText() throws Exception {
        HttpResponse<String> response = get("monitoring/check/hello-42");

        assertEquals(200, response.statusCode());
        assertEquals("hello-42", response.body());
    }

    @Test
    void openApiListsBothResources() throws Exception {
        String body = get("openapi.json").body();

        assertTrue(body.contains("\"/api/monitoring/check/{text}\""), body);
        assertTrue(body.contains("\"/api/customer-picture\""), body);
    }

    @Test
    void startMigratesToVersionOne() throws Exception {
        // The migration table uses quoted lower-case names, so they must stay quoted here; the
        // test expects exactly one successful row for version 1.
        assertEquals(List.of(List.of(true)), query("SELECT \"success\" FROM \"DB_MIGRATION\" WHERE \"version\" = ?", "1"));
    }

    @Test
    void uploadsAreStoredUnderOneCustomer() throws Exception {
        assertEquals(200, upload(System.getProperty("app.password"), customerNumber, "first").statusCode());
        List<List<Object>> pictures = storedPictures();
        assertEquals(1, pictures.size());
        // The customer's name comes from pharmacyName in the upload, and the image comes from
        // base64String.
        assertEquals(List.of("Adler Apotheke", "rep1", "first", "aGVsbG8="), pictures.get(0).subList(0, 4));
        assertEquals(1765965600000L, ((Date) pictures.get(0).get(4)).getTime());

        assertEquals(200, upload(System.getProperty("app.password"), customerNumber, "second").statusCode());
        assertEquals(List.of("first", "second"), storedPictures().stream().map(row -> row.get(2)).toList());
        // A second upload with the same number adds to the existing customer instead of making a
        // new one, and H2 returns COUNT(*) as a Long.
        assertEquals(List.of(List.of(1L)), query("SELECT COUNT(*) FROM CUSTOMER WHERE CUSTOMER_NUMBER = ?", customerNumber));
    }

    @Test
    void wrongPasswordAnswers401AndStoresNothing() throws Exception {
        assertEquals(401, upload("wrong", customerNumber, "first").statusCode());
        assertEquals(List.of(List.of(0L)), query("SELECT COUNT(*) FROM CUSTOMER WHERE CUSTOMER_NUMBER = ?", customerNumber));
    }

    @Test
    void emptyCustomerNumberAnswers400WithMessages() throws Exception {
        HttpResponse<String> response = upload(System.getProperty("app.password"), "", "first");

        assertEquals(400, response.statusCode());
        // The body names the failing field as a JSON path.
        assertTrue(response.body().contains("$.customerNumber"), response.body());
    }
}
