package com.torrono.blocks.common;

import java.sql.Types;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.object.StoredProcedure;

/**
 * Create a StoredProcedure from any SP. The first result set returned by the sp
 * is returned as a <i>set of maps</i>.
 */
public class GenericStoredProcedureCall extends StoredProcedure {

    /**
     * The return status out parameter is declared before the inputs, so it always comes first in
     * declaration order. A null inputParams declares no inputs.
     */
    public GenericStoredProcedureCall(DataSource dataSource, String spName, List<SqlParameter> inputParams) {
        setDataSource(dataSource);
        setFunction(true);

        // This is the SP return status; its result sets come back as #result-set-1 and on.
        declareParameter(new SqlOutParameter("ReturnStatus", Types.INTEGER));

        // These are the SP input parameters.
        if (inputParams != null) {
            for (SqlParameter param : inputParams) {
                declareParameter(param);
            }
        }

        setSql(spName);
        compile();
    }

    public Set<Map<String, Object>> perform() {
        return perform(new HashMap<String, Object>());
    }

    /**
     * Only the first result set is kept. Duplicate rows collapse into one because they go into a
     * set, and row order is kept by the LinkedHashSet. With no result set, an empty immutable set
     * is returned.
     */
    public Set<Map<String, Object>> perform(Map<String, Object> inParams) {
        Map<String, Object> results = execute(inParams);

        List<Map<String, Object>> resultsList = (List<Map<String, Object>>)results.get("#result-set-1");
        if (resultsList == null) {
            return Collections.emptySet();
        } else {
            return new LinkedHashSet<Map<String, Object>>(resultsList);
        }
    }

}
