/*
 * Lombok @Data holders for writing plans. One is the input that stores a plan's dated values, with
 * the plan id sent back for it. The other is a delete by subject key and plan names, answered with
 * the deleted ids.
 */
package draberen.dtos.plan;

import java.util.List;
import java.util.Map;

import lombok.Data;

public class PlanRequestDTOs {

    @Data
    public static class PlanInputDTO {
        private String subjectKey;
        private String planName;
        private PlanNameVariant variant;
        // ISO date (yyyy-MM-dd) to value
        private Map<String, Double> values;
    }

    @Data
    public static class InsertOrUpdatePlanResponseWithPlanId {
        private Long planId;
    }

    @Data
    public static class PlanDeleteByInputRequestsDTO {
        private String subjectKey;
        private List<String> planNames;
    }

    @Data
    public static class PlanDeleteByInputResponsesDTO {
        private List<Long> deletedPlanIds;
    }
}
