/*
 * Declares the asynchronous client contract for plan operations: fetching plan templates for a
 * subject, querying past data, comparison charts and plan members, and inserting, updating or
 * deleting plans. Each method returns a CompletionStage of a typed DTO, so callers compose on the
 * stage instead of blocking.
 */
package draberen.client.plan;

import com.google.inject.ImplementedBy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.dtos.plan.PlanNameVariant;
import draberen.dtos.plan.PlanRequestDTOs;
import draberen.dtos.plan.PlanTemplate;
import draberen.dtos.query_request.PlanMembersDTOs;
import draberen.dtos.query_request.PlanPastDataRequestDTOs;
import draberen.dtos.query_request.ProdComparisonChartRequestDTOs;
import draberen.dtos.query_response.PlanPastDataResponseDTOs;
import draberen.dtos.query_response.ProdComparisonChartResponseDTOs;

/**
 * Guice treats this as the default binding, so injecting the interface gives PlanRestServiceImpl
 * unless a module binds something else.
 */
@ImplementedBy(PlanRestServiceImpl.class)
public interface PlanRestService {
    CompletionStage<PlanTemplate> getPlanTemplate(String subjectKey, String planName);

    CompletionStage<Map<PlanNameVariant, PlanTemplate>> getPlanTemplates(String subjectKey);

    CompletionStage<List<PlanPastDataResponseDTOs.PlanPastDataResponse>> getPlanPastData(PlanPastDataRequestDTOs.PlanPastDataRequest planPastDataRequest);

    CompletionStage<ProdComparisonChartResponseDTOs.ProdComparisonChartResponse> getProductionChartResponse(ProdComparisonChartRequestDTOs.ProdComparisonChartRequest request);

    CompletionStage<List<PlanMembersDTOs.PlanMembersResponse>> getPlanMembersResponse(PlanMembersDTOs.PlanMembersRequest request);

    CompletionStage<PlanRequestDTOs.InsertOrUpdatePlanResponseWithPlanId> insertOrUpdatePlans(PlanRequestDTOs.PlanInputDTO planInputDTO);

    CompletionStage<PlanRequestDTOs.PlanDeleteByInputResponsesDTO> deletePlans(PlanRequestDTOs.PlanDeleteByInputRequestsDTO planDeleteByInputRequestsDTO);
}
