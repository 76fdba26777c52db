/*
 * Request by plan name alone, answered per matching plan with subject key and id.
 */
package draberen.dtos.query_request;

import lombok.Data;

public class PlanMembersDTOs {

    @Data
    public static class PlanMembersRequest {
        private String planName;
    }

    @Data
    public static class PlanMembersResponse {
        private String subjectKey;
        private Long planId;
    }
}
