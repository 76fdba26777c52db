package draberen.dtos.query_response;

import java.util.List;
import java.util.Map;

import lombok.Data;

public class ProdComparisonChartResponseDTOs {

    @Data
    public static class ProdComparisonChartResponse {
        /**
         * The sorted union of the listed plans' dates; every series lines up with it by index.
         */
        private List<String> dates;
        // plan name to one value per date, null where that plan has none
        private Map<String, List<Double>> series;
    }
}
