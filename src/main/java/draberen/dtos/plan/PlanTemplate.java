/*
 * A stored plan's id, subject key, name and variant, without values.
 */
package draberen.dtos.plan;

import lombok.Data;

@Data
public class PlanTemplate {
    private Long planId;
    private String subjectKey;
    private String planName;
    private PlanNameVariant variant;
}
