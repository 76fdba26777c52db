/*
 * One dated plan value, as returned for past-data queries.
 */
package draberen.dtos.query_response;

import lombok.Data;

public class PlanPastDataResponseDTOs {

    @Data
    public static class PlanPastDataResponse {
        private String date;
        private Double value;
    }
}
