/*
 * Stand-in for the data-integrations service, which can't be had here: it answers the seven paths
 * that PlanRestServiceImpl calls, over HTTP on localhost, from plans kept in memory.
 */
package dataintegrations;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import draberen.dtos.plan.PlanRequestDTOs.PlanInputDTO;

public class DataIntegrationsStub {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    // plan id to the plan as last stored
    private final Map<Long, PlanInputDTO> plans = new TreeMap<>();
    private long nextId = 1;

    public static void main(final String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 9100);
    }

    // Port 0 takes a free port. With no executor set, requests are answered one at a time.
    public static HttpServer start(final int port) throws IOException {
        final DataIntegrationsStub stub = new DataIntegrationsStub();
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/v1/", exchange -> {
            // A GET's query parameters, or else the JSON body's fields
            final Map<String, Object> request = new TreeMap<>();
            for (final String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                request.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
            }
            final byte[] body = exchange.getRequestBody().readAllBytes();
            final Object answer = stub.answer(exchange.getRequestURI().getPath(), body.length > 0 ? MAPPER.readValue(body, Map.class) : request);
            final byte[] response = MAPPER.writeValueAsBytes(answer != null ? answer : Map.of("error", "no such plan"));
            exchange.sendResponseHeaders(answer != null ? 200 : 404, response.length);
            exchange.getResponseBody().write(response);
            exchange.close();
        });
        server.start();
        return server;
    }

    // The response body, or null where there is nothing to answer
    @SuppressWarnings("unchecked")
    private Object answer(final String path, final Map<?, ?> request) {
        final Object subjectKey = request.get("subjectKey");
        final List<String> planNames = (List<String>) request.get("planNames");
        switch (path) {
            case "/api/v1/plan/insertOrUpdatePlans": {
                final PlanInputDTO input = MAPPER.convertValue(request, PlanInputDTO.class);
                final long planId = find(subjectKey, List.of(input.getPlanName())).findFirst().orElseGet(() -> nextId++);
                plans.put(planId, input);
                return Map.of("planId", planId);
            }
            case "/api/v1/plan/config":
                return find(subjectKey, List.of(request.get("planName"))).map(this::template).findFirst().orElse(null);
            case "/api/v1/plan/configs":
                return find(subjectKey, null).map(this::template)
                        .collect(Collectors.toMap(template -> template.get("variant"), template -> template, (a, b) -> b));
            case "/api/v1/query/get_plan_past_data":
                return Map.of("result", find(subjectKey, List.of(request.get("planName")))
                        .flatMap(planId -> new TreeMap<>(plans.get(planId).getValues()).headMap((String) request.get("before")).entrySet().stream())
                        .map(point -> Map.of("date", point.getKey(), "value", point.getValue())).toList());
            case "/api/v1/prodComparisonChart": {
                final List<String> dates = List.copyOf(find(subjectKey, planNames)
                        .flatMap(planId -> plans.get(planId).getValues().keySet().stream()).collect(Collectors.toCollection(TreeSet::new)));
                final Map<String, List<Double>> series = new TreeMap<>();
                // Map.get gives null on a date that the plan has no value for
                find(subjectKey, planNames).forEach(planId ->
                        series.put(plans.get(planId).getPlanName(), dates.stream().map(plans.get(planId).getValues()::get).toList()));
                return Map.of("result", Map.of("dates", dates, "series", series));
            }
            case "/api/v1/query/get_plan_members":
                return Map.of("result", plans.keySet().stream().filter(planId -> plans.get(planId).getPlanName().equals(request.get("planName")))
                        .map(planId -> Map.of("subjectKey", plans.get(planId).getSubjectKey(), "planId", planId)).toList());
            case "/api/v1/plan/deletePlansByInput": {
                final List<Long> deleted = find(subjectKey, planNames).toList();
                plans.keySet().removeAll(deleted);
                return Map.of("deletedPlanIds", deleted);
            }
            default:
                return null;
        }
    }

    // The ids of the subject's plans of those names, or of every name where that is null
    private Stream<Long> find(final Object subjectKey, final List<?> planNames) {
        return plans.keySet().stream().filter(planId -> plans.get(planId).getSubjectKey().equals(subjectKey)
                && (planNames == null || planNames.contains(plans.get(planId).getPlanName())));
    }

    private Map<String, Object> template(final long planId) {
        final PlanInputDTO plan = plans.get(planId);
        return Map.of("planId", planId, "subjectKey", plan.getSubjectKey(), "planName", plan.getPlanName(), "variant", plan.getVariant());
    }
}
