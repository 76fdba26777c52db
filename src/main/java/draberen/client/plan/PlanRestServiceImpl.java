/*
 * Implements the plan client by sending HTTP calls through Play's WSClient to a base URL read from
 * configuration, then turning each JSON reply into typed DTOs. Template lookups are GET requests
 * with query parameters. The query, insert/update and delete calls POST the request object
 * serialized with Play's Json. The three query endpoints answer with an envelope, whose result
 * node is converted a second time into the target type. The other calls bind the body directly.
 * Apart from the injected client, calls share no state.
 */
package draberen.client.plan;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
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
import draberen.dtos.query_response.QueryResponseDTO;

import play.libs.Json;
import play.libs.ws.WSClient;

import util.Configurations;

@Singleton
public class PlanRestServiceImpl implements PlanRestService {
    /**
     * Injected Play HTTP client used by every method; this class only builds requests on it and
     * never closes it.
     */
    private final WSClient wsClient;

    // Query parameters are added on the request, which URL-encodes them.
    private static final String PLAN_CONFIG = "/api/v1/plan/config";
    /**
     * Each path begins with a slash and is appended to serviceUrl() as is, so a base URL ending in
     * a slash would produce a double slash.
     */
    private static final String PLAN_CONFIGS = "/api/v1/plan/configs";
    private static final String PLAN_PAST_DATA = "/api/v1/query/get_plan_past_data";
    private static final String PROD_COMPARISON_CHART = "/api/v1/prodComparisonChart";
    private static final String PLAN_MEMBERS = "/api/v1/query/get_plan_members";
    private static final String INSERT_OR_UPDATE_PLANS = "/api/v1/plan/insertOrUpdatePlans";
    private static final String DELETE_PLANS = "/api/v1/plan/deletePlansByInput";

    @Inject
    public PlanRestServiceImpl(final WSClient wsClient) {
        this.wsClient = wsClient;
    }

    @Override
    public CompletionStage<PlanTemplate> getPlanTemplate(final String subjectKey,
                                                         final String planName) {
        // The body is parsed with rs.asJson(), so a non-JSON reply makes the stage complete
        // exceptionally. The tree is bound with a fresh default ObjectMapper, not the mapper
        // Play's Json uses for the request side.
        return wsClient.url(serviceUrl() + PLAN_CONFIG).addQueryParameter("subjectKey", subjectKey)
                .addQueryParameter("planName", planName).get()
                .thenApply(rs -> new ObjectMapper().convertValue(rs.asJson(), PlanTemplate.class));
    }

    @Override
    public CompletionStage<Map<PlanNameVariant, PlanTemplate>> getPlanTemplates(final String subjectKey) {
        // The anonymous TypeReference subclass keeps the generic map type at runtime, which a
        // Class literal cannot. Jackson turns each JSON field name into a PlanNameVariant key and
        // each value into a PlanTemplate.
        final TypeReference<HashMap<PlanNameVariant, PlanTemplate>> typeRef = new TypeReference<>() {
        };

        return wsClient.url(serviceUrl() + PLAN_CONFIGS).addQueryParameter("subjectKey", subjectKey).get()
                .thenApply(rs -> new ObjectMapper().convertValue(rs.asJson(), typeRef));
    }

    @Override
    public CompletionStage<List<PlanPastDataResponseDTOs.PlanPastDataResponse>> getPlanPastData(final PlanPastDataRequestDTOs.PlanPastDataRequest planPastDataRequest) {
        // Two type references are needed. The first reads the envelope with its result left as an
        // untyped JsonNode. The second binds that node to the list of past-data rows.
        final TypeReference<QueryResponseDTO<JsonNode>> queryResponseDTO = new TypeReference<>() {
        };
        TypeReference<List<PlanPastDataResponseDTOs.PlanPastDataResponse>> planPastDataResponse = new TypeReference<>() {
        };

        // The query endpoints wrap their payload in a QueryResponseDTO; unwrap the result before mapping.
        return wsClient.url(serviceUrl() + PLAN_PAST_DATA).post(Json.toJson(planPastDataRequest))
                .thenApply(rs -> {
                    QueryResponseDTO<JsonNode> response = new ObjectMapper().convertValue(rs.asJson(), queryResponseDTO);
                    return new ObjectMapper().convertValue(response.getResult(), planPastDataResponse);
                });
    }

    @Override
    public CompletionStage<ProdComparisonChartResponseDTOs.ProdComparisonChartResponse> getProductionChartResponse(final ProdComparisonChartRequestDTOs.ProdComparisonChartRequest request) {
        final TypeReference<QueryResponseDTO<JsonNode>> queryResponseDTO = new TypeReference<>() {
        };
        // Same two-step envelope handling as getPlanPastData, except the result is bound to a
        // single chart object rather than a list.
        TypeReference<ProdComparisonChartResponseDTOs.ProdComparisonChartResponse> prodComparisonChartResponse =
                new TypeReference<>() {
        };

        return wsClient.url(serviceUrl() + PROD_COMPARISON_CHART).post(Json.toJson(request))
                .thenApply(rs -> {
                    QueryResponseDTO<JsonNode> response = new ObjectMapper().convertValue(rs.asJson(), queryResponseDTO);
                    return new ObjectMapper().convertValue(response.getResult(), prodComparisonChartResponse);
                });
    }

    @Override
    public CompletionStage<List<PlanMembersDTOs.PlanMembersResponse>> getPlanMembersResponse(final PlanMembersDTOs.PlanMembersRequest request) {
        final TypeReference<QueryResponseDTO<JsonNode>> queryResponseDTO = new TypeReference<>() {
        };
        // The result node is bound to a list of member rows, one element per entry in the JSON
        // array.
        TypeReference<List<PlanMembersDTOs.PlanMembersResponse>> planMembersResponse = new TypeReference<>() {
        };

        return wsClient.url(serviceUrl() + PLAN_MEMBERS).post(Json.toJson(request))
                .thenApply(rs -> {
                    QueryResponseDTO<JsonNode> response = new ObjectMapper().convertValue(rs.asJson(), queryResponseDTO);
                    return new ObjectMapper().convertValue(response.getResult(), planMembersResponse);
                });
    }

    @Override
    public CompletionStage<PlanRequestDTOs.InsertOrUpdatePlanResponseWithPlanId> insertOrUpdatePlans(final PlanRequestDTOs.PlanInputDTO planInputDTO) {
        // Insert/update and delete replies are not wrapped in the query envelope, so the body maps
        // straight onto the response DTO.
        return wsClient.url(serviceUrl() + INSERT_OR_UPDATE_PLANS).post(Json.toJson(planInputDTO))
                .thenApply(rs -> new ObjectMapper().convertValue(rs.asJson(), PlanRequestDTOs.InsertOrUpdatePlanResponseWithPlanId.class));
    }

    @Override
    public CompletionStage<PlanRequestDTOs.PlanDeleteByInputResponsesDTO> deletePlans(final PlanRequestDTOs.PlanDeleteByInputRequestsDTO planDeleteByInputRequestsDTO) {
        return wsClient.url(serviceUrl() + DELETE_PLANS).post(Json.toJson(planDeleteByInputRequestsDTO))
                .thenApply(rs -> new ObjectMapper().convertValue(rs.asJson(), PlanRequestDTOs.PlanDeleteByInputResponsesDTO.class));
    }

    /**
     * Looked up on every request rather than cached in a field, so each call uses whatever the
     * configuration returns at that moment.
     */
    private String serviceUrl() {
        return Configurations.getString("n-data-integrations-service-url");
    }
}
