/*
 * Integration tests of PlanRestService against DataIntegrationsStub, an HTTP server started in the
 * same JVM. start launches the stub on a free port, points the service URL property at it, and
 * builds the service through Guice once for all tests. Requests are written as JSON literals and
 * turned into DTOs by request. Results are awaited and rendered back to JSON by json, so most
 * assertions compare a whole response as one string. insert and pastData wrap the two calls the
 * tests repeat most.
 */
package draberen.client.plan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;

import dataintegrations.DataIntegrationsStub;
import draberen.dtos.plan.PlanNameVariant;
import draberen.dtos.plan.PlanRequestDTOs.PlanDeleteByInputRequestsDTO;
import draberen.dtos.plan.PlanRequestDTOs.PlanInputDTO;
import draberen.dtos.query_request.PlanMembersDTOs.PlanMembersRequest;
import draberen.dtos.query_request.PlanPastDataRequestDTOs.PlanPastDataRequest;
import draberen.dtos.query_request.ProdComparisonChartRequestDTOs.ProdComparisonChartRequest;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import play.inject.guice.GuiceApplicationBuilder;
import play.libs.Json;

// JSON is written with ' for ". The tests share one stub, each with its own subject keys.
class PlanRestServiceTest {
    /**
     * Set once in start and never reset, so plans stored by one test stay visible to the tests
     * that run after it.
     */
    private static PlanRestService plans;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the stub take a free port; the port actually bound is read back from the
        // server's address.
        final int port = DataIntegrationsStub.start(0).getAddress().getPort();
        // Set before the application is built. ConfigFactory.load() lets a system property of this
        // key override application.conf.
        System.setProperty("n-data-integrations-service-url", "http://localhost:" + port);
        plans = new GuiceApplicationBuilder().build().injector().instanceOf(PlanRestService.class);
    }

    private static <T> T request(final String json, final Class<T> type) {
        // Every ' becomes ", so no value written in these literals can contain an apostrophe.
        return Json.fromJson(Json.parse(json.replace('\'', '"')), type);
    }

    private static String json(final CompletionStage<?> result) throws Exception {
        // Blocks until the stage completes, then turns " back into ' to match the quoting of the
        // expectations. Expected strings list fields in each DTO's declared order.
        return Json.stringify(Json.toJson(result.toCompletableFuture().get())).replace('"', '\'');
    }

    private static long insert(final String subjectKey, final String planName, final String variant,
                               final String values) throws Exception {
        // An empty values string gives 'values':{}, so the plan is stored with no dated values.
        // The call is awaited before its planId is returned.
        return plans.insertOrUpdatePlans(request("{'subjectKey':'" + subjectKey + "','planName':'" + planName + "','variant':'"
                + variant + "','values':{" + values + "}}", PlanInputDTO.class)).toCompletableFuture().get().getPlanId();
    }

    private static String pastData(final String subjectKey, final String before) throws Exception {
        // Always asks for the plan named base of the given subject.
        return json(plans.getPlanPastData(request("{'subjectKey':'" + subjectKey + "','planName':'base','before':'" + before + "'}",
                PlanPastDataRequest.class)));
    }

    @Test
    void insertOrUpdateKeepsTheIdOfTheSamePlanAndReplacesItsValues() throws Exception {
        final long planId = insert("upsert", "base", "BASE", "'2026-01-01':1.0");
        // Same subject and name but another variant and value set, so the id must not change.
        assertEquals(planId, insert("upsert", "base", "LOW", "'2026-02-01':2.0"));
        // Only 2026-02-01 comes back even with a bound of 2027-01-01. This shows the second write
        // replaced the January value rather than adding to it.
        assertEquals("[{'date':'2026-02-01','value':2.0}]", pastData("upsert", "2027-01-01"));
    }

    @Test
    void getPlanTemplateReturnsTheStoredPlanAndFailsForAMissingOne() throws Exception {
        // A name with a space and an & must come back unchanged.
        final long planId = insert("template", "low & mid", "LOW", "");
        assertEquals("{'planId':" + planId + ",'subjectKey':'template','planName':'low & mid','variant':'LOW'}",
                json(plans.getPlanTemplate("template", "low & mid")));
        // A missing plan fails the stage, and get() wraps that failure in ExecutionException.
        assertThrows(ExecutionException.class, () -> json(plans.getPlanTemplate("template", "base")));
    }

    @Test
    void getPlanTemplatesKeysTheSubjectsPlansByVariant() throws Exception {
        final long base = insert("templates", "base", "BASE", "");
        final long high = insert("templates", "high", "HIGH", "");
        final var templates = plans.getPlanTemplates("templates").toCompletableFuture().get();
        // The map is keyed by each plan's variant, not by its name.
        assertEquals(base, templates.get(PlanNameVariant.BASE).getPlanId());
        assertEquals(high, templates.get(PlanNameVariant.HIGH).getPlanId());
    }

    @Test
    void getPlanPastDataReturnsValuesBeforeTheDateInDateOrder() throws Exception {
        insert("past", "base", "BASE", "'2026-03-01':3.0,'2026-01-01':1.0,'2026-02-01':2.0");
        // The values are inserted as March, January, February. The bound 2026-03-01 excludes March
        // itself, and the rest arrives in ascending date order.
        assertEquals("[{'date':'2026-01-01','value':1.0},{'date':'2026-02-01','value':2.0}]", pastData("past", "2026-03-01"));
    }

    @Test
    void getProductionChartResponseJoinsTheDatesWithNullWhereAPlanHasNoValue() throws Exception {
        insert("chart", "base", "BASE", "'2026-01-01':1.0,'2026-02-01':2.0");
        insert("chart", "high", "HIGH", "'2026-02-01':20.0,'2026-03-01':30.0");
        // dates is the sorted union of both plans' dates. base has no March value and high has no
        // January value, giving [1.0,2.0,null] and [null,20.0,30.0].
        assertEquals("{'dates':['2026-01-01','2026-02-01','2026-03-01'],'series':{'base':[1.0,2.0,null],'high':[null,20.0,30.0]}}",
                json(plans.getProductionChartResponse(request("{'subjectKey':'chart','planNames':['base','high']}",
                        ProdComparisonChartRequest.class))));
    }

    @Test
    void getPlanMembersResponseListsEverySubjectWithThePlanName() throws Exception {
        final long first = insert("members-a", "shared", "BASE", "");
        final long second = insert("members-b", "shared", "BASE", "");
        // With no subject key in the request, the plans named shared from both subjects are
        // listed, in insertion order.
        assertEquals("[{'subjectKey':'members-a','planId':" + first + "},{'subjectKey':'members-b','planId':" + second + "}]",
                json(plans.getPlanMembersResponse(request("{'planName':'shared'}", PlanMembersRequest.class))));
    }

    @Test
    void deletePlansReturnsTheDeletedIdsAndRemovesThePlans() throws Exception {
        final long planId = insert("delete", "base", "BASE", "");
        insert("delete", "high", "HIGH", "");
        // Only base is named, so only its id is returned and the high plan of the same subject
        // stays.
        assertEquals("{'deletedPlanIds':[" + planId + "]}", json(plans.deletePlans(request(
                "{'subjectKey':'delete','planNames':['base']}", PlanDeleteByInputRequestsDTO.class))));
        // Afterwards the subject's templates hold just the HIGH variant.
        assertEquals("[HIGH]", plans.getPlanTemplates("delete").toCompletableFuture().get().keySet().toString());
    }
}
