/*
 * Stateless helper over the container's EntityManager that builds a named, JPQL or native query
 * and binds each Param by name, in the order given. It then either reads results or executes an
 * update. Results are raw objects cast to whatever type the caller's variable expects, so a
 * mismatch shows up as a ClassCastException at the call site. Updates run in the container-managed
 * transaction that executeUpdate requires.
 */
package marketing.heyday.hartmann.fotodocumentation.core.query;

import jakarta.annotation.security.PermitAll;
import jakarta.ejb.Stateless;
import jakarta.persistence.EntityManager;
import jakarta.persistence.NoResultException;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.Query;

import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Class to do some common query stuff.
 */
@Stateless
@PermitAll
public class QueryService { // NOSONAR

    private static final Log LOG = LogFactory.getLog(QueryService.class);
    @PersistenceContext
    private EntityManager eManager;

    /**
     * returns the count(n) result for the given named query
     *
     * @param namedQuery .
     * @param params     .
     * @return
     */
    public int count(String namedQuery, Param... params) {
        Query query = eManager.createNamedQuery(namedQuery);
        // If the same name is bound twice, the later value replaces the earlier one.
        for (Param param : params) {
            query.setParameter(param.name(), param.value());
        }
        // The query must return one numeric row, such as the Long from COUNT. intValue narrows it,
        // so a count above Integer.MAX_VALUE is truncated.
        return ((Number) query.getSingleResult()).intValue();
    }

    /**
     * For running a named query on a sigle entity in cases where the parameter is guaranteed to always return at most on result
     *
     * @param namedQuery as annotated
     * @param params     .
     * @return .
     */
    public <T> Optional<T> callNamedQuerySingleResult(String namedQuery, Param... params) {
        return singleResult(eManager.createNamedQuery(namedQuery), Arrays.asList(params));
    }

    /**
     * No row, or a null single value, gives an empty Optional. More than one row still throws
     * NonUniqueResultException to the caller.
     */
    private <T> Optional<T> singleResult(Query query, Collection<Param> params) {
        try {
            for (Param param : params) {
                query.setParameter(param.name(), param.value());
            }
            return Optional.ofNullable((T) query.getSingleResult());
        } catch (NoResultException nre) {
            LOG.debug("No entity found for query " + query + " with params " + params);
            LOG.trace("NoResultException", nre);
            return Optional.empty();
        }
    }

    public <T> T callNamedQueryList(String namedQuery, Param... objects) {
        Query query = eManager.createNamedQuery(namedQuery);
        for (Param param : objects) {
            query.setParameter(param.name(), param.value());
        }
        return (T) query.getResultList();
    }

    public <T> Optional<T> callQuerySingleResult(String sql, Param... objects) {
        Query query = eManager.createQuery(sql);
        for (Param param : objects) {
            query.setParameter(param.name(), param.value());
        }
        // With no row, getSingleResult throws NoResultException, and Optional.of throws on null.
        // Callers must therefore expect exactly one non-null row.
        return Optional.of((T) query.getSingleResult());
    }

    @SuppressWarnings("unchecked")
    public <T> T callNativeQuery(String sql, Param... objects) {
        Query query = eManager.createNativeQuery(sql);
        for (Param param : objects) {
            query.setParameter(param.name(), param.value());
        }
        return (T) query.getResultList();
    }

    public int callNativeQueryUpdate(String sql, Param... objects) {
        Query query = eManager.createNativeQuery(sql);
        for (Param param : objects) {
            query.setParameter(param.name(), param.value());
        }
        // Returns the number of rows changed. Native SQL bypasses the persistence context, so
        // entities already loaded are not refreshed.
        return query.executeUpdate();
    }

    public int callNamedQueryUpdate(String namedQuery, Param... objects) {
        Query query = eManager.createNamedQuery(namedQuery);
        for (Param param : objects) {
            query.setParameter(param.name(), param.value());
        }
        return query.executeUpdate();
    }
}
