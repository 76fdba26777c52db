/*
 * Asks for a chart comparing the named plans of one subject.
 */
package draberen.dtos.query_request;

import java.util.List;

import lombok.Data;

public class ProdComparisonChartRequestDTOs {

    @Data
    public static class ProdComparisonChartRequest {
        private String subjectKey;
        private List<String> planNames;
    }
}
