/*
 * Asks for one subject's plan values dated before a given yyyy-MM-dd date.
 */
package draberen.dtos.query_request;

import lombok.Data;

public class PlanPastDataRequestDTOs {

    @Data
    public static class PlanPastDataRequest {
        private String subjectKey;
        private String planName;
        private String before;
    }
}
