/*
 * Runs PlanRestService's calls one after another and prints each awaited result. It builds a Guice
 * Play application and takes the service from its injector. It then upserts two plans for subject
 * example and reads them back as templates, past data, a comparison chart and members. Finally it
 * deletes both plans. print blocks on each CompletionStage before the next call starts, so no two
 * calls overlap. The finally block stops the application even when a call throws.
 */
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionStage;

import draberen.client.plan.PlanRestService;
import draberen.client.utils.HashGenerator;
import draberen.dtos.plan.PlanNameVariant;
import draberen.dtos.plan.PlanRequestDTOs.PlanDeleteByInputRequestsDTO;
import draberen.dtos.plan.PlanRequestDTOs.PlanInputDTO;
import draberen.dtos.query_request.PlanMembersDTOs.PlanMembersRequest;
import draberen.dtos.query_request.PlanPastDataRequestDTOs.PlanPastDataRequest;
import draberen.dtos.query_request.ProdComparisonChartRequestDTOs.ProdComparisonChartRequest;

import play.Application;
import play.inject.guice.GuiceApplicationBuilder;

public class PlanExample {

    public static void main(final String[] args) throws Exception {
        final Application app = new GuiceApplicationBuilder().build();
        try {
            final PlanRestService plans = app.injector().instanceOf(PlanRestService.class);
            // One PlanInputDTO serves both plans. Mutating it for the second plan is only done
            // after print has waited for the first call to complete.
            final var plan = new PlanInputDTO();
            plan.setSubjectKey("example");
            plan.setPlanName("north");
            plan.setVariant(PlanNameVariant.BASE);
            plan.setValues(Map.of("2026-01-01", 10.0, "2026-02-01", 12.0));
            print("insertOrUpdatePlans", plans.insertOrUpdatePlans(plan));
            // Only name, variant and values change; the subject key example carries over from the
            // first plan.
            plan.setPlanName("south");
            plan.setVariant(PlanNameVariant.HIGH);
            plan.setValues(Map.of("2026-02-01", 20.0, "2026-03-01", 22.0));
            print("insertOrUpdatePlans", plans.insertOrUpdatePlans(plan));
            print("getPlanTemplate", plans.getPlanTemplate("example", "north"));
            print("getPlanTemplates", plans.getPlanTemplates("example"));
            final var pastData = new PlanPastDataRequest();
            pastData.setSubjectKey("example");
            pastData.setPlanName("north");
            pastData.setBefore("2026-02-01");
            print("getPlanPastData", plans.getPlanPastData(pastData));
            final var chart = new ProdComparisonChartRequest();
            chart.setSubjectKey("example");
            chart.setPlanNames(List.of("north", "south"));
            print("getProductionChartResponse", plans.getProductionChartResponse(chart));
            final var members = new PlanMembersRequest();
            // The members request holds only a plan name, with no subject key.
            members.setPlanName("south");
            print("getPlanMembersResponse", plans.getPlanMembersResponse(members));
            final var delete = new PlanDeleteByInputRequestsDTO();
            delete.setSubjectKey("example");
            // The delete reuses the chart's name list, so it names both north and south.
            delete.setPlanNames(chart.getPlanNames());
            print("deletePlans", plans.deletePlans(delete));
            // getMd5 returns a String directly, so unlike the service calls it needs no waiting.
            System.out.println("getMd5: " + HashGenerator.getMd5("example"));
        } finally {
            // Stops the WS client's threads too, so the process ends.
            play.api.Play.stop(app.asScala());
        }
    }

    /**
     * get() blocks until the stage completes. A failed stage surfaces as ExecutionException, which
     * leaves main after the finally block has run.
     */
    private static void print(final String call, final CompletionStage<?> result) throws Exception {
        System.out.println(call + ": " + result.toCompletableFuture().get());
    }
}
